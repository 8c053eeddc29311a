/*
 * An Android Button that carries the STAT_TYPE it records.
 */
package com.EvbeDex.vbstatsfree;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Button;

public class StatButton extends Button {
	
	protected Context mContext;
	public STAT_TYPE mStatType;
	
	public StatButton(Context c) {
		super(c);
		mContext = c;
		mStatType = STAT_TYPE.ALL;
	}
	/**
	 * Only the one-argument constructor sets mStatType, so the layout constructors leave it null
	 * until it is assigned.
	 */
	public StatButton(Context c, AttributeSet attrs) {
		super(c, attrs);
		mContext = c;
	}
	public StatButton(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		mContext = c;
	}
}
