/*
 * Records one serve as a Stat: its SERVICE_TYPE outcome plus the points where it started and
 * landed. Constructors and setters store new PointF objects built from the given coordinates,
 * while the getters hand back the stored objects themselves. saveStat appends one line after the
 * base class's output, and readStatType parses that same line back, so the two must stay in step.
 * getScoreString adds the point the serve decided to the base score.
 */
package com.EvbeDex.vbstatsfree;

import android.graphics.PointF;

import java.io.BufferedReader;
import java.io.BufferedWriter;

public class ServiceData extends Stat {
	/**
	 * Set to GOOD by the no-argument constructor but left unassigned by ServiceData(Stat), so
	 * setType must run before saveStat, getStatString or scoring uses it.
	 */
	private SERVICE_TYPE mType;

	// Location data when a serve is made
	private PointF mStartLocation;
	private PointF mEndLocation;

	public ServiceData() {
		super();
		mStatType = STAT_TYPE.SERVICE;
		mStartLocation = new PointF();
		mEndLocation = new PointF();
		mType = SERVICE_TYPE.GOOD;
	}

	/**
	 * Turns a generic Stat into a serve record with both points at (0,0), which hasLocation reads
	 * as "no location recorded".
	 */
	public ServiceData(Stat stat) {
		super(stat);
		mStatType = STAT_TYPE.SERVICE;

		mStartLocation = new PointF(0, 0);
		mEndLocation = new PointF(0, 0);
	}

	public ServiceData(ServiceData stat) {
		super(stat);

		// Service Data
		mType = stat.mType;

		// New PointF objects are made so that moving a point on the copy does not move it on the
		// source record.
		mStartLocation = new PointF(stat.mStartLocation.x, stat.mStartLocation.y);
		mEndLocation = new PointF(stat.mEndLocation.x, stat.mEndLocation.y);
	}

	/**
	 * mScore holds whatever Match.getMatchString returns at the moment of creation, not a value
	 * computed later.
	 */
	public ServiceData(SERVICE_TYPE service, PointF startLocation, PointF endLocation, String aID) {
		super();
		mStatType = STAT_TYPE.SERVICE;

		mType = service;
		mStartLocation = new PointF(startLocation.x, startLocation.y);
		mEndLocation = new PointF(endLocation.x, endLocation.y);
		mID = aID;
		mScore = Match.getMatchString();
	}

	public void setLocation(PointF startLocation, PointF endLocation) {
		mStartLocation = new PointF(startLocation.x, startLocation.y);
		mEndLocation = new PointF(endLocation.x, endLocation.y);
	}

	public void setStartLocation(PointF startLocation) {
		mStartLocation = new PointF(startLocation.x, startLocation.y);
	}

	public void setEndLocation(PointF endLocation) {
		mEndLocation = new PointF(endLocation.x, endLocation.y);
	}

	/**
	 * Returns the stored object, so changing the result changes this record's location too.
	 */
	public PointF getStartLocation() {
		return mStartLocation;
	}

	public PointF getEndLocation() {
		return mEndLocation;
	}

	public boolean hasLocation() {
		// True if either point differs from the origin; a serve with both points at (0,0) counts
		// as having no location.
		return (!mStartLocation.equals(0, 0) || !mEndLocation.equals(0, 0));
	}

	public void setType(SERVICE_TYPE type) {
		mType = type;
	}

	public SERVICE_TYPE getType() {
		return mType;
	}

	/**
	 * Writes the base fields first, then one line joining the type name, "startX,startY" and
	 * "endX,endY" through StringOrderedVector with ';' as separator; a start point of 1.5, 2.0
	 * becomes "1.5,2.0".
	 */
	public void saveStat(BufferedWriter outFile) {
		super.saveStat(outFile);
		
		String outLine = new String();
		StringOrderedVector serveInfo = new StringOrderedVector("", ";");
		serveInfo.addString(mType.toString());

		outLine = new String();
		outLine = Float.toString(mStartLocation.x);
		outLine += ",";
		outLine += Float.toString(mStartLocation.y);
		serveInfo.addString(outLine);

		outLine = Float.toString(mEndLocation.x);
		outLine += ",";
		outLine += Float.toString(mEndLocation.y);
		serveInfo.addString(outLine);
		
		outLine = new String();
		outLine = serveInfo.getFullString();
		
		TeamIO.writeLine(outFile,outLine);
	}

	/**
	 * Reads the line saveStat wrote. The first field must be a SERVICE_TYPE constant name or
	 * valueOf throws. Coordinates are written into the existing PointF objects. A line with only
	 * two fields leaves mEndLocation unchanged.
	 */
	public void readStatType(BufferedReader inFile) {
		String inLine = new String();
		inLine = TeamIO.readLine(inFile);

		StringOrderedVector serveInfo = new StringOrderedVector(inLine, ";");
		mType = SERVICE_TYPE.valueOf(serveInfo.getAt(0));
		
		// Get start location
		StringOrderedVector serveLocation = new StringOrderedVector(serveInfo.getAt(1), ",");
		mStartLocation.x = Float.valueOf(serveLocation.getAt(0));
		mStartLocation.y = Float.valueOf(serveLocation.getAt(1));
		
		if (serveInfo.size() > 2)
		{
			// Get end location
			StringOrderedVector serveLocation2 = new StringOrderedVector(serveInfo.getAt(2), ",");
			mEndLocation.x = Float.valueOf(serveLocation2.getAt(0));
			mEndLocation.y = Float.valueOf(serveLocation2.getAt(1));
		}
	}

	/**
	 * Takes the text before the first '_' in mID. For example, "12_abc" gives "12". An ID without
	 * '_' gives " ", and so does a "-1" prefix. A non-numeric prefix makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public String getPlayerNumberFromId() {

		String id = new String(mID);
		// Player number is the part of the id before the "_"
		int ndx = id.indexOf("_");
		if (ndx == -1) {
			id = " ";
		} else {
			id = id.substring(0, ndx);
			int num = Integer.valueOf(id);
			if (num == -1) {
				id = " ";
			}
		}
		return id;
	}

	public int getService(SERVICE_TYPE type) {
		// Yields 1 only for a matching type while activeGame() holds, so summing over stats gives
		// a tally.
		if (mType == type && activeGame()) {
			return 1;
		}

		return 0;
	}

	public SERVICE_TYPE getService() {
		return mType;
	}

	public String getStatString() {
		String statString = VBStatsFreeActivity.mApp.getResources().getString(R.string.Service) + ": " + mType.toString();
		return statString;
	}

	public String getScoreString() {
		String scoreString;
		int hScore;
		int vScore;

		// GOOD keeps the base score. ACE or POINTS credits mTeamId, and ERROR credits the other
		// team; a base of 10-8 with a home ERROR gives 10-9.
		if (mType == SERVICE_TYPE.GOOD) {
			scoreString = super.getScoreString();
		} else {
			hScore = getScore(TEAM_ID.HOME);
			vScore = getScore(TEAM_ID.VISITOR);

			// Add the point scored by this serve
			if (mType == SERVICE_TYPE.ACE || mType == SERVICE_TYPE.POINTS) {
				if (mTeamId == TEAM_ID.HOME) {
					hScore++;
				} else {
					vScore++;
				}
			} else if (mType == SERVICE_TYPE.ERROR) {
				if (mTeamId == TEAM_ID.HOME) {
					vScore++;
				} else {
					hScore++;
				}
			}

			scoreString = Integer.toString(hScore) + "-" + Integer.toString(vScore);
		}

		return scoreString;
	}

	public int getStartLocationX() {
		return McApp.fixedpt(mStartLocation.x, 2);
	}

	public int getStartLocationY() {
		return McApp.fixedpt(mStartLocation.y, 2);
	}

	public int getEndLocationX() {
		return McApp.fixedpt(mEndLocation.x, 2);
	}

	public int getEndLocationY() {
		return McApp.fixedpt(mEndLocation.y, 2);
	}

	// Point if the serve was an ace or an error
	public boolean isPoint() {
		// POINTS is not counted here, although getScoreString adds a point for it.
		return (mType == SERVICE_TYPE.ACE || mType == SERVICE_TYPE.ERROR);
	}
}
