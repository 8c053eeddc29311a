/*
 * A Stat entry for a team point, tagged with a POINT_TYPE. saveStat writes the base Stat data and
 * then the type name on its own line, which readStatType parses with POINT_TYPE.valueOf.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class PointData extends Stat
{
    private POINT_TYPE  mType;

    public PointData()
    {
    	super();
    	mStatType = STAT_TYPE.TEAMPOINT;
    	mType = POINT_TYPE.GENERIC;
    }

    public PointData(Stat stat)
    {
    	super(stat);
    	// mType is not set here, so it stays null until setType, addPoint or readStatType assigns
    	// it.
    	mStatType = STAT_TYPE.TEAMPOINT;
    }

    public PointData(PointData stat)
    {
    	super(stat);
    	mType = stat.mType;
    }

    public void addPoint(POINT_TYPE type, String aID)
    {
        mType = type;
        mID = aID;
    }

    public int getPoint(POINT_TYPE type)
    {
    	return (((mType == type) && (activeGame())) ? (1) : (0) );
    }
    
    public void setType(POINT_TYPE type)
    {
        mType = type;
    }
    
    public POINT_TYPE getType()
    {
        return mType;
    }
    
    public void saveStat(BufferedWriter outFile)
    {
        super.saveStat(outFile);
        TeamIO.writeLine(outFile, mType.toString());
    }
    
    public void readStatType(BufferedReader inFile)
    {
    	String inLine = TeamIO.readLine(inFile);
        mType = POINT_TYPE.valueOf( inLine );
    }
    
    public String getStatString()
    {
    	String statString = VBStatsFreeActivity.mApp.getResources().getString(R.string.Team_Point);
    	return statString;
    }
    
    public String getScoreString()
    {
        // Shows the score after this point. If getScore gives home 10 and visitor 8 and mTeamId is
        // HOME, the result is "11-8". Any team id other than HOME credits the visitor.
        int hScore = getScore(TEAM_ID.HOME);
        int vScore = getScore(TEAM_ID.VISITOR);
        
        if(mTeamId == TEAM_ID.HOME)
        {
            hScore++;
        }
        else
        {
            vScore++;
        }
        return Integer.toString(hScore) + "-" + Integer.toString(vScore);
    }
    
    public boolean isPoint()
    {
        return (mType == POINT_TYPE.POINT);
    }
}
