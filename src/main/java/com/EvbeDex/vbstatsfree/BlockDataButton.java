/*
 * A StatButton carrying the BLOCK_TYPE it records in the public mType field. Only the context-only
 * constructor assigns mType, and it sets it to SOLO.
 */
package com.EvbeDex.vbstatsfree;

import android.content.Context;
import android.util.AttributeSet;

public class BlockDataButton extends StatButton
{
   public BLOCK_TYPE mType;
   
   public BlockDataButton( Context context )
   {
      super( context );
      mType = BLOCK_TYPE.SOLO;
   }
   
   public BlockDataButton( Context context, AttributeSet attrs )
   {
      super( context, attrs );
   }
   
   public BlockDataButton( Context context, AttributeSet attrs, int defStyle )
   {
      super( context, attrs, defStyle );
   }
   
}
