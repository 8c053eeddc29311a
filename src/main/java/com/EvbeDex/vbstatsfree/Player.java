/*
 * Holds one roster entry: the number as an int, the name, age, height, weight and position as
 * strings, and the player's Team. Records come in three ways: from a StringOrderedVector, from
 * getPlayerInfo, or from a ';'-separated line that savePlayer writes and readPlayer parses back.
 * All three use the order number, name, age, height, weight, position. compareTo orders players by
 * getStatus, which is the number padded to three digits.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class Player implements Comparable
{
	protected 	Activity mActivity;
    protected 	String mName;
    protected 	String mAge;
    protected int mNumber;
    protected 	String mHeight;
    protected 	String mWeight;
    protected   String mPosition;
	/**
	 * All players share these four colours. Each Player(Activity) call reloads them from platform
	 * colour resources, and the other constructors leave them as they are.
	 */
	public		static int PLAYERSELECT_COLOR;
	public      static int PLAYERIN_COLOR;
	public      static int PLAYEROUT_COLOR;
	public      static int PLAYERDNP_COLOR;
    /**
     * clear() resets this to false, and hasChanged() reports it.
     */
    private     boolean mChanged;
    public 		Team mTeam;
    
	public int compareTo(Object p) 
	{
		Player player = (Player)p;
		// The cast means a non-Player argument throws ClassCastException. Because getStatus pads
		// numbers, string order follows number order: 7 becomes "007" and sorts before 12, which
		// becomes "012".
		return this.getStatus().compareTo(player.getStatus());
	}

    public Player()
    {
    }
	
    public Player(Activity activity)
    {
    	mActivity = activity;
    	PLAYERSELECT_COLOR = mActivity.getResources().getColor(android.R.color.holo_blue_light);
    	PLAYERIN_COLOR = mActivity.getResources().getColor(android.R.color.holo_orange_light);
    	PLAYEROUT_COLOR = mActivity.getResources().getColor(android.R.color.holo_purple);
    	PLAYERDNP_COLOR = mActivity.getResources().getColor(android.R.color.white);
        // Starting with empty strings keeps these fields non-null for equals and getPlayerInfo,
        // which call methods on them.
        mName = new String();
        mAge = new String();
        mHeight = new String();
        mWeight = new String();
        mPosition = new String();
    }
    
    public Player(Activity activity, StringOrderedVector playerInfo)
    {
        int aNumber = 0;
        mActivity = activity;
        
        // An empty first field leaves the number at 0 and is never passed to Integer.valueOf,
        // which would throw NumberFormatException on it.
        if (!(playerInfo.getAt(0).isEmpty()))
        {
        	aNumber = Integer.valueOf(playerInfo.getAt(0));
        }
        
        mNumber = aNumber;  
        mName = playerInfo.getAt(1);      
        mAge = playerInfo.getAt(2);      
        mHeight = playerInfo.getAt(3);      
        mWeight = playerInfo.getAt(4);
        // Position is optional, so five-field records still load. Without a sixth field, mPosition
        // keeps its unset default.
        if( playerInfo.size()>5)
        {
        	mPosition = playerInfo.get(5);
        }
    }
    
    public boolean equals(Player player)
    {
        // Position is left out of the comparison, so two players who differ only in position count
        // as equal.
        return  (mNumber == player.getNumber()) &&
                (mName.compareTo(player.getName()) == 0) &&
                (mAge.compareTo(player.getAge()) == 0) &&
                (mHeight.compareTo(player.getHeight()) == 0) &&
                (mWeight.compareTo(player.getWeight()) == 0);
    }
    
    public StringOrderedVector getPlayerInfo()
    {
        // Fields are joined with '|', not the ';' that savePlayer uses. Each field is copied into
        // a new String.
        StringOrderedVector playerInfo = new StringOrderedVector("", "|");
        playerInfo.addString(new String(Integer.toString(mNumber)));
        playerInfo.addString(new String(mName));
        playerInfo.addString(new String(mAge));
        playerInfo.addString(new String(mHeight));
        playerInfo.addString(new String(mWeight));
        playerInfo.addString(new String(mPosition));
        return playerInfo;
    }
    
    public void setActivity(Activity activity)
    {
    	mActivity = activity;
    }
    
    public boolean hasChanged()
    {
		return mChanged;
	}
    
    public void clear()
    {
        mTeam = null;
        mChanged = false;
    }
    
    public void setName(String aName)
    {
    	mName = aName;
    }
    
    public String getName()
    {
        return mName;
    }
    
    public void setAge(String anAge)
    {
        mAge = anAge;
    }
    
    public String getAge()
    {
        return mAge;
    }
    
    public void setNumber(int aNumber)
    {
    	// Only 0 to 999 is accepted, the range that getStatus pads to three digits. Anything else,
    	// such as 1000 or -5, is stored as -1.
    	if((aNumber < 1000) && (aNumber >= 0))
    	{
    		mNumber = aNumber;
    	}
    	else
    	{
    		mNumber = -1;
    	}
    }
    
    public int getNumber()
    {
        return mNumber;
    }
    
    public String getDisplayNumber()
    {
        // Keeps the last two digits: 112 shows as "12" and 7 as "7". -1 stays "-1" because Java's
        // remainder keeps the sign.
        int displayNumber = mNumber % 100;
        return Integer.toString(displayNumber);
    }
    
    public void setHeight(String aHeight)
    {
        mHeight = aHeight;
    }
    
    public String getHeight()
    {
        return mHeight;
    }
    
    public void setWeight(String aWeight)
    {
        mWeight = aWeight;
    }
    
    public String getWeight()
    {
        return mWeight;
    }
    
    public void setPosition(String position)
    {
        mPosition = position;
    }
    
    public String getPosition()
    {
        return mPosition;
    }
    
    public Team getTeam()
    {
    	return mTeam;
    }

    public void setTeam(Team team)
    {
    	mTeam = team;
    }
    
    public String getStatus()
    {
        String curStatus = new String(Integer.toString(mNumber));
        // Pads to three characters: 7 becomes "007" and 45 becomes "045". -1 has two characters
        // and becomes "0-1", which sorts before "000" because '-' comes before '0'.
        if(curStatus.length() == 1)
            curStatus = "00" + curStatus;
        else if (curStatus.length() == 2)
            curStatus = "0" + curStatus;
        
        return curStatus;
    }
    
    ///////////////////////////////////////////////////////////////////////////
    // SERIALIZE
    public void savePlayer(BufferedWriter outFile)
    {
        StringOrderedVector playerInfo = new StringOrderedVector("", ";");
        playerInfo.addString(Integer.toString(mNumber));
        playerInfo.addString(mName);
        playerInfo.addString(mAge);
        playerInfo.addString(mHeight);
        playerInfo.addString(mWeight);
        playerInfo.addString(mPosition);
        String outLine = playerInfo.getFullString();
        TeamIO.writeLine(outFile, outLine);
    }
    
    public void readPlayer(BufferedReader inFile)
    {
    	String inLine = TeamIO.readLine(inFile);
        StringOrderedVector playerInfo = new StringOrderedVector(inLine, ";");
        // Unlike the StringOrderedVector constructor, this has no empty check, so an empty or
        // non-numeric first field throws NumberFormatException.
        mNumber = Integer.valueOf(playerInfo.getAt(0));
        mName = playerInfo.getAt(1);
        mAge = playerInfo.getAt(2);
        mHeight = playerInfo.getAt(3);
        mWeight = playerInfo.getAt(4);
        if( playerInfo.size()>5)
        {
        	mPosition = playerInfo.get(5);
        }
    }
    
    public String getFirstName()
    {
    	String firstname = mName;
    	// Returns the text before the first space, so "Ann Lee" gives "Ann". A name with no space
    	// is returned whole.
    	int ndx = mName.indexOf(" ");
    	if(ndx != -1)
    	{
    		firstname = mName.substring(0, ndx);
    	}
    	return firstname;
    }
}
