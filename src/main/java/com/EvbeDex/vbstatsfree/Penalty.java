/*
 * A Stat recording one penalty with a severity from PENALTY_TYPE. It is counted per type only
 * while in the active game, and saved as the base stat fields followed by one line holding the
 * type name, which readStatType parses back.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class Penalty extends Stat {

	private PENALTY_TYPE mType;
	
	public Penalty() {
		mStatType = STAT_TYPE.PENALTY;
		mType = PENALTY_TYPE.WARNING;
	}
	
	public Penalty(Stat stat) {
		super(stat);
		mStatType = STAT_TYPE.PENALTY;
	}
	
	public Penalty(Penalty stat) {
		super(stat);
		mType = stat.mType;
	}
	
	public Penalty(PENALTY_TYPE penaltyType, String aID) {
		mStatType = STAT_TYPE.PENALTY;
		mType = penaltyType;
		mID = aID;
		mScore = Match.getMatchString();
	}
	
	/**
	 * Yields 1 or 0, so per-type totals come from summing; a penalty outside the active game
	 * counts 0.
	 */
	public int getPenalty(PENALTY_TYPE type) {
		return (mType == type) && activeGame() ? 1 : 0;
	}
	
	public void setType(PENALTY_TYPE type) {
		mType = type;
	}
	
	public PENALTY_TYPE getType() {
		return mType;
	}
	
	@Override
	public void saveStat(BufferedWriter outFile) {
		super.saveStat(outFile);
		TeamIO.writeLine(outFile, mType.toString());
	}
	
	@Override
	public void readStatType(BufferedReader inFile) {
		String inLine = TeamIO.readLine(inFile);
		// Reads the type line saveStat writes last. valueOf throws IllegalArgumentException for
		// text that is not a constant's name.
		mType = PENALTY_TYPE.valueOf(inLine);
	}
	
	@Override
	public String getStatString() {
		String statString =  VBStatsFreeActivity.mApp.getResources().getString(R.string.Penalty) + ": " + mType.toString();
		return statString;	
	}
	
}
