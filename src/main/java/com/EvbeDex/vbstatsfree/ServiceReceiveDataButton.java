/*
 * A StatButton carrying a SERVICERECEIVE_TYPE in its public mType field, which none of its
 * constructors set; they only forward to StatButton.
 */
package com.EvbeDex.vbstatsfree;

import android.content.Context;
import android.util.AttributeSet;

public class ServiceReceiveDataButton extends StatButton {
	public SERVICERECEIVE_TYPE mType;

	public ServiceReceiveDataButton(Context context) {
		super(context);
	}

	public ServiceReceiveDataButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public ServiceReceiveDataButton(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
