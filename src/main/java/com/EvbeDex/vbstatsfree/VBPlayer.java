/*
 * Keeps one volleyball player's match statistics as separate lists of records: serves, serve
 * receives, attacks, sets, blocks, ball handling, playing time and penalties, plus a libero flag.
 * The add methods give each record without an ID one made from the jersey number and a per-list
 * counter, then append it. The count methods total those records, and the last-record methods
 * search each list from newest to oldest. The newest playing-time entry is the player's current
 * status, so location, in/out, row, libero and sort-key queries all read the end of that list.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.ArrayList;

public class VBPlayer extends Player implements Comparable
{
	//-------------------------------------------------------------------------------------------------------------------------
	// static variables
	//
	public static int PLAYERSELECT_COLOR;
	public static int PLAYERIN_COLOR;
	public static int PLAYEROUT_COLOR;
	public static int PLAYERDNP_COLOR;
	
	//-------------------------------------------------------------------------------------------------------------------------
	// Comparable implementation
	//
	public static SORT_TYPE mSortType = SORT_TYPE.BY_NUMBER;
	//
	@Override
	public int compareTo(Object obj) 
	{
		// Compares the strings from getStatus, so the shared static mSortType decides the order
		// for every player at once. Passing anything other than a VBPlayer throws
		// ClassCastException from the cast.
		VBPlayer otherPlayer = (VBPlayer)obj;
		String thisStatus = this.getStatus();
		String otherStatus = otherPlayer.getStatus();
		return (thisStatus.compareTo(otherStatus));
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// data
	//
	private boolean changed;
	//
	public int mGamesPlayed;
	/**
	 * Along with mGamesPlayed and mTotalPointsPlayed, these public totals are never set or read in
	 * this class.
	 */
	public int mMatchesPlayed;
	public int mTotalPointsPlayed;
	//
	public ArrayList<ServiceData> mServiceDataList; 
	/**
	 * Each list has its own counter, so auto-made IDs are unique only within one list. A service
	 * and an attack can both get "12_1".
	 */
	private int serviceDataCounter;
	//
	public ArrayList<ServiceReceiveData> mServiceReceiveDataList;
	private int serviceReceiveDataCounter;
	//
	public ArrayList<AttackData> mAttackDataList;
	private int attackDataCounter;
	//
	public ArrayList<SetData> mSetDataList;
	private int setDataCounter;
	//
	public ArrayList<BlockData> mBlockDataList;
	private int blockDataCounter;
	//
	public ArrayList<BallHandlingData> mBallHandlingDataList;
	private int ballHandlingDataCounter;
	//
	private ArrayList<ServiceData> servicePointsList;
	/**
	 * The list behind this counter is created and cleared here, but nothing in this class adds to
	 * it.
	 */
	private int servicePointsCounter;
	//
	protected ArrayList<PlayingTime> mPlayingTimeList;
	/**
	 * Protected, unlike the other counters, so subclasses can reach the playing-time list and its
	 * ID counter directly.
	 */
	protected int mPlayingTimeCounter;
	//
	private ArrayList<Penalty> penaltyList;
	private int penaltyCounter;
	//
	private boolean libero;
	//
	private int shotCounter;
	
	//-------------------------------------------------------------------------------------------------------------------------
	// constructors
	//
	public VBPlayer()
	{
		
	}
	//
	public VBPlayer(Activity activity_)
	{
		// mActivity, inherited from Player, is read right after the superclass constructor runs to
		// look up the shared colors. The no-argument constructor above leaves every list null, so
		// the stat methods need one of the two full constructors.
		super(activity_);
		//
		PLAYERSELECT_COLOR = mActivity.getResources().getColor(android.R.color.holo_blue_light);
		PLAYERIN_COLOR = mActivity.getResources().getColor(android.R.color.holo_orange_light);
		PLAYEROUT_COLOR = mActivity.getResources().getColor(android.R.color.holo_purple);
		PLAYERDNP_COLOR = mActivity.getResources().getColor(android.R.color.white);
		//
		mServiceDataList = new ArrayList<ServiceData>();
		// Counters start at zero and are incremented before use, so the first auto-made ID ends in
		// "_1".
		serviceDataCounter = 0;
		//
		mServiceReceiveDataList = new ArrayList<ServiceReceiveData>();
		serviceReceiveDataCounter = 0;
		//
		mAttackDataList = new ArrayList<AttackData>();
		attackDataCounter = 0;
		//
		mSetDataList = new ArrayList<SetData>();
		setDataCounter = 0;
		//
		mBlockDataList = new ArrayList<BlockData>();
		blockDataCounter = 0;
		//
		mBallHandlingDataList = new ArrayList<BallHandlingData>();
		ballHandlingDataCounter = 0;
		//
		servicePointsList = new ArrayList<ServiceData>();
		servicePointsCounter = 0;
		//
		mPlayingTimeList = new ArrayList<PlayingTime>();
		mPlayingTimeCounter = 0;
		//
		penaltyList = new ArrayList<Penalty>();
		penaltyCounter = 0;
		//
		libero = false;
	}
	//
	public VBPlayer(Activity activity, StringOrderedVector info_)
	{
		// Sets up the same empty lists as the Activity constructor but does not touch the static
		// colors. They keep whatever an earlier Activity construction set, or 0 if there was none.
		super(activity, info_);
		//
		mServiceDataList = new ArrayList<ServiceData>();
		serviceDataCounter = 0;
		//
		mServiceReceiveDataList = new ArrayList<ServiceReceiveData>();
		serviceReceiveDataCounter = 0;
		//
		mAttackDataList = new ArrayList<AttackData>();
		attackDataCounter = 0;
		//
		mSetDataList = new ArrayList<SetData>();
		setDataCounter = 0;
		//
		mBlockDataList = new ArrayList<BlockData>();
		blockDataCounter = 0;
		//
		mBallHandlingDataList = new ArrayList<BallHandlingData>();
		ballHandlingDataCounter = 0;
		//
		servicePointsList = new ArrayList<ServiceData>();
		servicePointsCounter = 0;
		//
		mPlayingTimeList = new ArrayList<PlayingTime>();
		mPlayingTimeCounter = 0;
		//
		penaltyList = new ArrayList<Penalty>();		
		penaltyCounter = 0;
		//
		libero = false;
	}

	//-------------------------------------------------------------------------------------------------------------------------
	// clear
	//
	@Override
	public void clear()
	{
		// Only delegates to Player. The stat lists, ID counters and libero flag stay as they are;
		// clearStats empties the lists.
		super.clear();
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// clearStats - clears all stats but keeps information
	//
	public void clearStats()
	{
		// Empties every record list but leaves the ID counters and the libero field alone. New
		// auto IDs carry on from the old count, and dnp() reports true again afterward.
		mPlayingTimeList.clear();
		mServiceDataList.clear();
		mServiceReceiveDataList.clear();
		mAttackDataList.clear();
		mSetDataList.clear();
		mBlockDataList.clear();
		mBallHandlingDataList.clear();
		servicePointsList.clear();
		penaltyList.clear();
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// is libero
	//
	public void setLibero(boolean libero_)
	{
		// Also stamps the flag on the newest playing-time entry, so that entry and this field
		// agree.
		libero = libero_; 
		
		if (mPlayingTimeList.size() > 0)
		{
			PlayingTime curPT = mPlayingTimeList.get(mPlayingTimeList.size()-1);
			curPT.setLibero(libero);
		}
	}
	//
	public boolean getLibero()
	{
		// Reads the flag lazily. If the field is false but the current playing-time entry is
		// marked libero, the field is switched to true and stays true until setLibero(false).
		if (!libero && mPlayingTimeList.size() > 0)
		{
			PlayingTime curPT = mPlayingTimeList.get(mPlayingTimeList.size()-1);
			if (curPT.isLibero())
				libero = true;
		}
		return libero;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getCurrentLocation 
	//
	public PLAY_TYPE getCurrentLocation()
	{
		// An empty list means NOT_PLAYED. A newest entry from a game that is no longer active
		// reads as OUT. Otherwise the entry's own type is the location.
		if (mPlayingTimeList.size() > 0)
		{
			PlayingTime curPT = mPlayingTimeList.get(mPlayingTimeList.size()-1);
			if (curPT.activeGame())
				return(curPT.getType());
			else 
				return(PLAY_TYPE.OUT);
		}
		else
			return(PLAY_TYPE.NOT_PLAYED);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getLastLocation 
	//
	public PLAY_TYPE getLastLocation()
	{
		// Follows the same three cases as getCurrentLocation but returns the entry's recorded last
		// location.
		if (mPlayingTimeList.size() > 0)
		{
			PlayingTime curPT = mPlayingTimeList.get(mPlayingTimeList.size()-1);
			if (curPT.activeGame())
				return(curPT.getLastLocation());
			else 
				return(PLAY_TYPE.OUT);
		}
		else
			return(PLAY_TYPE.NOT_PLAYED);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getReenterLocation 
	//
	public PLAY_TYPE getReenterLocation()
	{
		// Unlike the two methods above, an empty list gives OUT here, not NOT_PLAYED.
		if (mPlayingTimeList.size() > 0)
		{
			PlayingTime curPT = mPlayingTimeList.get(mPlayingTimeList.size()-1);
			if (curPT.activeGame())
				return(curPT.getReenterLocation());
			else 
				return(PLAY_TYPE.OUT);
		}
		else
			return(PLAY_TYPE.OUT);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// in - is player in the game?
	//
	public boolean in()
	{
		// The answer comes only from the newest playing-time entry. A player with no entries
		// counts as not in.
		if (mPlayingTimeList.size() > 0)
		{
			PlayingTime curStatus = mPlayingTimeList.get(mPlayingTimeList.size()-1);
			return curStatus.in();
		}
		else
			return false;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// out - is player out of the game?
	//
	public boolean out()
	{
		// The exact negation of in(), so a player with no playing time counts as out as well as
		// dnp.
		return !in();
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// dnp - is player dnp?
	//
	public boolean dnp()
	{
		// True only while the playing-time list is empty, which holds after construction or after
		// clearStats.
		if (mPlayingTimeList.size() == 0)
			return true;
		else
			return false;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// addService - add a service to a player
	//
	public void addService(ServiceData service)
	{
		// IDs are assigned only to records arriving with an empty ID. A record that already has
		// one, such as a loaded record, keeps it and does not advance the counter. Example: player
		// 12's third unnamed serve gets "12_3".
		if (service.getID().isEmpty())
		{
			serviceDataCounter++;
			String idString = new String();
			idString = Integer.toString(mNumber) + "_" + Integer.toString(serviceDataCounter);
			service.setID(idString);
		}

		mServiceDataList.add(service);
		changed = true;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getService - get a service of certain type for player
	//
	public int getService(SERVICE_TYPE type)
	{
		// Adds up whatever each record reports for the given type, so the total follows each
		// record's getService rule rather than just counting matching records.
		int numStat = 0;
		for (int i = 0; i < mServiceDataList.size(); i++)
		{
			numStat += mServiceDataList.get(i).getService(type);
		}
		return numStat;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getLastService - get last service of certain type for player
	//
	public ServiceData getLastService(SERVICE_TYPE type)
	{
		// Scans from newest to oldest and returns the first record of that type whose game is
		// still active. Returns null if there is none.
		for (int i = mServiceDataList.size()-1; i >= 0; i--)
		{
			ServiceData service = mServiceDataList.get(i);
			if (service.getType() == type && service.activeGame())
				return(mServiceDataList.get(i));
		}
		return(null);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// addServiceReceive - add a service Receive to a player
	//
	public void addServiceReceive(ServiceReceiveData serviceReceive)
	{
		// Assigns IDs the same way as addService, using the serve-receive counter.
		if (serviceReceive.getID().isEmpty())
		{
			serviceReceiveDataCounter++;
			String idString = new String();
			idString = Integer.toString(mNumber) + "_" + Integer.toString(serviceReceiveDataCounter);
			serviceReceive.setID(idString);
		}
		
		mServiceReceiveDataList.add(serviceReceive);
		changed = true;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getServiceReceive - get a total of a particular type of service receive for player
	//
	public int getServiceReceive(SERVICERECEIVE_TYPE type)
	{
		// Totals the count each receive record reports for the type. getTotalServiceReceive builds
		// on this.
		int numStat = 0;
		for (int i = 0; i < mServiceReceiveDataList.size(); i++)
		{
			numStat += mServiceReceiveDataList.get(i).getServiceReceive(type);
		}
		return numStat;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getLastServiceReceive - get last Service Receive of certain type for player
	//
	public ServiceReceiveData getLastServiceReceive(SERVICERECEIVE_TYPE type)
	{
		// By the operator grouping, an exact type match is returned whether or not its game is
		// active. An ERROR2 record is accepted for an ERROR request only when its game is active.
		for (int i = mServiceReceiveDataList.size()-1; i >= 0; i--)
		{
			ServiceReceiveData serviceReceive = mServiceReceiveDataList.get(i);
			if (serviceReceive.getType() == type ||
				(type == SERVICERECEIVE_TYPE.ERROR && serviceReceive.getType() == SERVICERECEIVE_TYPE.ERROR2 && serviceReceive.activeGame()))
				return(mServiceReceiveDataList.get(i));
		}
		return(null);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// addAttack - add an attack to a player
	//
	public void addAttack(AttackData attack)
	{

		// Assigns IDs the same way as addService, using the attack counter.
		if (attack.getID().isEmpty())
		{
			attackDataCounter++;
			String idString = new String();
			idString = Integer.toString(mNumber) + "_" + Integer.toString(attackDataCounter);
			attack.setID(idString);
		}
		
		mAttackDataList.add(attack);
		changed = true;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getAttack - get a total for particular attack for player
	//
	public int getAttack(ATTACK_TYPE type)
	{
		// Sums each attack record's count for the type. getPoints reads the KILL count record by
		// record in the same way.
		int numStat = 0;
		for (int i = 0; i < mAttackDataList.size(); i++)
		{
			numStat += mAttackDataList.get(i).getAttack(type);
		}
		return numStat;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getLastAttack - get last attack of certain type for player
	//
	public AttackData getLastAttack(ATTACK_TYPE type)
	{
		// Three ways to match: an exact type in an active game; a KILL2 record for a KILL request
		// in any game; or an ERROR2 record for an ERROR request in an active game. The newest
		// matching record wins.
		for (int i = mAttackDataList.size()-1; i >= 0; i--)
		{
			AttackData attack = mAttackDataList.get(i);
			if (attack.getType() == type && attack.activeGame() ||
				(type == ATTACK_TYPE.KILL && attack.getType() == ATTACK_TYPE.KILL2) ||
				(type == ATTACK_TYPE.ERROR && attack.getType() == ATTACK_TYPE.ERROR2 && attack.activeGame()))
				return(mAttackDataList.get(i));
		}
		return(null);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// addSet - add an set to a player
	//
	public void addSet(SetData set)
	{
		// Assigns IDs the same way as addService, using the set counter.
		if (set.getID().isEmpty())
		{
			setDataCounter++;
			String idString = new String();
			idString = Integer.toString(mNumber) + "_" + Integer.toString(setDataCounter);
			set.setID(idString);
		}
		
		mSetDataList.add(set);
		changed = true;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getSet - get a total of a particular set for player
	//
	public int getSet(SET_TYPE type)
	{
		// Sums each set record's count for the requested type.
		int numStat = 0;
		for (int i = 0; i < mSetDataList.size(); i++)
		{
			numStat += mSetDataList.get(i).getSet(type);
		}
		return numStat;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getLastSet - get last set of certain type for player
	//
	public SetData getLastSet(SET_TYPE type)
	{
		// Like getLastService, this needs both an exact type and an active game, and returns null
		// when nothing qualifies.
		for (int i = mSetDataList.size()-1; i >= 0; i--)
		{
			SetData set = mSetDataList.get(i);
			if (set.getType() == type && set.activeGame() )
				return(mSetDataList.get(i));
		}
		return(null);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// addBlock - add an block to a player
	//
	public void addBlock(BlockData block)
	{
		// Assigns IDs the same way as addService, using the block counter.
		if (block.getID().isEmpty())
		{
			blockDataCounter++;
			String idString = new String();
			idString = Integer.toString(mNumber) + "_" + Integer.toString(blockDataCounter);
			block.setID(idString);
		}
		
		mBlockDataList.add(block);
		changed = true;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getBlock - get a total of a particular block for player
	//
	public int getBlock(BLOCK_TYPE type)
	{
		// Sums each block record's count for the type. getTotalBlocks adds seven of these totals.
		int numStat = 0;
		for (int i = 0; i < mBlockDataList.size(); i++)
		{
			numStat += mBlockDataList.get(i).getBlock(type);
		}
		return numStat;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getLastBlock - get last block of certain type for player
	//
	public BlockData getLastBlock(BLOCK_TYPE type)
	{
		// An exact type matches in any game, and so do SOLO2 for SOLO and ASSIST2 for ASSIST.
		// ERROR2 stands in for ERROR only when its game is active.
		for (int i = mBlockDataList.size()-1; i >= 0; i--)
		{
			BlockData block = mBlockDataList.get(i);
			if (block.getType() == type ||
				(type == BLOCK_TYPE.SOLO && block.getType() == BLOCK_TYPE.SOLO2) ||
				(type == BLOCK_TYPE.ASSIST && block.getType() == BLOCK_TYPE.ASSIST2) ||
				(type == BLOCK_TYPE.ERROR && block.getType() == BLOCK_TYPE.ERROR2 && block.activeGame())
				)
				return(mBlockDataList.get(i));
		}
		return(null);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// addBallHandling - add an ballHandling to a player
	//
	public void addBallHandling(BallHandlingData ballHandling)
	{
		// Assigns IDs the same way as addService, using the ball-handling counter.
		if (ballHandling.getID().isEmpty())
		{
			ballHandlingDataCounter++;
			String idString = new String();
			idString = Integer.toString(mNumber) + "_" + Integer.toString(ballHandlingDataCounter);
			ballHandling.setID(idString);
		}
		
		mBallHandlingDataList.add(ballHandling);
		changed = true;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getBallHandling - get a total of a particular ballHandling for player
	//
	public int getBallHandling(BALLHANDLING_TYPE type)
	{
		// Sums each ball-handling record's count for the type. getTotalBallHandling adds seven of
		// these.
		int numStat = 0;
		for (int i = 0; i < mBallHandlingDataList.size(); i++)
		{
			numStat += mBallHandlingDataList.get(i).getBallHandlingData(type);
		}
		return numStat;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getLastBallHandling - get last ballHandling of certain type for player
	//
	public BallHandlingData getLastBallHandling(BALLHANDLING_TYPE type)
	{
		// An exact type or DIGERROR2 for DIGERROR matches in any game. ERROR2 stands in for ERROR
		// only in an active game.
		for (int i = mBallHandlingDataList.size()-1; i >= 0; i--)
		{
			BallHandlingData ballHandling = mBallHandlingDataList.get(i);
			if (ballHandling.getType() == type || 
				(type == BALLHANDLING_TYPE.DIGERROR && ballHandling.getType() == BALLHANDLING_TYPE.DIGERROR2) ||
				(type == BALLHANDLING_TYPE.ERROR && ballHandling.getType() == BALLHANDLING_TYPE.ERROR2 && ballHandling.activeGame()))
				return(mBallHandlingDataList.get(i));
		}
		return(null);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// disqualified - has the player been disqualified?
	//
	public boolean disqualified()
	{
		// Only the newest penalty is checked. A RED followed by any later penalty no longer counts
		// as disqualified here.
		if (penaltyList.size() > 0)
		{
			Penalty penalty = penaltyList.get(penaltyList.size()-1); // get last penalty
			PENALTY_TYPE ptype = penalty.getType();
			if (ptype == PENALTY_TYPE.RED)
				return true;
		}
		
		return false;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// addPlayingTime - add an playingTime to a player
	//
	public boolean addPlayingTime(PlayingTime playingTime)
	{
		// A first entry, or any entry for a disqualified player, skips the merge check and is
		// always appended. Calling getLibero in the condition may also switch the libero field on
		// as a side effect.
		if (mPlayingTimeList.size() > 0 && !disqualified())
		{
			int curNdx = mPlayingTimeList.size()-1;
			PlayingTime curPT = mPlayingTimeList.get(curNdx);
			
			// update the current playing time instead of adding a new one if:
			//	(a) player is not in the re-enter location
			//	(b) there was no rotation
			//	(c) score is the same
			//	(d) player is not a libero or the score is 0
			if (!curPT.in(curPT.getReenterLocation()) && 
				!curPT.rotated() && 
				playingTime.sameScore(mPlayingTimeList.get(curNdx)) && 
				(!getLibero() || playingTime.getScore(TEAM_ID.UNKNOWN) == 0))
			{
				// When merging, NOT_AVAILABLE is stored as OUT on the current entry.
				if (playingTime.getType() == PLAY_TYPE.NOT_AVAILABLE)
					playingTime.setType(PLAY_TYPE.OUT);
				
				// The merge changes the existing entry in place. The passed object is not stored
				// in the list but gets the current entry's re-enter and last locations copied onto
				// it. The false return tells the caller nothing was appended.
				curPT.setType(playingTime.getType()); // update current playingTime status
				playingTime.setReenterLocation(curPT.getReenterLocation());
				playingTime.setLastLocation(curPT.getLastLocation());
				return false;
			}
		}
			
		// new status, so add playingTime to playingTimeList
		if (playingTime.getID().isEmpty())
		{
			// The appended entry gets an ID only if it has none, in the same "number_counter" form
			// as the other lists.
			mPlayingTimeCounter++;
			String idString = new String();
			idString = Integer.toString(mNumber) + "_" + Integer.toString(mPlayingTimeCounter);
			playingTime.setID(idString);
		}
		
		// Appending makes this the entry every current-status query reads from now on.
		mPlayingTimeList.add(playingTime);

		return true;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getPlayingTime - get # of time player was in a particular status
	//
	public int getPlayingTime(PLAY_TYPE type)
	{
		// Sums what each playing-time entry reports for the type, over all entries and all games.
		int numStat = 0;
		for (int i = 0; i < mPlayingTimeList.size(); i++)
		{
			numStat += mPlayingTimeList.get(i).getPlayingTime(type);
		}
		return numStat;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getLastPlayingTime - get last playingTime of certain type for player
	//
	public PlayingTime getLastPlayingTime(PLAY_TYPE type)
	{
		// Searches newest first for an entry in an active game. A null type accepts any type,
		// which gives the newest active entry.
		for (int i = mPlayingTimeList.size()-1; i >= 0; i--)
		{
			PlayingTime playingTime = mPlayingTimeList.get(i);
			if (playingTime.activeGame() && (type == null ||  playingTime.getType() == type))
				return(mPlayingTimeList.get(i));
		}
		return(null);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// savePlayer
	//
	@Override 
	public void savePlayer(BufferedWriter outFile)
	{
		// self
		super.savePlayer(outFile);
		
		//----------------------------------------------------------------------------------------------------------------------
		// libero flag
		//
		String outLine = new String(Boolean.toString(libero));
		// The libero flag is written as one line after everything the superclass writes, so
		// readPlayer must read it in the same position.
		TeamIO.writeLine(outFile, outLine);	
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// readPlayer
	//
	@Override
	public void readPlayer(BufferedReader inFile)
	{
		// self
		super.readPlayer(inFile);
		
		//----------------------------------------------------------------------------------------------------------------------
		// libero flag
		//
		String inLine = TeamIO.readLine(inFile);
		// Boolean.valueOf gives true only for "true" in any letter case. Any other line, or null,
		// loads as false.
		libero = Boolean.valueOf(inLine);
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getPoints - add up all individual points scored 
	//
	public int getPoints()
	{
		// Counts aces and service POINTS, kills, solo blocks and assist blocks, one point each.
		// Example: 2 aces, 1 kill and 1 assist give 4.
		int points = 0;
		// service
		SERVICE_TYPE sType;
		for (int i = 0; i < mServiceDataList.size(); i++)
		{
			sType = SERVICE_TYPE.ACE;
			int aces = mServiceDataList.get(i).getService(sType);
			sType = SERVICE_TYPE.POINTS;
			int pointsScored = mServiceDataList.get(i).getService(sType);
			
			points += (aces + pointsScored);
		}
		// attacks
		ATTACK_TYPE aType;
		// Only the KILL count is added here. Other attack types do not score.
		for (int i = 0; i < mAttackDataList.size(); i++)
		{
			aType = ATTACK_TYPE.KILL;
			int kills = mAttackDataList.get(i).getAttack(aType);
			
			points += kills;
		}
		// blocks
		BLOCK_TYPE bType;
		// Solo and assist blocks are summed in two separate passes over the same list. The order
		// does not change the total.
		for (int i = 0; i < mBlockDataList.size(); i++)
		{
			bType = BLOCK_TYPE.SOLO;
			int soloBlocks = mBlockDataList.get(i).getBlock(bType);
			
			points += soloBlocks;
		}
		// assists
		for (int i = 0; i < mBlockDataList.size(); i++)
		{
			bType = BLOCK_TYPE.ASSIST;
			int assistBlocks = mBlockDataList.get(i).getBlock(bType);
			
			points += assistBlocks;
		}
		return points;
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// getStatus
	//
	@Override
	public String getStatus()
	{
		PlayingTime curStatus;
		
		// Left-pads the jersey number to three digits so that string order matches number order. 7
		// becomes "007" and 12 becomes "012", and "007" sorts before "012".
		String number3Digit = new String(Integer.toString(mNumber));
		if (number3Digit.length() == 1)
			number3Digit = "00" + number3Digit;
		else if (number3Digit.length() == 2)
			number3Digit = "0" + number3Digit;
		
		String statusNumber = number3Digit;
		
		// In status mode, prefixes push groups apart. '_' sorts before 'z', and v < w < x < y, so
		// the order is playing, out, not available, not played, then disqualified, each group by
		// number.
		if (mSortType == SORT_TYPE.BY_STATUS)  
		{
			// A player with no playing time sorts with the not-played group.
			if (mPlayingTimeList.size() == 0)
				statusNumber = "_yyy_" + number3Digit; // not played
			else
			{
				curStatus = mPlayingTimeList.get(mPlayingTimeList.size()-1);
				//
				if (curStatus.activeGame())
				{
					// Only an entry from an active game is looked at by type. An entry from an
					// earlier game falls to the not-played group.
					if (curStatus.getType() == PLAY_TYPE.DISQUALIFIED)
						statusNumber = "zzz" + number3Digit; // disqualified, keep at bottom
					else if (curStatus.getType() == PLAY_TYPE.NOT_PLAYED)
						statusNumber = "_yyy_" + number3Digit;
					else if (curStatus.getType() == PLAY_TYPE.NOT_AVAILABLE)
						statusNumber = "_xxx_" + number3Digit; // not available to play
					else if (curStatus.getType() == PLAY_TYPE.OUT)
						statusNumber = "_www_" + number3Digit; // out, sorted after players in the game
					else
						statusNumber = "_vvv_" + number3Digit; // playing in some position, top of list
				}
				else
					statusNumber = "_yyy_" + number3Digit; // not played
			}
		}
		
		// In BY_NUMBER mode this is just the padded number. Numbers of four or more digits are
		// left as they are and can sort out of numeric order.
		return statusNumber;
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// is player in front row?
	//
	public boolean frontRow()
	{
		PlayingTime curStatus;
		// Asks the newest entry whether its own type is a front-row position. No entries means
		// false.
		if (mPlayingTimeList.size() > 0)
		{
			curStatus = mPlayingTimeList.get(mPlayingTimeList.size()-1);
			if (curStatus.frontRow(curStatus.getType()))
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// is player in back row?
	//
	public boolean backRow()
	{
		PlayingTime curStatus;
		if (mPlayingTimeList.size() > 0)
		{
			// Mirrors frontRow, using the entry's back-row test. No playing time gives false.
			curStatus = mPlayingTimeList.get(mPlayingTimeList.size()-1);
			if (curStatus.backRow(curStatus.getType()))
				return true;
			else
				return false;
		}
		else
			return false;
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// getScoreFromID
	//
	public String getScoreFromID(String id)
	{
		// split apart id
		StringOrderedVector parsedID = new StringOrderedVector(id,"|");
		String scoreString;
		// Splits the ID on "|" and returns the third field only when there are exactly three.
		// "a|b|c" gives "c", while two or four fields give "".
		if (parsedID.size() == 3)
		{
			scoreString = parsedID.get(2);
			
			return scoreString;
		}
			
		return "";
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// percentage - calculate as percentage of two integers scaled by factor, to 2 decimal places
	//
	public String percentage(int a, int b, int factor)
	{
		// The first argument is the divisor, so percentage(3, 2, 100) means 2/3 scaled by 100.
		return percentage((double) a, (double) b, (double) factor);
	}
	//
	public String percentage(double a, double b, double factor)
	{
		String retValue;
		
		// A zero or negative divisor returns "0.0" instead of dividing.
		if (a > 0.0)
		{
			double per = (((b) / (a)) * factor);
			// Rounds to two decimals by scaling, adding 0.5 and truncating. For a=3, b=2,
			// factor=100, 66.666… becomes 6667.17, then 6667, then 66.67.
			int iper = (int)((per*100.0) + 0.5);
			double percent = iper / 100.0; // to two decimal places
			retValue = Double.toString(percent);
		}
		else
			retValue = "0.0";
		
		return retValue;
	}
	//
	// percentage - calculate as percentage of two integers to 1 decimal place
	//
	public String percentage(int a, int b)
	{
		return percentage((double) a, (double) b);
	}
	//
	public String percentage(double a, double b)
	{
		String retValue;
		
		// Again the first argument is the divisor, and a value of 0 or less gives "0.0".
		if (a > 0.0)
		{
			// The result is b/a as a percent with one decimal. For a=3, b=2, 666.67 plus 0.5
			// truncates to 667, which gives 66.7.
			double per = (((b) / (a)) * 1000.0) + 0.5;
			int iper = (int) per;
			double percent = iper / 10.0; // to one decimal place
			retValue = Double.toString(percent);
		}
		else
			retValue = "0.0";
		
		return retValue;
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// getTotalBlocks
	//
	public int getTotalBlocks()
	{
		// Totals every block type, including attempts and errors, as the number of block plays.
		return
			(getBlock(BLOCK_TYPE.ATTEMPT) + 
			 getBlock(BLOCK_TYPE.SOLO) + 
			 getBlock(BLOCK_TYPE.SOLO2) +
			 getBlock(BLOCK_TYPE.ASSIST) +
			 getBlock(BLOCK_TYPE.ASSIST2) +
			 getBlock(BLOCK_TYPE.ERROR) +
			 getBlock(BLOCK_TYPE.ERROR2)
			);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// getTotalServiceReceive
	//
	public int getTotalServiceReceive()
	{
		// Totals the five serve-receive outcomes, so it equals all receive records that report a
		// count in one of these types.
		return
			(getServiceReceive(SERVICERECEIVE_TYPE.TOTARGET) + 
			 getServiceReceive(SERVICERECEIVE_TYPE.OFFTARGET) + 
			 getServiceReceive(SERVICERECEIVE_TYPE.PLAYABLE) + 
			 getServiceReceive(SERVICERECEIVE_TYPE.ERROR) + 
			 getServiceReceive(SERVICERECEIVE_TYPE.ERROR2)
			);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// getTotalBallHandling
	//
	public int getTotalBallHandling()
	{
		// Totals the seven ball-handling outcomes, with both error kinds and both dig-error kinds.
		return
			(getBallHandling(BALLHANDLING_TYPE.TO_TARGET) + 
			 getBallHandling(BALLHANDLING_TYPE.OFF_TARGET) + 
			 getBallHandling(BALLHANDLING_TYPE.DIG) + 
			 getBallHandling(BALLHANDLING_TYPE.DIGERROR) + 
			 getBallHandling(BALLHANDLING_TYPE.DIGERROR2) + 
			 getBallHandling(BALLHANDLING_TYPE.ERROR) + 
			 getBallHandling(BALLHANDLING_TYPE.ERROR2)
			);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// getNextPlayTypeStat
	//
	public PlayingTime getNextPlayTypeStat(PlayingTime pt)
	{
		// The entry's position is found by its own findPlayingTime search. A negative result means
		// it was not found.
		int ndx = pt.findPlayingTime(mPlayingTimeList);
		
		// The bound check makes a not-found entry or the newest entry return null.
		if (ndx >= 0 && ndx < mPlayingTimeList.size()-1)
		{
			PlayingTime ptNext = mPlayingTimeList.get(ndx+1);
			
			int gmCurrent = pt.getGame();
			int gmNext = ptNext.getGame();
			
			// A following entry from a different game is not treated as the next one, so null is
			// returned.
			if (gmCurrent == gmNext)
				return(ptNext);
		}
		
		return(null);
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// getPreviousPlayType
	//
	public PLAY_TYPE getPreviousPlayType(PlayingTime pt)
	{
		// A not-found entry or the first entry has no predecessor and yields OUT.
		int ndx = pt.findPlayingTime(mPlayingTimeList);
		
		if (ndx > 0)
		{
			PlayingTime ptPrev = mPlayingTimeList.get(ndx-1);
			// Only a court position counts as a previous location. NOT_AVAILABLE, NOT_PLAYED and
			// OUT all collapse to OUT.
			if (ptPrev.getType() != PLAY_TYPE.NOT_AVAILABLE &&
				ptPrev.getType() != PLAY_TYPE.NOT_PLAYED &&
				ptPrev.getType() != PLAY_TYPE.OUT)
				return ptPrev.getType();
			else
				return PLAY_TYPE.OUT;
		}
		else
			return PLAY_TYPE.OUT;
	}
	
	//------------------------------------------------------------------------------------------------------------------------
	// setCurrentLocation
	//
	public PlayingTime setCurrentLocation(PLAY_TYPE loc)
	{
		// Overwrites the type of the newest entry in place and never adds one. With no playing
		// time it returns null and changes nothing.
		if (mPlayingTimeList.size() > 0)
		{
			PlayingTime playingTime = mPlayingTimeList.get(mPlayingTimeList.size()-1);
			playingTime.setType(loc);
			return playingTime;
		}
		else
			return null;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// addPenalty - add an penalty to a player
	//
	public void addPenalty(Penalty penalty)
	{
		// Assigns IDs the same way as addService, using the penalty counter. disqualified() then
		// reads the newest penalty.
		if (penalty.getID().isEmpty())
		{
			penaltyCounter++;
			String idString = new String();
			idString = Integer.toString(mNumber) + "_" + Integer.toString(penaltyCounter);
			penalty.setID(idString);
		}

		penaltyList.add(penalty);
		changed = true;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getPenalty - get a Penalty of certain type for player
	//
	public int getPenalty(PENALTY_TYPE type)
	{
		// Sums each penalty's count for the given type over the whole list.
		int numStat = 0;
		for (int i = 0; i < penaltyList.size(); i++)
		{
			numStat += penaltyList.get(i).getPenalty(type);
		}
		return numStat;
	}
	
	//-------------------------------------------------------------------------------------------------------------------------
	// getLastPenalty - get last Penalty for player
	//
	public Penalty getLastPenalty()
	{
		// Returns the newest penalty, the same one disqualified() inspects, or null when there are
		// none.
		if (penaltyList.size() > 0)
			return(penaltyList.get(penaltyList.size()-1));
		else
			return(null);
	}
}
