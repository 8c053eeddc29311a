package com.EvbeDex.vbstatsfree;

import android.app.Activity;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * One match of up to five games. It holds raw stats per game in mGameList, rebuilt summary copies
 * in mSummaryGameList used by all totals, and a winner per game in mWinnerList. All three lists
 * are indexed by game number minus one.
 */
public class Match {
	/**
	 * Set by each constructor; until one has run, getMatchString returns null.
	 */
	private static McApp mApp;
	/**
	 * Shared by every Match. 0 selects all games together; 1 to 5 selects a single game whose list
	 * index is mGame-1.
	 */
	public static int mGame; // static game variable to track current game for all matches
	public Team mHomeTeam;
	public Team mVisitorTeam;
	public TEAM_ID mFirstGameServer; 
	public int mLastGame; // last game with data....
	public int mTotalGamesPlayed;
	public TEAM_ID mWinner;
	
	private Activity mActivity;
	private String mDescription;
	private boolean mLeagueMatch;
	private boolean mHomeMatch;
	
	public String mMatchURL;
	public String mMatchSummaryURL;
	public String mMatchLocation;
	public boolean mSharing;
	
	public boolean mSaveMatchFlag;
	public boolean mMatchComplete;
	public String mDateString;
	
	public ArrayList<TEAM_ID> mWinnerList;
	public ArrayList<Game> mGameList;
	/**
	 * Summary copies feed every getTotal and chart method. They must be refreshed through
	 * setGameSummary or updateGameSummary after mGameList changes.
	 */
	public ArrayList<Game> mSummaryGameList;
	
	public Match(Activity act) {
		mActivity = act;
		mApp = ((McApp)mActivity.getApplication()); 
		// The newest Match registers itself as the app's current match, which getMatchString
		// reads.
		mApp.mMatch = this;
		
		mMatchURL = "UNKNOWN";
		mMatchSummaryURL = "UNKNOWN";
		mSharing = false;
		
		// Uses the app's team objects rather than new ones; readMatch and swapTeams later reassign
		// these fields.
		mHomeTeam = mApp.mHomeTeam;
		mVisitorTeam = mApp.mVisitorTeam;
		mFirstGameServer = TEAM_ID.UNKNOWN;
		mGame = 1;
		mLastGame = 1;
		mTotalGamesPlayed = 0;
		mWinner = TEAM_ID.UNKNOWN;
		
		mLeagueMatch = false;
		mHomeMatch = true; // don't necessarily know the option yet so just default to home match, should be set correctly later

		mSaveMatchFlag = true;
		mMatchComplete = false; // this variable is separate from the LastGame variable and user needs to set this when match is complete
		mMatchLocation = "";
		
		mGameList = new ArrayList<Game>();
		mSummaryGameList = new ArrayList<Game>();
		mWinnerList = new ArrayList<TEAM_ID>();
		// Fixed at five games, so the three lists stay the same length, and the Game objects are
		// numbered 1 to 5.
		for (int i=0; i<5; i++) {
			mWinnerList.add(TEAM_ID.UNKNOWN);
			mGameList.add(new Game(i+1));
			mSummaryGameList.add(new Game(i+1));
		}
	}
	
	public int getPointsForWin() {
		// The deciding game uses its own point target. With mGamesPerMatch 5, game 5 uses
		// mPointsPerLastGame and games 1-4 use mPointsPerGame.
		return mGame == mApp.mOptions.mGamesPerMatch ? mApp.mOptions.mPointsPerLastGame : mApp.mOptions.mPointsPerGame;
	}

	/**
	 * Recomputes the match winner from games 1 to mLastGame. Calling setGame for each game leaves
	 * mGame at mLastGame, with that game's stats loaded into the teams. A game that already has a
	 * winner keeps it, and a game with tied points stays UNKNOWN. The match goes to the team with
	 * more games won, then more total points, else it stays UNKNOWN. Example: games 2-2 with
	 * totals 98 home and 100 visitor gives VISITOR.
	 */
	public void setMatchWinner() {
		mWinner = TEAM_ID.UNKNOWN;
		int homePoints = 0;
		int homeTotalPoints = 0;
		int visitorPoints = 0;
		int visitorTotalPoints = 0;
		
		// loop through game scores and see who won each game
		for (int i=0; i<mLastGame; i++) {
			// Changes the shared mGame and reloads team stats as a side effect.
			setGame(i+1); // get correct game data
			
			// get game score totals to make sure one team or the other pulled ahead
			homePoints = mHomeTeam.getPoints();
			visitorPoints = mVisitorTeam.getPoints();
			homeTotalPoints += homePoints;
			visitorTotalPoints += visitorPoints;
			
			// let's not override saved winners if we have one...
			if (mWinnerList.get(i) == TEAM_ID.UNKNOWN) {
				// see who won this game
				if (homePoints > visitorPoints)
					mWinnerList.set(i, TEAM_ID.HOME);
				else
					if (visitorPoints > homePoints)
						mWinnerList.set(i, TEAM_ID.VISITOR);
			}
		}
		// find match winner by games won, then by total points
		if (getWins(TEAM_ID.HOME) > getWins(TEAM_ID.VISITOR))
			mWinner = TEAM_ID.HOME;
		else if (getWins(TEAM_ID.VISITOR) > getWins(TEAM_ID.HOME))
			mWinner = TEAM_ID.VISITOR;
		else if (homeTotalPoints > visitorTotalPoints)
			mWinner = TEAM_ID.HOME;
		else if (visitorTotalPoints > homeTotalPoints)
			mWinner = TEAM_ID.VISITOR;
	}

	public void setWinner( int game, TEAM_ID team) {
		// Game is 1-based; numbers outside 1 to the list size are ignored.
		if (game > 0 && game <= mWinnerList.size())
			mWinnerList.set(game-1, team);
	}
	
	public TEAM_ID getWinner(int game) {
		return (game > 0 && game <= mWinnerList.size()) ? mWinnerList.get(game-1) : TEAM_ID.UNKNOWN;
	}
	
	public int getWins(TEAM_ID team) {
		int cnt = 0;
		for (int i=0; i<mWinnerList.size(); i++) {
			if (mWinnerList.get(i) == team)
				cnt += 1;
		}
		return cnt;
	}
	
	public String getMatchFilename() {
		// Gives "<description>_<date>.vbm", or null without a description. mDateString must be
		// non-null when a description is set, since concat throws on null.
		return mDescription == null ? null : new String(mDescription).concat("_").concat(mDateString).concat(".vbm");
	}
	
	public void setDescription(String desc) {
		mDescription = desc;
	}
	public String getDescription() {
		return mDescription;
	}
	
	// Load stats from a game into in-memory Team objects
	private void loadGameStats(int game, boolean clearTeamStats) {
		VBPlayer player;
		Stat stat;

		// Games outside 1-5 are ignored. With clearTeamStats false, the game's stats are added on
		// top of what the teams already hold, which is how setGame(0) totals all games.
		int ndx = game-1;
		if (ndx < 0 || ndx >= mGameList.size()) return;
		Game g = mGameList.get(ndx);

		// clear previous game stats
		g.clearStats();
		if (clearTeamStats) {
			mHomeTeam.clearStats();
			mVisitorTeam.clearStats();
		}
		
		// Load new game stats
		for (int j=0; j<g.mStatList.size(); j++) {
			stat = g.mStatList.get(j);
			// update stat to current active game
			g.refreshStat(stat);
			int playerNumber = stat.getPlayerNumber();
			
			// add stat to Team stats
			Team t = stat.mTeamId == TEAM_ID.HOME ? mHomeTeam : mVisitorTeam;
			// Stats not tagged HOME go to the visitor team.
			player = t.getPlayer(playerNumber);
			// A player number not on the roster records the stat against the team itself.
			player = player != null ? player : t;
			STAT_TYPE type = stat.getStatType();
			// Each stat is handed to the team as a new object built from it. SUB, TEAMERROR,
			// TEAMPOINT and TIMEOUT are team-level and take no player; types not listed are
			// skipped.
			switch (type) {
			case ATTACK:
				t.addAttack(player, new AttackData((AttackData)stat));
				break;
			case BALLHANDLING:
				t.addBallHandling(player, new BallHandlingData((BallHandlingData)stat));
				break;
			case BLOCK:
				t.addBlock(player, new BlockData((BlockData)stat));
				break;
			case PT:
				t.addPlayingTime(player, new PlayingTime((PlayingTime)stat));
				break;
			case SERVICE:
				t.addService(player, new ServiceData((ServiceData)stat));
				break;
			case SERVICERECEIVE:
				t.addServiceReceive(player, new ServiceReceiveData((ServiceReceiveData)stat));
				break;
			case SET:
				t.addSet(player, new SetData((SetData)stat));
				break;
			case PENALTY:
				t.addPenalty(player, new Penalty((Penalty)stat));
				break;
			case SUB:
				t.addSub(new SubData((SubData)stat));
				break;
			case TEAMERROR:
				t.addError(new ErrorData((ErrorData)stat));
				break;
			case TEAMPOINT:
				t.addPoint(new PointData((PointData)stat));
				break;
			case TIMEOUT:
				t.addTimeout(new TimeoutData((TimeoutData)stat));
				break;
			}
		}
		
		// Update team serving
		Stat lastStat = getLastStat();
		// Serving flags follow the last stat getLastStat finds for the current mGame. With no such
		// stat, the flags are left unchanged.
		if (lastStat != null) {
			mHomeTeam.mServing = lastStat.homeServing();
			mVisitorTeam.mServing = lastStat.visitorServing();
		}
	}
	
	public void clearStats() {
		mHomeTeam.clearStats();
		mVisitorTeam.clearStats();
		for (int i=0; i<mGameList.size(); i++) {
			mGameList.get(i).mStatList.clear();
		}
	}
	
	/**
	 * 0 clears both teams once and loads every game cumulatively; any other number loads only that
	 * game. mLastGame only ever grows here.
	 */
	public void setGame( int game) {
		mGame = game;
				
		if (mGame == 0) {
			// want to see all games played, so add all games to list (we can filter later in other views)
			mHomeTeam.clearStats();
			mVisitorTeam.clearStats();
			for (int g=0; g<mGameList.size(); g++) 
				loadGameStats(g + 1, false);
		} else
			loadGameStats(mGame, true);

		// figure out last game that has action
		if (mGame > mLastGame)
			mLastGame = mGame;

		// sort players in case they need to be post-refesh
		mHomeTeam.sortPlayers();
		mVisitorTeam.sortPlayers();
	}
	
	/**
	 * Writes the match in this order: one ';' header line, the home team, the visitor team, one
	 * winner-list line, a single stat-count line, every stat of games 1-5 in order, then the match
	 * options. readMatch reads in exactly this order, so any change here must be mirrored there.
	 */
	public void saveMatch( BufferedWriter outFile) {
		int i;

		StringOrderedVector line = new StringOrderedVector("", ";");
		line.addString(mDescription);
		line.addString(mDateString);
		line.addString(Boolean.toString(mMatchComplete));
		line.addString(Boolean.toString(mLeagueMatch));
		line.addString(Boolean.toString(mHomeMatch));
		line.addString(mHomeTeam.mMatchOptionType.toString());
		line.addString(Integer.toString(mGame));
		line.addString(Integer.toString(mLastGame));
		line.addString(mWinner.toString());
		line.addString(mFirstGameServer.toString());	
		// Header field 10 tells readMatch that options follow the stats. It is always true because
		// writeMatchOptions always runs at the end of this method.
		line.addString(Boolean.toString(true)); // match options are always written
		line.addString(mMatchURL);
		line.addString(mMatchSummaryURL);
		line.addString(mMatchLocation);
		line.addString(Boolean.toString(mSharing));
		String outLine = line.getFullString();
		TeamIO.writeLine(outFile, outLine);
		
		mHomeTeam.saveTeam( outFile);
		mVisitorTeam.saveTeam( outFile);

		line = new StringOrderedVector("", ";");
		for (i=0; i<mWinnerList.size(); i++) {
			line.addString(mWinnerList.get(i).toString());
		}
		outLine = line.getFullString();
		TeamIO.writeLine(outFile, outLine);

		line = new StringOrderedVector("", ";");
		int statCount = 0;
		for (i=0; i<mGameList.size(); i++) {
			statCount += mGameList.get(i).mStatList.size();
		}
		line.addString(Integer.toString(statCount));
		outLine = line.getFullString();
		TeamIO.writeLine(outFile, outLine);
		
		for (int j=0; j<mGameList.size(); j++) {
			Game g = mGameList.get(j);
			for (i=0; i<g.mStatList.size(); i++) {
				Stat s = g.mStatList.get(i);
				s.saveStat( outFile);
			}
		}
				
		mApp.mOptions.writeMatchOptions(outFile);
	}
	
	/**
	 * Rebuilds the match from the layout written by saveMatch. Stats go through addGameStat, so
	 * each lands in the game its own game number names, and one with a game outside 1-5 is
	 * dropped. The summaries are rebuilt at the end.
	 */
	public void readMatch( BufferedReader inFile) {
		Stat stat;
		
		// Read match description
		String inLine = TeamIO.readLine(inFile);
		StringOrderedVector matchInfo = new StringOrderedVector(inLine, ";");
		mDescription = matchInfo.getAt(0);
		mDateString = matchInfo.getAt(1);
		mMatchComplete = Boolean.valueOf(matchInfo.getAt(2));
		mLeagueMatch = Boolean.valueOf(matchInfo.getAt(3));
		mHomeMatch = Boolean.valueOf(matchInfo.getAt(4));	
		OPTION_TYPE type = OPTION_TYPE.valueOf(matchInfo.getAt(5));
		mGame = Integer.valueOf(matchInfo.getAt(6));
		mLastGame = Integer.valueOf(matchInfo.getAt(7));
		mWinner = TEAM_ID.valueOf(matchInfo.getAt(8)); 
		boolean containsMatchOptions = false;
		// older files may not contain the later fields
		if (matchInfo.size() > 9) { 
			// Each later header field is read only when the line is long enough. A missing field
			// keeps the value set in the constructor.
			mFirstGameServer = TEAM_ID.valueOf(matchInfo.getAt(9));
			if (matchInfo.size() > 10) {
				containsMatchOptions = Boolean.valueOf(matchInfo.getAt(10));
				if (matchInfo.size() > 11) { 
					mMatchURL = matchInfo.getAt(11);
					if (matchInfo.size() > 12) {
						mMatchSummaryURL = matchInfo.getAt(12);
						if (matchInfo.size() > 13) {
							mMatchLocation = matchInfo.getAt(13);
							if (matchInfo.size() > 14) {
								mSharing = Boolean.valueOf(matchInfo.getAt(14));
							}
						}
					}
				}
			}			
		}
		// The saved option type is applied before the teams and the winner list are read. The
		// winner loop below takes its length from mGamesPerMatch.
		mApp.mOptions.setOptions(type);
		// Read home team info
		mHomeTeam = new Team(mActivity); 
		mHomeTeam.readTeam(inFile);
		mHomeTeam.mTeamType = TEAM_ID.HOME;
		// Read visitor team info
		mVisitorTeam = new Team(mActivity);
		mVisitorTeam.readTeam(inFile);
		mVisitorTeam.mTeamType = TEAM_ID.VISITOR;

		// need to read winner as string list here instead of as TEAM_ID as above as this is saved out as separate write out 
		inLine = TeamIO.readLine(inFile);
		// Read in match winner list 
		StringOrderedVector winnerList = new StringOrderedVector(inLine, ";");
		// mGamesPerMatch must not exceed the five winner slots, and the winner line must hold at
		// least that many entries.
		for (int i=0; i<mApp.mOptions.mGamesPerMatch; i++) {
			mWinnerList.set(i, TEAM_ID.valueOf(winnerList.getAt(i)));
		}
		
		// Read the game the statistics infomation
		inLine = TeamIO.readLine(inFile);
		// The count line holds only a number; Integer.valueOf throws NumberFormatException on
		// anything else.
		int statCount = Integer.valueOf(inLine);
		// Read the game stats
		for (int i=0; i<statCount; i++) {
			stat = new Stat();
			stat.readStat( inFile);
			Stat s = stat;
			
			// If this isn't already loaded then get specific data type and load stat
			STAT_TYPE statType = stat.getStatType();
			// The base Stat read above supplies the type. The matching subclass is built from it
			// and reads its own remaining fields. A type not listed here stays a plain Stat, and
			// nothing further is read for it.
			if (statType == STAT_TYPE.ATTACK) {
				s = new AttackData(stat);
				s.readStatType( inFile);
			} else if (statType == STAT_TYPE.BALLHANDLING) {
				s = new BallHandlingData(stat);
				s.readStatType( inFile);
			} else if (statType == STAT_TYPE.BLOCK) {
				s = new BlockData(stat);
				s.readStatType( inFile);
			} else if (statType == STAT_TYPE.PT) {
				s = new PlayingTime(stat);
				s.readStatType( inFile);
			} else if (statType == STAT_TYPE.SERVICE) {
				s = new ServiceData(stat);
				s.readStatType( inFile);
			} else if (statType == STAT_TYPE.SERVICERECEIVE) {
				s = new ServiceReceiveData(stat);
				s.readStatType( inFile);
			} else if (statType == STAT_TYPE.SET) {
				s = new SetData(stat);
				s.readStatType( inFile);
			} else if (statType == STAT_TYPE.PENALTY) {
				s = new Penalty(stat);
				s.readStatType( inFile);
			} else if (statType == STAT_TYPE.SUB) {
				s = new SubData(stat);
				s.readStatType( inFile);
			} else if (statType == STAT_TYPE.TEAMERROR) {
				s = new ErrorData(stat);
				s.readStatType( inFile);
			} else if (statType == STAT_TYPE.TEAMPOINT) {
				s = new PointData(stat);
				s.readStatType( inFile);
			} else if (statType == STAT_TYPE.TIMEOUT) {
				s = new TimeoutData(stat);
				s.readStatType( inFile);
			}
			// add stat to current game
			addGameStat(s);
		}
				
		if (containsMatchOptions) {
			// While match options are being edited, the saved options are read into a throwaway
			// object. This advances the reader past them without overwriting the options being
			// edited.
			if (mApp.mInMatchOptions) {
				GameOptions tempOptions = new GameOptions(false);
				tempOptions.readMatchOptions(inFile);
			} else
				mApp.mOptions.readMatchOptions(inFile);
		}
						
		setGameSummary();

	}
	
	public int getGamesWon(TEAM_ID team) {
		int games = 0;
		for (int i=0; i<mWinnerList.size(); i++) {
			if (mWinnerList.get(i) == team)
				games++;
		}
		return games;
	}
	
	public String getWinningTeam() {
		// Compares the points currently loaded into the teams; a tie names the home team.
		return mHomeTeam.getPoints() >= mVisitorTeam.getPoints() ? 
				mHomeTeam.mTeamName : mVisitorTeam.mTeamName;	
	}

	public void setLeagueMatch(boolean flag) {
		mLeagueMatch = flag;
	}
	public boolean getLeagueMatch() {
		return mLeagueMatch;
	}
	
	public void setHomeMatch(boolean flag) {
		mHomeMatch = flag;
	}
	public boolean getHomeMatch() {
		return mHomeMatch;
	}
	
	/**
	 * Builds "game,homePoints,visitorPoints,server" from the app's current match, e.g.
	 * "2,15,13,H", where server is H, V or U. Fields default to 0 and U when no match or team
	 * exists.
	 */
	public static String getMatchString() {
		if (mApp == null) return null;
		
		StringOrderedVector line = new StringOrderedVector(Integer.toString(mGame), ",");
		if (mApp.mMatch == null) {
			line.addString("0"); // home team
			line.addString("0"); // visitor team
			line.addString("U"); // game score
		}
		else { // add match info		
			if (mApp.mMatch.mHomeTeam != null)
				line.addString(Integer.toString(mApp.mMatch.mHomeTeam.getPoints()));
			else
				line.addString("0"); // home team
			if (mApp.mMatch.mVisitorTeam != null)
				line.addString(Integer.toString(mApp.mMatch.mVisitorTeam.getPoints()));
			else
				line.addString("0"); // visitor team
			
			// any point added will reset home/away serving indicators on Teams so we can
			// just use that as the game score variable
			if (mApp.mMatch.mHomeTeam != null && mApp.mMatch.mHomeTeam.mServing)
				line.addString("H");
			else
				if (mApp.mMatch.mVisitorTeam != null && mApp.mMatch.mVisitorTeam.mServing)
					line.addString("V");
				else
					line.addString("U"); // game score
		}
		return line.getFullString();
	}
	
	// Get the last stat entered of a certain type (or null for any)
	public Stat getLastStat(STAT_TYPE statType) {
		if (mGame > 0) {
			// Only the lower bound of mGame is checked; 0 gives null.
			Game g = mGameList.get(mGame-1);
			return g.getLastStat(statType);
		}
		return null;
	}
	
	// Get the last stat entered
	public Stat getLastStat() {
		// Get the most recent stat
		Game g;
		Stat s;
		int ndx;

		ndx = mGame - 1;
		// mGame 0 means no single game is selected, so the latest game holding any stat supplies
		// the result.
		if (ndx < 0 || ndx >= mGameList.size()) {
			// no single active game so use the last stat of the latest game that has stats
			for (ndx=mGameList.size()-1; ndx>=0; ndx--) {
				g = mGameList.get(ndx);
				if (g != null && g.mStatList != null && g.mStatList.size() > 0)
					return g.mStatList.get(g.mStatList.size()-1);
			}
			return null;
		}
		g = mGameList.get(ndx);
		
		if (g.mStatList.size() > 0) {
			s = g.mStatList.get(g.mStatList.size()-1);
			// In a single game, the last stat is returned only if it belongs to the active game.
			if (s.activeGame()) {
				return s;
			}
		}
		return null;
	}
	
	public void addGameStat(Stat stat) {
		// The stat's own game number picks the list; a number outside 1-5 drops the stat without
		// notice.
		int ndx = stat.getGame()-1;
		if (ndx >= 0 && ndx < mGameList.size()) {
			Game g = mGameList.get(ndx);
			g.addStat(stat);
		}
	}
	
	/**
	 * Inserts stat directly after the stat "after" in its game's list. If "after" is not found, or
	 * is already the last entry, the stat is simply appended. The summary for that game is cleared
	 * only on a mid-list insert, because updateGameSummary copies just the entries past the
	 * summary's current length and would otherwise miss the inserted one.
	 */
	public void addGameStat(Stat stat, Stat after) {
		if (stat == null || after == null) {
			addGameStat(stat);
			return;
		}
		
		int ndx = stat.getGame()-1;
		if (ndx >= 0 && ndx < mGameList.size()) {
			// let's insert stat into game stat list right after the stat specified...
			Game g = mGameList.get(ndx);
			int statNdx = after.findStat(g.mStatList);
			if (statNdx != -1 && statNdx != g.mStatList.size()-1) {
				g.mStatList.add(statNdx+1, stat);
				clearGameSummary(stat.getGame());
			}  else
				g.mStatList.add(stat); 
		}
	}
	
	// Add stat to match and active team
	public void addService(VBPlayer player, ServiceData serve) {
		// Applies to the add methods below. The stat's team comes from the player's own team, not
		// from the active team. The game list gets a new object built from the one passed to the
		// team. Nothing is recorded when there is no active team.
		if (mApp.mActiveTeam != null) {
			// Use team the player is on for stat (pos/neg)
			serve.mTeamId = player.mTeam.mTeamType;
	
			// Add stat to team
			mApp.mActiveTeam.addService(player, serve);
			addGameStat(new ServiceData(serve));
		}
	}

	// Add stat to match and active team
	public void addServiceReceive(VBPlayer player, ServiceReceiveData servR) {
		if (mApp.mActiveTeam != null) {
			// Use team the player is on for stat (pos/neg)
			servR.mTeamId = player.mTeam.mTeamType;
	
			// Add stat to team
			mApp.mActiveTeam.addServiceReceive(player, servR);
			addGameStat(new ServiceReceiveData(servR));
		}
	}

	// Add stat to match and active team
	public void addServiceReceive(VBPlayer player, ServiceReceiveData servR, Stat after) {
		if (mApp.mActiveTeam != null) {
			// Use team the player is on for stat (pos/neg)
			servR.mTeamId = player.mTeam.mTeamType;
	
			// Add stat to team
			mApp.mActiveTeam.addServiceReceive(player, servR);
			addGameStat(new ServiceReceiveData(servR), after);
		}
	}
	
	// Add stat to match and active team
	public void addAttack(VBPlayer player, AttackData att) {
		if (mApp.mActiveTeam != null) {
			// Use team the player is on for stat (pos/neg)
			att.mTeamId = player.mTeam.mTeamType;
	
			// Add stat to team
			mApp.mActiveTeam.addAttack(player, att);
			addGameStat(new AttackData(att));
		}
	}

	// Add stat to match and active team
	public void addAttack(VBPlayer player, AttackData att, Stat after) {
		if (mApp.mActiveTeam != null) {
			// Use team the player is on for stat (pos/neg)
			att.mTeamId = player.mTeam.mTeamType;
	
			// Add stat to team
			mApp.mActiveTeam.addAttack(player, att);
			addGameStat(new AttackData(att), after);
		}
	}
	
	// Add stat to match and active team
	public void addSet(VBPlayer player, SetData set) {
		if (mApp.mActiveTeam != null) {
			// Use team the player is on for stat (pos/neg)
			set.mTeamId = player.mTeam.mTeamType;
	
			// Add stat to team
			mApp.mActiveTeam.addSet(player, set);
			addGameStat(new SetData(set));
		}
	}

	// Add stat to match and active team
	public void addBlock(VBPlayer player, BlockData block) {
		if (mApp.mActiveTeam != null) {
			// Use team the player is on for stat (pos/neg)
			block.mTeamId = player.mTeam.mTeamType;
	
			// Add stat to team
			mApp.mActiveTeam.addBlock(player, block);
			addGameStat(new BlockData(block));
		}
	}
	
	// Add stat to match and active team
	public void addBlock(VBPlayer player, BlockData block, Stat after) {
		if (mApp.mActiveTeam != null) {
			// Use team the player is on for stat (pos/neg)
			block.mTeamId = player.mTeam.mTeamType;
	
			// Add stat to team
			mApp.mActiveTeam.addBlock(player, block);
			addGameStat(new BlockData(block), after);
		}
	}
	
	// Add stat to match and active team
	public void addBallHandling(VBPlayer player, BallHandlingData ball) {
		if (mApp.mActiveTeam != null) {
			// Use team the player is on for stat (pos/neg)
			ball.mTeamId = player.mTeam.mTeamType;
	
			// Add stat to team
			mApp.mActiveTeam.addBallHandling(player, ball);
			addGameStat(new BallHandlingData(ball));
		}
	}
	
	// Add stat to match and active team
	public void addBallHandling(VBPlayer player, BallHandlingData ball, Stat after) {
		if (mApp.mActiveTeam != null) {
			// Use team the player is on for stat (pos/neg)
			ball.mTeamId = player.mTeam.mTeamType;

			// Add stat to team
			mApp.mActiveTeam.addBallHandling(player, ball);
			addGameStat(new BallHandlingData(ball), after);
		}
	}
	
	/**
	 * Records a playing-time change for the current game. Returns the team's result, or false when
	 * mGame is 0 or there is no active team. If the team accepts the change, or the player has no
	 * playing-time entry in this game yet, a new entry is appended. Otherwise the player's
	 * existing entry is updated in place, so resumed entry does not add a duplicate.
	 */
	public boolean addPlayingTime( VBPlayer player, PlayingTime pt) {
		boolean retVal = false;
		
		if (mGame == 0 || mApp.mActiveTeam == null)
			return retVal;

		Game curGame = mGameList.get(mGame-1);
		// allow for saved resume of match if there isn't any point yet
		PlayingTime curLoc = player.getLastPlayingTime(null); 
		int gsLoc = -1;
		if (curLoc != null)
			gsLoc = curLoc.findStat(curGame.mStatList);
		
		// Set playing time ID so Penalty can connect to TeamStats
		//   and set player's playing table position
		pt.mTeamId = player.mTeam.mTeamType;
		pt.setLibero(player.getLibero());

		// Add stat to team
		retVal = mApp.mActiveTeam.addPlayingTime(player, pt);
		if (retVal || gsLoc == -1) {
			// if we're at the beginning then let's add the first pt as a stat (only for resume match purposes) and not a stat since automatic first player pt?
			addGameStat( new PlayingTime(pt));
			mApp.mActiveTeam.sortPlayers();
		} else {
			// we're resuming data entry and still need to add additional pt data to auto generated pt so update here
			if (gsLoc != -1) {
				// gsLoc points at the entry found from the player's last playing time, so it is
				// cast back to PlayingTime.
				PlayingTime npt = (PlayingTime)curGame.mStatList.get(gsLoc);
				npt.setType(pt.getType());
				npt.setReenterLocation(pt.getReenterLocation());
				npt.setLastLocation(pt.getLastLocation());
				npt.setLibero(pt.isLibero());
				mApp.mActiveTeam.sortPlayers();
			}
		}
		return retVal;
	}
	
	// Add stat to match and active team
	public void addPenalty(VBPlayer player, Penalty pen) {
		if (mApp.mActiveTeam != null) {
			// Use team the player is on for stat (pos/neg)
			pen.mTeamId = player.mTeam.mTeamType;
	
			// Add stat to team
			mApp.mActiveTeam.addPenalty(player, pen);
			addGameStat(new Penalty(pen));
		}
	}
	
	// Add stat to match and active team
	public void addSub(SubData sub) {
		if (mApp.mActiveTeam != null) {
			// Use the active team for stat
			sub.mTeamId = mApp.mActiveTeam.mTeamType;
	
			// Add stat to team
			mApp.mActiveTeam.addSub(sub);
			addGameStat(new SubData(sub));
		}
	}
	
	/**
	 * Moves each on-court player to the next location; a libero who would land in the front row
	 * goes out instead. Players who are out but still eligible (not NOT_PLAYED or DISQUALIFIED)
	 * have their re-entry location rotated. Each change is recorded through addPlayingTime.
	 */
	public void rotate(Team team) {
		for (int i=0; i<team.mPlayers.size(); i++) {
			VBPlayer player = team.mPlayers.get(i);
			PLAY_TYPE loc = player.getCurrentLocation();
			if (player.in()) {
				// add new player playing time location (rotate location details to new location)
				PlayingTime pt = new PlayingTime();
				pt.setReenterLocation(PLAY_TYPE.OUT);
				pt.setLastLocation(player.getCurrentLocation());
				pt.setType(pt.getNextLocation(player.getCurrentLocation()));
				if (player.getLibero() && pt.frontRow(pt.getType()))
					pt.setType(PLAY_TYPE.OUT);
				
				addPlayingTime( player, pt);
			} else if (loc != PLAY_TYPE.NOT_PLAYED && loc != PLAY_TYPE.DISQUALIFIED) {
				// player is out, so rotate the location they will re-enter at
				PlayingTime pt = new PlayingTime();
				pt.setLastLocation(player.getCurrentLocation());
				pt.setReenterLocation(pt.getNextLocation(player.getReenterLocation()));
				pt.setType(PLAY_TYPE.OUT);
				addPlayingTime( player, pt);
			}
		}
	}
		
	public void rotateBack(Team team) {
		for (int i=0; i<team.mPlayers.size(); i++) {
			VBPlayer player = team.mPlayers.get(i);
			// Only players on court are moved back; out players' re-entry locations are left as
			// they are.
			if (player.in()) {
				// add new player playing time location (rotate location details to previous location)
				PlayingTime pt = new PlayingTime();
				pt.setLastLocation(player.getCurrentLocation());
				pt.setReenterLocation(PLAY_TYPE.OUT);
				pt.setType(pt.getPrevLocation(player.getCurrentLocation()));
				if (player.getLibero() && pt.frontRow(pt.getType()))
					pt.setType(PLAY_TYPE.OUT);
				if (pt.getType() == PLAY_TYPE.ONE && player.getLibero() && !mApp.mOptions.mLiberoServe && team.mServing) {
					pt.setType(PLAY_TYPE.OUT); // soon as libero out then can't serve either so push out if 1
				}
				addPlayingTime( player, pt);
			}
		}
	}
	
	// Get the last stat entered by the user, skipping generated stats
	public Stat geLastStatEntered() {
		// Returns the latest stat the user entered in the current game. It skips rotation playing
		// time, team points other than POINT, team errors other than ERROR, and service POINTS
		// entries. Returns null for mGame 0 or when only skipped stats remain.
		if (mGame == 0) return null;
		
		Game g = mGameList.get(mGame-1);
		Stat s;
		int i;
		// step through stat list from latest to oldest and pick first stat to reset
		for (i=g.mStatList.size()-1; i>=0; i--) {
			s = g.mStatList.get(i);
			if (s.getStatType() == STAT_TYPE.PT) {
				PlayingTime pt = (PlayingTime)s;
				if (!pt.rotated())
					return s;
			} else if (s.getStatType() == STAT_TYPE.TEAMPOINT) {
				PointData pd = (PointData)s;
				if (pd.getType() == POINT_TYPE.POINT)
					return s;
			} else if (s.getStatType() == STAT_TYPE.TEAMERROR) {
				ErrorData ed = (ErrorData)s;
				if (ed.getType() == ERROR_TYPE.ERROR)
					return s;
			} else if (s.getStatType() == STAT_TYPE.SERVICE) {
				ServiceData sd = (ServiceData)s;
				if (sd.getType() != SERVICE_TYPE.POINTS)
					return s;				
			} else { // doesn't matter just return whatever is last
				return s;
			}
		}
		return null;
	}
	
	/**
	 * Works only on a stat of the current game. For a point with removePoints set, entries are
	 * removed from the end back to and including the stat; otherwise only that entry is removed.
	 * Teams are then reloaded. updateGameSummary always runs, so a shortened list forces a full
	 * summary rebuild.
	 */
	public void removeStat(Stat stat, boolean removePoints) {
		if (stat != null && stat.activeGame()) {
			Game g = mGameList.get(mGame-1);
			int ndx = stat.findStat(g.mStatList);
			if (ndx >= 0) {
				Stat s;
				if (stat.isPoint() && removePoints) {
					// remove stat as well as all stats up to stat that scored same
					for (int i=g.mStatList.size()-1; i>=0; i--) {
						s = g.mStatList.remove(i);
						if (s.equals(stat)) break;
					}
				} else
					// remove only this stat
					s = g.mStatList.remove(ndx);
				setGame(mGame);
			}
		}
		updateGameSummary();
	}
	
	public void removeLastStat() {
		// Needs a single game selected, since mGame 0 would index -1. Playing time, substitutions,
		// service POINTS and GENERIC team points are passed over, so removal starts at the latest
		// user-entered stat.
		Game g = mGameList.get(mGame-1);
		Stat s = null;
		int ndx = -1;
		// step through stat list from latest to oldest and pick first stat to reset
		for (int i=g.mStatList.size()-1; i>=0; i--) {
			s = g.mStatList.get(i);
			if (s.mStatType == STAT_TYPE.PT || s.mStatType == STAT_TYPE.SUB)
				continue; // don't want to delete playing time or substitution swaps so keep going back
			if (s.mStatType == STAT_TYPE.SERVICE) {
				ServiceData sd = (ServiceData)s;
				// if this was a generated point from an ace or error then need to back up to beginning of
				// same rotation so continue looking back
				if (sd.getType() == SERVICE_TYPE.POINTS)
					continue;
			}
			if (s.mStatType == STAT_TYPE.TEAMPOINT) {
				PointData td = (PointData)s;
				// if this was a generated point then continue looking back
				if (td.getType() == POINT_TYPE.GENERIC)
					continue;
			}
			ndx = i;
			break;
		}
		
		if (ndx >= 0)
			removeStat(s, true);
	}
	
	// Delete all stats up until the other team sided out
	public void removePoint(Team posTeam) {
		// Removes stats from the end of the current game until the team's point total changes,
		// reloading team stats after each removal. Only stats of the active game are removed;
		// others are stepped past.
		if (mGame <= 0) return;
		
		Game g = mGameList.get(mGame-1);
		int ndx = g.mStatList.size()-1;
		Stat removed = null;
		int curPoints = g.getPointsForTeam(posTeam.mTeamType);
		while ( g.getPointsForTeam(posTeam.mTeamType) == curPoints && g.mStatList.size() > 0 && ndx >= 0) {
			Stat stat = g.mStatList.get(ndx);
			if (stat.activeGame()) {
				removed = g.mStatList.remove(ndx);
				loadGameStats(mGame, true);
			}
			ndx--;
		}
		
		// Then clears trailing stats at the same or a later score than the last one removed.
		// Non-playing-time stats are removed. Playing-time entries that are rotations or automatic
		// out records are kept, and other playing-time entries are removed only with a nonzero
		// score.
		if (removed != null) {
			// then also remove all playing time stats until positions updated for negative lineup
			for (int i=g.mStatList.size()-1; i>=0; i--) {
				Stat stat = g.mStatList.get(i);
				if (!stat.sameScoreOrGreater(removed)) break;
				if (stat.getStatType() == STAT_TYPE.PT) {
					PlayingTime pt = (PlayingTime)stat;
					if (pt.getType() == PLAY_TYPE.OUT && pt.getReenterLocation() == PLAY_TYPE.OUT &&
							pt.getLastLocation() == PLAY_TYPE.FIVE) continue;
					if (pt.getType() == PLAY_TYPE.OUT && pt.getLastLocation() == PLAY_TYPE.NOT_AVAILABLE) continue;
					if (pt.getType() == PLAY_TYPE.OUT && pt.getLastLocation() == PLAY_TYPE.OUT &&
							pt.in(pt.getReenterLocation())) continue;
					if (pt.rotated()) continue;
					if (pt.getScore(TEAM_ID.UNKNOWN) > 0)
						g.mStatList.remove(i);
				} else
					g.mStatList.remove(i);
			}
		}
		
		// Load new game stats
		setGame(mGame);
		updateGameSummary();
	}
	
	// Add stat to match and team
	public void addTimeout(Team team, TimeoutData timeout) {
		if (team != null) {
			// Set stat team id
			timeout.mTeamId =team.mTeamType;
	
			// Add stat to team
			team.addTimeout(timeout);
			addGameStat( new TimeoutData(timeout));
		}
	}
	
	// Add stat to match and team
	public void addPoint(Team team, PointData point) {
		if (team != null) {
			// Set stat team id
			point.mTeamId = team.mTeamType;
			
			// Add stat to team
			team.addPoint(point);
			addGameStat( new PointData(point));
		}
	}
	
	// Add stat to match and team
	public void addError(Team team, ErrorData error) {
		if (team != null) {
			error.mTeamId = team.mTeamType;

			// Add stat to team
			team.addError(error);
			addGameStat( new ErrorData(error));
		}
	}
	
	// get total number of games in match (if final game scored use last game played)
	public int numberOfGames() {
		// Number of games to show. Past game 1 it is mLastGame. Otherwise it is the count of
		// leading games with a winner, raised to at least mGame. Winners HOME, UNKNOWN, ... give
		// 1; all UNKNOWN give 0, raised to 1 by mGame 1. With no UNKNOWN at all it stays 1.
		int cnt = 0;
		if (mLastGame > 1)
			cnt = mLastGame;
		else {
			// Match hasn't started therefore there won't be a winner yet so use first game until match starts or winner selected
			cnt = 1;			
			for (int i=0; i<mWinnerList.size(); i++) {
				if (mWinnerList.get(i) == TEAM_ID.UNKNOWN) {
					cnt = i;
					break;
				}
			}
			// game value for a match being set sets 1 by default so if match was started, user selected game 2 but no game 1 points
			// then we want the last game the user was on even if there isn't a winner...
			if (mGame > cnt)
				cnt = mGame;
		}
		return cnt;
	}
	
	public int getTeamPoints(TEAM_ID team) {
		int pts = 0;
		if (team == TEAM_ID.HOME)  {
			pts = mHomeTeam.getPoints();
		} else if (team == TEAM_ID.VISITOR)
			pts = mVisitorTeam.getPoints();
		return pts;
	}
	
	// Remove all statistics for given player
	public void clearPlayerStats(VBPlayer player) {
		// Returns for mGame 0 and for any game beyond mGamesPerMatch.
		if (mGame <= 0 || mGame > mApp.mOptions.mGamesPerMatch) return; // shouldn't clear stats for total game...

		int player_id = player.getNumber();
		Game g = mGameList.get(mGame-1);
		int i;
		for (i = g.mStatList.size()-1; i >= 0; i--) {
			Stat stat = g.mStatList.get(i);
			if (stat.getPlayerNumber() == player_id)
				g.mStatList.remove(i);
		}
		setGame(mGame);
	}

	// Get games won-lost string for team up to the game of the given stat
	public String getGameScoreString(Stat stat, TEAM_ID team) {
		// get last stat which should give correct game number regardless of current user game
		int game = stat != null ? stat.getGame() : mLastGame;
		// then figure out winner for all games completed (can't use Stat since it doesn't know team so do it manually instead)
		int gamesFor = 0;
		// Counts games 1 to game, so game must be 5 or less. Winners HOME, VISITOR, HOME for team
		// HOME up to game 3 give "2-1".
		int gamesAgainst = 0;
		for (int i=0; i<=game-1; i++) {
			if (mWinnerList.get(i) == team)
				gamesFor++;
			else if (mWinnerList.get(i) != TEAM_ID.UNKNOWN)
				gamesAgainst++;
		}
		String gameScore = Integer.toString(gamesFor) + "-" + Integer.toString(gamesAgainst);
		return gameScore;
	}
	
	public String getDateString2() {
		// convert date structure into correct shorter date display format
		String date = new String(mDateString).replace("-","/");
		// Needs at least 10 characters: "MM-DD-YYYY" becomes "MM/DD/YY".
		return date.substring(0,6)+date.substring(8, 10);
	}

	public int gmStart(int game) {
		// gmStart and gmEnd give the inclusive list indexes for a game. Game 2 gives 1..1; game 0
		// gives 0..mLastGame-1.
		return (game != 0 ? game - 1 : game); // if an actual game then -1 to get game in array but don't change if zero since meaning all games
	}
	public int gmEnd(int game) {
		return (game == 0 ? mLastGame-1 : game-1);
	}
	
	// Get total count of sub stat type selected for given team
	public int getTotalSubs(int game, TEAM_ID team, SUB_TYPE sType) {
		int subCount = 0;
		// see if getting stats for one game or all games played
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			subCount += mSummaryGameList.get(g).getTotalSubs(team, sType);
		}
		return subCount;
	}
	
	// Get total count of error stat type selected for given team
	public int getTotalTeamErrors( int game, TEAM_ID team, ERROR_TYPE  eType) {
		int teamErrors = 0;
		// see if getting stats for one game or all games played
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			teamErrors += mSummaryGameList.get(g).getTotalTeamErrors(team, eType);
		}
		return teamErrors;
	}
	
	// Get total count of point stat type selected for given team
	public int getTotalTeamPoints( int game, TEAM_ID team, POINT_TYPE  pType) {
		int teamPoints = 0;
		// see if getting stats for one game or all games played
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			teamPoints += mSummaryGameList.get(g).getTotalTeamPoints(team, pType);
		}
		return teamPoints;
	}
	
	// Get total count of timeout stat type selected for given team
	public int getTotalTeamTimeouts( int game, TEAM_ID team, TIMEOUT_TYPE tType) {
		int teamTimeouts = 0;
		// see if getting stats for one game or all games played 
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			teamTimeouts += mSummaryGameList.get(g).getTotalTeamTimeouts(team, tType);
		}
		return teamTimeouts;
	}

	// Get total count of attack stat type selected for given player 
	public int getTotalAttacks( int game, TEAM_ID team, int player_id, ATTACK_TYPE aType) {
		int attacks = 0;
		// see if getting stats for one game or all games played 
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			attacks += mSummaryGameList.get(g).getTotalAttacks(team, player_id, aType);
		}
		return attacks;
	}

	// Get total count of ball handling stat type selected for given player 
	public int getTotalBallHandling( int game, TEAM_ID team, int player_id, BALLHANDLING_TYPE bType) {
		int ballHandling = 0;
		// see if getting stats for one game or all games played 
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			ballHandling += mSummaryGameList.get(g).getTotalBallHandling(team, player_id, bType);
		}
		return ballHandling;
	}

	// Get total count of other stat type selected for given player 
	public int getTotalOther( int game, TEAM_ID team, int player_id, BALLHANDLING_TYPE bType) {
		int ballHandling = 0;
		// see if getting stats for one game or all games played 
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			ballHandling += mSummaryGameList.get(g).getTotalOther(team, player_id, bType);
		}
		return ballHandling;
	}

	// Get total count of block stat type selected for given player 
	public int getTotalBlocks( int game, TEAM_ID team, int player_id, BLOCK_TYPE bType) {
		int blocks = 0;
		// see if getting stats for one game or all games played 
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			blocks += mSummaryGameList.get(g).getTotalBlocks(team, player_id, bType);
		}
		return blocks;
	}

	// Get total count of playing time stat type selected for given player 
	public int getTotalPlayingTime( int game, TEAM_ID team, int player_id, PLAY_TYPE pType) {
		int playingTime = 0;
		// see if getting stats for one game or all games played
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			playingTime += mSummaryGameList.get(g).getTotalPlayingTime(team, player_id, pType);
		}
		return playingTime;
	}

	// Get total count of serves for given player of given type
	public int getTotalServes( int game, TEAM_ID team, int player_id, SERVICE_TYPE sType) {
		int serves = 0;
		// see if getting stats for one game or all games played
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			serves += mSummaryGameList.get(g).getTotalServes(team, player_id, sType);
		}
		return serves;
	}

	// Get total count of serviceReceive for given player of given type
	public int getTotalServiceReceive( int game, TEAM_ID team, int player_id, SERVICERECEIVE_TYPE sType) {
		int servesRec = 0;
		// see if getting stats for one game or all games played
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			servesRec += mSummaryGameList.get(g).getTotalServiceReceive(team, player_id, sType);
		}
		return servesRec;
	}

	// Get total count of sets for given player of given type
	public int getTotalSets( int game, TEAM_ID team, int player_id, SET_TYPE sType) {
		int sets = 0;
		// see if getting stats for one game or all games played
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			sets += mSummaryGameList.get(g).getTotalSets(team, player_id, sType);
		}
		return sets;
	}
	
	// Get total count of penalties for given player of given type
	public int getTotalPenalties( int game, TEAM_ID team, int player_id, PENALTY_TYPE pType) {
		int penalties = 0;
		// see if getting stats for one game or all games played
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			penalties += mSummaryGameList.get(g).getTotalPenalties(team, player_id, pType);
		}
		return penalties;
	}
	
	// Player's service percentage
	public String getServicePercentage(int game, TEAM_ID team, int player_id) {
		// Counts ACE and GOOD serves as in, over all serves (null type).
		int pts = getTotalServes( game, team, player_id, SERVICE_TYPE.ACE) +  getTotalServes( game, team, player_id, SERVICE_TYPE.GOOD); 
		return percentage( getTotalServes( game, team, player_id, null), pts);
	}
	
	// Player's ace percentage
	public String getServiceAcePercentage(int game, TEAM_ID team, int player_id) {
		int aces = getTotalServes( game, team, player_id, SERVICE_TYPE.ACE);
		return percentage( getTotalServes( game, team, player_id, null), aces);
	}
	
	// Player's aces per game
	public String getAcesPerGame(int game, TEAM_ID team, int player_id) {
		// gms stays 1 for a single game. For all games it is the games played, and 0 games gives
		// "0.0"; the other per-game methods follow the same pattern.
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, player_id);
		int aces = getTotalServes( game, team, player_id, SERVICE_TYPE.ACE);
		return percentage( gms * 100, aces);
	}
	
	// Player's service errors per game
	public String getServiceErrorsPerGame(int game, TEAM_ID team, int player_id) {
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, player_id);
		int errors = getTotalServes( game, team, player_id, SERVICE_TYPE.ERROR);
		return percentage( gms * 100, errors);
	}
	
	// Player's service error percentage
	public String getServiceErrorPercentage(int game, TEAM_ID team, int player_id) {
		int errors = getTotalServes( game, team, player_id, SERVICE_TYPE.ERROR);
		return percentage( getTotalServes( game, team, player_id, null), errors);
	}
	
	// Player's assist per game
	public String getSetAssistsPerGame(int game, TEAM_ID team, int player_id) {
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, player_id);
		int assists = getTotalSets( game, team, player_id, SET_TYPE.ASSIST);
		return percentage( gms * 100, assists);
	}
	
	// Player's set errors per game
	public String getSetErrorsPerGame(int game, TEAM_ID team, int player_id) {
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, player_id);
		int errors = getTotalSets( game, team, player_id, SET_TYPE.ERROR);
		return percentage( gms * 100, errors);
	}
	
	// Player's set assist percentage
	public String getSetAssistPercentage(int game, TEAM_ID team, int player_id) {
		int assists = getTotalSets( game, team, player_id, SET_TYPE.ASSIST);
		return percentage( getTotalSets( game, team, player_id, null), assists);
	}
	
	// Player's set error percentage
	public String getSetErrorPercentage(int game, TEAM_ID team, int player_id) {
		int errors = getTotalSets( game, team, player_id, SET_TYPE.ERROR);
		return percentage( getTotalSets( game, team, player_id, null), errors);
	}
	
	// Player's set off target percentage
	public String getSetOffTargetPercentage(int game, TEAM_ID team, int player_id) {
		int offTargets = getTotalSets( game, team, player_id, SET_TYPE.OFF_TARGET);
		return percentage( getTotalSets( game, team, player_id, null), offTargets);
	}
	
	// Player's set ontarget percentage
	public String getSetOnTargetPercentage(int game, TEAM_ID team, int player_id) {
		int totalSets = getTotalSets( game, team, player_id, null);
		int onTargets = totalSets - getTotalSets( game, team, player_id, SET_TYPE.OFF_TARGET);
		return percentage( totalSets, onTargets);	
	}
	
	// Player's hitting percentage
	public String getHittingPercentage(int game, TEAM_ID team, int player_id) {
		// Hitting percentage is kills minus errors and blocked attacks, over all attacks. 10 kills
		// and 3 errors in 20 attempts give 35.0; the result can be negative.
		int errors = (getTotalAttacks( game, team, player_id, ATTACK_TYPE.ERROR) + 
					 getTotalAttacks( game, team, player_id, ATTACK_TYPE.ERROR2) +
					 getTotalAttacks( game, team, player_id, ATTACK_TYPE.BLOCKED) +
					 getTotalAttacks( game, team, player_id, ATTACK_TYPE.BLOCKED2));
		int temp = (getTotalAttacks( game, team, player_id, ATTACK_TYPE.KILL) + 
				   getTotalAttacks( game, team, player_id, ATTACK_TYPE.KILL2) - errors);
		return percentage( getTotalAttacks( game, team, player_id, null), temp);
	}
	
	// Player's kill percentage
	public String getAttackKillPercentage(int game, TEAM_ID team, int player_id) {
		int kills = (getTotalAttacks( game, team, player_id, ATTACK_TYPE.KILL) + 
					 getTotalAttacks( game, team, player_id, ATTACK_TYPE.KILL2));
		return percentage( getTotalAttacks( game, team, player_id, null), kills);
	}
	
	// Player's kills per game
	public String getKillsPerGame(int game, TEAM_ID team, int player_id) {
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, player_id);
		int kills = (getTotalAttacks( game, team, player_id, ATTACK_TYPE.KILL) + 
					 getTotalAttacks( game, team, player_id, ATTACK_TYPE.KILL2));
		return percentage( gms * 100, kills);
	}
	
	// Player's attack errors per game
	public String getAttackErrorsPerGame(int game, TEAM_ID team, int player_id) {
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, player_id);
		int errors = (getTotalAttacks( game, team, player_id, ATTACK_TYPE.ERROR) + 
					 getTotalAttacks( game, team, player_id, ATTACK_TYPE.ERROR2) + 
					 getTotalAttacks( game, team, player_id, ATTACK_TYPE.BLOCKED) + 
					 getTotalAttacks( game, team, player_id, ATTACK_TYPE.BLOCKED2));
		return percentage( gms * 100, errors);
	}
	
	// Player's attack error percentage
	public String getAttackErrorPercentage(int game, TEAM_ID team, int player_id) {
		int errors = (getTotalAttacks( game, team, player_id, ATTACK_TYPE.ERROR) + 
					 getTotalAttacks( game, team, player_id, ATTACK_TYPE.ERROR2) + 
					 getTotalAttacks( game, team, player_id, ATTACK_TYPE.BLOCKED) + 
					 getTotalAttacks( game, team, player_id, ATTACK_TYPE.BLOCKED2));
		return percentage( getTotalAttacks( game, team, player_id, null), errors);
	}
	
	// Player's blocks per game
	public String getBlocksPerGame(int game, TEAM_ID team, int player_id) {
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, player_id);
		int blocks = (getTotalBlocks( game, team, player_id, BLOCK_TYPE.SOLO) + 
				 	 getTotalBlocks( game, team, player_id, BLOCK_TYPE.SOLO2) + 
				 	 getTotalBlocks( game, team, player_id, BLOCK_TYPE.ASSIST) + 
				 	 getTotalBlocks( game, team, player_id, BLOCK_TYPE.ASSIST2));
		return percentage( gms * 100, blocks);
	}
	
	// Player's block percentage
	public String getBlockPercentage(int game, TEAM_ID team, int player_id) {
		int blocks = (getTotalBlocks( game, team, player_id, BLOCK_TYPE.SOLO) + 
				 	 getTotalBlocks( game, team, player_id, BLOCK_TYPE.SOLO2) + 
				 	 getTotalBlocks( game, team, player_id, BLOCK_TYPE.ASSIST) + 
				 	 getTotalBlocks( game, team, player_id, BLOCK_TYPE.ASSIST2));
		return percentage( getTotalBlocks( game, team, player_id, null), blocks);
	}
	
	// Player's serviceReceive to target percentage
	public String getServiceReceiveToTargetPercentage(int game, TEAM_ID team, int player_id) {
		int toTargets = getTotalServiceReceive( game, team, player_id, SERVICERECEIVE_TYPE.TOTARGET);
		return percentage( getTotalServiceReceive( game, team, player_id, null), toTargets);
	}
	
	// Player's serviceReceive off target percentage
	public String getServiceReceiveOffTargetPercentage(int game, TEAM_ID team, int player_id) {
		int offTarget = getTotalServiceReceive( game, team, player_id, SERVICERECEIVE_TYPE.OFFTARGET);
		return percentage( getTotalServiceReceive( game, team, player_id, null), offTarget);
	}
	
	// Player's serviceReceive playable percentage
	public String getServiceReceivePlayablePercentage(int game, TEAM_ID team, int player_id) {
		int play = getTotalServiceReceive( game, team, player_id, SERVICERECEIVE_TYPE.PLAYABLE);
		return percentage( getTotalServiceReceive( game, team, player_id, null), play);
	}
	
	// Player's serviceReceive error percentage
	public String getServiceReceiveErrorPercentage(int game, TEAM_ID team, int player_id) {
		int errors = getTotalServiceReceive( game, team, player_id, SERVICERECEIVE_TYPE.ERROR) + 
					 getTotalServiceReceive( game, team, player_id, SERVICERECEIVE_TYPE.ERROR2);
		return percentage( getTotalServiceReceive( game, team, player_id, null), errors);
	}
	
	// Player's serviceReceive efficiency
	public String getServiceReceiveEfficiency(int game, TEAM_ID team, int player_id) {
		// Each receive is worth up to 3 points: to target 3, playable 2, off target 1, anything
		// else 0. Ten receives split 5, 3 and 2 score 23 of 30, which scaled by 3 gives 2.3.
		int t = getTotalServiceReceive( game, team, player_id, null) * 3;	
		int pts = getTotalServiceReceive( game, team, player_id, SERVICERECEIVE_TYPE.TOTARGET) * 3;
		pts += getTotalServiceReceive( game, team, player_id, SERVICERECEIVE_TYPE.PLAYABLE) * 2;
		pts += getTotalServiceReceive( game, team, player_id, SERVICERECEIVE_TYPE.OFFTARGET);
		return percentage( t, pts, 3);
	}
	
	// Player's digs per game
	public String getDigsPerGame(int game, TEAM_ID team, int player_id) {
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, player_id);
		int digs = getTotalBallHandling( game, team, player_id, BALLHANDLING_TYPE.DIG);
		return percentage( gms * 100, digs);
	}
	
	// Get percentage comparing two values
	public static String percentage( int a, int b, int factor) {
		return percentage( (double)a, (double)b, (double)factor);
	}
	
	// Get percentage comparing two values
	public static String percentage( double a, double b, double factor) {
		// Returns b/a times factor, rounded to two decimals, or "0.0" when a is 0 or less. With a
		// 30, b 23 and factor 3 the result is 2.3.
		double per = 0.0;
		int iper;
		if (a > 0) { // show zeros and flag as desired
			per = (b / a) * factor; // should end up with value between 0-1 for percentage
			iper = (int)((per * 100.0) + 0.5); 
		} else
			return "0.0";
		double percent = (double)iper / 100.0;
		return Double.toString(percent);
	}
	
	// Get percentage comparing two values
	public static String percentage( int a, int b) {
		return percentage( (double)a, (double)b);
	}

	// Get percentage comparing two values
	public static String percentage( double a, double b) {
		// Returns b as a percentage of a with one decimal, or "0.0" when a is 0 or less; 7 of 20
		// gives 35.0. Per-game callers pass games*100 as a, which yields b per game: 10 kills over
		// 4 games gives 10/400*1000 = 25, shown as 2.5. Passing 100.0 returns b itself with one
		// decimal.
		double per = 0.0;
		int iper;
		if (a > 0) { // show zeros and flag as desired
			per = (b / a) * 1000.0 + 0.5; // rounded to one decimal place
			iper = (int)per; 
		} else
			return "0.0";
		
		double percent = (double)iper / 10.0;
		return Double.toString(percent);
	}
	
	// get game points for team (team points plus aces, kills and blocks)
	public int getPointsForGame(int game, TEAM_ID team) {
		// Game is 1-based and must be in 1-5. Team points, aces, KILL attacks, and SOLO and ASSIST
		// blocks are counted.
		int gm = (game - 1);
		Game g = mSummaryGameList.get(gm);
		int points = 0;
		
		// get team points
		points += g.getTotalTeamPoints(team, null);	
		// get player serve aces
		points += g.getTotalServes(team, -1, SERVICE_TYPE.ACE);
		// get player kill points on attacks
		points += g.getTotalAttacks(team, -1, ATTACK_TYPE.KILL);
		// get total player blocks
		points += g.getTotalBlocks(team, -1, BLOCK_TYPE.SOLO);
		// get total player assist block points
		points += g.getTotalBlocks(team, -1, BLOCK_TYPE.ASSIST);
		return points;
	}
	
	// get total game points for game for both teams
	public int getTotalPointsForGame(int game) {
		return 	getPointsForGame(game, TEAM_ID.HOME) + 
				getPointsForGame(game, TEAM_ID.VISITOR);	
	}
	
	// get total number of points played in game (by counting positive spots for aces, kills, etc...)
	public int getTotalPointsPlayed(int game) {
		int totalPoints = 0;
		if (game == 0) {
			// get total points played for ALL games
			for (int i=1; i<=mLastGame; i++) {
				totalPoints += (getPointsForGame(i, TEAM_ID.HOME) + getPointsForGame(i, TEAM_ID.VISITOR));
			}
		} else
			totalPoints = (getPointsForGame(game, TEAM_ID.HOME) + getPointsForGame(game, TEAM_ID.VISITOR));
		return totalPoints;
	}
	
	// get total number of games and points played in match for a team player
	public void getTotalGamesAndPointsPlayed(TEAM_ID team, VBPlayer player) {
		// Fills the player's games played and points played for games 1 to mLastGame. A game
		// counts as played when the player has more than zero points played in it.
		int cnt = 0;
		int ptsPlayed = 0;
		for (int i=0; i<mLastGame; i++) {
			// Points in a game are all points both teams scored in it, as counted by
			// getPointsForGame.
			int gamePoints = getTotalPointsPlayed(i+1);
			int ptsPlayedForGame = getPointsPlayedForGame(i+1, team, player.getNumber(), gamePoints);
			ptsPlayed += ptsPlayedForGame;
			// if player played in this game 
			if (ptsPlayedForGame > 0)
				cnt++; // increase games played count
		}
		player.mGamesPlayed = cnt;
		player.mTotalPointsPlayed = ptsPlayed;
	}
	
	// Get number of games played in the match for a team (-1) or player
	public int getGamesPlayed(TEAM_ID team, int player) {	
		// Any team other than VISITOR reads the home team.
		Team vbTeam = mHomeTeam;
		if (team == TEAM_ID.VISITOR) vbTeam = mVisitorTeam;
		
		// -1 asks for the team's count; an unknown player, or one with no games, gives 0.
		if (player == -1) {
			return vbTeam.mGamesPlayed;
		} else {
			VBPlayer vbPlayer = vbTeam.getPlayer(player);
			if (vbPlayer == null || vbPlayer.mGamesPlayed <= 0) 
				return 0; // not part of team or didn't play in match
			return vbPlayer.mGamesPlayed;
		}
	}
	
	// get total points played by player for game
	public int getPointsPlayedForGame(int gameNum, TEAM_ID team, int player, int gamePoints) {
        Game g = mSummaryGameList.get(gameNum-1);		
		return g.getPointsPlayed(team, player, gamePoints);
	}
	
	// get total points played by player for all games
	public int getTotalPointsPlayed(TEAM_ID team, int player) {
		int pts = 0;
		for (int i=1; i<=mLastGame; i++) {
			int gamePoints = getTotalPointsPlayed(i);
			pts += getPointsPlayedForGame(i, team, player, gamePoints);
		}
		return pts;
	}
	
	// get total points scored for game for team
	public double pointsScored(int game, TEAM_ID team, int player) {
		// loop through all games and calculate points scored
		double pts = 0.0;
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			pts += mSummaryGameList.get(g).pointsScored(team, player);
		}
		return pts;
	}

	// get total points scored for game for team
	public String getPointsScored(int game, TEAM_ID team, int player) {
		// Passing 100.0 returns the value itself to one decimal, so 7 gives "7.0".
		return percentage( 100.0, pointsScored(game, team, player) );
	}

	// get points scored per game for game for team
	public String getPointsScoredPerGame(int game, TEAM_ID team, int player) {
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, player);
		return percentage( gms * 100, pointsScored(game, team, player));
	}
	
	// get the points for a team beyond errors
	public int getPointsEarnedForTeam(int game, TEAM_ID team) {
		int pts = 0;
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			pts += mSummaryGameList.get(g).getPointsEarnedForTeam(team);
		}
		return pts;
	}
	// get the points for a team from errors
	public int getPointsUnearnedForTeam(int game, TEAM_ID team) {
		int pts = 0;
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			pts += mSummaryGameList.get(g).getPointsUnearnedForTeam(team);
		}
		return pts;
	}
	
	// get the points for a team beyond errors per game
	public String getPointsEarnedPerGame(int game, TEAM_ID team) {
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, -1);
		return  percentage( gms * 100, getPointsEarnedForTeam(game, team));
	}
	
	// get the points for a team from errors per game
	public String getPointsUnearnedPerGame(int game, TEAM_ID team) {
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, -1);
		return  percentage( gms * 100, getPointsUnearnedForTeam(game, team));
	}
	
	// get total errors for a team
	public int totalErrors(int game, TEAM_ID team, int player) {
		int errors = 0;
		for (int g=gmStart(game); g<=gmEnd(game); g++) {
			errors += mSummaryGameList.get(g).getErrors(team, player);
		}
		return errors;
	}
	public String getTotalErrors(int game, TEAM_ID team, int player) {
		return percentage( 100.0, totalErrors(game, team, player));
	}
	public String getTotalErrorsPerGame(int game, TEAM_ID team, int player) {
		int gms = 1;
		if (game == 0) // only get times games for all games 
			gms = getGamesPlayed(team, player);
		return percentage( gms * 100, totalErrors(game, team, player));
	}
	
	public void getServiceChartData_JSON(int game, TEAM_ID team, JSONObject serviceChartData) {
		// The five arrays are filled in parallel across the selected games. A JSONException leaves
		// serviceChartData partly filled.
		try {
	    	JSONArray type = new JSONArray();
	    	JSONArray pNum = new JSONArray();
	    	JSONArray gNum = new JSONArray();
	    	JSONArray x = new JSONArray();
	    	JSONArray y = new JSONArray();
			for (int g=gmStart(game); g<=gmEnd(game); g++) {				
				mSummaryGameList.get(g).getServiceChartData_JSON(team, type, pNum, gNum, x, y);
			}
        	serviceChartData.put("type", type);
        	serviceChartData.put("pNum", pNum);
        	serviceChartData.put("gNum", gNum);
        	serviceChartData.put("x", x);
        	serviceChartData.put("y", y);
		} catch (JSONException err){}
	}

	public void getAttackChartData_JSON(int game, TEAM_ID team, JSONObject attackChartData) {
		try {
	    	JSONArray type = new JSONArray();
	    	JSONArray pNum = new JSONArray();
	    	JSONArray gNum = new JSONArray();
	    	JSONArray x = new JSONArray();
	    	JSONArray y = new JSONArray();
			for (int g=gmStart(game); g<=gmEnd(game); g++) {				
				mSummaryGameList.get(g).getAttackChartData_JSON(team, type, pNum, gNum, x, y);
			}
        	attackChartData.put("type", type);
        	attackChartData.put("pNum", pNum);
        	attackChartData.put("gNum", gNum);
        	attackChartData.put("x", x);
        	attackChartData.put("y", y);
		} catch (JSONException err){}
	}
	
	// get current serving team for game
	public TEAM_ID getServiceTeam() {
		if (mGame == 0) return TEAM_ID.UNKNOWN;
		// Needs mGame in 1-5 when not 0.
		Game g = mGameList.get(mGame-1);
		return g.getServiceTeam();
	}
	
	public Game getGame() {
		// Null when all games are selected.
		return mGame > 0 ? mGameList.get( mGame - 1) : null;
	}
	
	// Build summary set of stats for all games
	public void setGameSummary() {
		// Rebuilds the summaries of games 1 to mLastGame from scratch; later games' summaries are
		// untouched.
		for (int i=0; i<mLastGame; i++) {
			Game g = mGameList.get(i);
			Game summ = mSummaryGameList.get(i);
			
			if ( g != null && summ != null) {
				summ.clearAllStats();
				for (int s=0; s<g.mStatList.size(); s++)
					summ.addStat(g.mStatList.get(s));
			}
		}
	}
	
	/**
	 * Brings the current game's summary up to date by appending the game entries past the
	 * summary's current length, and returns true if any were added. When the summary holds more
	 * entries than the game (stats were removed), it is cleared first so the whole game is copied
	 * again. Returns false when mGame is 0.
	 */
	public boolean updateGameSummary() {
		boolean result = false;
		if (mGame > 0) {
			Game g = mGameList.get(mGame-1);
			Game summ = mSummaryGameList.get(mGame-1);
			
			if ( g != null && summ != null) {
				if (summ.mStatList.size() > g.mStatList.size())
					clearGameSummary(mGame);
				
				for (int i=summ.mStatList.size(); i<g.mStatList.size(); i++) {
					summ.addStat(g.mStatList.get(i));
					result = true;
				}
			}
		}
		return result;
	}
	
	public void clearGameSummary(int game) {
		// 0 clears the summaries of games 1 to mLastGame only.
		if (game == 0) {
			for (int i=0; i<mLastGame; i++)
				mSummaryGameList.get(i).clearAllStats();
		} else
			mSummaryGameList.get(game-1).clearAllStats();
	}

	// Change match from home to visitor and visitor to home...
	public void swapTeams() {
		// Swaps home and visitor everywhere: team objects, team types, match and per-game winners,
		// and every stored stat's team. It then reloads all games, leaving mGame at 0.
		Team tempTeam;

		// Swap home and visitor teams
		tempTeam = mHomeTeam;
		mHomeTeam = mVisitorTeam;
		mVisitorTeam = tempTeam;
		
		//Make sure team types are set for unknown type
		mHomeTeam.mTeamType = TEAM_ID.HOME;
		mVisitorTeam.mTeamType = TEAM_ID.VISITOR;
		
		// swap winner
		if (mWinner == TEAM_ID.HOME)
			mWinner = TEAM_ID.VISITOR;
		else
			if (mWinner == TEAM_ID.VISITOR)
				mWinner = TEAM_ID.HOME;
		
		// Swap games won
		for (int i=0; i<mWinnerList.size(); i++) {
			if (mWinnerList.get(i) == TEAM_ID.HOME)
				mWinnerList.set(i, TEAM_ID.VISITOR);
			else
				if (mWinnerList.get(i) == TEAM_ID.VISITOR)
					mWinnerList.set(i, TEAM_ID.HOME);	
		}
		
		// loop through all saved stats to flip ID's
		int i, j;
		Game g;
		for (i = 0; i<mGameList.size(); i++) {
			g = mGameList.get(i);
			for (j = 0; j<g.mStatList.size(); j++) {
				Stat stat = g.mStatList.get(j);
				// Each stored stat's team is flipped so the stats follow their teams after the
				// swap.
				stat.changeTeam();
			}
		}
		
		// That should be everything, now we can reset back to home team player stats
		setGame(0);
	}
}
