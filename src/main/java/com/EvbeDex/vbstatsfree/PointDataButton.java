/*
 * A StatButton subclass that carries a POINT_TYPE, with the three standard view constructors for
 * code and XML inflation.
 */
package com.EvbeDex.vbstatsfree;

import android.content.Context;
import android.util.AttributeSet;

public class PointDataButton extends StatButton
{

	public POINT_TYPE  mType;
	
	public PointDataButton(Context context)
	{
        super(context);
	}
	
	public PointDataButton(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}
	
    public PointDataButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
    }
}
