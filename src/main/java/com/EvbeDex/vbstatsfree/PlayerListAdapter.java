/*
 * Fills the roster grid with one six-cell row per player and reuses the header's column layout for
 * every row.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;

public class PlayerListAdapter extends PlayerHeaderAdapter 
{		
	Team mTeam;
		  
    public PlayerListAdapter(Activity context, Team team) 
    {
	    super(context);
	    mTextList.clear();
	    mTeam = team;
	    
	    // sortPlayers reads the static VBPlayer.mSortType, so it is set to BY_NUMBER first and
	    // mSortedPlayers comes out in number order.
	    VBPlayer.mSortType = SORT_TYPE.BY_NUMBER;
	    mTeam.sortPlayers();
	    
	    for( int i=0; i<mTeam.mPlayers.size(); i++)
	    {
	    	this.mTextList.add(Integer.toString(mTeam.mSortedPlayers.get(i).getNumber()));
	    	this.mTextList.add(mTeam.mSortedPlayers.get(i).getName());
	    	this.mTextList.add(mTeam.mSortedPlayers.get(i).getPosition());
	    	this.mTextList.add(mTeam.mSortedPlayers.get(i).getAge());
	    	this.mTextList.add(mTeam.mSortedPlayers.get(i).getHeight());
	    	this.mTextList.add(mTeam.mSortedPlayers.get(i).getWeight());
		    if( i > 0 ) // First row already has its layout data from the header setup
	    	{
	    		// Appends a copy of the first row's six layout entries. With 3 players, each
	    		// layout list then holds 18 entries, matching the 18 text cells.
	    		for( int j=0; j<this.mCols; j++)
	    		{
	    			this.mWeightList.add(new Float(this.mWeightList.get(j)));
	    			this.mGravityList.add(new Integer(this.mGravityList.get(j)));
	    			this.mLeftMarginList.add(new Integer(this.mLeftMarginList.get(j)));
	    		} 
	       	}
	    }
    }

	@Override
	public int getCount() 
	{
		return mTeam.mPlayers.size();
	}
}
