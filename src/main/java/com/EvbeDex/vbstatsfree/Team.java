/*
 * Models a volleyball team as a special player that also owns a roster, so team-wide statistics
 * collect in the inherited player lists while each roster player keeps its own. Roster players sit
 * in mPlayers, kept in jersey-number order, and are mirrored into mSortedPlayers in whatever order
 * the static VBPlayer.mSortType selects. Any roster change must be followed by sortPlayers to keep
 * the two lists in step. Timeouts, points, errors and substitutions are kept in per-team lists,
 * and the timeout and libero limits come from the application's shared options. The team header
 * and roster are saved to and read back from a text file, and the team's folder name under the
 * teams folder is used to find its saved match files.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FilenameFilter;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Team extends VBPlayer {

	public int mWins;
	public int mLosses;
	public int mNeutralWins;
	public int mNeutralLosses;
	public int mHomeWins;
	public int mHomeLosses;
	public int mAwayWins;
	public int mAwayLosses;
	public int mLeagueWins;
	public int mLeagueLosses;

	
	public String mTeamName;
	public String mLocation;
	public String mYear;
	public String mLevel;
	private McApp mApp;
	public TEAM_ID mTeamType;
	public OPTION_TYPE mMatchOptionType;
	/**
	 * Button whose text shows the team score; updateScore parses that text as an integer, so the
	 * control must be set and must hold digits first.
	 */
	private Button mTeamPointsControl;

	public ArrayList<VBPlayer> mPlayers;
	public ArrayList<VBPlayer> mSortedPlayers;
	public ArrayList<TimeoutData> mTimeoutList;
	/**
	 * Counts accepted timeouts to build their IDs; reset and clear zero it, but clearStats does
	 * not, so IDs keep counting up after a stats reset.
	 */
	private int mTimeoutCounter;
	public ArrayList<PointData> mTeamPoints;
	private int mTeamPointsCounter;
	public ArrayList<ErrorData> mTeamErrors;
	private int mTeamErrorsCounter;

	public ArrayList<SubData> mSubList;

	boolean mPlayersAdded;
	public boolean mServing;

    public Team(Activity activity) 
    {
        super(activity);
    	// A number of -1 marks the team's own pseudo-player; getPlayerFromID and getTeamData_JSON
    	// both use -1 to mean the team itself.
    	mTeamType = TEAM_ID.UNKNOWN;
    	mNumber = -1;
    	mApp = (McApp) activity.getApplication();
    	mTeamName = new String("");
    	mLocation = new String("");
    	mLevel = new String("");
    	mYear = new String("");
    	mMatchOptionType = OPTION_TYPE.HIGH_SCHOOL;
    	mTeamPointsControl = null;
    	mPlayers = new ArrayList<VBPlayer>();
    	mSortedPlayers = new ArrayList<VBPlayer>();
    	mTimeoutList = new ArrayList<TimeoutData>();
    	mTimeoutCounter = 0;
    	mTeamPoints  = new ArrayList<PointData>();
    	mTeamPointsCounter = 0;
    	mTeamErrors  = new ArrayList<ErrorData>();
    	mTeamErrorsCounter = 0;
    	mSubList  = new ArrayList<SubData>();
    	mPlayersAdded = false;
    	mServing = false;
    	// Passing itself links the inherited team reference to this object; the field copies in
    	// setTeam then just assign each field to itself.
    	this.setTeam(this);
    }
    
    
    /**
     * Copies the identifying names from aTeam after the base class records the team link.
     */
    public void setTeam(Team aTeam) {
    	super.setTeam(aTeam);
    	this.mTeamName = aTeam.mTeamName;
    	this.mLocation = aTeam.mLocation;
    	this.mLevel = aTeam.mLevel;
    	this.mYear = aTeam.mYear;

    	this.setName(aTeam.getName());
    }
    
    /**
     * Empties the roster and timeouts only; points, errors, subs and inherited stats stay, which
     * is why readTeam calls this before loading.
     */
    public void reset() {
    	mPlayers.clear();
    	mSortedPlayers.clear();
    	mTimeoutList.clear();
    	mTimeoutCounter = 0;
    }
    
    /**
     * Keeps the roster but wipes each player's data and the team's own, then relinks the team to
     * itself.
     */
    public void clear()
    {
    	super.clear();
    	for (int i=0; i < mPlayers.size(); ++i)
    		mPlayers.get(i).clear();
    	mTimeoutCounter = 0;
    	mTimeoutList.clear();
    	this.setTeam(this);
    }
    
    public void clearStats() {
    	super.clearStats();
    	mTimeoutList.clear();
    	mTeamPoints.clear();
    	mTeamErrors.clear();
    	mSubList.clear();
    	for (int i=0; i < mPlayers.size(); ++i) {
    		mPlayers.get(i).clearStats();
    	}
        
    }
    
	public void setLibero(int playerNum) {
    	
    	// Counts players already flagged as libero; with a limit of 2 and two flagged, a third
    	// request only shows the toast and changes nothing.
    	int num = 0;
    	for (int c=0; c < mPlayers.size(); ++c)
    	{
    		if (mPlayers.get(c).getLibero())
    			num++;
    	}
    	if (num >= mApp.mOptions.mNumberOfLiberos) {
            Toast toast = Toast.makeText(mApp.getApplicationContext(), "Too many Liberos, remove current libero first.", Toast.LENGTH_SHORT);
            toast.show();
    	}
    	else
    		getPlayer(playerNum).setLibero(true);
    }
   
    public int getSubs() {
    	int result = 0;
    	for (int i=0; i < mSubList.size(); i++) {
    		// Adds up the value of each entry rather than counting entries.
    		result += mSubList.get(i).getSub();
    	}
    	return result;
    }
    
    public Button getTeamPointsControl() {
    	 return mTeamPointsControl;
    }
    
    public void setTeamPointsControl(Button aControl)
    {
    	mTeamPointsControl = aControl;
    }


    public void addPlayer(VBPlayer player)
    {
    	player.setTeam(this);
    	mPlayers.add(player);
    	// mSortType is static and shared by every player, so it is switched to number order just
    	// for this sort and then restored so that sortPlayers uses the user's chosen order.
    	SORT_TYPE saveSort = VBPlayer.mSortType;
    	VBPlayer.mSortType = SORT_TYPE.BY_NUMBER;
    	Collections.sort(mPlayers);
    	VBPlayer.mSortType = saveSort;
    	sortPlayers();
    }
    
    public void addTimeout(TimeoutData timeout) {
    	boolean addTimeout = false;
    	
    	// Full and half timeouts are each checked against the same per-game limit; with a limit of
    	// 2 and two full timeouts already logged, a third full one is dropped silently and the
    	// counter does not move. A timeout of any other type is never added.
    	if (timeout.getType() == TIMEOUT_TYPE.FULL) {
    		if (this.getTimeouts(TIMEOUT_TYPE.FULL) < mApp.mOptions.mTimeoutsPerGame)
    			addTimeout = true;
    	}
    	
    	if (timeout.getType() == TIMEOUT_TYPE.HALF) {
    		if (this.getTimeouts(TIMEOUT_TYPE.HALF) < mApp.mOptions.mTimeoutsPerGame)
    			addTimeout = true;
    	}
    	if (addTimeout) {
        	mTimeoutCounter++;
        	if (timeout.getID().isEmpty()) {
        		String id = new String();
        		// A blank ID becomes the counter written twice, so the third accepted timeout gets
        		// "3_3".
        		id = Integer.toString(mTimeoutCounter) + "_" + Integer.toString(mTimeoutCounter);
        		timeout.setID(id);
        	}
        	mTimeoutList.add(timeout);
    	}
    }
    
    public int getTimeouts(TIMEOUT_TYPE type) {
    	int totalTimeouts = 0;
    	for (int i = 0; i < mTimeoutList.size(); i++) {
    		totalTimeouts += mTimeoutList.get(i).getTimeout(type);
    	}
    	return totalTimeouts;
    }
    
    public int getTotalTimeouts() {
   	
    	return mTimeoutList.size();
    }
    
    /**
     * Scans from the end so the most recent timeout of that type is returned, or null if there is
     * none.
     */
    public TimeoutData getLastTimeout(TIMEOUT_TYPE type) {
    	int num = mTimeoutList.size() - 1;
    	
    	TimeoutData result = null;
    	
    	for (int i=num; i >= 0; i--) {
    		if (mTimeoutList.get(i).getType() == type) {
    			result = mTimeoutList.get(i);
    			break;
    		}
    	}
    	return result;
    }
    
    public void removeTimeout(TimeoutData timeout) {
    	int ndx = -1;
    	int num = mTimeoutList.size() - 1;

    	// Removes only the last entry that equals the given timeout; if none matches, nothing
    	// happens.
    	for (int i=num; i >= 0; i--) {
    		if (mTimeoutList.get(i).equals(timeout)) {
    			ndx = i;
    			break;
    		}
    	}
    	if (ndx != -1) {
    		mTimeoutList.remove(ndx);
    	}
    }
    
    public void saveTeam(BufferedWriter teamFile) {
    	
		// Header line of nine ';'-separated fields whose order and count readTeam depends on, with
		// the player count last; each player then writes its own lines after it.
		StringOrderedVector teamInfo = new StringOrderedVector(new String(), ";");
		teamInfo.addString(this.mTeamName);
		teamInfo.addString(this.mLocation);
		teamInfo.addString(this.getName());
		teamInfo.addString(this.mLevel);
		teamInfo.addString(this.mYear);
		teamInfo.addString(this.mTeamType.toString());
		teamInfo.addString(this.mMatchOptionType.toString());
		teamInfo.addString(Boolean.toString(this.mServing));
		teamInfo.addString(Integer.toString(this.mPlayers.size()));
		
		String outLine = teamInfo.getFullString();
		
		TeamIO.writeLine(teamFile, outLine);

    	for (int i = 0; i < mPlayers.size(); ++i) {
    		this.mPlayers.get(i).savePlayer(teamFile);
    	}
    	
    }
    
    public void readTeam(BufferedReader teamFile) {
    	//Read team info. If team info found, read players.
    	this.reset();
		String inLine = TeamIO.readLine(teamFile);
		if (inLine != null) {
			StringOrderedVector teamInfo = new StringOrderedVector(inLine, ";");
			// A header with any other field count is ignored, leaving the team empty after reset.
			if (teamInfo.size() == 9) {
				this.mTeamName = teamInfo.getAt(0);
				this.mLocation = teamInfo.getAt(1);
				this.mName = teamInfo.getAt(2);
				this.mLevel = teamInfo.getAt(3);
				this.mYear = teamInfo.getAt(4);
				String teamId = teamInfo.getAt(5);
				// Only known TEAM_ID names reach valueOf; any other text falls back to UNKNOWN.
				if (teamId.compareTo(TEAM_ID.UNKNOWN.toString()) == 0 || 
					teamId.compareTo(TEAM_ID.HOME.toString()) == 0 || 
					teamId.compareTo(TEAM_ID.VISITOR.toString()) == 0)
					this.mTeamType = TEAM_ID.valueOf(teamInfo.getAt(5));
				else
		    		this.mTeamType = TEAM_ID.UNKNOWN;
				this.mMatchOptionType = OPTION_TYPE.valueOf(teamInfo.getAt(6));
				this.mServing = Boolean.valueOf(teamInfo.getAt(7));
				
				int playerCount = Integer.valueOf(teamInfo.getAt(8));
				
				// Reads exactly playerCount players in sequence, each readPlayer consuming that
				// player's lines from the same reader.
				for (int i=0; i < playerCount; ++i) {
					VBPlayer player = new VBPlayer(mActivity);
					player.readPlayer(teamFile);
					player.setTeam(this);
					this.addPlayer(player);
				}
				// Unlike addPlayer, this leaves the shared sort type set to number order for every
				// later sort.
				VBPlayer.mSortType = SORT_TYPE.BY_NUMBER;
				Collections.sort(mPlayers);
            	sortPlayers();
			}
		}
        
    }
    
    /**
     * Builds a flat, row-major list in mSortedPlayers order: number and name for each player, plus
     * age, height and weight only when numCols is 5, so any other value gives two cells per
     * player.
     */
    public ArrayAdapter getPlayerList(int numCols) {
    	ArrayAdapter<String> pList = new ArrayAdapter<String>(mActivity, android.R.layout.simple_list_item_1);
    	
        for (int i = 0; i < mSortedPlayers.size(); i++) {
        	
        	pList.add(Integer.toString(mSortedPlayers.get(i).getNumber()));
        	pList.add(mSortedPlayers.get(i).getName());

        	if (numCols == 5) {

        		pList.add(mSortedPlayers.get(i).getAge());
                pList.add(mSortedPlayers.get(i).getHeight());
                pList.add(mSortedPlayers.get(i).getWeight());
        	}
        }
    	return pList;
    }
    
    /**
     * Returns the first roster player with that number, or null.
     */
    public VBPlayer getPlayer(int number) {
    	
    	VBPlayer result = null;

        for (int i = 0; i < mPlayers.size(); i++) {

        	if (mPlayers.get(i).getNumber() == number) {
        		result = mPlayers.get(i);
        		break;
        	}
        }
    	return result;
    }
    
    /**
     * Returns the first roster player whose current location equals loc, or null.
     */
    public VBPlayer getPlayer(PLAY_TYPE loc) {
    	
    	VBPlayer result = null;

        for (int i = 0; i < mPlayers.size(); i++) {

        	if (mPlayers.get(i).getCurrentLocation() == loc) {
        		result = mPlayers.get(i);
        		break;
        	}
        }
    	return result;
    }
    
    /**
     * Joins team name, name, level and year with underscores, then trims trailing underscores; for
     * example "Eagles", "Blue", "JV" and an empty year give "Eagles_Blue_JV_", which is trimmed to
     * "Eagles_Blue_JV".
     */
    public String getTeamPathName() {

    	String path = new String();
    	if (!this.mName.isEmpty())
    		path = mTeamName.concat("_").concat(this.getName()).concat("_").concat(mLevel).concat("_").concat(mYear);
    	else
    		path = mTeamName.concat("_").concat("_").concat(mLevel).concat("_").concat(mYear);

    	// Strip trailing underscores
    	while (path.length() >0) {
    		if (path.lastIndexOf("_") == path.length() - 1)
    			path = path.substring(0, path.length() - 1);
    		else
    			break;
    	}

    	path.replace("__", "_");
    	return path;
    }
    
    public int getNumberOfPlayers() {
    	return mPlayers.size();
    }
    
    /**
     * Counts roster players for which in() is true.
     */
    public int getPlayersIn() {
    	int result = 0;
    	VBPlayer player;
    	for (int i = 0; i < mPlayers.size(); i++) {
    		player = mPlayers.get(i);
    		if (player.in())
    			result++;
    	}
    	return result;
    }
    
    /**
     * Rebuilds the view from the roster, then sorts it with the current static sort type through
     * the players' compareTo.
     */
    public void sortPlayers() {
    	
    	mSortedPlayers.clear();
        for (int i = 0; i < mPlayers.size(); i++) {
        	mSortedPlayers.add(mPlayers.get(i));
        }
        Collections.sort(mSortedPlayers);
    }
    
    public void addSub(SubData sub) {
    	mSubList.add(sub);
    }

    public void addPoint(PointData point) {
    	this.mTeamPoints.add(point);
    }
    
    public void addError(ErrorData error) {
    	this.mTeamErrors.add(error);
    }
    
    public boolean addPlayingTime(VBPlayer player, PlayingTime pt)	{
    	// The team pseudo-player never takes playing time, so this returns false for it.
    	if (player != this)
    		return player.addPlayingTime(pt);
    	else
    		return false;
    }
    
    /**
     * Records the entry on the player and, when that player is a roster member, on the team too,
     * so the team lists hold every player's entries; passing the team itself records it only once.
     * The add methods below follow the same pattern.
     */
    public void addService(VBPlayer player, ServiceData service) {
    	player.addService(service);
    	if (player != this)
    		this.addService(service);
    }
    
    public void addServiceReceive(VBPlayer player, ServiceReceiveData serviceReceive) {
    	player.addServiceReceive(serviceReceive);
    	if (player != this)
    		this.addServiceReceive(serviceReceive);
    }
    
    public void addAttack(VBPlayer player, AttackData attack) {
    	player.addAttack(attack);
    	if (player != this)
    		this.addAttack(attack);
    }
    
    public void addSet(VBPlayer player, SetData set) {
    	player.addSet(set);
    	if (player != this)
    		this.addSet(set);
    }
    
    public void addBlock(VBPlayer player, BlockData block) {
    	player.addBlock(block);
    	if (player != this)
    		this.addBlock(block);
    }
    
    public void addBallHandling(VBPlayer player, BallHandlingData ballHandling) {
    	player.addBallHandling(ballHandling);
    	if (player != this)
    		this.addBallHandling(ballHandling);
    }

    public void addPenalty(VBPlayer player, Penalty penalty) {
    	player.addPenalty(penalty);
    	if (player != this)
    		this.addPenalty(penalty);
    }
    
    public void removePlayer(VBPlayer player) {
    	
    	// indexOf matches by equals; a player not on the roster leaves everything unchanged.
    	int ndx = mPlayers.indexOf(player);
    	if (ndx >= 0) {
    		mPlayers.remove(ndx);
    		sortPlayers();
    	}
    }
    
    public boolean matchExists(String matchName) {
    	boolean result = false;
    	// Returns true only when a match is loaded, the roster is non-empty and the file exists.
    	if (mApp.mMatch != null) {
    	
    		if (mPlayers.size() > 0) {
	    		// The shared match's description is swapped to matchName just long enough to build
	    		// its filename, then restored so the match is left as it was.
	    		String curMatchName = new String(mApp.mMatch.getDescription());
		    	mApp.mMatch.setDescription(matchName);
		    	File teamDir = new File(mApp.mTeamsFolder, getTeamPathName());
		    	String gFile = new String(teamDir.toString()).concat("/").concat(mApp.mMatch.getMatchFilename());
		    	mApp.mMatch.setDescription(curMatchName);
		        result = TeamIO.fileExists(gFile);
    		}
    	}
    	return result;
    }
    
    public ArrayAdapter<String> getMatchList(boolean includeExtension) {
    	
    	ArrayAdapter<String> gList = new ArrayAdapter<String>(mApp.getApplicationContext(), android.R.layout.simple_list_item_1);
	    FilenameFilter filter = new FilenameFilter() {
		    	public boolean accept(File dir, String filename) {
		    	File f = new File(dir, filename);
		    	// Accepts any name containing "vbm" anywhere, not only as the extension.
		    	return filename.contains( "vbm" );
		    	}
		    };
	    File teamDir = new File(mApp.mTeamsFolder, getTeamPathName());
	    
	    String[] fileList = teamDir.list(filter);
	    if (fileList != null) {
		    
		    ArrayList<String> matchList = new ArrayList<String>();
		    // Move the trailing date to the front, prefixed by its year, so the list sorts by date
		    for (int i=0; i < fileList.length; i++) {
		    	String matchName = new String(fileList[i]);
	    		// Names are assumed to end in a ten-character date before the first '.';
	    		// "OpenerMM-DD-YYYY.vbm" becomes "MM-DD-YYYYOpener" and then
	    		// "YYYYMM-DD-YYYYOpener", with chars 6 to 10 of the date giving the year.
	    		int ndx = matchName.indexOf(".");
	    		matchName = matchName.substring(0, ndx);
	    		matchName = matchName.substring(matchName.length() - 10, matchName.length()).concat(matchName.substring(0, matchName.length() - 10));
	    		String year = matchName.substring(6, 10);
	    		matchName = year.concat(matchName);
	    		matchList.add(matchName);
		    }
		    Collections.sort(matchList);
		    // Walks the sorted keys backwards so the newest match comes first, drops the
		    // four-character year and moves the date back to the end, turning
		    // "YYYYMM-DD-YYYYOpener" back into "OpenerMM-DD-YYYY".
		    for (int i = matchList.size() - 1; i >= 0; i--) {
		    	String matchName = matchList.get(i).substring(4);
				matchName = matchName.substring(10, matchName.length()).concat(matchName.substring(0, 10));
				if (includeExtension)
					matchName = matchName.concat(".vbm");
	    		gList.add(matchName);
		    }
	    }
    	return gList;
    }

    /**
     * Order-sensitive comparison: both rosters must have equal players at equal positions; a null
     * team gives false.
     */
    public boolean playersMatch(Team team) {
    	boolean match = false;
    	
    	if (team == null)
    		return match;
    	
    	if (mPlayers.size() == team.mPlayers.size()) {
    		match = true;
    		for (int i = 0; i < mPlayers.size(); i++) {
	    		if (mPlayers.get(i).equals(team.mPlayers.get(i)) == false) {
	    			match = false;
	    			break;
	    		}
	    	}
    	}
    	return match;
    }
    
    public int getTotalMatchPoints() {
    	int result = 0;
    	
    	// Match.mGame is shared static state, so the current game is saved here and restored
    	// afterwards to leave other callers unaffected.
    	int curGame = Match.mGame;
    	// Game 0 covers the whole match
    	Match.mGame = 0;
    	
    	result = this.getPoints();
    	
    	Match.mGame = curGame;
    	
    	return result;
    }
    
    /**
     * Team points are generic and point entries plus aces, kills, and solo and assist blocks from
     * the inherited lists; for example, two point entries worth 1 each, one ace and three kills
     * give 6.
     */
    public int getPoints() {
    	int result = 0;
    	for (int i = 0; i < this.mTeamPoints.size(); i++) {
    		int point = mTeamPoints.get(i).getPoint(POINT_TYPE.GENERIC);
    		point += mTeamPoints.get(i).getPoint(POINT_TYPE.POINT);
    		result += point;
    	}
    	for (int i = 0; i < this.mServiceDataList.size(); i++)
    		result += this.mServiceDataList.get(i).getService(SERVICE_TYPE.ACE);
    	for (int i = 0; i < this.mAttackDataList.size(); i++)
    		result += this.mAttackDataList.get(i).getAttack(ATTACK_TYPE.KILL);
    	for (int i = 0; i < this.mBlockDataList.size(); i++)
    		result += this.mBlockDataList.get(i).getBlock(BLOCK_TYPE.SOLO);
    	for (int i = 0; i < this.mBlockDataList.size(); i++)
    		result += this.mBlockDataList.get(i).getBlock(BLOCK_TYPE.ASSIST);
    	
    	return result;
    }
    
    public VBPlayer getPlayerFromID(String id) {
    	// Defaults to the team itself. The ID is split on '_' and needs at least two parts, the
    	// first being a player number: "12_3" gives player 12 (or null if absent), while "-1_4"
    	// keeps the team.
    	VBPlayer player = this;
    	StringOrderedVector idList = new StringOrderedVector(id, "_");
    	if (idList.size() >= 2) {
    		int playerNum = Integer.valueOf(idList.getAt(0));
    		if (playerNum != -1)
    			player = this.getPlayer(playerNum);
    	}
    	return player;
    }
    
    /**
     * Players stay on the roster; each loses libero status and gets a not-played entry that
     * re-enters as out, recorded through the current match, which must be loaded.
     */
    public void removeAllPlayers() {
    	
		VBPlayer player;
		for (int i = 0; i < mPlayers.size(); i++) {
			player = mPlayers.get(i);
			player.setLibero(false);
			PlayingTime pt = new PlayingTime();
			pt.setType(PLAY_TYPE.NOT_PLAYED);
        	pt.setReenterLocation(PLAY_TYPE.OUT);
        	mApp.mMatch.addPlayingTime(player, pt);
		}
    }

    
    /**
     * Falls back to the inherited name when no team name is set.
     */
    public String getTeamName() {
    	if ((mTeamName == null) || (mTeamName.isEmpty()))
        	return super.getName();
    	else
    		return mTeamName;
    }
    
    /**
     * Prefers the inherited name and uses the team name only when that is empty.
     */
    public String getTitle() {
    	if ((mName == null) || (mName.isEmpty()))
    		return this.getTeamName();
    	else
    		return super.getName();
    	
    }
    
    public void getTeamData_JSON(JSONArray teamData) {
    	try {
    		// The first entry is the team itself with number -1, followed by one entry per roster
    		// player in number order; a JSONException is swallowed, leaving whatever entries were
    		// already added.
    		JSONObject playerData = new JSONObject();
    		playerData.put("number", -1);
    		playerData.put("name", this.getTitle());
    		teamData.put(playerData);
			for (int i = 0; i < mPlayers.size(); i++) {
				playerData = new JSONObject();
				playerData.put("number", mPlayers.get(i).getNumber());
				playerData.put("name", mPlayers.get(i).getName());
				teamData.put(playerData);
			}
		} catch (JSONException e) {
		}
	}
    
    /**
     * Recomputes points and rewrites the button only when its shown value differs, returning the
     * computed score either way.
     */
    public int updateScore() {
		int score = this.getPoints();
		int curScore = Integer.valueOf(mTeamPointsControl.getText().toString()).intValue();
		if (score != curScore) {
			mTeamPointsControl.setText(Integer.toString(score));
		}
    	return score;
    }
    
}
