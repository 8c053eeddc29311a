/*
 * Records a stat whose outcome is a SET_TYPE, which the no-argument constructor defaults to
 * ATTEMPT. The type is written as one line after the base fields and read back by name with
 * valueOf. Only ERROR changes the score string, giving the opposing team a point, and only ERROR
 * counts as a point.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class SetData extends Stat {
	private SET_TYPE mType;

	public SetData() {
		super();
		mStatType = STAT_TYPE.SET;
		mType = SET_TYPE.ATTEMPT;
	}

	public SetData(Stat stat) {
		super(stat);
		mStatType = STAT_TYPE.SET;
	}

	public SetData(SetData stat) {
		super(stat);
		mType = stat.mType;
	}

	/**
	 * Fills in type and ID on an existing record; mScore, mTeamId and mStatType are left as they
	 * were.
	 */
	public void addSet(SET_TYPE type, String aID) {
		mType = type;
		mID = aID;
	}

	public int getSet(SET_TYPE type) {

		if (mType == type && activeGame()) {
			return 1;
		}

		return 0;
	}

	public void setType(SET_TYPE type) {
		mType = type;
	}

	public SET_TYPE getType() {
		return mType;
	}

	public void saveStat(BufferedWriter outFile) {
		super.saveStat(outFile);

		TeamIO.writeLine(outFile,mType.toString());

	}

	public void readStatType(BufferedReader inFile) {
		String inLine = new String();

		inLine = TeamIO.readLine(inFile);
		mType = SET_TYPE.valueOf(inLine);
	}

	public String getStatString() {
		String statString = VBStatsFreeActivity.mApp.getResources().getString(R.string.Set) + ": " + mType.toString();
		return statString;
	}

	public String getScoreString() {
		String scoreString;
		int hScore;
		int vScore;

		// A base score of 14-14 with a home ERROR becomes 14-15.
		if (mType != SET_TYPE.ERROR) {
			scoreString = super.getScoreString();
		} else {

			hScore = getScore(TEAM_ID.HOME);
			vScore = getScore(TEAM_ID.VISITOR);

			if (mTeamId == TEAM_ID.HOME) {
				vScore++;
			} else {
				hScore++;
			}

			scoreString = Integer.toString(hScore) + "-" + Integer.toString(vScore);
		}

		return scoreString;
	}

	public boolean isPoint() {
		return (mType == SET_TYPE.ERROR);
	}
}
