/*
 * Builds the single header row of the roster grid: six localized column titles (number, name,
 * position, age, height, weight), each with its own weight, gravity and left margin.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.view.Gravity;

public class PlayerHeaderAdapter extends SpanGridViewAdapter 
{		
	Team mTeam;
		  
    public PlayerHeaderAdapter(Activity context) 
    {
	    super(context);
	    this.mFontSize = this.mContext.getResources().getDimension(R.dimen.addplayerslist_font_size);
	    
	    this.mTextList.add(this.mContext.getText(R.string.Num).toString());
	    this.mTextList.add(this.mContext.getText(R.string.Name).toString());
	    this.mTextList.add(this.mContext.getText(R.string.Pos).toString());
	    this.mTextList.add(this.mContext.getText(R.string.Age).toString());
	    this.mTextList.add(this.mContext.getText(R.string.Height).toString());
	    this.mTextList.add(this.mContext.getText(R.string.Weight).toString());
	    this.mCols = this.mTextList.size();
	    // The weights are 2, 7, 2, 2, 2, 2, so the name column gets 7 of 17 shares. Number is
	    // right-aligned, name is left-aligned with a margin of 20, and the rest are centred.
	    // PlayerListAdapter copies these six entries as the layout for every row.
	    for( int i=0; i<this.mCols; i++)
	    {
	    	if( i==0)
	    	{
	    		this.mWeightList.add((float) 2.0);
	    		this.mGravityList.add(Gravity.RIGHT);
	    		this.mLeftMarginList.add(0);
	    	}
	    	else if( i==1)
	    	{
	    		this.mWeightList.add((float) 7.0);
	    		this.mGravityList.add(Gravity.LEFT);
	    		this.mLeftMarginList.add(20);
	    	} //TODO - Replace hardcode of 20
	    	else if( i>=2)
	    	{
	    		this.mWeightList.add((float) 2.0);
	    		this.mGravityList.add(Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL);
	    		this.mLeftMarginList.add(0);
	    	}
	    }
    }

	@Override
	public int getCount() 
	{
		return 1;
	}
}
