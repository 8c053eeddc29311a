/*
 * Base TextWatcher that reads the watched view's text after each edit and passes it to the
 * subclass's validate, plus helpers that check numbers, booleans and names against regular
 * expressions. Each helper returns whether the text passed, and it sets the view's error to a
 * localized message on failure or clears it to null on success, so a subclass usually just calls
 * one helper from validate.
 */
package com.EvbeDex.vbstatsfree;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.TextView;

public abstract class TextValidator implements TextWatcher {
    // general purpose text validation routines

    private TextView textView;

    /**
     * This form leaves textView unset, so afterTextChanged has no view to read; only instances
     * built with a view can serve as watchers.
     */
    public TextValidator() {

    }

    public TextValidator(TextView aView) {
        textView = aView;
    }

    //    -------------------------------------------------------------------
    public boolean validate_UINT(TextView textView, String inText,
                                 int minVal, int maxVal) {
        // validate that number is between minVal & MaxVal (inclusive, 0-9 only)
        boolean result = true;
        String text = inText;
        text = text.trim();
        String checker;
        // The digit-count bounds come from the written lengths of the limits: min 1 and max 99
        // give the pattern [0-9]{1,2}, so 100 fails as non-numeric before the range check and 0
        // fails as below 1.
        int minChars = Integer.toString(minVal).length();
        int maxChars = Integer.toString(maxVal).length();

        checker = new String();

        // build up checker string
        checker = "[0-9]{";
        checker = checker.concat(Integer.toString(minChars)).concat(",");
        checker = checker.concat(Integer.toString(maxChars)).concat("}");
        // Empty or blank text passes and leaves any existing error in place.
        if (!(text.isEmpty())) {
            if (!text.matches(checker)) {
                textView.setError(VBStatsFreeActivity.GetString(R.string.Invalid_enter_numeric_value));
                result = false;
            } else {
                int val = Integer.valueOf(text);
                if (val < minVal) {
                    textView.setError(VBStatsFreeActivity.GetString(R.string.Invalid_number_must_be_greater_than_or_equal_to) +
                            Integer.toString(minVal));
                    result = false;
                } else if (val > maxVal) {
                    textView.setError(VBStatsFreeActivity.GetString(R.string.Invalid_number_must_be_less_than_or_equal_to) +
                            Integer.toString(maxVal));
                    result = false;
                } else {
                    textView.setError(null);
                }
            }
        }
        return result;
    }

    //    -------------------------------------------------------------------
    public boolean validate_Boolean(TextView textView, String inText) {
        // validate that text is "true" or "false" (any case)
        boolean result = true;
        String text = inText;
        text = text.trim();
        String checker;

        checker = new String();

        // build up checker string
        checker = "[Tt][Rr][Uu][Ee]|[Ff][Aa][Ll][Ss][Ee]";

        // Unlike validate_UINT, empty text fails here; matches needs the whole trimmed text to be
        // true or false, in any letter case.
        if (!text.matches(checker)) {
            textView.setError(VBStatsFreeActivity.GetString(R.string.Invalid_enter_true_or_false));
            result = false;
        } else {
            textView.setError(null);

        }
        return result;
    }

    //    ---------------------------------------------------------------------------
    // check characters for file or team name which starts with A-Z or a-z and the rest A-Za-z0-9_-
    // ok to have spaces
    public boolean validate_NameCharacters(TextView textView, String text) {
        boolean result = true;
        String checker;

        // The first character must be an ASCII letter, so empty text fails, and the rest may come
        // from the bracketed class, spaces included; textView may be null here, and then only the
        // result is returned.
        checker = new String("[A-Za-z][\\w-_ ]*");

        if (!text.matches(checker)) {
            result = false;
            if (textView != null) {
                textView.setError(VBStatsFreeActivity.GetString(R.string.Must_start_with_a_letter)+
                        " [A-Z][a-z][0-9] _-+");
            }

        } else {
            if (textView != null) {
                textView.setError(null);
            }

        }
        return result;
    }

        //    -------------------------------------------------------------
        // check characters for file path which may be A-Za-z0-9_- or empty
        // ok to have spaces
        public boolean validate_FileCharacters (TextView textView, String text){
            boolean result = true;
            String checker;

            // The star quantifier accepts empty text; textView must be non-null, since setError is
            // called on it without a check.
            checker = new String("[\\w-_ ]*");

            if (!text.matches(checker)) {
                result = false;
                textView.setError(VBStatsFreeActivity.GetString(R.string.Must_start_with_a_letter) +
                        " A-z 0-9 _ -+");
            } else {
                textView.setError(null);

            }
            return result;
        }

        /**
         * Subclasses decide which helper to apply; afterTextChanged calls this with the view's
         * full current text.
         */
        public abstract void validate (TextView textView, String text);

            @Override
            public final void afterTextChanged (Editable s){
                // Reads the view rather than the Editable argument, so the check sees the whole
                // text as displayed.
                String text = textView.getText().toString();
                validate(textView, text);
            }

            /**
             * The before and on hooks are final no-ops, so subclasses can react only after a
             * change.
             */
            @Override
            public final void beforeTextChanged (CharSequence s,int start, int count,
            int after){

            }

            @Override
            public final void onTextChanged (CharSequence s,int start, int before,
            int count){

            }
        }
