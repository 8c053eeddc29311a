/*
 * A StatButton holding a SET_TYPE in its public mType field; only the one-argument constructor
 * sets it, to ATTEMPT.
 */
package com.EvbeDex.vbstatsfree;

import android.content.Context;
import android.util.AttributeSet;

public class SetDataButton extends StatButton {
	public SET_TYPE mType;

	public SetDataButton(Context context) {
		super(context);
		mType = SET_TYPE.ATTEMPT;
	}

	public SetDataButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SetDataButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
