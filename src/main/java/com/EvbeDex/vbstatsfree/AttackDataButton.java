/*
 * A StatButton carrying the ATTACK_TYPE it records in the public mType field. Only the
 * context-only constructor assigns mType, and it sets it to ATTEMPT.
 */
package com.EvbeDex.vbstatsfree;

import android.content.Context;
import android.util.AttributeSet;

public class AttackDataButton extends StatButton
{
   public ATTACK_TYPE mType;
   
   public AttackDataButton( Context context )
   {
      super( context );
      mType = ATTACK_TYPE.ATTEMPT;
   }
   
   public AttackDataButton( Context context, AttributeSet attrs )
   {
      super( context, attrs );
   }
   
   public AttackDataButton( Context context, AttributeSet attrs, int defStyle )
   {
      super( context, attrs, defStyle );
   }
   
}
