/*
 * Records one serve reception as a Stat holding only a SERVICERECEIVE_TYPE outcome. saveStat adds
 * the type name as one line after the base fields, and readStatType reads it back with valueOf,
 * which throws on an unknown name. Only ERROR adds a point, to the team opposite mTeamId. ERROR2
 * displays as ERROR but leaves the score string unchanged and always fails sameScore.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class ServiceReceiveData extends Stat {
	private SERVICERECEIVE_TYPE mType;

	public ServiceReceiveData() {
		super();
		mStatType = STAT_TYPE.SERVICERECEIVE;
		mType = SERVICERECEIVE_TYPE.TOTARGET;
	}

	public ServiceReceiveData(Stat stat) {
		super(stat);
		// mType is not assigned here and must be set before it is saved or displayed.
		mStatType = STAT_TYPE.SERVICERECEIVE;
	}

	public ServiceReceiveData(ServiceReceiveData stat) {
		super(stat);
		// ServiceReceive Data
		mType = stat.mType;
	}

	public ServiceReceiveData(SERVICERECEIVE_TYPE serviceReceive, String aID) {
		super();
		mStatType = STAT_TYPE.SERVICERECEIVE;
		mType = serviceReceive;
		mID = aID;
		mScore = Match.getMatchString();
	}

	public void setType(SERVICERECEIVE_TYPE type) {
		mType = type;
	}

	public SERVICERECEIVE_TYPE getType() {
		return mType;
	}

	public void saveStat(BufferedWriter outFile) {
		super.saveStat(outFile);

		TeamIO.writeLine(outFile,mType.toString());
	}

	public void readStatType(BufferedReader inFile) {
		String inLine = new String();

		inLine = TeamIO.readLine(inFile);
		mType = SERVICERECEIVE_TYPE.valueOf(inLine);
	}

	public int getServiceReceive(SERVICERECEIVE_TYPE type) {
		if (mType == type && activeGame()) {
			return 1;
		}

		return 0;

	}

	public SERVICERECEIVE_TYPE getServiceReceive() {
		return mType;
	}

	public String getStatString() {
		String typeStr = mType.toString();

		// ERROR2 is shown under the ERROR name, so both look alike in the stat text.
		if (mType == SERVICERECEIVE_TYPE.ERROR2) {
			typeStr = SERVICERECEIVE_TYPE.ERROR.toString();
		}

		String statString = VBStatsFreeActivity.mApp.getResources().getString(R.string.Service_Receive) + ": " + typeStr;
		return statString;
	}

	public String getScoreString() {
		String scoreString;
		int hScore;
		int vScore;

		// A base score of 5-7 with a visitor reception ERROR becomes 6-7; every other type, ERROR2
		// included, keeps the base string.
		if (mType != SERVICERECEIVE_TYPE.ERROR) {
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

	public boolean sameScore(Stat stat) {
		// ERROR2 returns false even when the base scores match.
		if (!super.sameScore(stat) || mType == SERVICERECEIVE_TYPE.ERROR2) {
			return false;
		}

		return true;
	}

	public boolean isPoint() {
		return (mType == SERVICERECEIVE_TYPE.ERROR);
	}
}
