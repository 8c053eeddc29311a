/*
 * Holds one recorded match event: a type, an ID of the form "player_statNumber", the team that
 * performed it, and a comma-separated score snapshot "game,home,visitor,server". Most methods
 * split that snapshot again with StringOrderedVector on each call and read its fields by position:
 * the game is field 0, the home and visitor scores are fields 1 and 2, and the serving side ("H"
 * or "V") is field 3. Several of them return 0, "" or false when the snapshot lacks four fields. A
 * stat is saved as one semicolon line by saveStat and read back by readStat, after which
 * subclasses read their extra data with readStatType.
 */
package com.EvbeDex.vbstatsfree;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.ArrayList;

public class Stat {
	protected String mID;
	protected String mScore;
	protected STAT_TYPE mStatType;
	
	// Team that performed this stat
	public TEAM_ID mTeamId;

	public Stat() {
		mID = new String();
		mScore = Match.getMatchString();
		mStatType = STAT_TYPE.ALL;
		mTeamId = TEAM_ID.UNKNOWN;
	}
	/**
	 * Copies the ID and score text into new String objects, while the enum values are shared
	 * because they are constants.
	 */
	public Stat(Stat stat) {
		mID = new String(stat.getID());
		mScore = new String(stat.getScore());
		mStatType = stat.getStatType();
		mTeamId = stat.mTeamId;
	}
	/**
	 * Takes a Stat, so it overloads rather than overrides Object.equals, and ArrayList methods
	 * such as indexOf do not use it. A match needs the same type, ID, team and score text.
	 */
	public boolean equals(Stat stat) {
		// Also checks the team the event was performed by
		return (mStatType == stat.getStatType() && mID.compareTo(stat.getID()) == 0 && 
			mTeamId == stat.mTeamId && mScore.compareTo(stat.getScore()) == 0);
	}
	// Finds the last matching Stat in the list, or -1
	public int findStat(ArrayList<Stat> list) {
		if(list == null || list.size() == 0)
			return -1;
		// Scans from the end, so when the same event is in the list twice the higher index is
		// returned.
		for(int i=list.size()-1; i>=0; i--) {
			if(this.equals(list.get(i)))
				return i;
		}
		return -1;
	}

	public STAT_TYPE getStatType() {
		return mStatType;
	}
	public String getID() {
		return mID;
	}
	public void setID(String aID) {
		mID = aID;
	}
	public String getScore() {
		return mScore;
	}
	public void setScore(String aScore) {
		mScore = aScore;
	}
	/**
	 * Example: "2,15,13,H" becomes "2,15,13". Any other field count gives an empty string,
	 * including a snapshot whose empty trailing field the split dropped.
	 */
	public String getGameAndScore() {
		String gameAndScore = new String("");
		StringOrderedVector gameAndScoreVect = new StringOrderedVector(mScore,",");

		// Drop the server field from "game,home,visitor,server"
		if(gameAndScoreVect.size()==4) {
			gameAndScoreVect.remove(3);
			gameAndScore = new String(gameAndScoreVect.getFullString());
		}
		return gameAndScore;
	}
	/**
	 * The stat number follows the underscore, so "12_3" gives 3. An ID without an underscore gives
	 * -1, and a non-numeric part makes Integer.valueOf throw NumberFormatException.
	 */
	public int getStatNumber() {
		int i = -1;
		int ndx = mID.indexOf("_");
		if(ndx != -1) {
			String statNum = mID.substring(ndx + 1);
			i = Integer.valueOf(statNum);
		}
		return i;
	}
	/**
	 * The player number comes before the first underscore, so "12_3" gives 12. An ID without an
	 * underscore gives -1, which getPlayerNumberString shows as "T".
	 */
	public int getPlayerNumberFromID(String aID) {
		int i = -1;
		int ndx = aID.indexOf("_");
		if(ndx != -1) {
			String numStr = aID.substring(0, ndx);
			i = Integer.valueOf(numStr);
		}
		return i;
	}
	public int getPlayerNumber() {
		return getPlayerNumberFromID(mID);
	}

	/**
	 * Writes the fields in the order type;ID;score;team, and readStat parses them by that
	 * position, so the two must change together. SubData writes its type on the following line.
	 */
	public void saveStat(BufferedWriter outFile) {
		String outLine = new String();
		StringOrderedVector statInfo = new StringOrderedVector("", ";");
		
		// Write the information for this stat to a file
		statInfo.addString(mStatType.toString());
		statInfo.addString(mID);
		statInfo.addString(mScore);
		statInfo.addString(mTeamId.toString());
		outLine = statInfo.getFullString();
		TeamIO.writeLine(outFile, outLine);
	}

	/**
	 * Expects a line written by saveStat. An empty middle field such as a blank ID keeps its
	 * place, because the split keeps empty items that come before a delimiter. An unknown enum
	 * name makes valueOf throw IllegalArgumentException.
	 */
	public void readStat(BufferedReader inFile) {
		// Read the stat from a semicolon delimited line
		String inLine = TeamIO.readLine(inFile);
		StringOrderedVector statInfo = new StringOrderedVector(inLine, ";");
		mStatType = STAT_TYPE.valueOf(statInfo.getAt(0));
		mID = statInfo.getAt(1);
		mScore = statInfo.getAt(2);
		mTeamId = TEAM_ID.valueOf(statInfo.getAt(3));
	}
	
	// Reads the subtype specific data; overridden by subclasses
	public void readStatType(BufferedReader inFile) {}
	public int getGame() {
		return Integer.valueOf(new StringOrderedVector(mScore, ",").getAt(0));
	}
	/**
	 * When Match.mGame is 0, every stat counts as active; otherwise only stats whose game field
	 * equals it count.
	 */
	public boolean activeGame() {
		return Match.mGame == 0 || this.getGame() == Match.mGame;
	}
	public TEAM_ID getServer() {
		return (homeServing() ? TEAM_ID.HOME : (visitorServing() ? TEAM_ID.VISITOR : TEAM_ID.UNKNOWN));
	}
	/**
	 * Only a four-field snapshot is rewritten, and UNKNOWN leaves the server field as it was.
	 */
	public void setServer(TEAM_ID server) {
		StringOrderedVector scoreVect = new StringOrderedVector(mScore, ",");
		if(scoreVect.size() == 4) {
			if(server == TEAM_ID.HOME)
				scoreVect.set(3, new String("H"));
			else if(server == TEAM_ID.VISITOR)
				scoreVect.set(3, new String("V"));
			
			mScore = new String(scoreVect.getFullString());
		}
	}
	public boolean homeServing() {
		StringOrderedVector scoreVect = new StringOrderedVector(mScore, ",");
		return (scoreVect.size() == 4 && scoreVect.getAt(3).compareTo("H") == 0);
	}
	public boolean visitorServing() {
		StringOrderedVector scoreVect = new StringOrderedVector(mScore, ",");
		return (scoreVect.size() == 4 && scoreVect.getAt(3).compareTo("V") == 0);
	}
	/**
	 * Example with "1,10,8,H": HOME gives 10, VISITOR gives 8 and any other team gives the sum,
	 * 18. A snapshot without four fields gives 0.
	 */
	public int getScore(TEAM_ID teamID){
		int score = 0;
		
		StringOrderedVector scoreVect = new StringOrderedVector(mScore, ",");
		if(scoreVect.size() == 4) {
			if(teamID == TEAM_ID.HOME)
				score = Integer.valueOf(scoreVect.get(1));
			else if(teamID == TEAM_ID.VISITOR)
				score = Integer.valueOf(scoreVect.get(2));
			else {
				int homeScore = Integer.valueOf(scoreVect.get(1));
				int visitorScore = Integer.valueOf(scoreVect.get(2));
				score = homeScore + visitorScore;
			}
		}
		return score;
	}
	
	public String getGameString() {
		return new StringOrderedVector(mScore, ",").get(0);
	}
	public String getPlayerNumberString() {
		int num = getPlayerNumber();
		return (num == -1 ? "T" : Integer.toString(num));
	}
	public String getStatString() {
		return "";
	}
	/**
	 * Returns "home-visitor", for example "10-8". With fewer than three fields, ArrayList.get
	 * throws IndexOutOfBoundsException.
	 */
	public String getScoreString() {
		StringOrderedVector scoreVect = new StringOrderedVector(mScore, ",");
		return scoreVect.get(1) + "-" + scoreVect.get(2);
	}

	// Determines if two stats ended at the same game and score
	public boolean sameScore(Stat stat) {
		// Compares the game and both score fields as text and ignores the serving side, so
		// "1,10,8,H" and "1,10,8,V" match.
		StringOrderedVector scoreVect1 = new StringOrderedVector(mScore, ",");
		StringOrderedVector scoreVect2 = new StringOrderedVector(stat.mScore, ",");
		return 	(scoreVect1.get(0).compareTo(scoreVect2.get(0)) == 0 &&
			 	scoreVect1.get(1).compareTo(scoreVect2.get(1)) == 0 &&
			 	scoreVect1.get(2).compareTo(scoreVect2.get(2)) == 0);
	}

	// True when this stat's total score is one more than the given stat's
	public boolean sameScorePlusOne(Stat stat) {
		// getScore gives 0 for a short snapshot, so such a stat totals 0 here. A stat at 10-8
		// following one at 10-7 passes, since 18 == 17 + 1.
		int prevScore = stat.getScore(TEAM_ID.HOME) + stat.getScore(TEAM_ID.VISITOR);
		int score = getScore(TEAM_ID.HOME) + getScore(TEAM_ID.VISITOR);
		return (score == prevScore + 1);
	}

	// True when this stat's total score is greater, or equal with the same score
	public boolean sameScoreOrGreater(Stat stat) {
		int prevScore = stat.getScore(TEAM_ID.HOME) + stat.getScore(TEAM_ID.VISITOR);
		int score = getScore(TEAM_ID.HOME) + getScore(TEAM_ID.VISITOR);
		// Equal totals pass only when the game and score fields are identical: 10-8 against 9-9
		// totals 18 both times but fails.
		return (score > prevScore || (score == prevScore && sameScore(stat)));
	}

	public int getTotalScore() {
		int total = 0;
		
		String scoreString = getScoreString();
		if(!scoreString.isEmpty()) {
			// Splits the "home-visitor" text again, so "10-8" totals 18.
			StringOrderedVector scoreVect = new StringOrderedVector(scoreString, "-");
			total = Integer.valueOf(scoreVect.getAt(0)) + Integer.valueOf(scoreVect.getAt(1));
		} else {
			StringOrderedVector scoreVect = new StringOrderedVector(mScore, ",");
			if(scoreVect.size() >= 3 && !scoreVect.get(1).isEmpty() && !scoreVect.get(2).isEmpty()) {
				total = Integer.valueOf(scoreVect.get(1)) + Integer.valueOf(scoreVect.get(2));
			}
		}
		return total;
	}
	
	public boolean isPoint() {
		return false;
	}
	
	public void changeTeam() {
		// Any team other than VISITOR, including UNKNOWN, becomes VISITOR.
		if(mTeamId == TEAM_ID.VISITOR)
			mTeamId = TEAM_ID.HOME;
		else
			mTeamId = TEAM_ID.VISITOR;
		
		// Swap the server as well
		StringOrderedVector scoreVect = new StringOrderedVector(mScore, ",");
		// Any server other than "V" becomes "V". A snapshot with fewer than four fields makes set
		// throw IndexOutOfBoundsException.
		if("V".equals(scoreVect.getAt(3)))
			scoreVect.set(3, "H");
		else
			scoreVect.set(3, "V");
		
		mScore = scoreVect.getFullString();
	}
}
