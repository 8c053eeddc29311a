/*
 * Shows the match options held by the application object and lets the user edit them, either as
 * the saved default options or, when mApp.mInMatchOptions is set, as the options of the current
 * match. onCreate binds the views and gives each text field a range validator and a focus
 * highlighter. It then fills the screen from mApp.mOptions through setGameOptions, onSelectLevel
 * and setControls. Each validator sets one error flag and calls enableSave, which shows the Save
 * button only outside a match and only while no flag is set. Leaving by Save or Back either writes
 * the fields into the options and saves them, or, inside a match, copies them into mApp.mOptions
 * without saving.
 */
package com.EvbeDex.vbstatsfree;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnFocusChangeListener;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

public class GameOptionsActivity extends Activity 
{

	/**
	 * Application object shared with the rest of the app: its mOptions is the object edited here,
	 * mInMatchOptions picks the mode, and it supplies the focus and non-focus background colors.
	 */
	protected McApp mApp;
	
	/**
	 * Choice list for both yes/no dialogs. The entries are exactly what Boolean.toString produces,
	 * so text put in a field by a dialog or by setControls parses back with Boolean.valueOf.
	 */
	static String[] LIBERO_SERVE = { "true", "false" };
	
	/**
	 * setGameOptions stores the reference it is given, and every shown call passes mApp.mOptions,
	 * so the setter calls below change the application's options object directly.
	 */
	protected GameOptions mGameOptions;								
	
	/**
	 * The numbered tags pair each field with the error flag of the same number further down.
	 */
	protected TextView 	mNumberOfPlayersText;					/*  1 */
	protected EditText	mLiberoServeText;						/*  2 */
	protected EditText 	mNumberOfLiberosText;					/*  3 */
	protected EditText 	mGamesPerMatchText;						/*  4 */
	protected EditText 	mMaxSubstitutionsText;					/*  5 */
	protected EditText 	mPointsPerGameText;						/*  6 */
	protected EditText 	mPointsPerLastGameText;					/*  7 */
	protected EditText 	mMaxPointsPerGameText;					/*  8 */
	protected EditText 	mMaxPointsPerLastGameText;				/*  9 */
	protected EditText 	mWinByTwoText;							/* 10 */
	protected EditText 	mTimeoutsPerGameText;					/* 11 */
	protected CheckBox 	mServiceChartCheckBox;					/* 12 */
	protected CheckBox 	mAttackChartCheckBox;					/* 13 */
	protected CheckBox 	mOpponentChartingCheckBox;				/* 14 */
	protected CheckBox	mShowPlayerNamesCheckBox;				/* 15 */
	
	protected RadioButton  	mClubRadioButton;
	protected RadioButton  	mHSRadioButton;
	protected RadioButton  	mCRadioButton;
	protected RadioButton  	mIRadioButton;
	protected RadioButton  	mORadioButton;
	
	protected EditText		mOtherStat1Text;
	protected EditText		mOtherStat2Text;
	protected EditText		mOtherStat3Text;
	protected EditText		mOtherStat4Text;
	
    protected Button 		mSaveButton;
    /**
     * True only while the last enableSave call, outside a match, found no error.
     * onSaveOptionsClick writes and saves only when it is set, and the dialog's No button clears
     * it so the screen closes without writing.
     */
    protected boolean		mSaveNeeded;
    
    /**
     * Each flag is set by its field's validator and read through inputError. onSelectLevel clears
     * all of them after it refills the fields.
     */
    boolean mNumberOfPlayersError;					/*  1 */
	boolean mLiberoServeError;						/*  2 */
    boolean mNumberOfLiberosError;					/*  3 */
    boolean mGamesPerMatchError;					/*  4 */
    boolean mMaxSubstitutionsError;					/*  5 */
    boolean mPointsPerGameError;					/*  6 */
    boolean mPointsPerLastGameError;				/*  7 */
    boolean mMaxPointsPerGameError;					/*  8 */
    boolean mMaxPointsPerLastGameError;				/*  9 */
    boolean mWinByTwoError;							/* 10 */
    boolean mTimeoutsPerGameError;					/* 11 */
    
    /**
     * Working values that updateMatchOptions assembles, field by field, before writing them into
     * mApp.mOptions.
     */
    public int mNumberOfPlayers;
	public boolean mLiberoServe;	
	public int mNumberOfLiberos;
	public int mGamesPerMatch;
	public int mMaxSubstitutions;
	public int mPointsPerGame;
	public int mPointsPerLastGame;
	public int mMaxPointsPerGame;
	public int mMaxPointsPerLastGame;
	public boolean mWinByTwo;
	public int mTimeoutsPerGame;
	
	/**
	 * Last EditText passed to setFocus, whether it gained or lost focus. It stays null until some
	 * field has changed focus, so Save and Back reset its background only once one has.
	 */
	protected EditText	mEditView;
	   
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setupActionBar();
		
		setContentView(R.layout.activity_game_options);
		
		mApp = (McApp)getApplication();
		
		String title = new String(mApp.mAppName);
		
		// The title is the app name, a space, then the Match_Options string resource.
		title = title.concat(" " + getResources().getString(R.string.Match_Options));
		
		setTitle(title);
		
		mEditView = null; // used for tracking view that has focus
			
		mClubRadioButton		= (RadioButton) 	findViewById(R.id.clubradiobutton);
		mHSRadioButton 			= (RadioButton) 	findViewById(R.id.hsradiobutton);
		mCRadioButton			= (RadioButton) 	findViewById(R.id.cradiobutton);
		mIRadioButton			= (RadioButton) 	findViewById(R.id.iradiobutton);
		mORadioButton			= (RadioButton) 	findViewById(R.id.oradiobutton);
				
		mNumberOfPlayersText 	= (TextView) 	findViewById(R.id.numberofplayers);
		mNumberOfLiberosText 	= (EditText) 	findViewById(R.id.numberofliberos);
		mLiberoServeText 		= (EditText) 	findViewById(R.id.liberoserve);
		mGamesPerMatchText 		= (EditText) 	findViewById(R.id.gamespermatch);
		mMaxSubstitutionsText 	= (EditText) 	findViewById(R.id.maxsubstitutions);
		mPointsPerGameText 		= (EditText) 	findViewById(R.id.pointspergame);
		mPointsPerLastGameText 	= (EditText) 	findViewById(R.id.pointsperlastgame);
		mMaxPointsPerGameText 	= (EditText) 	findViewById(R.id.maxpointspergame);
		mMaxPointsPerLastGameText 	= (EditText) findViewById(R.id.maxpointsperlastgame);
		mWinByTwoText 			= (EditText) 	findViewById(R.id.winbytwo);
		mTimeoutsPerGameText 	= (EditText) 	findViewById(R.id.timeoutspergame);

		mOtherStat1Text 		= (EditText) 	findViewById(R.id.otherstat1);
		mOtherStat2Text 		= (EditText) 	findViewById(R.id.otherstat2);
		mOtherStat3Text 		= (EditText) 	findViewById(R.id.otherstat3);
		mOtherStat4Text 		= (EditText) 	findViewById(R.id.otherstat4);
				
		mSaveButton				= (Button)		findViewById(R.id.saveButton);
		
		// All flags start clear so that the first fill of the fields can leave Save enabled.
		mNumberOfPlayersError		= false;
		mNumberOfLiberosError		= false;
		mLiberoServeError			= false;
		mGamesPerMatchError			= false;
		mMaxSubstitutionsError		= false;
		mPointsPerGameError			= false;
		mPointsPerLastGameError		= false;
		mMaxPointsPerGameError		= false;
		mMaxPointsPerLastGameError	= false;		
		mWinByTwoError				= false;
		mTimeoutsPerGameError		= false;
		
		// Every validator below follows this pattern: its flag is the negation of the
		// TextValidator check, here with bounds 0 and 2, and enableSave then re-decides whether
		// Save is shown. Text written by setControls goes through these listeners too.
		mNumberOfLiberosText.addTextChangedListener(new TextValidator(mNumberOfLiberosText) 
		{
			@Override public void validate(TextView textView, String text)
			{
				mNumberOfLiberosError = ! super.validate_UINT(textView, text, 0, 2);
				enableSave();
			}
		});
		
		mNumberOfLiberosText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				setFocus(v, hasFocus);
			}
		});
		
		// Libero serve is chosen from a dialog rather than typed. The dialog moves focus to
		// another field, so entering this field again reopens it.
		mLiberoServeText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				// Handle change of Focus
				setFocus(v, hasFocus);
				if(hasFocus)
				{
					selectLiberoServe();
				}	
			}
		});
	  
		mLiberoServeText.addTextChangedListener(new TextValidator(mLiberoServeText) 
				{
					@Override public void validate(TextView textView, String text)
					{
						// Only a boolean value is accepted here, which matches the two entries the
						// dialog offers.
						mLiberoServeError = ! super.validate_Boolean(textView, text);
						enableSave();
					}
				});
		
		mGamesPerMatchText.addTextChangedListener(new TextValidator(mGamesPerMatchText) 
		{
			@Override public void validate(TextView textView, String text)
			{
				// Bounds 1 and 5. For example, typing 7 sets mGamesPerMatchError, and enableSave
				// then hides Save until the text is back within range.
				mGamesPerMatchError = ! super.validate_UINT(textView, text, 1, 5);
				enableSave();
			}
		});	
		
		mGamesPerMatchText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				setFocus(v, hasFocus);
			}
		});
		
		mMaxSubstitutionsText.addTextChangedListener(new TextValidator(mMaxSubstitutionsText) 
		{
			@Override public void validate(TextView textView, String text)
			{
				// The remaining validators use bounds 0–100 for substitutions, 11–25 for both
				// points fields, 0–50 for both maximum-points fields and 0–5 for timeouts.
				mMaxSubstitutionsError = ! super.validate_UINT(textView, text, 0, 100);
				enableSave();
			}
		});
		
		mMaxSubstitutionsText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				setFocus(v, hasFocus);
			}
		});
	  
		mPointsPerGameText.addTextChangedListener(new TextValidator(mPointsPerGameText) 
		{
			@Override public void validate(TextView textView, String text)
			{
				mPointsPerGameError = ! super.validate_UINT(textView, text, 11, 25);
				enableSave();
			}
		});	
		
		mPointsPerGameText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				setFocus(v, hasFocus);
			}
		});
		
		mPointsPerLastGameText.addTextChangedListener(new TextValidator(mPointsPerLastGameText) 
		{
			@Override public void validate(TextView textView, String text)
			{
				mPointsPerLastGameError = ! super.validate_UINT(textView, text, 11, 25);
				enableSave();
			}
		});	
		
		mPointsPerLastGameText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				setFocus(v, hasFocus);
			}
		});
		
		mMaxPointsPerGameText.addTextChangedListener(new TextValidator(mMaxPointsPerGameText) 
		{
			@Override public void validate(TextView textView, String text)
			{
				mMaxPointsPerGameError = ! super.validate_UINT(textView, text, 0, 50);
				enableSave();
			}
		});	
		
		mMaxPointsPerGameText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				setFocus(v, hasFocus);
			}
		});
		
		mMaxPointsPerLastGameText.addTextChangedListener(new TextValidator(mMaxPointsPerLastGameText) 
		{
			@Override public void validate(TextView textView, String text)
			{
				mMaxPointsPerLastGameError = ! super.validate_UINT(textView, text, 0, 50);
				enableSave();
			}
		});	
		
		mMaxPointsPerLastGameText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				setFocus(v, hasFocus);
			}
		});
		
		// Win by two gets only a focus listener, with no text validator. Its text comes from
		// setControls or from the selectWinByTwo dialog.
		mWinByTwoText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				// Handle change of Focus
				setFocus(v, hasFocus);
				if(hasFocus)
				{
					selectWinByTwo();
				}	
			}
		});
		
		mTimeoutsPerGameText.addTextChangedListener(new TextValidator(mTimeoutsPerGameText) 
		{
			@Override public void validate(TextView textView, String text)
			{
				mTimeoutsPerGameError = ! super.validate_UINT(textView, text, 0, 5);
				enableSave();
			}
		});	
		
		mTimeoutsPerGameText.setOnFocusChangeListener(new OnFocusChangeListener()
		{
			@Override public void onFocusChange(View v, boolean hasFocus)
			{
				setFocus(v, hasFocus);
			}
		});
		
		// The checkboxes must be bound before setGameOptions on the next lines, because both
		// setGameOptions and setControls set their states.
		mServiceChartCheckBox	 	= (CheckBox) 	findViewById(R.id.servicechart);
		mAttackChartCheckBox	 	= (CheckBox) 	findViewById(R.id.attackchart);
		mOpponentChartingCheckBox	= (CheckBox) 	findViewById(R.id.opponentcharting);
		mShowPlayerNamesCheckBox	= (CheckBox) 	findViewById(R.id.showplayernames);
		
		mApp = (McApp)getApplication();
		
		setGameOptions(mApp.mOptions);
		
		mSaveButton.setVisibility(View.INVISIBLE);
		mSaveNeeded = false;
		
		// In match mode the level buttons and the show-names box are hidden. setControls then only
		// displays the match's current values, because it skips setOptions in this mode. Save
		// never appears, since enableSave does nothing while mInMatchOptions is set.
		if(mApp.mInMatchOptions)
		{
			//
			// Display current match options.
			//
			mGameOptions = mApp.mOptions;   
			
			mClubRadioButton.setVisibility(View.INVISIBLE);
			mHSRadioButton.setVisibility(View.INVISIBLE);
			mCRadioButton.setVisibility(View.INVISIBLE);
			mIRadioButton.setVisibility(View.INVISIBLE);
			mORadioButton.setVisibility(View.INVISIBLE);   
			
			mShowPlayerNamesCheckBox.setVisibility(View.INVISIBLE);
			setControls(mGameOptions.mOptionType);	
		}
				
		// Keeps the soft keyboard hidden when the screen opens.
		getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
				
		
	}

	/**
	 * True if any one field is marked invalid.
	 */
	private boolean inputError()
	{
		return (
				mNumberOfPlayersError ||
				mNumberOfLiberosError ||
		    	mLiberoServeError ||
				mGamesPerMatchError ||
				mMaxSubstitutionsError ||
				mPointsPerGameError ||
				mPointsPerLastGameError ||
				mMaxPointsPerGameError ||
				mMaxPointsPerLastGameError ||
				mWinByTwoError ||
				mTimeoutsPerGameError
				);
	}
	/**
	 * Any valid change shows Save, even one that restores the original value. An error hides Save
	 * and clears mSaveNeeded, so Back then exits without asking. In match mode neither the button
	 * nor the flag is touched.
	 */
	public void enableSave()
	{
		if(! mApp.mInMatchOptions)
		{		
			if(! inputError())
			{
				mSaveNeeded = true;
				mSaveButton.setVisibility(View.VISIBLE);
			}
			else
			{
				mSaveNeeded = false;
				mSaveButton.setVisibility(View.INVISIBLE);		
			}
		}
	}
	
	@TargetApi(Build.VERSION_CODES.HONEYCOMB)
	private void setupActionBar() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.game_options, menu);
		return true;
	}

	@Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        
        switch (item.getItemId()) {
            case R.id.action_restoredefaults:
            {
            	// Loads the defaults file into the shared options and saves them as the default
            	// options. setGameOptions then refills the screen, and its enableSave call shows
            	// Save outside a match when no field is invalid. setControls then redisplays with
            	// the same level.
            	mApp.mOptions.loadOptions("Defaults.opt");
            	
            	mApp.mOptions.saveOptions(null);
            	setGameOptions(mApp.mOptions);
            	setControls(mGameOptions.mOptionType);  
            	
                result = true;
                break;
            }
            case R.id.action_help:
            {
	    		Intent intent = new Intent(this, HelpActivity.class);
	    		// The anchor extra tells HelpActivity which section to open.
	    		intent.putExtra("anchor", "matchoptions");
	    		startActivity(intent);
	    		result = true;
                break;
            }
        default:
        	result = super.onOptionsItemSelected(item);
        }
        
        return result;

    }
	
    /**
     * Any checkbox change counts as an edit. Opponent charting is enabled only while service or
     * attack chart is checked; clearing both unchecks it and disables it, so it cannot stay set on
     * its own.
     */
    public void onCheckChanged(View v)
    {
    	enableSave();
    	
    	CheckBox cb = (CheckBox) v;
    	
    	if(cb == mAttackChartCheckBox || cb == mServiceChartCheckBox)
    	{
    		// Opponent charting is only enabled if either Service Chart or Attack Chart are selected.
    		if(mAttackChartCheckBox.isChecked() == true || mServiceChartCheckBox.isChecked() == true)
    		{
    			mOpponentChartingCheckBox.setEnabled(true);
    		}
    		else
    		{
    			mOpponentChartingCheckBox.setChecked(false);
    			mOpponentChartingCheckBox.setEnabled(false);
    		}
    	}
    }
    
    
    /**
     * Checks the chosen level, fills the fields for it and re-evaluates Save. The five buttons are
     * unchecked by hand so that only the chosen one stays checked.
     */
    public void onSelectLevel(View v)
    {
    	RadioButton rb = (RadioButton) v;
    	
    	mClubRadioButton.setChecked(false);
    	mHSRadioButton.setChecked(false);
    	mCRadioButton.setChecked(false);
    	mIRadioButton.setChecked(false);
    	mORadioButton.setChecked(false);
    	
    	rb.setChecked(true);
    	
    	// This first test stands apart from the else-if chain, but rb is a single button, so
    	// exactly one branch calls setControls.
    	if(rb == this.mClubRadioButton)
		{
			setControls(OPTION_TYPE.CLUB);
		}
       	if(rb == this.mHSRadioButton)
		{
			setControls(OPTION_TYPE.HIGH_SCHOOL);
		}
		else if(rb == this.mCRadioButton)
		{
			setControls(OPTION_TYPE.COLLEGE);
		}
		else if(rb == this.mIRadioButton)
		{
			setControls(OPTION_TYPE.INTERNATIONAL);
		}
		else if(rb == this.mORadioButton)
		{
			setControls(OPTION_TYPE.OTHER);
		}
    	
    	// The flags are cleared after setControls has rewritten every field, which also discards
    	// any flag the validators set while that text was written.
    	mNumberOfPlayersError	= false;
    	mNumberOfLiberosError 	= false;
    	mLiberoServeError 		= false;
    	mGamesPerMatchError 	= false;
    	mMaxSubstitutionsError 	= false;
    	mPointsPerGameError 	= false;
    	mPointsPerLastGameError		= false;
    	mMaxPointsPerGameError 		= false;
    	mMaxPointsPerLastGameError 	= false;		
    	mWinByTwoError 				= false;
    	mTimeoutsPerGameError 		= false;
    	
    	enableSave();
    }
    
    /**
     * Highlights a field and puts the caret at the end of its text when it gains focus, and
     * restores the normal background when it loses focus. v must be an EditText, or the casts
     * throw ClassCastException; that is why no focus listener is attached to the players TextView.
     */
    public void setFocus(View v, boolean hasFocus)
    {
		if(hasFocus)
		{
			// Set Background color
			v.setBackgroundColor(mApp.mFocusColor);				
			((EditText) v).setSelection(((EditText) v).getText().length());
		}
		else
		{
			// Reset Background
			v.setBackgroundColor(mApp.mNotFocusColor);		
		}
		
		mEditView = (EditText) v;
    }

	/**
	 * Adopts the given options and mirrors them onto the screen. If mOptionType matches none of
	 * the five levels, no button is selected and setControls is not called, so the text fields
	 * keep their previous content.
	 */
	public void setGameOptions(GameOptions aGameOptions)
	{
		mGameOptions = aGameOptions;		
		
		if(mGameOptions.mOptionType == OPTION_TYPE.CLUB)
		{
			onSelectLevel(mClubRadioButton);
		}
		else if(mGameOptions.mOptionType == OPTION_TYPE.HIGH_SCHOOL)
		{
			onSelectLevel(mHSRadioButton);
		}
		else if(mGameOptions.mOptionType == OPTION_TYPE.COLLEGE)
		{
			onSelectLevel(mCRadioButton);
		}
		else if(mGameOptions.mOptionType == OPTION_TYPE.INTERNATIONAL)
		{
			onSelectLevel(mIRadioButton);
		}
		else if(mGameOptions.mOptionType == OPTION_TYPE.OTHER)
		{
			onSelectLevel(mORadioButton);
		}

		mServiceChartCheckBox.setChecked(mGameOptions.mServiceChart);
		mAttackChartCheckBox.setChecked(mGameOptions.mAttackChart);
		mOpponentChartingCheckBox.setChecked(mGameOptions.mOpponentCharting);
		// Same enabling rule as onCheckChanged, applied to the loaded values.
		mOpponentChartingCheckBox.setEnabled(mGameOptions.mServiceChart || mGameOptions.mAttackChart);
		mShowPlayerNamesCheckBox.setChecked(mGameOptions.mShowPlayerNames);

		
		// "<NOT_USED>" marks an unused custom stat and shows as an empty field. onSaveOptionsClick
		// and updateMatchOptions write the marker back for empty fields.
		if(mGameOptions.mOtherStatString1.compareTo("<NOT_USED>") != 0)
		{
			mOtherStat1Text.setText(mGameOptions.mOtherStatString1);
		}
		else
		{
			mOtherStat1Text.setText("");
		}
		if(mGameOptions.mOtherStatString2.compareTo("<NOT_USED>") != 0)
		{
			mOtherStat2Text.setText(mGameOptions.mOtherStatString2);
		}
		else
		{
			mOtherStat2Text.setText("");
		}
		if(mGameOptions.mOtherStatString3.compareTo("<NOT_USED>") != 0)
		{
			mOtherStat3Text.setText(mGameOptions.mOtherStatString3);
		}
		else
		{
			mOtherStat3Text.setText("");
		}
		if(mGameOptions.mOtherStatString4.compareTo("<NOT_USED>") != 0)
		{
			mOtherStat4Text.setText(mGameOptions.mOtherStatString4);
		}
		else
		{
			mOtherStat4Text.setText("");
		}

	}
	
	/**
	 * Writes every option value into its control, converting ints with Integer.toString and
	 * booleans to "true" or "false". Each setText passes through the validators attached in
	 * onCreate. It does nothing while mGameOptions is null.
	 */
	void setControls(OPTION_TYPE aType)
	{	

		if(mGameOptions != null)
		{			
			if(mGameOptions != null && ! mApp.mInMatchOptions)
			{
				// Outside a match the level is passed to setOptions before the values are read
				// back for display. In a match the stored values are shown unchanged.
				mGameOptions.setOptions(aType);
			}
			
			mNumberOfPlayersText.setText(Integer.toString(mGameOptions.mNumberOfPlayers));
			mNumberOfLiberosText.setText(Integer.toString(mGameOptions.mNumberOfLiberos));
			mLiberoServeText.setText(Boolean.toString(mGameOptions.mLiberoServe));
			mGamesPerMatchText.setText(Integer.toString(mGameOptions.mGamesPerMatch));
			mMaxSubstitutionsText.setText(Integer.toString(mGameOptions.mMaxSubstitutions));
			mPointsPerGameText.setText(Integer.toString(mGameOptions.mPointsPerGame));
			mPointsPerLastGameText.setText(Integer.toString(mGameOptions.mPointsPerLastGame));
			mMaxPointsPerGameText.setText(Integer.toString(mGameOptions.mMaxPointsPerGame));
			mMaxPointsPerLastGameText.setText(Integer.toString(mGameOptions.mMaxPointsPerLastGame));
			mWinByTwoText.setText(Boolean.toString(mGameOptions.mWinByTwo));
			mTimeoutsPerGameText.setText(Integer.toString(mGameOptions.mTimeoutsPerGame));
	
			
			// Only the checked states are set here; the opponent box's enabled state is left to
			// setGameOptions and onCheckChanged.
			mServiceChartCheckBox.setChecked(mGameOptions.mServiceChart);
			mAttackChartCheckBox.setChecked(mGameOptions.mAttackChart);
			mOpponentChartingCheckBox.setChecked(mGameOptions.mOpponentCharting);
		
			
			mShowPlayerNamesCheckBox.setChecked(mGameOptions.mShowPlayerNames);
			
			if(mGameOptions.mOtherStatString1.compareTo("<NOT_USED>") != 0)
			{
				mOtherStat1Text.setText(mGameOptions.mOtherStatString1);
			}
			else
			{
				mOtherStat1Text.setText("");
			}
			if(mGameOptions.mOtherStatString2.compareTo("<NOT_USED>") != 0)
			{
				mOtherStat2Text.setText(mGameOptions.mOtherStatString2);
			}
			else
			{
				mOtherStat2Text.setText("");
			}
			if(mGameOptions.mOtherStatString3.compareTo("<NOT_USED>") != 0)
			{
				mOtherStat3Text.setText(mGameOptions.mOtherStatString3);
			}
			else
			{
				mOtherStat3Text.setText("");
			}
			if(mGameOptions.mOtherStatString4.compareTo("<NOT_USED>") != 0)
			{
				mOtherStat4Text.setText(mGameOptions.mOtherStatString4);
			}
			else
			{
				mOtherStat4Text.setText("");
			}
		}
	}
	/**
	 * Writes the screen into mGameOptions, saves it and closes the screen. aView is null when this
	 * is called from the Back dialog, and the method does not use it.
	 */
	public void onSaveOptionsClick(View aView)
	{
		if(mSaveNeeded)
		{
			// The level is read once, so every setter and the final setControls use the same
			// level.
			OPTION_TYPE type = mGameOptions.mOptionType;
			
			// Record Options before saving 
			if(! mNumberOfPlayersText.getText().toString().isEmpty())
			{  mGameOptions.setNumberOfPlayers(Integer.valueOf(mNumberOfPlayersText.getText().toString().trim()), type);}
			
			if(! mNumberOfLiberosText.getText().toString().isEmpty())
			{ mGameOptions.setNumberOfLiberos(Integer.valueOf(mNumberOfLiberosText.getText().toString().trim()), type); }
			
			if(! mLiberoServeText.getText().toString().isEmpty())
			{ mGameOptions.setLiberoServe(Boolean.valueOf(mLiberoServeText.getText().toString().trim()), type); }
			
			if(! mGamesPerMatchText.getText().toString().isEmpty())
			{ mGameOptions.setGamesPerMatch(Integer.valueOf(mGamesPerMatchText.getText().toString().trim()), type); }
			
			if(! mMaxSubstitutionsText.getText().toString().isEmpty())
			{ mGameOptions.setMaxSubstitutions(Integer.valueOf(mMaxSubstitutionsText.getText().toString().trim()), type); }
			
			if(! mPointsPerGameText.getText().toString().isEmpty()) 
			{ mGameOptions.setPointsPerGame(Integer.valueOf(mPointsPerGameText.getText().toString().trim()), type);}
			
			if(! mPointsPerLastGameText.getText().toString().isEmpty()) 
			{ mGameOptions.setPointsPerLastGame(Integer.valueOf(mPointsPerLastGameText.getText().toString().trim()), type);}
			
			if(! mMaxPointsPerGameText.getText().toString().isEmpty())
			{ mGameOptions.setMaxPointsPerGame(Integer.valueOf(mMaxPointsPerGameText.getText().toString().trim()), type);}
			
			if(! mMaxPointsPerLastGameText.getText().toString().isEmpty()) 
			{ mGameOptions.setMaxPointsPerLastGame(Integer.valueOf(mMaxPointsPerLastGameText.getText().toString().trim()), type);}
			
			if(! mWinByTwoText.getText().toString().isEmpty())
			{ mGameOptions.setWinByTwo(Boolean.valueOf(mWinByTwoText.getText().toString().trim()), type);}
			
			if(! mTimeoutsPerGameText.getText().toString().isEmpty())
			{ mGameOptions.setTimeoutsPerGame(Integer.valueOf(mTimeoutsPerGameText.getText().toString().trim()), type);}
			
			mGameOptions.mServiceChart = mServiceChartCheckBox.isChecked();
			mGameOptions.mAttackChart = mAttackChartCheckBox.isChecked();		
			mGameOptions.mOpponentCharting = mOpponentChartingCheckBox.isChecked();
			
			mGameOptions.mShowPlayerNames =  mShowPlayerNamesCheckBox.isChecked();
			
			// An empty custom-stat field is stored as the "<NOT_USED>" marker that setGameOptions
			// and setControls treat as unused.
			String stat;
			stat = mOtherStat1Text.getText().toString();
			if(! stat.isEmpty()) { mGameOptions.mOtherStatString1 = stat; }
			else { mGameOptions.mOtherStatString1 = "<NOT_USED>"; }
			
			stat = mOtherStat2Text.getText().toString();
			if(! stat.isEmpty()) { mGameOptions.mOtherStatString2 = stat; }
			else { mGameOptions.mOtherStatString2 = "<NOT_USED>"; }
			
			stat = mOtherStat3Text.getText().toString();
			if(! stat.isEmpty()) { mGameOptions.mOtherStatString3 = stat; }
			else { mGameOptions.mOtherStatString3 = "<NOT_USED>"; }
			
			stat = mOtherStat4Text.getText().toString();
			if(! stat.isEmpty()) { mGameOptions.mOtherStatString4 = stat; }	
			else { mGameOptions.mOtherStatString4 = "<NOT_USED>"; }
			
			/* Save to default Options */
			mGameOptions.saveOptions(null /* use default */);
			
			// Redisplays the saved values. Outside a match this passes the level to setOptions
			// again before reading the values back.
			setControls(type); // set controls to desired type.
				
			// Keeps the static copy on McApp in step with the saved setting.
			McApp.mShowPlayerNames = mGameOptions.mShowPlayerNames;
			
			mSaveButton.setVisibility(View.INVISIBLE);
		}
		
    	// This runs whether or not anything was saved, so the highlight is cleared before the
    	// screen closes.
    	if(mEditView != null)
    	{
			mEditView.setBackgroundColor(mApp.mNotFocusColor);		
    	}
		
		finish();	
	}
	
    /**
     * Applies the screen to the current match in memory only: nothing here calls saveOptions. For
     * example, an empty games-per-match field with 5 in the options leaves 5, while "3" stores 3.
     */
    public void updateMatchOptions()
    {
		// An empty field keeps the match's current value.
		mNumberOfPlayers		= mApp.mOptions.mNumberOfPlayers;
		mNumberOfLiberos		= mApp.mOptions.mNumberOfLiberos;
		mLiberoServe			= mApp.mOptions.mLiberoServe;
		mGamesPerMatch			= mApp.mOptions.mGamesPerMatch;
		mMaxSubstitutions		= mApp.mOptions.mMaxSubstitutions;
		mPointsPerGame			= mApp.mOptions.mPointsPerGame;
		mPointsPerLastGame		= mApp.mOptions.mPointsPerLastGame;
		mMaxPointsPerGame		= mApp.mOptions.mMaxPointsPerGame;
		mMaxPointsPerLastGame	= mApp.mOptions.mMaxPointsPerLastGame;
		mWinByTwo				= mApp.mOptions.mWinByTwo;
		mTimeoutsPerGame		= mApp.mOptions.mTimeoutsPerGame;

		if(! mNumberOfPlayersText.getText().toString().isEmpty())
		{  mNumberOfPlayers = Integer.valueOf(mNumberOfPlayersText.getText().toString().trim()); }
		
		if(! mNumberOfLiberosText.getText().toString().isEmpty())
		{  mNumberOfLiberos = Integer.valueOf(mNumberOfLiberosText.getText().toString().trim());  }
		
		if(! mLiberoServeText.getText().toString().isEmpty())
		{ mLiberoServe= Boolean.valueOf(mLiberoServeText.getText().toString().trim()); }
		
		if(! mGamesPerMatchText.getText().toString().isEmpty())
		{ mGamesPerMatch = Integer.valueOf(mGamesPerMatchText.getText().toString().trim());}
		
		if(! mMaxSubstitutionsText.getText().toString().isEmpty())
		{ mMaxSubstitutions = Integer.valueOf(mMaxSubstitutionsText.getText().toString().trim());}
		
		if(! mPointsPerGameText.getText().toString().isEmpty()) 
		{ mPointsPerGame = Integer.valueOf(mPointsPerGameText.getText().toString().trim());}
		
		if(! mPointsPerLastGameText.getText().toString().isEmpty()) 
		{ mPointsPerLastGame = Integer.valueOf(mPointsPerLastGameText.getText().toString().trim());}
		
		if(! mMaxPointsPerGameText.getText().toString().isEmpty())
		{ mMaxPointsPerGame = Integer.valueOf(mMaxPointsPerGameText.getText().toString().trim());}
		
		if(! mMaxPointsPerLastGameText.getText().toString().isEmpty()) 
		{ mMaxPointsPerLastGame= Integer.valueOf(mMaxPointsPerLastGameText.getText().toString().trim());}
		
		if(! mWinByTwoText.getText().toString().isEmpty())
		{ mWinByTwo = Boolean.valueOf(mWinByTwoText.getText().toString().trim());}
		
		if(! mTimeoutsPerGameText.getText().toString().isEmpty())
		{ mTimeoutsPerGame= Integer.valueOf(mTimeoutsPerGameText.getText().toString().trim());}
		
		mApp.mOptions.mNumberOfPlayers		= mNumberOfPlayers;
		mApp.mOptions.mNumberOfLiberos		= mNumberOfLiberos;
		mApp.mOptions.mLiberoServe			= mLiberoServe;
		mApp.mOptions.mGamesPerMatch		= mGamesPerMatch;
		mApp.mOptions.mMaxSubstitutions		= mMaxSubstitutions;
		mApp.mOptions.mPointsPerGame		= mPointsPerGame;
		mApp.mOptions.mPointsPerLastGame	= mPointsPerLastGame;
		mApp.mOptions.mMaxPointsPerGame		= mMaxPointsPerGame;
		mApp.mOptions.mMaxPointsPerLastGame	= mMaxPointsPerLastGame;
		mApp.mOptions.mWinByTwo				= mWinByTwo;
		mApp.mOptions.mTimeoutsPerGame 		= mTimeoutsPerGame;
		

		// The show-names setting is not copied here; its checkbox is hidden in match mode.
		mApp.mOptions.mServiceChart  		= mServiceChartCheckBox.isChecked();
		mApp.mOptions.mAttackChart 	 		= mAttackChartCheckBox.isChecked();
		mApp.mOptions.mOpponentCharting 	= mOpponentChartingCheckBox.isChecked();


		String stat;
		stat = mOtherStat1Text.getText().toString();
		// The custom stats go through mGameOptions, which in match mode is the same object as
		// mApp.mOptions.
		if(! stat.isEmpty()) { mGameOptions.mOtherStatString1 = stat; }
		else { mGameOptions.mOtherStatString1 = "<NOT_USED>"; }
		
		stat = mOtherStat2Text.getText().toString();
		if(! stat.isEmpty()) { mGameOptions.mOtherStatString2 = stat; }
		else { mGameOptions.mOtherStatString2 = "<NOT_USED>"; }
		
		stat = mOtherStat3Text.getText().toString();
		if(! stat.isEmpty()) { mGameOptions.mOtherStatString3 = stat; }
		else { mGameOptions.mOtherStatString3 = "<NOT_USED>"; }
		
		stat = mOtherStat4Text.getText().toString();
		if(! stat.isEmpty()) { mGameOptions.mOtherStatString4 = stat; }	
		else { mGameOptions.mOtherStatString4 = "<NOT_USED>"; }
    }
    
    @Override
    public void onBackPressed() 
    {
    	// The highlight is reset first, on every exit path.
    	if(mEditView != null)
    	{
			mEditView.setBackgroundColor(mApp.mNotFocusColor);		
    	}
    	
    	// Inside a match, valid fields are applied to the match and the screen closes the usual
    	// way.
    	if(mApp.mInMatchOptions)
    	{
    		// A marked field keeps the match's options as they were.
    		if(! inputError()) updateMatchOptions();
    		super.onBackPressed();
    	}
    	else if(mSaveNeeded)
		{
			new AlertDialog.Builder(this)
			.setTitle(R.string.Options_Modified)
			.setMessage(getResources().getString(R.string.Save_Options) + " ?")
		
			// Yes Button
			.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					onSaveOptionsClick(null);
				}
			})
		
			// No Button	
			.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() 
			{
				public void onClick(DialogInterface dialog, int whichButton) 
				{
					// With the flag cleared, onSaveOptionsClick skips writing and saving and only
					// resets the highlight and finishes.
					mSaveNeeded = false;
					onSaveOptionsClick(null);	
				}
			})
			.show();
		}
    	else
    	{
    		// Nothing to save, so the screen closes without a prompt.
    		super.onBackPressed();
    	}
    } 
    
	/**
	 * The dialog preselects the first entry, "true", whatever the field currently holds. The text
	 * it sets goes through the field's boolean validator.
	 */
	public void selectLiberoServe()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Libero Alllowed to Serve?");
		builder.setSingleChoiceItems(LIBERO_SERVE, 0, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				mLiberoServeText.setText(LIBERO_SERVE[which]);
				
				// Moving focus away makes the field lose focus, which resets its background and
				// lets the next focus reopen the dialog.
				mGamesPerMatchText.requestFocus();
				
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
	/**
	 * Same yes/no dialog, using the same list, for the win-by-two field. After a choice, focus
	 * moves on to the substitutions field.
	 */
	public void selectWinByTwo()
	{
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("Win By Two?");
		builder.setSingleChoiceItems(LIBERO_SERVE, 0, new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				mWinByTwoText.setText(LIBERO_SERVE[which]);
	
				mMaxSubstitutionsText.requestFocus();
				
				dialog.dismiss();
			}
		});
		builder.show();
	}
	
}
