/*
 * Holds the statistics recorded for one game and answers counting queries over them. Each Stat
 * goes into mStatList in arrival order through addStat, and refreshStat also files it into a
 * per-type list chosen by its STAT_TYPE. The getTotal methods scan those lists and filter by team,
 * by player number (-1 means any player) and usually by subtype (null means any subtype).
 * Composite figures such as points scored, earned points and errors are sums of those counts,
 * while the playing-time methods pair in and out records in list order. clearStats empties only
 * the per-type lists, so calling refreshStat on each mStatList entry would refill them.
 */
package com.EvbeDex.vbstatsfree;

import java.util.ArrayList;

import org.json.JSONArray;

public class Game {

	private int mGame;
	
	public ArrayList<TimeoutData> mTimeoutList;
	public ArrayList<PointData> mTeamPoints;
	public ArrayList<ErrorData> mTeamErrors;
	public ArrayList<SubData> mSubList;
	protected ArrayList<PlayingTime> mPlayingTimeList;

    public ArrayList<ServiceData> mServiceDataList;
    public ArrayList<ServiceReceiveData> mServiceReceiveDataList;
    public ArrayList<AttackData> mAttackDataList;
    public ArrayList<SetData> mSetDataList;
    public ArrayList<BlockData> mBlockDataList;
    public ArrayList<BallHandlingData> mBallHandlingDataList;

    /**
     * Master record of every stat passed to addStat, oldest first; getLastStat reads from its end,
     * and clearStats leaves it untouched.
     */
    public ArrayList<Stat> mStatList = new ArrayList<Stat>();

    private ArrayList<ServiceData> mServicePointsList;	// points for service
    private ArrayList<Penalty> mPenaltyList;
	
	/**
	 * Every list is created here, so the query methods never meet a null list.
	 */
	public Game(int gameNumber) {
		mGame = gameNumber;
		
		mTimeoutList = new ArrayList<TimeoutData>();
		mTeamPoints = new ArrayList<PointData>();
		mTeamErrors = new ArrayList<ErrorData>();
		mSubList = new ArrayList<SubData>();
		mPlayingTimeList = new ArrayList<PlayingTime>();

	    mServiceDataList = new ArrayList<ServiceData>();
	    mServiceReceiveDataList = new ArrayList<ServiceReceiveData>();
	    mAttackDataList = new ArrayList<AttackData>();
	    mSetDataList = new ArrayList<SetData>();
	    mBlockDataList = new ArrayList<BlockData>();
	    mBallHandlingDataList = new ArrayList<BallHandlingData>();
	    
	    mServicePointsList = new ArrayList<ServiceData>();
	    mPenaltyList = new ArrayList<Penalty>();
	}
	
	/**
	 * Leaves mStatList intact; only clearAllStats drops that too.
	 */
	public void clearStats() {
		mTimeoutList.clear();
		mTeamPoints.clear();
		mTeamErrors.clear();
		mSubList.clear();
		mPlayingTimeList.clear();
		
	    mServiceDataList.clear();
	    mServiceReceiveDataList.clear();
	    mAttackDataList.clear();
	    mSetDataList.clear();
	    mBlockDataList.clear();
	    mBallHandlingDataList.clear();

	    mServicePointsList.clear();
	    mPenaltyList.clear();
	}
	
	public void clearAllStats() {
		clearStats();
		
		mStatList.clear();		
	}
	
	/**
	 * Calling this twice with the same stat files it twice, and every count that includes it
	 * doubles.
	 */
	public void addStat(Stat stat) {
		mStatList.add(stat);
		refreshStat(stat);
	}
	
	/**
	 * The cast follows the reported type, so a stat whose class does not match its STAT_TYPE
	 * throws ClassCastException. A type not tested here is kept only in mStatList.
	 */
	public void refreshStat(Stat stat) {
		STAT_TYPE type = stat.getStatType();
		
		if (type == STAT_TYPE.SUB)
			mSubList.add((SubData) stat);
	    else if (type == STAT_TYPE.TEAMERROR)
	    	mTeamErrors.add((ErrorData)stat);
	    else if (type == STAT_TYPE.TEAMPOINT)
	    	mTeamPoints.add((PointData)stat);
	    else if (type == STAT_TYPE.TIMEOUT)
	    	mTimeoutList.add((TimeoutData)stat);
	    else if (type == STAT_TYPE.ATTACK)
	    	mAttackDataList.add((AttackData)stat);
	    else if (type == STAT_TYPE.BALLHANDLING)
	    	mBallHandlingDataList.add((BallHandlingData)stat);
	    else if (type == STAT_TYPE.BLOCK)
	    	mBlockDataList.add((BlockData)stat);
	    else if (type == STAT_TYPE.PT)
	    	mPlayingTimeList.add((PlayingTime)stat);
	    else if (type == STAT_TYPE.SERVICE)
	    	mServiceDataList.add((ServiceData)stat);
	    else if (type == STAT_TYPE.SERVICERECEIVE)
	    	mServiceReceiveDataList.add((ServiceReceiveData)stat);
	    else if (type == STAT_TYPE.SET)
	    	mSetDataList.add((SetData)stat);
	    else if (type == STAT_TYPE.PENALTY)
	    	mPenaltyList.add((Penalty)stat);
	}
	
	/**
	 * For example, with three HOME subs and one VISITOR sub, getTotalSubs(HOME, null) returns 3.
	 */
	public int getTotalSubs(TEAM_ID team, SUB_TYPE type) {
		int cnt = 0;
		
		for (int i=0; i < mSubList.size(); i++) {
			SubData stat = mSubList.get(i);			
			if (stat.mTeamId == team) { 
				if ((type == null) || (stat.mType == type))
					cnt++;
			}
		}
		return cnt;			
	}	
	
	public int getTotalTeamErrors(TEAM_ID team, ERROR_TYPE type) {
		int cnt = 0;
		
		for (int i=0; i < mTeamErrors.size(); i++) {
			ErrorData stat = mTeamErrors.get(i);			
			if (stat.mTeamId == team) { 
				if ((type == null) || (stat.getType() == type))
					cnt++;
			}
		}
		return cnt;	
	}	
	
	public int getTotalTeamPoints(TEAM_ID team, POINT_TYPE type) {
		int cnt = 0;
		
		for (int i=0; i < mTeamPoints.size(); i++) {
			PointData stat = mTeamPoints.get(i);			
			if (stat.mTeamId == team) { 
				if ((type == null) || (stat.getType() == type))
					cnt++;
			}
		}
		return cnt;			
	}	
	
	public int getTotalTeamTimeouts(TEAM_ID team, TIMEOUT_TYPE type) {
		int cnt = 0;
		
		for (int i=0; i < mTimeoutList.size(); i++) {
			TimeoutData stat = mTimeoutList.get(i);			
			if (stat.mTeamId == team) { 
				if ((type == null) || (stat.getType() == type))
					cnt++;
			}
		}
		return cnt;			
	}	
	
	public int getTotalAttacks(TEAM_ID team, int player, ATTACK_TYPE type) {
		int cnt = 0;
		
	    for (int i=0; i<mAttackDataList.size();i++) {	    	
	    	AttackData stat = mAttackDataList.get(i);
	    	// All three filters must pass; for example, (team, 7, null) counts every attack by
	    	// player 7 of that team.
	    	if ((stat.mTeamId == team) && ((player == -1) || (stat.getPlayerNumber() == player)) && ((type == null) || (stat.getType() == type))) {
	    		cnt++;
	    	}
	    }
	    return cnt;
	}
	
	public int getTotalBallHandling(TEAM_ID team, int player, BALLHANDLING_TYPE type) {
		int cnt = 0;
		
	    for (int i=0; i<mBallHandlingDataList.size();i++) {	    	
	    	BallHandlingData stat = mBallHandlingDataList.get(i);
	    	// OTHER1 to OTHER4 records are skipped here and are counted only by getTotalOther, so
	    	// even a null type leaves them out.
	    	if ((stat.getType() != BALLHANDLING_TYPE.OTHER1) && (stat.getType() != BALLHANDLING_TYPE.OTHER2) &&
	    		(stat.getType() != BALLHANDLING_TYPE.OTHER3) && (stat.getType() != BALLHANDLING_TYPE.OTHER4)) {
		    	if ((stat.mTeamId == team) && ((player == -1) || (stat.getPlayerNumber() == player)) && ((type == null) || (stat.getType() == type)))
		    		cnt++;
	    	}
	    }
	    return cnt;
	}

	public int getTotalOther(TEAM_ID team, int player, BALLHANDLING_TYPE type) {
		int cnt = 0;
		
	    for (int i=0; i<mBallHandlingDataList.size();i++) {	    	
	    	BallHandlingData stat = mBallHandlingDataList.get(i);
	    	if ((stat.getType() == BALLHANDLING_TYPE.OTHER1) || (stat.getType() == BALLHANDLING_TYPE.OTHER2) ||
	    		(stat.getType() == BALLHANDLING_TYPE.OTHER3) || (stat.getType() == BALLHANDLING_TYPE.OTHER4)) {
	    		// The type must match exactly; unlike the other counters, a null type matches
	    		// nothing and the result is 0.
	    		if ((stat.getType() == type) && (stat.mTeamId == team) && ((player == -1) || (stat.getPlayerNumber() == player)))
		    		cnt++;
	    	}
	    }
	    return cnt;
	}	
	
	public int getTotalBlocks(TEAM_ID team, int player, BLOCK_TYPE type) {
		int cnt = 0;
		
	    for (int i=0; i<mBlockDataList.size();i++) {	    	
	    	BlockData stat = mBlockDataList.get(i);
	    	if( (stat.mTeamId == team) && ((player == -1) || (stat.getPlayerNumber() == player)) && ((type == null) || (stat.getType() == type)))
	    		cnt++;
	    }
	    return cnt;
	}
	
	public int getTotalPlayingTime(TEAM_ID team, int player, PLAY_TYPE type) {
		int cnt = 0;
		
	    for (int i=0; i<mPlayingTimeList.size();i++) {	    	
	    	PlayingTime stat = mPlayingTimeList.get(i);
		    if( (stat.mTeamId == team) && ((player == -1) || (stat.getPlayerNumber() == player)) && ((type == null) || (stat.getType() == type)))
	    		cnt++;
	    }
	    return cnt;
	}
	
	public int getTotalServes(TEAM_ID team, int player, SERVICE_TYPE type) {
		int cnt = 0;
		
	    for (int i=0; i<mServiceDataList.size();i++) {	    	
	    	ServiceData stat = mServiceDataList.get(i);
	    	// With a null type, POINTS serves are left out; they are counted only when POINTS is
	    	// asked for directly. For example, 4 serves of which 1 is POINTS give 3 for null and 1
	    	// for POINTS.
	    	if ((stat.mTeamId == team) && ((player == -1) || (stat.getPlayerNumber() == player)) && 
	    		(((type == null) && (stat.getType() != SERVICE_TYPE.POINTS)) || (stat.getType() == type)))
	    		cnt++;
	    }
	    return cnt;
	}	

	public int getTotalServiceReceive(TEAM_ID team, int player, SERVICERECEIVE_TYPE type) {
		int cnt = 0;
		
	    for (int i=0; i < mServiceReceiveDataList.size();i++) {	    	
	    	ServiceReceiveData stat = mServiceReceiveDataList.get(i);
	    	if( (stat.mTeamId == team) && ((player == -1) || (stat.getPlayerNumber() == player)) && ((type == null) || (stat.getType() == type)))	    		
	    		cnt++;
	    }
	    return cnt;
	}
	
	public int getTotalSets(TEAM_ID team, int player, SET_TYPE type) {
		int cnt = 0;
		
	    for (int i=0; i<mSetDataList.size();i++) {	    	
	    	SetData stat = mSetDataList.get(i);
	    	if ((stat.mTeamId == team) && ((player == -1) || (stat.getPlayerNumber() == player)) && ((type == null) || (stat.getType() == type)))	    		
	    		cnt++;
	    }
	    return cnt;
	}
	
    public int getTotalPenalties(TEAM_ID team, int player, PENALTY_TYPE type) {
    	int cnt = 0;
    	
        for (int i=0; i < mPenaltyList.size();i++) {
        	Penalty stat = mPenaltyList.get(i);
        	if ((stat.mTeamId == team) && ((player == -1) ||(stat.getPlayerNumber() == player)) && ((type == null) || (stat.getType() == type)))
        		cnt++;
        }
	    return cnt;
	}
	
	// true if points were scored between the player's first entry and a later exit (or the last record)
	public boolean played(TEAM_ID team, int player) {
		// Any team value other than VISITOR gets VISITOR as its opponent.
		TEAM_ID otherTeamId = TEAM_ID.VISITOR;
		if (team == TEAM_ID.VISITOR)
			otherTeamId = TEAM_ID.HOME;
		
	    for (int i=0; i<mPlayingTimeList.size();) {
	    	PlayingTime pt1 = mPlayingTimeList.get(i++);
	    	// Only the player's first in record is examined; the break below ends the search after
	    	// it.
	    	if ((pt1.mTeamId == team) && (pt1.getPlayerNumber() == player) && (pt1.in())) {
	        	for (int j=i; j<mPlayingTimeList.size();) {
	        		PlayingTime pt2 = mPlayingTimeList.get(j++);
	        		// The in record pairs with each later out record of this player, and also with
	        		// this player's record if it is the last in the list. A pair with no score
	        		// change does not stop the scan.
	        		if( (pt2.mTeamId == team) && (pt2.getPlayerNumber() == player) && ((pt2.out()) || (j >= mPlayingTimeList.size()))) {
	        			// Both teams' scores count, so a rally won by either side shows play. For
	        			// example, in at 5-3 and out at 8-4 gives 3 + 1 = 4, so the result is
	        			// true.
	        			int delpts = pt2.getScore(team) - pt1.getScore(team) + pt2.getScore(otherTeamId) - pt1.getScore(otherTeamId);
	        			if (delpts > 0) {
	        				return true;
	        			} 
	        		}
	        	}
	        	// all following records have been checked
	        	break;
	    	}
	    }
	    return false;
	}
	
	/**
	 * Sums the change in getScore(TEAM_ID.UNKNOWN) between each in record and the next matching
	 * out record. For example, in at 10 and out at 16 add 6; if the last matching record is an in
	 * at 20 and gamePoints is 25, the final step adds 5.
	 */
	public int getPointsPlayed(TEAM_ID team, int player, int gamePoints) {
		int pts = 0;
		int in_pts = 0;
		PlayingTime pt = null;
		
	    // The inner loop advances the same index, so records it consumes are not visited again.
	    // With player -1, the records of different players on the team are paired in list order.
	    for (int i=0; i<mPlayingTimeList.size();) {
	    	PlayingTime pt1 = mPlayingTimeList.get(i++);
	    	if ((pt1.mTeamId == team) && ((player == -1) || (pt1.getPlayerNumber() == player))) {
	    		pt = pt1;
	    		if (pt.in()) {
	    			in_pts = pt.getScore(TEAM_ID.UNKNOWN);
	    			while (i < mPlayingTimeList.size()) {
	            		PlayingTime pt2 = mPlayingTimeList.get(i++);
	                	if( (pt2.mTeamId == team) && ((player == -1) || (pt2.getPlayerNumber() == player))) {
	                		pt = pt2;
	                		if (pt.out()) {
	                			pts += (pt.getScore(TEAM_ID.UNKNOWN) - in_pts);
	                			break;
	                		}
	                	}	    				
	    			}
	    		}
	    	}
	    }
	    
	    // Handles a stint still open at the end, measured against gamePoints instead of an out
	    // record.
	    if ((pt != null) && pt.in())
	    	pts += gamePoints - in_pts;
	    
	    return pts;
	}
	
	// kills, aces and solo blocks count fully, block assists count half
	public double pointsScored(TEAM_ID team, int player) {
		
		// For example, 2 kills, 1 ace and 3 block assists give 2 + 1 + 1.5 = 4.5.
		double blockAssist = getTotalBlocks(team, player, BLOCK_TYPE.ASSIST) + getTotalBlocks(team, player, BLOCK_TYPE.ASSIST2);
		double pts = getTotalAttacks(team, player, ATTACK_TYPE.KILL) + getTotalAttacks(team, player, ATTACK_TYPE.KILL2) + getTotalServes(team, player, SERVICE_TYPE.ACE) +
				getTotalBlocks(team, player, BLOCK_TYPE.SOLO) + getTotalBlocks(team, player, BLOCK_TYPE.SOLO2) + (blockAssist/2);
		
		return pts;
	}
	
	// appends the team's serves that have a location; x and y get start and end values
    public void getServiceChartData_JSON(TEAM_ID team, JSONArray type, JSONArray pNum, JSONArray gNum, JSONArray x, JSONArray y) {
    	
        for (int i=0; i<mServiceDataList.size();i++) {	    	
        	ServiceData serve = mServiceDataList.get(i); 
        	// Serves without a location are skipped.
        	if ((serve.mTeamId == team) && serve.hasLocation()) {
	    		type.put(serve.getType().toString());
	    		pNum.put(serve.getPlayerNumber());
	    		gNum.put(serve.getGame());
	    		// Two x and two y values are added for each serve, so entry k of type, pNum and
	    		// gNum matches x and y entries 2k (start) and 2k+1 (end).
	    		x.put(serve.getStartLocationX());
	    		x.put(serve.getEndLocationX());
	    		y.put(serve.getStartLocationY());
	    		y.put(serve.getEndLocationY());
        	}	    		
        }
    }
    
    // appends the team's attacks that have a location; x and y get start and end values
    public void getAttackChartData_JSON(TEAM_ID team, JSONArray type, JSONArray pNum, JSONArray gNum, JSONArray x, JSONArray y) {
    	
        for (int i=0; i<mAttackDataList.size();i++) {	    	
        	AttackData attack = mAttackDataList.get(i); 
        	// Uses the same layout as the service chart: one type, pNum and gNum entry and two x
        	// and y entries per attack.
        	if (attack.mTeamId == team && attack.hasLocation()) {
	    		type.put(attack.getType().toString());
	    		pNum.put(attack.getPlayerNumber());
	    		gNum.put(attack.getGame());
	    		x.put(attack.getStartLocationX());
	    		x.put(attack.getEndLocationX());
	    		y.put(attack.getStartLocationY());
	    		y.put(attack.getEndLocationY());
        	}	    		
        }
    }	

    /**
     * Adds team points, aces, KILL, SOLO and ASSIST records, with each ASSIST counted as a full
     * point; KILL2, SOLO2 and ASSIST2 are not counted.
     */
    public int getPointsForTeam(TEAM_ID team) {
    	int points = 0;
    	
    	points += getTotalTeamPoints(team, null);
    	points += getTotalServes(team, -1, SERVICE_TYPE.ACE);
    	points += getTotalAttacks(team, -1, ATTACK_TYPE.KILL);
    	points += getTotalBlocks(team, -1, BLOCK_TYPE.SOLO);
    	points += getTotalBlocks(team, -1, BLOCK_TYPE.ASSIST);
    	
    	return points;
    }
    
    public int getPointsEarnedForTeam(TEAM_ID team) {
    	int points = 0;
    	
    	points += getTotalServes(team, -1, SERVICE_TYPE.ACE);
    	points += getTotalAttacks(team, -1, ATTACK_TYPE.KILL);
    	points += getTotalAttacks(team, -1, ATTACK_TYPE.KILL2);
    	points += getTotalBlocks(team, -1, BLOCK_TYPE.SOLO);
    	points += getTotalBlocks(team, -1, BLOCK_TYPE.SOLO2);
    	// Integer division halves assists after summing, so 3 assists add 1.
    	points += (getTotalBlocks(team, -1, BLOCK_TYPE.ASSIST) + getTotalBlocks(team, -1, BLOCK_TYPE.ASSIST2))/2;
    	
    	return points;
    }
    
    public int getPointsUnearnedForTeam(TEAM_ID team) {
    	// For example, 4 team points, 2 aces, 3 kills and 2 assists give 11 - (2 + 3 + 1) = 5.
    	return (getPointsForTeam(team) - getPointsEarnedForTeam(team));
    }
    
    public int getErrors(TEAM_ID team, int player) {
    	int errors = 0;
    	
    	errors += getTotalServes(team, player, SERVICE_TYPE.ERROR);
    	errors += getTotalAttacks(team, player, ATTACK_TYPE.ERROR);
    	errors += getTotalAttacks(team, player, ATTACK_TYPE.ERROR2);
    	errors += getTotalSets(team, player, SET_TYPE.ERROR);
    	errors += getTotalBlocks(team, player, BLOCK_TYPE.ERROR);
    	errors += getTotalBlocks(team, player, BLOCK_TYPE.ERROR2);
    	errors += getTotalServiceReceive(team, player, SERVICERECEIVE_TYPE.ERROR);
    	errors += getTotalBallHandling(team, player, BALLHANDLING_TYPE.ERROR);
    	errors += getTotalBallHandling(team, player, BALLHANDLING_TYPE.DIGERROR);
    	
    	// Team-level errors belong to no player, so they are added only to the whole-team total.
    	if (player == -1)
    		errors += getTotalTeamErrors(team, ERROR_TYPE.ERROR);
    	
    	return errors;
    }
    
    public Stat getLastStat() {
    	// Returns null when no stat has been added.
    	return mStatList.size() > 0 ? mStatList.get(mStatList.size() - 1) : null;
    }
    
    public Stat getLastStat(STAT_TYPE type) {
    	Stat stat;
    	// Scans backward from the newest entry, so the most recent stat of the type wins; returns
    	// null if there is none.
    	int i = mStatList.size() - 1;
    	
    	for ( ; i >= 0; i--) {
    		stat = mStatList.get(i);
    		if (stat.getStatType() == type)
    			return stat;
    	}
    	
    	return (null);
    }
    
    public TEAM_ID getServiceTeam() {
    	Stat stat = getLastStat();
    	// Falls back to UNKNOWN before the first stat of the game.
    	return (stat == null ? TEAM_ID.UNKNOWN : stat.getServer());
    }
}
