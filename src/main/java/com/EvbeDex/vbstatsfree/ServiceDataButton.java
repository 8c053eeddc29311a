/*
 * A StatButton that carries a SERVICE_TYPE in its public mType field; its constructors only
 * forward to StatButton and never set it.
 */
package com.EvbeDex.vbstatsfree;

import android.content.Context;
import android.util.AttributeSet;

public class ServiceDataButton extends StatButton {
	public SERVICE_TYPE mType;

	public ServiceDataButton(Context context) {
		super(context);
	}

	public ServiceDataButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ServiceDataButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
