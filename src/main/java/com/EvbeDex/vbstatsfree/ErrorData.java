/*
 * Records a team error as a Stat carrying an ERROR_TYPE. getError counts it as 1 only when the
 * type matches and activeGame() holds. saveStat writes the type as one line after the base stat
 * data, and readStatType reads it back by enum name. The score string adds one point to the side
 * opposite mTeamId, and isPoint is true only for ERROR.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class ErrorData extends Stat {
	private ERROR_TYPE mType;

	public ErrorData() {
		mStatType = STAT_TYPE.TEAMERROR;
		mType = ERROR_TYPE.GENERIC;
	}
	/**
	 * mType is not set here; callers give it one through setType or addError.
	 */
	public ErrorData(Stat stat) {
		super(stat);
		mStatType = STAT_TYPE.TEAMERROR;
	}
	public ErrorData(ErrorData stat) {
		super(stat);
		mType = stat.mType;
	}
	
	public void addError(ERROR_TYPE type, String aID) {
		mType = type;
		mID = aID;
	}
	
	public int getError(ERROR_TYPE type) {
		return ((mType == type) && activeGame()) ? 1 : 0;
	}
	
	public void setType(ERROR_TYPE type) {
		mType = type;
	}
	
	public ERROR_TYPE getType() {
		return mType;
	}
	
	@Override
	public void saveStat(BufferedWriter outFile) {
		super.saveStat(outFile);
		TeamIO.writeLine(outFile, mType.toString());
	} // saveStat

	@Override
	public void readStatType(BufferedReader inFile) {
		String inLine = TeamIO.readLine(inFile);
		// valueOf throws IllegalArgumentException unless the line is exactly a constant name, as
		// written by saveStat.
		mType = ERROR_TYPE.valueOf(inLine);
	}

	@Override
	public String getStatString() {
		String retVal = "" + VBStatsFreeActivity.mApp.getResources().getString(R.string.Team_Error);
		return retVal;
	}
	@Override
	public String getScoreString() {
		
		int hScore = getScore(TEAM_ID.HOME);
		int vScore = getScore(TEAM_ID.VISITOR);

		// With a stored score of 10-8 and a home error, the visitor gains the point and the result
		// is "10-9".
		if(mTeamId == TEAM_ID.HOME) vScore++;
		else hScore++;
		return Integer.toString(hScore) + "-" + Integer.toString(vScore);
	}
	@Override
	public boolean isPoint() {
		return (mType == ERROR_TYPE.ERROR);
	}	
}
