/*
 * A StatButton carrying the BALLHANDLING_TYPE it records in the public mType field. Only the
 * context-only constructor assigns mType, and it sets it to DIG.
 */
package com.EvbeDex.vbstatsfree;

import android.content.Context;
import android.util.AttributeSet;

public class BallHandlingDataButton extends StatButton
{
   public BALLHANDLING_TYPE mType;
   
   public BallHandlingDataButton( Context context )
   {
      super( context );
      mType = BALLHANDLING_TYPE.DIG;
   }
   
   public BallHandlingDataButton( Context context, AttributeSet attrs )
   {
      super( context, attrs );
   }
   
   public BallHandlingDataButton( Context context, AttributeSet attrs, int defStyle )
   {
      super( context, attrs, defStyle );
   }
   
}
