/*
 * Records where a player stands for one stat entry. mType is the current spot: ONE to SIX are on
 * court and other PLAY_TYPE values are off it. The entry also holds a re-entry spot, the previous
 * spot and a libero flag. Helpers sort spots into in or out and front or back row, and step spots
 * around the rotation. saveStat writes the base Stat data and then one ';'-separated line, which
 * readStatType parses back.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.ArrayList;

public class PlayingTime extends Stat
{
    private	PLAY_TYPE    mType;
    private PLAY_TYPE    mReenterLoc;
    private PLAY_TYPE    mLastLoc;
    private	boolean      mLibero;

    public PlayingTime()
    {
    	super();
    	mStatType = STAT_TYPE.PT;
    	mType = PLAY_TYPE.NOT_PLAYED;
    	mReenterLoc = mType;
    	// The no-argument form starts mLastLoc at OUT, while the Stat-based constructor below
    	// starts it at NOT_PLAYED.
    	mLastLoc = PLAY_TYPE.OUT;
        mLibero = false;
    }

    public PlayingTime(Stat stat)
    {
    	super(stat);
    	mStatType = STAT_TYPE.PT;
    	mType = PLAY_TYPE.NOT_PLAYED;
    	mReenterLoc = mType;
    	mLastLoc = mType;
        mLibero = false;
    }
    
    public PlayingTime(PlayingTime stat)
    {
    	super(stat);
    	mType = stat.mType;
    	mReenterLoc = stat.mReenterLoc;
    	mLastLoc = stat.mLastLoc;
        mLibero = stat.mLibero;
    }


    public int getPlayingTime(PLAY_TYPE type)
    {
    	// Returns 1 or 0, so summing it over entries counts time at a spot. Entries outside an
    	// active game add nothing.
    	return (((mType == type) && (activeGame())) ? (1) : (0) );
    }
    
    public void setLibero(boolean libero)
    {
        mLibero = libero;
    }
    
    public boolean isLibero()
    {
        return mLibero;
    }
    
    public void setType(PLAY_TYPE type)
    {
        mType = type;
    }
    
    public PLAY_TYPE getType()
    {
        return mType;
    }
    
    public PLAY_TYPE getReenterLocation()
    {
        return mReenterLoc;
    }

    public void setReenterLocation(PLAY_TYPE loc)
    {
    	mReenterLoc = loc;
    }

    public void setLastLocation(PLAY_TYPE loc)
    {
    	mLastLoc = loc;
    }
    
    public PLAY_TYPE getLastLocation()
    {
    	return mLastLoc;
    }
    
    public boolean in()
    {
    	 if( (mType == PLAY_TYPE.ONE) ||
    		 (mType == PLAY_TYPE.TWO) ||
    		 (mType == PLAY_TYPE.THREE) ||
    		 (mType == PLAY_TYPE.FOUR) ||
    		 (mType == PLAY_TYPE.FIVE) ||
    		 (mType == PLAY_TYPE.SIX) )
    		 return true;
    	 else
    		 return false;
    }
    
    public boolean out()
    {
    	return !in();
    }
    
    public boolean in(PLAY_TYPE type)
    {
      if( (type == PLAY_TYPE.ONE) ||
    	  (type == PLAY_TYPE.TWO) ||
    	  (type == PLAY_TYPE.THREE) ||
    	  (type == PLAY_TYPE.FOUR) ||
    	  (type == PLAY_TYPE.FIVE) ||
    	  (type == PLAY_TYPE.SIX) )
    	  return true;
      else
    	  return false;
    }
    
    public boolean out(PLAY_TYPE type)
    {
    	return !in(type);
    }
    
    public PLAY_TYPE getNextLocation(PLAY_TYPE curLoc)
    {
    	// Steps one spot down and wraps: TWO goes to ONE, and ONE goes to SIX. getPrevLocation is
    	// the inverse. Any off-court value maps to OUT.
    	return( (curLoc == PLAY_TYPE.ONE)   ? (PLAY_TYPE.SIX) : 
    	        (curLoc == PLAY_TYPE.TWO)   ? (PLAY_TYPE.ONE) :
    	        (curLoc == PLAY_TYPE.THREE) ? (PLAY_TYPE.TWO) :
    	        (curLoc == PLAY_TYPE.FOUR)  ? (PLAY_TYPE.THREE) :
    	        (curLoc == PLAY_TYPE.FIVE)  ? (PLAY_TYPE.FOUR) :
    	        (curLoc == PLAY_TYPE.SIX)   ? (PLAY_TYPE.FIVE) : (PLAY_TYPE.OUT) );
    }
    
    public PLAY_TYPE getPrevLocation(PLAY_TYPE curLoc)
    {
        return( (curLoc == PLAY_TYPE.ONE)   ? (PLAY_TYPE.TWO)   : 
          	    (curLoc == PLAY_TYPE.TWO)   ? (PLAY_TYPE.THREE) :
        	    (curLoc == PLAY_TYPE.THREE) ? (PLAY_TYPE.FOUR)  :
          		(curLoc == PLAY_TYPE.FOUR)  ? (PLAY_TYPE.FIVE)  :
          		(curLoc == PLAY_TYPE.FIVE)  ? (PLAY_TYPE.SIX)   :
          		(curLoc == PLAY_TYPE.SIX)   ? (PLAY_TYPE.ONE)   : (PLAY_TYPE.OUT) );
    }
    
    public boolean frontRow(PLAY_TYPE loc)
    {
		// TWO, THREE and FOUR are front row, and backRow covers ONE, FIVE and SIX, so an off-court
		// value is in neither.
		return( (loc == PLAY_TYPE.TWO) ||
                (loc == PLAY_TYPE.THREE) ||
                (loc == PLAY_TYPE.FOUR) );
    }

    public boolean backRow(PLAY_TYPE loc)
    {
    	return( (loc == PLAY_TYPE.ONE) ||
                (loc == PLAY_TYPE.SIX) ||
                (loc == PLAY_TYPE.FIVE) );
    }
    
	public void saveStat(BufferedWriter outFile)
    {
        // The base Stat data is written first and this class's line after it, so a reader must
        // take them in that order.
        super.saveStat(outFile);
        StringOrderedVector playInfo = new StringOrderedVector("", ";");
        playInfo.addString(mType.toString());
        playInfo.addString(mReenterLoc.toString());
        playInfo.addString(mLastLoc.toString());
        playInfo.addString(Boolean.toString(mLibero));
        String outLine = playInfo.getFullString();
        TeamIO.writeLine(outFile, outLine);
    }
    
    public void readStatType(BufferedReader inFile)
    {
    	String inLine = TeamIO.readLine(inFile);
        StringOrderedVector playInfo = new StringOrderedVector(inLine, ";");
        mType = PLAY_TYPE.valueOf(playInfo.getAt(0));
        mReenterLoc = PLAY_TYPE.valueOf(playInfo.getAt(1));
        
        // Older two-field lines have no previous spot, so it falls back to the current one.
        // mLibero is overwritten only when a fourth field is present. An unknown name makes
        // PLAY_TYPE.valueOf throw IllegalArgumentException.
        mLastLoc = mType;
        if( playInfo.size() > 2)
        {
            mLastLoc = PLAY_TYPE.valueOf(playInfo.getAt(2));
            if( playInfo.size() > 3) 
            	mLibero = Boolean.valueOf(playInfo.getAt(3));
        }
    }
    
    public String getStatString()
    {
    	 PLAY_TYPE type = mType;
    	 // NOT_AVAILABLE is shown as OUT. An OUT entry whose previous spot was NOT_AVAILABLE is
    	 // labelled AVAILABLE instead. For example, mType NOT_AVAILABLE with mLastLoc
    	 // NOT_AVAILABLE yields the Rotate_To text, a colon and AVAILABLE.
    	 if(type == PLAY_TYPE.NOT_AVAILABLE)
    	 {
    		 type = PLAY_TYPE.OUT;
    	 }
    	 String typeString = type.toString();
    	 if((type == PLAY_TYPE.OUT) && (mLastLoc == PLAY_TYPE.NOT_AVAILABLE))
    	 {
    		 typeString = "AVAILABLE";
    	 }
    	 String statString = VBStatsFreeActivity.mApp.getResources().getString(R.string.Rotate_To) +  ": " + typeString;
    	 return statString;
    }
    
    public String getScoreString()
    {
    	return "";
    }
    
    public int findPlayingTime(ArrayList<PlayingTime> list)
    {
        // Returns the index of the first entry that equals matches, or -1 when the list is null or
        // empty or nothing matches.
        if((list == null) || (list.size() == 0))
            return -1;
        
        int index = 0;
        for(index = 0; index <= list.size()-1; index++)
        {
            if(equals(list.get(index)))
            {
                return index;
            }
        }
        return -1;
    }

    public boolean rotated()
    {
        // True only when the previous and current spots are both on court and differ, such as TWO
        // to ONE. Entering from OUT to ONE is not a rotation.
        return (  (mType != mLastLoc) && (in()) && (in(mLastLoc)) );
    }
}
