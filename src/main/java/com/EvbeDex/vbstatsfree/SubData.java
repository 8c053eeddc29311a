/*
 * A substitution stat whose SUB_TYPE is saved as an extra line after the base stat line.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class SubData extends Stat {
	public SUB_TYPE mType;
	
	public SubData() {
		mStatType = STAT_TYPE.SUB;
		mType = SUB_TYPE.SUB;
	}
	public SubData(Stat stat) {
		super(stat);
		mStatType = STAT_TYPE.SUB;
	}
	public SubData(SubData stat) {
		super(stat);
		mType = stat.mType;
	}
	
	public void addSub(String aID) {
		mID = aID;
	}
	
	/**
	 * Counts 1 toward a total only when the sub belongs to the active game.
	 */
	public int getSub() {
		return activeGame() ? 1 : 0;
	}
	
	@Override
	public void saveStat(BufferedWriter outFile) {
		super.saveStat(outFile);
		TeamIO.writeLine(outFile, mType.toString());
	}

	@Override
	public void readStatType(BufferedReader inFile) {
		// Reads the line saveStat writes after the base line, so it must be called after readStat.
		String inLine = TeamIO.readLine(inFile);
		mType = SUB_TYPE.valueOf(inLine);
	}
}
