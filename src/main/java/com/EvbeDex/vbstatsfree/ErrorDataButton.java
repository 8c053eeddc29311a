/*
 * A StatButton that carries an ERROR_TYPE in mType; each constructor only passes its arguments to
 * the matching StatButton constructor.
 */
package com.EvbeDex.vbstatsfree;

import android.content.Context;
import android.util.AttributeSet;

public class ErrorDataButton extends StatButton {
	
	public ERROR_TYPE mType;

	public ErrorDataButton(Context context) {
		super(context);
	}

	public ErrorDataButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	public ErrorDataButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
