/*
 * Builds the HTML table fragments and JSON strings that report a volleyball match's statistics,
 * reading everything from the app's Match and its two Teams. A Summary is built either for the
 * whole match (game 0) or for one game. The constructor fixes the inclusive zero-based game range
 * mFirstGm..mLastGm and writes games-played counts into both teams. The table methods then pass
 * mGame, or the one-based number of each game in the range, to Match queries. Each table starts
 * from a template holding placeholder tokens such as _TEAM_, fills them with String.replace, and
 * appends rows to one growing string. matchTotals_table chains the category tables into one roster
 * report.
 */
package com.EvbeDex.vbstatsfree;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

//====================================================================================================
//====================================================================================================
public class Summary 
{
	/**
	 * App handle through which every method reaches the match, both teams and the options, so a
	 * Summary always reflects the app's current match.
	 */
	McApp mApp;
	/**
	 * The one-based game number handed unchanged to the Match queries in the totals tables; 0
	 * selects the whole match there too.
	 */
	int mGame;				// If 0, create for whole match
	/**
	 * Zero-based index of the first game covered. Together with mLastGm it forms an inclusive
	 * range used directly to index the game list, and plus one as a game number for Match.
	 */
	int mFirstGm;
	/**
	 * Zero-based index of the last game covered. For example, a match whose mLastGame is 3 with
	 * points in game 3 gives 2, so games 1 to 3 are shown.
	 */
	int mLastGm;
	
	
	/**
	 * Static, so a value assigned here is shared by every Summary instance rather than set per
	 * report; it starts as TOT.
	 */
	public static FORMAT_TYPE mFormatType = FORMAT_TYPE.TOT;
	
	
//----------------------------------------------------------------------------------------------------
// Summary()
//----------------------------------------------------------------------------------------------------
	public Summary(McApp app)
	{
		// Whole-match constructor. Unlike Summary(app, game), it does not recompute the teams' or
		// players' points-played totals, so those fields keep whatever values they already hold.
		mApp = app;

		// Create summary html string for the whole match
		mGame = 0;
		mFirstGm = 0;
		// mLastGame is treated as a one-based game number, so subtracting one gives the zero-based
		// index of the last game.
		mLastGm = mApp.mMatch.mLastGame-1;

		// A last game with no points yet is dropped, so tables get no empty column. The mLastGm >
		// 0 guard keeps at least game 1. Example: mLastGame 3 with zero points in game 3 gives
		// mLastGm 1, so only games 1 and 2 appear.
		if (mLastGm > 0 && (mApp.mMatch.getTotalPointsForGame(mApp.mMatch.mLastGame) == 0))
			mLastGm--;
		
		// This is a side effect on the shared team objects. Both teams get the same count, which
		// seasonPointsEarned_table and the totals row of matchTotals_table later print.
		mApp.mMatch.mHomeTeam.mGamesPlayed = mLastGm+1;
		mApp.mMatch.mVisitorTeam.mGamesPlayed = mLastGm+1;
	}

	
//----------------------------------------------------------------------------------------------------
// Summary(int game)
//----------------------------------------------------------------------------------------------------
	public Summary(McApp app, int game)
	{
		// Single-game or whole-match constructor. After setting the range, it also refreshes
		// points-played totals for both teams and every roster player.
		mApp = app;
		mGame = game;
		// The game argument is one-based, so the index is one less and the range holds a single
		// game. Example: game 2 gives mFirstGm = mLastGm = 1.
		mFirstGm = mGame-1;
		mLastGm = mFirstGm;
		
		// Game 0 overrides the single-game range with the same whole-match range and
		// trailing-empty-game rule used by the one-argument constructor.
		if (game == 0)
		{
			mFirstGm = 0;
			mLastGm = mApp.mMatch.mLastGame-1;

			if (mLastGm > 0 && (mApp.mMatch.getTotalPointsForGame(mApp.mMatch.mLastGame) == 0))
				mLastGm--;
			
			mApp.mMatch.mHomeTeam.mGamesPlayed = mLastGm+1;
			mApp.mMatch.mVisitorTeam.mGamesPlayed = mLastGm+1;
		}	
		else
		{
			// A single-game report counts exactly one game played for each team, whatever that
			// game's score.
			mApp.mMatch.mHomeTeam.mGamesPlayed = 1;
			mApp.mMatch.mVisitorTeam.mGamesPlayed = 1;
		}
		
		// Do Home Team
		mApp.mMatch.mHomeTeam.mTotalPointsPlayed = app.mMatch.getTotalPointsPlayed(mGame);
		
		// Each home player is passed to Match along with the team type. The result is not kept, so
		// the call is made for what it updates. Players get their own totals this way, while the
		// team total is set directly from getTotalPointsPlayed(mGame).
		for (int i=0; i<app.mMatch.mHomeTeam.mPlayers.size(); i++)
		{
			VBPlayer player = app.mMatch.mHomeTeam.mPlayers.get(i);
			app.mMatch.getTotalGamesAndPointsPlayed(app.mMatch.mHomeTeam.mTeamType, player);
		}
		
		// Do VisitorTeam
		mApp.mMatch.mVisitorTeam.mTotalPointsPlayed = app.mMatch.getTotalPointsPlayed(mGame);
		
		// Same per-player refresh for the visitor roster. The visitor team total above comes from
		// the same getTotalPointsPlayed(mGame) call as the home team's, so both teams get an equal
		// value.
		for (int i=0; i<app.mMatch.mVisitorTeam.mPlayers.size(); i++)
		{
			VBPlayer player = app.mMatch.mVisitorTeam.mPlayers.get(i);
			app.mMatch.getTotalGamesAndPointsPlayed(app.mMatch.mVisitorTeam.mTeamType, player);
		}
	}

	
//----------------------------------------------------------------------------------------------------
// playByPlay_table
//----------------------------------------------------------------------------------------------------
	public String playByPlay_table(ArrayList<Game> gameList, boolean descending, boolean header, boolean showGame)
	{
		// Builds play-by-play rows from each game's mStatList for the games in the range. The
		// descending flag picks newest-first or oldest-first order. Header adds the opening and
		// closing table tags. showGame picks the five-column layout with game and player first
		// names.
		String summary = new String("");
		
		// When header is false, only rows are produced, and the caller must supply the surrounding
		// table element.
		if (header)
		{
		    // Five-column header row (Game, Team, Player, Stat, Score), used when both header and
		    // showGame are true.
		    String str = "<table class=\"recentstats\"><tr><th>Game</th>" +
		    			 "<th>Team</th><th>Player</th><th>Stat</th><th>Score</th></tr>";

			// Without showGame the table opens with class pbp and no header row at all, matching
			// the four-column rows built below.
			if (!showGame)
				str = "<table class=\"pbp\">";
			
		    // The opening markup goes first, so every row appended later sits inside it.
		    summary += str;
		}
		
	    // Per-row template. A fresh copy is taken for every stat, and its tokens are replaced one
	    // by one.
	    String gameStr = "<tr><td>_Game_</td><td>_Team_</td><td>_Player_</td><td>_Stat_</td><td>_Score_</td></tr>";
		
		// Both branches apply the same filtering and rotation collapsing. They differ in iteration
		// order and in how the player cell is rendered.
		if (descending)
		{
			// Start at last stat in last game, and go backwards through the game/set stats.
			boolean rotating = false;
			
			// Walks the games from the last index back to the first, so the latest game's stats
			// come out first.
			for (int j=mLastGm; j>=mFirstGm; j--)
			{
				// An index past the end of gameList is skipped rather than read, so a range wider
				// than the list yields no rows for those games instead of an exception.
				if (j >= gameList.size())
					continue;
	
				Game game = gameList.get(j);
				
			    // Stats within a game are also walked from the end, making the whole listing
			    // newest-first.
			    for (int i=game.mStatList.size()-1; i>= 0; i--)
			    {
			    	Stat stat = game.mStatList.get(i);
			    	
			    	// Generate new string for this row
			    	String str = gameStr;

					// Without showGame, the row switches to a four-column template that has no
					// _Game_ token, so no game replacement is needed.
					if (!showGame)
						str = "<tr><td>_Team_</td><td>_Player_</td><td>_Stat_</td><td>_Score_</td></tr>";
			    	else
			    		str = str.replace("_Game_", stat.getGameString());
			    	
			    	// Any stat whose team id is not VISITOR is credited to the home team.
			    	Team team = mApp.mMatch.mHomeTeam;
			    	
			    	if (stat.mTeamId == TEAM_ID.VISITOR)
			    		team = mApp.mMatch.mVisitorTeam;
			    	
			    	// The team title is filled before the filters below, so a row that is later
			    	// skipped still costs this replacement but is never appended.
			    	str = str.replace("_Team_", team.getTitle());
			    	
					// Filter: generic team points, generic team errors, substitutions and service
					// entries of type POINTS produce no row. These continue statements come before
					// the rotating reset below, so a skipped stat between two rotation entries
					// does not break a ROTATE run.
					if (stat.mStatType == STAT_TYPE.TEAMPOINT)
					{
						if (((PointData)stat).getType() == POINT_TYPE.GENERIC)
							continue;
					}
					else if (stat.mStatType == STAT_TYPE.TEAMERROR)
					{
						if (((ErrorData)stat).getType() == ERROR_TYPE.GENERIC)
							continue;
					}
					else if (stat.mStatType == STAT_TYPE.SUB)
					{
						continue;
					}
					else if (stat.mStatType == STAT_TYPE.SERVICE)
					{
						if (((ServiceData)stat).getType() == SERVICE_TYPE.POINTS)
							continue;
					}
					
					// Get player for stat
			    	VBPlayer player = team.getPlayer(stat.getPlayerNumber());
			    	
			    	// If this is a playing time stat, handle rotations
			    	if (stat.mStatType == STAT_TYPE.PT)
			    	{
			    		// Playing-time entries are used only to show rotations; other playing-time
			    		// changes are dropped by the checks that follow.
			    		PlayingTime pt = (PlayingTime)stat;
			    		
			    		// NOT_PLAYED entries are skipped. An OUT entry whose previous location was
			    		// already OUT or NOT_AVAILABLE is also skipped, because no court change
			    		// took place.
			    		if (pt.getType() == PLAY_TYPE.NOT_PLAYED)
			    			continue;
			    		else if (pt.getType() == PLAY_TYPE.OUT && 
			    				 (pt.getLastLocation() == PLAY_TYPE.OUT || pt.getLastLocation() == PLAY_TYPE.NOT_AVAILABLE))
			    			continue;
			    		
			    		// Consecutive rotated entries collapse into one ROTATE row. Example:
			    		// rotated PT, rotated PT, kill, rotated PT gives ROTATE, kill, ROTATE. A
			    		// playing-time entry that is not rotated does not clear the flag; only a
			    		// non-PT stat does.
			    		if (pt.rotated())
			    		{
			    			if (rotating)
			    				continue;
			    			
			    			rotating = true;
			    			
							// A ROTATE row has an empty player cell and carries the score of the
							// first rotated entry met in walk order, which here is the newest of
							// the run.
							str = str.replace("_Player_", "");
							str = str.replace("_Stat_", "ROTATE");
							str = str.replace("_Score_", stat.getScoreString());
				    		
				    		summary += str;
				    		continue;
			    		}
			    	}
			    	else
			    		rotating = false;
			    	
			    	// Show player number/name as appropriate
			    	if (player != null && stat.mStatType != STAT_TYPE.TIMEOUT)
			    	{
			    		// The jersey number is shown, prefixed with an asterisk when the player is
			    		// a libero. The showGame layout also appends the first name, for example
			    		// "*7: Ann".
			    		String numString = Integer.toString(player.mNumber);
			    		
			    		if (player.getLibero())
			    			numString = "*" + numString;
			    		
			    		if (showGame)
			    			str = str.replace("_Player_", numString + ": " + player.getFirstName());
			    		else
			    			str = str.replace("_Player_", numString);
			    	}
			    	else
			    	{
			    		// Timeouts, and stats whose number does not match a player on the team,
			    		// get an empty player cell.
			    		str = str.replace("_Player_", "");
			    	}
			    	
			    	// Show stat and score string
					str = str.replace("_Stat_", stat.getStatString());
					// The score is filled last; the stat's own getScoreString supplies it, so the
					// row shows the score recorded with that stat.
					str = str.replace("_Score_", stat.getScoreString());
		    		
		    		// Rows are appended in the walk order, so the output order equals the
		    		// iteration order chosen above.
		    		summary += str;
			    }
			}
		}
		else
		{
			// Go to first stat in first game, and go forward through the game/set stats.
			boolean rotating = false;
			
			// Oldest-first walk over the same inclusive range. Indexes beyond gameList are skipped
			// just as in the descending branch.
			for (int j=mFirstGm; j<=mLastGm; j++)
			{
				if (j >= gameList.size())
					continue;
	
				Game game = gameList.get(j);
				
			    // Stats within each game are emitted in recorded order.
			    for (int i=0; i<game.mStatList.size(); i++)
			    {
			    	Stat stat = game.mStatList.get(i);
			    	
			    	// Generate new string for this row
			    	String str = gameStr;
					// This branch always uses the five-column row with a game cell, whatever
					// showGame is. It also renders the player as number plus first name without
					// the libero asterisk.
					str = str.replace("_Game_", stat.getGameString());
			    	
			    	// Team selection, filtering and rotation collapsing below follow the same
			    	// rules as in the descending branch.
			    	Team team = mApp.mMatch.mHomeTeam;
			    	
			    	if (stat.mTeamId == TEAM_ID.VISITOR)
			    		team = mApp.mMatch.mVisitorTeam;
			    	
			    	str = str.replace("_Team_", team.getTitle());
			    	
					// The same four skip rules as in the descending branch; they also leave the
					// rotating flag untouched.
					if (stat.mStatType == STAT_TYPE.TEAMPOINT)
					{
						if (((PointData)stat).getType() == POINT_TYPE.GENERIC)
							continue;
					}
					else if (stat.mStatType == STAT_TYPE.TEAMERROR)
					{
						if (((ErrorData)stat).getType() == ERROR_TYPE.GENERIC)
							continue;
					}
					else if (stat.mStatType == STAT_TYPE.SUB)
					{
						continue;
					}
					else if (stat.mStatType == STAT_TYPE.SERVICE)
					{
						if (((ServiceData)stat).getType() == SERVICE_TYPE.POINTS)
							continue;
					}
					
					// Get player for stat
			    	VBPlayer player = team.getPlayer(stat.getPlayerNumber());
			    	
			    	// If this is a playing time stat, handle rotations
			    	if (stat.mStatType == STAT_TYPE.PT)
			    	{
			    		// Same playing-time checks as above. In this order, the ROTATE row of a
			    		// run takes the score of the oldest rotated entry.
			    		PlayingTime pt = (PlayingTime)stat;
			    		
			    		if (pt.getType() == PLAY_TYPE.NOT_PLAYED)
			    			continue;
			    		else if (pt.getType() == PLAY_TYPE.OUT && 
			    				 (pt.getLastLocation() == PLAY_TYPE.OUT || pt.getLastLocation() == PLAY_TYPE.NOT_AVAILABLE))
			    			continue;
			    		
			    		// Only the first rotated entry of a run is emitted; later ones continue
			    		// until a non-PT stat resets the flag.
			    		if (pt.rotated())
			    		{
			    			if (rotating)
			    				continue;
			    			
			    			rotating = true;
			    			
							str = str.replace("_Player_", "");
							str = str.replace("_Stat_", "ROTATE");
							str = str.replace("_Score_", stat.getScoreString());
				    		
				    		summary += str;
				    		continue;
			    		}
			    	}
			    	else
			    		rotating = false;
			    	
			    	// Show player number/name as appropriate
			    	if (player != null && stat.mStatType != STAT_TYPE.TIMEOUT)
			    		str = str.replace("_Player_", player.getNumber() + ": " + player.getFirstName());
			    	else
			    		str = str.replace("_Player_", "");
			    	
			    	// Show stat and score string
					str = str.replace("_Stat_", stat.getStatString());
					str = str.replace("_Score_", stat.getScoreString());
		    		
		    		summary += str;
			    }
			}
		}
		
		// The closing tag is added only when header opened the table, so the two stay paired.
		if (header)
		{
			String str = "</table>";
		    summary += str;
		}
		
		// Returns an empty string when header is false and every stat is filtered out or the range
		// has no games.
		return summary;
	}

	
//----------------------------------------------------------------------------------------------------
// matchSummary
//----------------------------------------------------------------------------------------------------
	public String matchSummary_table()
	{
	    // The scoreboard template. Its header row holds the description, the date and a Wins
	    // column; _GAMES_, _HOMETEAM_ and _VISITORTEAM_ are filled after the loop.
	    String str = "<table class=\"matchsummary\"><tr><th>_GAMEDESC_ _DATE_</th>" +
	    			 "<th>Wins</th>_GAMES__HOMETEAM__VISITORTEAM_</table>";
	    // Per-game header cell. Score and win cells are likewise small templates copied and filled
	    // for each use.
	    String gameStr = "<th>_GM_</th>";
	    String end = "</tr>";
	    String teamStr = "<tr><td>_TEAM_</td>";
	    String scoreStr = "<td>_SCORE_</td>";
	    String winStr = "<td>_WINS_</td>";
	    
	    String summary = str;
	    // Description and date are filled first, before any other token is inserted.
	    summary = summary.replace("_GAMEDESC_", mApp.mMatch.getDescription());
	    summary = summary.replace("_DATE_", mApp.mMatch.mDateString);
	    
	    // Each team's row is built separately and then dropped into its placeholder, so both rows
	    // get the same number of cells.
	    String homeTeamStr = teamStr;
	    String visitTeamStr = teamStr;

	    homeTeamStr = homeTeamStr.replace("_TEAM_", mApp.mMatch.mHomeTeam.getTitle());
	    visitTeamStr = visitTeamStr.replace("_TEAM_", mApp.mMatch.mVisitorTeam.getTitle());

	    String gameString = "";
	    
	    // Now add the totals
	    homeTeamStr += winStr.replace("_WINS_", Integer.toString(mApp.mMatch.getWins(TEAM_ID.HOME)));
	    visitTeamStr += winStr.replace("_WINS_", Integer.toString(mApp.mMatch.getWins(TEAM_ID.VISITOR)));

	    // One column per game in the range. The index i is zero-based, so i+1 is the game number
	    // shown and passed to getPointsForGame.
	    for (int i=mFirstGm; i<=mLastGm; i++)
	    {
	    	// The template cell is appended to the running header string and the token is replaced
	    	// across the whole string. This works because earlier cells already hold numbers.
	    	// Example: after game 1, "<th>1</th>" becomes "<th>1</th><th>2</th>" for game 2.
	    	gameString += gameStr;
	    	gameString = gameString.replace("_GM_", Integer.toString(i+1));
	    	
	    	// Each team gets one score cell per game, keeping the rows aligned with the game
	    	// header cells.
	    	homeTeamStr += scoreStr.replace("_SCORE_", Integer.toString(mApp.mMatch.getPointsForGame(i+1, TEAM_ID.HOME)));
	    	visitTeamStr += scoreStr.replace("_SCORE_", Integer.toString(mApp.mMatch.getPointsForGame(i+1, TEAM_ID.VISITOR)));
	    }
	    
	    // Rows are closed only after every game cell has been added.
	    homeTeamStr += end;
	    visitTeamStr += end;
	    
	    // The game header cells replace _GAMES_ inside the first header row, and the two team rows
	    // replace their tokens before the closing table tag.
	    summary = summary.replace("_GAMES_", gameString);
	    summary = summary.replace("_HOMETEAM_", homeTeamStr);
	    summary = summary.replace("_VISITORTEAM_", visitTeamStr);

		return summary;
	}

	
//----------------------------------------------------------------------------------------------------
// matchPointsEarned_table
//----------------------------------------------------------------------------------------------------
	public String matchPointsEarned_table(Team team)
	{
		// Two tables are produced: a one-cell title table naming the team, then a grid with one
		// column per game and a Total column.
		String matchHeader = "<table class=\"tableheader\"><tr><th>_TEAM_</th></tr></table>";
	    String matchSummaryStr = "<table class=\"matchsummary\"><tr><th>Game</th>_GAMES_<th>Total</th></tr>";
	    String gameStr = "<th>_GM_</th>";
	    // The three data rows are built in parallel, one cell per game. The unearned and errors
	    // rows begin with a closing tag for the row before them, so they must be joined in the
	    // order earned, unearned, errors.
	    String ptsEarnStr = "<tr><td>Points Earned</td>";
	    String ptsEarn2Str = "<td>_EARNED_</td>";
	    String ptsUnearnStr = "</tr><tr><td>Points Unearned</td>";
	    String ptsUnearn2Str = "<td>_UNEARNED_</td>";
	    String errorsStr = "</tr><tr><td>Errors</td>";
	    String errors2Str = "<td>_ERRORS_</td>";
	    String endBot = "</tr></table>";
	    
	    String summary = matchHeader;
	    summary = summary.replace("_TEAM_", team.getTitle());
	    summary += matchSummaryStr;

	    String gameString = "";
	    
	    for (int i=mFirstGm; i<=mLastGm; i++)
	    {
	    	// The column's game.
	    	int game = i+1;
	    	
	    	String gameTitle = gameStr;
	    	// The header cell shows the one-based game number computed just above as game.
	    	gameTitle = gameTitle.replace("_GM_", Integer.toString(i+1));
	    	
	    	gameString += gameTitle;
	    	
	    	String pointsEarned = ptsEarn2Str;
	    	// Earned points for this one game and team, queried by one-based game number.
	    	pointsEarned = pointsEarned.replace("_EARNED_", Integer.toString(mApp.mMatch.getPointsEarnedForTeam(game, team.mTeamType)));
	    	ptsEarnStr += pointsEarned;

	    	String pointsUnearned = ptsUnearn2Str;
	    	pointsUnearned = pointsUnearned.replace("_UNEARNED_", Integer.toString(mApp.mMatch.getPointsUnearnedForTeam(game, team.mTeamType)));
	    	ptsUnearnStr += pointsUnearned;
	    	
	    	String errors = errors2Str;
	    	// A player argument of -1 is the one this class uses for every team-wide total row.
	    	errors = errors.replace("_ERRORS_", Integer.toString(mApp.mMatch.totalErrors(game, team.mTeamType, -1)));
	    	errorsStr += errors;
	    }
	    
	    // Add totals
    	String pointsEarned = ptsEarn2Str;
    	// The Total column always queries game 0 (the whole match), even when this Summary covers
    	// a single game.
    	pointsEarned = pointsEarned.replace("_EARNED_", Integer.toString(mApp.mMatch.getPointsEarnedForTeam(0, team.mTeamType)));
    	ptsEarnStr += pointsEarned;

    	String pointsUnearned = ptsUnearn2Str;
    	pointsUnearned = pointsUnearned.replace("_UNEARNED_", Integer.toString(mApp.mMatch.getPointsUnearnedForTeam(0, team.mTeamType)));
    	ptsUnearnStr += pointsUnearned;
    	
    	String errors = errors2Str;
    	errors = errors.replace("_ERRORS_",  Integer.toString(mApp.mMatch.totalErrors(0, team.mTeamType, -1)));
    	errorsStr += errors;
    	
	    // The game header cells are inserted into the grid's header row. The three data rows and
	    // the closing markup are appended after it.
	    summary = summary.replace("_GAMES_", gameString);
	    summary += ptsEarnStr + ptsUnearnStr + errorsStr + endBot;
	    
		return summary;
	}

	
//----------------------------------------------------------------------------------------------------
// seasonPointsEarned_table
//----------------------------------------------------------------------------------------------------
	public String seasonPointsEarned_table(Team team)
	{
		// Builds a title table plus a one-row table of per-game averages for the team.
		String seasonHeader = "<table class=\"tableheader\"><tr><th>_TEAM_</th></tr></table>";
	    String seasonSummaryStr = "<table class=\"matchsummary\"><tr><th>Games</th><th>Points Earned/Game</th><th>Points Unearned/Game</th><th>Errors/Game</th></tr>";
	    // The data row template also closes the table, so nothing else is appended after it.
	    String dataEntry = "<tr><td>_GAMES_</td><td>_PEPG_</td><td>_PUPG_</td><td>_EPG_</td></tr></table>";
	    
	    String summary = seasonHeader;
	    summary = summary.replace("_TEAM_", team.getTitle());
	    summary += seasonSummaryStr;

	    String data = dataEntry;
	    
    	// Reads the games-played count that the constructor wrote into the team. The averages
    	// below are strings formatted by Match.
    	data = data.replace("_GAMES_", Integer.toString(team.mGamesPlayed));
    	// All three averages query game 0, so they cover the whole match regardless of mGame.
    	data = data.replace("_PEPG_", mApp.mMatch.getPointsEarnedPerGame(0, team.mTeamType));
    	data = data.replace("_PUPG_", mApp.mMatch.getPointsUnearnedPerGame(0, team.mTeamType));
    	data = data.replace("_EPG_",  mApp.mMatch.getTotalErrorsPerGame(0, team.mTeamType, -1));

    	summary += data;
    	
		return summary;
	}

	
//----------------------------------------------------------------------------------------------------
// matchTotals
//----------------------------------------------------------------------------------------------------
	public String matchTotals_table(Team team)
	{
		// Builds the roster table, with one row per player plus a team totals row, then appends
		// every category table for the same team.
		String matchHeader = "<table class=\"tableheader\"><tr><th>_TEAM_ Totals / Roster</th></tr></table>";

	    // Add in the roster totals
	    String matchSummaryStr = "<table class=\"matchtotals matchtotals2\">" +
	    						 "<tr><th>Num</th><th>Player</th><th>Pos</th><th>Games Played</th><th>Pts Played</th><th>Pts Scored</th><th>Pts/Game</th><th>Errs</th><th>Errs/Game</th></tr>";
	    String entryStr = "<tr><td>_NUM_</td><td>_NAME_</td><td>_POS_</td>" +
	    				  "<td>_GAMES_</td><td>_PP_</td>" +
	    				  "<td>_PS_</td><td>_PPG_</td><td>_ERR_</td><td>_EPG_</td></tr>";
	    String endBot = "</table>";
	    
	    Match match = mApp.mMatch;
	    match.getTotalPointsPlayed(mLastGm);
	    TEAM_ID tid = team.mTeamType;
	    
	    String summary = matchHeader;
	    summary = summary.replace("_TEAM_", team.getTitle());
	    summary += matchSummaryStr;

	    // Every player in mPlayers gets a row, even one with no stats; the category tables instead
	    // filter out players with nothing to show.
	    for (int i=0; i<team.mPlayers.size(); i++)
	    {
	    	VBPlayer player = team.mPlayers.get(i);
	    	
	    	int pNum = player.getNumber();

		    String entry = new String(entryStr);
		    
		    entry = entry.replace("_NUM_", Integer.toString(player.getNumber()));
		    entry = entry.replace("_NAME_", player.getName());
		    entry = entry.replace("_POS_", player.getPosition().toString());
		    // Games and points played come from fields on the player rather than from a Match
		    // query, so they show whatever the last refresh left there, such as the loop in the
		    // two-argument constructor.
		    entry = entry.replace("_GAMES_", Integer.toString(player.mGamesPlayed));
		    entry = entry.replace("_PP_", Integer.toString(player.mTotalPointsPlayed));
		    // Points scored and points per game are strings returned by Match for mGame and this
		    // player's number.
		    entry = entry.replace("_PS_", match.getPointsScored(mGame, tid, pNum));
		    entry = entry.replace("_PPG_", match.getPointsScoredPerGame(mGame, tid, pNum));
		    
		    entry = entry.replace("_PPG_", match.getPointsScoredPerGame(mGame, tid, pNum));
		    // The error count is an int from Match, while errors per game already comes back as a
		    // string.
		    entry = entry.replace("_ERR_", Integer.toString(match.totalErrors(mGame, tid, pNum)));
		    entry = entry.replace("_EPG_", match.getTotalErrorsPerGame(mGame, tid, pNum));

		    summary += entry;
	    }
	    
	    // Now add the totals
	    String entry = new String(entryStr);
	    
	    // The totals row leaves number and position blank, uses the team title as the name, and
	    // passes -1 to request team-wide totals.
	    entry = entry.replace("_NUM_", "");
	    entry = entry.replace("_NAME_", team.getTitle());
	    entry = entry.replace("_POS_", "");
	    // Team games and points played are the values the constructor stored on the team.
	    entry = entry.replace("_GAMES_", Integer.toString(team.mGamesPlayed));
	    entry = entry.replace("_PP_", Integer.toString(team.mTotalPointsPlayed));
	    entry = entry.replace("_PS_", match.getPointsScored(mGame, tid, -1));
	    entry = entry.replace("_PPG_", match.getPointsScoredPerGame(mGame, tid, -1));
	    entry = entry.replace("_ERR_", Integer.toString(match.totalErrors(mGame, tid, -1)));
	    entry = entry.replace("_EPG_", match.getTotalErrorsPerGame(mGame, tid, -1));

	    summary += entry;
	    summary += endBot;
	    
	    // Category tables follow in a fixed order. The other and penalty tables return an empty
	    // string when the team has none, so those sections simply disappear.
	    summary += matchServiceTotals_table(team);
	    summary += matchAttackTotals_table(team);
	    summary += matchSetTotals_table(team);
	    summary += matchBlockTotals_table(team);
	    summary += matchServiceReceiveTotals_table(team);
	    summary += matchPassingTotals_table(team);
	    summary += matchOtherTotals_table(team);
	    summary += matchPenaltyTotals_table(team);
		return summary;
	}
	
//----------------------------------------------------------------------------------------------------
// matchServiceTotals
//----------------------------------------------------------------------------------------------------
	public String matchServiceTotals_table(Team team)
	{
		// Service table: a row for each player who served in the selected scope, then a team
		// totals row.
		String matchHeader = "<table class=\"tableheader\"><tr><th>_TEAM_ Service Totals</th></tr></table>";

	    // Add in the service totals
	    String matchSummaryStr = "<table class=\"matchtotals\">" +
	    						 "<tr><th>Num</th><th>Player</th><th>Total</th>" +
	    						 "<th>Aces</th><th>Aces / Game</th><th>Ace %</th>" +
	    						 "<th>Err</th><th>Err / Game</th><th>Err %</th>" +
	    						 "<th>Serve %</th>" +
	    						 "<th>Pts</th>" +
	    						 "</tr>";
	    
	    // Row template with eleven cells, matching the eleven header cells above.
	    String entryStr = "<tr><td>_NUM_</td><td>_NAME_</td><td>_TOT_</td>" +
	    				  "<td>_ACE_</td><td>_APG_</td><td>_ACE%_</td>" +
						  "<td>_ERR_</td><td>_EPG_</td><td>_ERR%_</td>" +
			              "<td>_SERVE%_</td>" +
	    				  "<td>_PTS_</td></tr>";
	    String endBot = "</table>";
	    
	    Match match = mApp.mMatch;
	    TEAM_ID tid = team.mTeamType;
	    
	    String summary = matchHeader;
	    summary = summary.replace("_TEAM_", team.getTitle());
	    summary += matchSummaryStr;

	    // Go through team roster adding stats table
	    for (int i=0; i<team.mPlayers.size(); i++)
	    {
	    	VBPlayer player = team.mPlayers.get(i);
	    	
	    	int pNum = player.getNumber();
	    	
	    	// Players with zero serves get no row. The team totals row below is always appended,
	    	// even when the team has no serves.
	    	if (match.getTotalServes(mGame, tid, pNum, null) > 0)
	    	{
		    	String entry = new String(entryStr);
			    
			    entry = entry.replace("_NUM_", Integer.toString(player.getNumber()));
			    entry = entry.replace("_NAME_", player.getName());
			    
			    // A null type asks for all serve types. That gives the Total column and is also
			    // the count used to decide whether the player gets a row.
			    entry = entry.replace("_TOT_", Integer.toString(match.getTotalServes(mGame, tid, pNum, null))); 
			    entry = entry.replace("_ACE_", Integer.toString(match.getTotalServes(mGame, tid, pNum, SERVICE_TYPE.ACE))); 
			    // Per-game and percentage figures come back from Match already formatted as
			    // strings.
			    entry = entry.replace("_APG_", match.getAcesPerGame(mGame, tid, pNum));
			    entry = entry.replace("_ACE%_", match.getServiceAcePercentage(mGame, tid, pNum));
			    entry = entry.replace("_ERR_", Integer.toString(match.getTotalServes(mGame, tid, pNum, SERVICE_TYPE.ERROR))); 
			    entry = entry.replace("_EPG_", match.getServiceErrorsPerGame(mGame, tid, pNum));
			    entry = entry.replace("_ERR%_", match.getServiceErrorPercentage(mGame, tid, pNum));
			    entry = entry.replace("_SERVE%_", match.getServicePercentage(mGame, tid, pNum));
			    // POINTS-type service entries are counted here, though the play-by-play listing
			    // skips them.
			    entry = entry.replace("_PTS_", Integer.toString(match.getTotalServes(mGame, tid, pNum, SERVICE_TYPE.POINTS))); 
			    
			    summary += entry;
	    	}
	    }
	    
	    // Now add the totals
	    String entry = new String(entryStr);
	    
	    entry = entry.replace("_NUM_", "");
	    entry = entry.replace("_NAME_", team.getTitle());
	    
	    // The totals row uses -1 for the player and the same queries as the player rows.
	    entry = entry.replace("_TOT_", Integer.toString(match.getTotalServes(mGame, tid, -1, null))); 
	    entry = entry.replace("_ACE_", Integer.toString(match.getTotalServes(mGame, tid, -1, SERVICE_TYPE.ACE))); 
	    entry = entry.replace("_APG_", match.getAcesPerGame(mGame, tid, -1));
	    entry = entry.replace("_ACE%_", match.getServiceAcePercentage(mGame, tid, -1));
	    entry = entry.replace("_ERR_", Integer.toString(match.getTotalServes(mGame, tid, -1, SERVICE_TYPE.ERROR))); 
	    entry = entry.replace("_EPG_", match.getServiceErrorsPerGame(mGame, tid, -1));
	    entry = entry.replace("_ERR%_", match.getServiceErrorPercentage(mGame, tid, -1));
	    entry = entry.replace("_SERVE%_", match.getServicePercentage(mGame, tid, -1));
	    entry = entry.replace("_PTS_", Integer.toString(match.getTotalServes(mGame, tid, -1, SERVICE_TYPE.POINTS))); 
	    
	    summary += entry;
	    summary += endBot;
	    
		return summary;
	}

//----------------------------------------------------------------------------------------------------
// matchAttackTotals
//----------------------------------------------------------------------------------------------------
	public String matchAttackTotals_table(Team team)
	{
		// Attack table: a row for each player with at least one attack, then team totals.
		String matchHeader = "<table class=\"tableheader\"><tr><th>_TEAM_ Attack Totals</th></tr></table>";

	    // Add in the attack totals
	    String matchSummaryStr = "<table class=\"matchtotals\">" +
	    						 "<tr><th>Num</th><th>Player</th><th>Total</th>" +
	    						 "<th>Kills</th><th>Kills / Game</th><th>Kill %</th>" +
	    						 "<th>Err</th><th>Err Blk`d</th><th>Err / Game</th><th>Err %</th>" +
							     "<th>Hit %</th>" +
	    						 "</tr>";
	    // Row template with eleven cells, including a separate column for attacks that were
	    // blocked.
	    String entryStr = "<tr><td>_NUM_</td><td>_NAME_</td><td>_ATT_</td>" +
	    				  "<td>_KILL_</td><td>_KG_</td><td>_KILL%_</td>" +
						  "<td>_ERR_</td><td>_BLOCKED_</td><td>_EPG_</td><td>_ERR%_</td>" +
			              "<td>_HP_</td></tr>";
	    String endBot = "</table>";
	    
	    Match match = mApp.mMatch;
	    TEAM_ID tid = team.mTeamType;
	    
	    String summary = matchHeader;
	    summary = summary.replace("_TEAM_", team.getTitle());
	    summary += matchSummaryStr;

	    // Go through team roster adding stats table
	    for (int i=0; i<team.mPlayers.size(); i++)
	    {
	    	VBPlayer player = team.mPlayers.get(i);
	    	
	    	int pNum = player.getNumber();
	    	
	    	// The null type gives all attacks; a player with zero is left out.
	    	if (match.getTotalAttacks(mGame, tid, pNum, null) > 0)
	    	{
		    	String entry = new String(entryStr);
			    
			    entry = entry.replace("_NUM_", Integer.toString(player.getNumber()));
			    entry = entry.replace("_NAME_", player.getName());
			    
			    entry = entry.replace("_ATT_", Integer.toString(match.getTotalAttacks(mGame, tid, pNum, null))); 
			    // Kills add the KILL and KILL2 types together. Example: 5 KILL plus 2 KILL2 shows
			    // 7.
			    entry = entry.replace("_KILL_", Integer.toString(match.getTotalAttacks(mGame, tid, pNum, ATTACK_TYPE.KILL) + 
			    										   match.getTotalAttacks(mGame, tid, pNum, ATTACK_TYPE.KILL2))); 
			    entry = entry.replace("_KG_", match.getKillsPerGame(mGame, tid, pNum));
			    entry = entry.replace("_KILL%_", match.getAttackKillPercentage(mGame, tid, pNum));
			    // Errors likewise sum ERROR and ERROR2, and blocked attacks sum BLOCKED and
			    // BLOCKED2, each as its own column.
			    entry = entry.replace("_ERR_", Integer.toString(match.getTotalAttacks(mGame, tid, pNum, ATTACK_TYPE.ERROR) + 
										   match.getTotalAttacks(mGame, tid, pNum, ATTACK_TYPE.ERROR2))); 
			    entry = entry.replace("_BLOCKED_", Integer.toString(match.getTotalAttacks(mGame, tid, pNum, ATTACK_TYPE.BLOCKED) + 
										   match.getTotalAttacks(mGame, tid, pNum, ATTACK_TYPE.BLOCKED2))); 
			    entry = entry.replace("_EPG_", match.getAttackErrorsPerGame(mGame, tid, pNum));
			    entry = entry.replace("_ERR%_", match.getAttackErrorPercentage(mGame, tid, pNum));
			    // The hitting percentage is a string computed by Match for the same scope.
			    entry = entry.replace("_HP_", match.getHittingPercentage(mGame, tid, pNum));
			    
			    summary += entry;
	    	}
	    }
	    
	    // Now add the totals
	    String entry = new String(entryStr);
	    
	    entry = entry.replace("_NUM_", "");
	    entry = entry.replace("_NAME_", team.getTitle());
	    
	    // Team totals use -1 for the player and the same two-type sums as the player rows.
	    entry = entry.replace("_ATT_", Integer.toString(match.getTotalAttacks(mGame, tid, -1, null))); 
	    entry = entry.replace("_KILL_", Integer.toString(match.getTotalAttacks(mGame, tid, -1, ATTACK_TYPE.KILL) + 
	    										   match.getTotalAttacks(mGame, tid, -1, ATTACK_TYPE.KILL2))); 
	    entry = entry.replace("_KG_", match.getKillsPerGame(mGame, tid, -1));
	    entry = entry.replace("_KILL%_", match.getAttackKillPercentage(mGame, tid, -1));
	    entry = entry.replace("_ERR_", Integer.toString(match.getTotalAttacks(mGame, tid, -1, ATTACK_TYPE.ERROR) + 
								    		   match.getTotalAttacks(mGame, tid, -1, ATTACK_TYPE.ERROR2))); 
	    entry = entry.replace("_BLOCKED_", Integer.toString(match.getTotalAttacks(mGame, tid, -1, ATTACK_TYPE.BLOCKED) + 
								    		   match.getTotalAttacks(mGame, tid, -1, ATTACK_TYPE.BLOCKED2))); 
	    entry = entry.replace("_EPG_", match.getAttackErrorsPerGame(mGame, tid, -1));
	    entry = entry.replace("_ERR%_", match.getAttackErrorPercentage(mGame, tid, -1));
	    entry = entry.replace("_HP_", match.getHittingPercentage(mGame, tid, -1));
	    
	    summary += entry;
	    summary += endBot;
	    
		return summary;
	}

	
//----------------------------------------------------------------------------------------------------
// matchSetTotals
//----------------------------------------------------------------------------------------------------
	public String matchSetTotals_table(Team team)
	{
		// Setting table: a row for each player who set at least once, then team totals.
		String matchHeader = "<table class=\"tableheader\"><tr><th>_TEAM_ Setting Totals</th></tr></table>";

	    // Add in the setting totals
	    String matchSummaryStr = "<table class=\"matchtotals\">" +
	    						 "<tr><th>Num</th><th>Player</th><th>Total</th>" +
	    						 "<th>Ast</th><th>Ast / Game</th><th>Ast %</th>" +
	    						 "<th>Err</th><th>Err / Game</th><th>Err %</th>" +
	    						 "<th>Off Trgt %</th>" +
	    						 "</tr>";
	    
	    String entryStr = "<tr><td>_NUM_</td><td>_NAME_</td><td>_TOT_</td>" +
  				  		  "<td>_AST_</td><td>_AG_</td><td>_AST%_</td>" +
						  "<td>_ERR_</td><td>_EG_</td><td>_ERR%_</td>" +
			              "<td>_OT%_</td></tr>";
	    String endBot = "</table>";
	    
	    Match match = mApp.mMatch;
	    TEAM_ID tid = team.mTeamType;
	    
	    String summary = matchHeader;
	    summary = summary.replace("_TEAM_", team.getTitle());
	    summary += matchSummaryStr;

	    // Go through team roster adding stats table
	    for (int i=0; i<team.mPlayers.size(); i++)
	    {
	    	VBPlayer player = team.mPlayers.get(i);
	    	
	    	int pNum = player.getNumber();
	    	
	    	// team.mTeamType is the same value as tid, so these counts use the same team as the
	    	// string queries.
	    	if (match.getTotalSets(mGame, team.mTeamType, pNum, null) > 0)
	    	{
		    	String entry = new String(entryStr);
			    
			    entry = entry.replace("_NUM_", Integer.toString(player.getNumber()));
			    entry = entry.replace("_NAME_", player.getName());
			    
			    entry = entry.replace("_TOT_", Integer.toString(match.getTotalSets(mGame, team.mTeamType, pNum, null))); 
			    // Assists and set errors each use a single type, unlike the paired types summed in
			    // the attack and block tables.
			    entry = entry.replace("_AST_", Integer.toString(match.getTotalSets(mGame, team.mTeamType, pNum, SET_TYPE.ASSIST))); 
			    entry = entry.replace("_AG_", match.getSetAssistsPerGame(mGame, tid, pNum));
			    entry = entry.replace("_AST%_", match.getSetAssistPercentage(mGame, tid, pNum));
			    entry = entry.replace("_ERR_", Integer.toString(match.getTotalSets(mGame, team.mTeamType, pNum, SET_TYPE.ERROR))); 
			    entry = entry.replace("_EG_", match.getSetErrorsPerGame(mGame, tid, pNum));
			    entry = entry.replace("_ERR%_", match.getSetErrorPercentage(mGame, tid, pNum));
			    // The off-target percentage is supplied by Match; this method has no separate
			    // off-target count column.
			    entry = entry.replace("_OT%_", match.getSetOffTargetPercentage(mGame, tid, pNum));
			    
			    summary += entry;
	    	}
	    }
	    
	    // Now add the totals
	    String entry = new String(entryStr);
	    
	    entry = entry.replace("_NUM_", "");
	    entry = entry.replace("_NAME_", team.getTitle());
	    
	    // Team totals use -1 for the player across all setting queries.
	    entry = entry.replace("_TOT_", Integer.toString(match.getTotalSets(mGame, team.mTeamType, -1, null))); 
	    entry = entry.replace("_AST_", Integer.toString(match.getTotalSets(mGame, team.mTeamType, -1, SET_TYPE.ASSIST))); 
	    entry = entry.replace("_AG_", match.getSetAssistsPerGame(mGame, tid, -1));
	    entry = entry.replace("_AST%_", match.getSetAssistPercentage(mGame, tid, -1));
	    entry = entry.replace("_ERR_", Integer.toString(match.getTotalSets(mGame, team.mTeamType, -1, SET_TYPE.ERROR))); 
	    entry = entry.replace("_EG_", match.getSetErrorsPerGame(mGame, tid, -1));
	    entry = entry.replace("_ERR%_", match.getSetErrorPercentage(mGame, tid, -1));
	    entry = entry.replace("_OT%_", match.getSetOffTargetPercentage(mGame, tid, -1));

	    summary += entry;
	    summary += endBot;
	    
		return summary;
	}

//----------------------------------------------------------------------------------------------------
// matchBlockTotals
//----------------------------------------------------------------------------------------------------
	public String matchBlockTotals_table(Team team)
	{
		// Blocking table: a row for each player with at least one block entry, then team totals.
		String matchHeader = "<table class=\"tableheader\"><tr><th>_TEAM_ Blocking Totals</th></tr></table>";

	    // Add in the block totals
	    String matchSummaryStr = "<table class=\"matchtotals\">" +
	    						 "<tr><th>Num</th><th>Player</th><th>Total</th>" +
	    						 "<th>Solo</th><th>Assists</th><th>Blocks / Game</th>" +
	    						 "<th>Err</th><th>Block %</th>" +
	    						 "</tr>";
	    String entryStr = "<tr><td>_NUM_</td><td>_NAME_</td><td>_TOT_</td>" +
	    				  "<td>_SOLO_</td><td>_AST_</td><td>_BPG_</td>" +
						  "<td>_ERR_</td><td>_B%_</td></tr>";
	    String endBot = "</table>";
	    
	    Match match = mApp.mMatch;
	    TEAM_ID tid = team.mTeamType;
	    
	    String summary = matchHeader;
	    summary = summary.replace("_TEAM_", team.getTitle());
	    summary += matchSummaryStr;

	    // Go through team roster adding stats table
	    for (int i=0; i<team.mPlayers.size(); i++)
	    {
	    	VBPlayer player = team.mPlayers.get(i);
	    	
	    	int pNum = player.getNumber();
	    	
	    	// The null type gives the Total column and decides whether the player appears.
	    	if (match.getTotalBlocks(mGame, tid, pNum, null) > 0)
	    	{
		    	String entry = new String(entryStr);
			    
			    entry = entry.replace("_NUM_", Integer.toString(player.getNumber()));
			    entry = entry.replace("_NAME_", player.getName());
			    
			    entry = entry.replace("_TOT_", Integer.toString(match.getTotalBlocks(mGame, tid, pNum, null))); 
			    // Solo blocks sum SOLO and SOLO2, and block assists sum ASSIST and ASSIST2.
			    // Example: 1 SOLO plus 1 SOLO2 shows 2.
			    entry = entry.replace("_SOLO_", Integer.toString(match.getTotalBlocks(mGame, tid, pNum, BLOCK_TYPE.SOLO) + 
										   match.getTotalBlocks(mGame, tid, pNum, BLOCK_TYPE.SOLO2))); 
			    entry = entry.replace("_AST_", Integer.toString(match.getTotalBlocks(mGame, tid, pNum, BLOCK_TYPE.ASSIST) + 
									    		   match.getTotalBlocks(mGame, tid, pNum, BLOCK_TYPE.ASSIST2))); 
			    entry = entry.replace("_BPG_", match.getBlocksPerGame(mGame, tid, pNum));
			    // Block errors sum ERROR and ERROR2; the block percentage comes from Match as a
			    // string.
			    entry = entry.replace("_ERR_", Integer.toString(match.getTotalBlocks(mGame, tid, pNum, BLOCK_TYPE.ERROR) + 
									    		   match.getTotalBlocks(mGame, tid, pNum, BLOCK_TYPE.ERROR2))); 
			    entry = entry.replace("_B%_", match.getBlockPercentage(mGame, tid, pNum));
			    
			    summary += entry;
	    	}
	    }
	    
	    // Now add the totals
	    String entry = new String(entryStr);
	    
	    entry = entry.replace("_NUM_", "");
	    entry = entry.replace("_NAME_", team.getTitle());
	    
	    // Team totals use -1 for the player with the same paired sums.
	    entry = entry.replace("_TOT_", Integer.toString(match.getTotalBlocks(mGame, tid, -1, null))); 
	    entry = entry.replace("_SOLO_", Integer.toString(match.getTotalBlocks(mGame, tid, -1, BLOCK_TYPE.SOLO) + 
									   match.getTotalBlocks(mGame, tid, -1, BLOCK_TYPE.SOLO2))); 
	    entry = entry.replace("_AST_", Integer.toString(match.getTotalBlocks(mGame, tid, -1, BLOCK_TYPE.ASSIST) + 
											   match.getTotalBlocks(mGame, tid, -1, BLOCK_TYPE.ASSIST2))); 
	    entry = entry.replace("_BPG_", match.getBlocksPerGame(mGame, tid, -1));
	    entry = entry.replace("_ERR_", Integer.toString(match.getTotalBlocks(mGame, tid, -1, BLOCK_TYPE.ERROR) + 
											   match.getTotalBlocks(mGame, tid, -1, BLOCK_TYPE.ERROR2))); 
	    entry = entry.replace("_B%_", match.getBlockPercentage(mGame, tid, -1));

	    summary += entry;
	    summary += endBot;
	    
		return summary;
	}

	
//----------------------------------------------------------------------------------------------------
// matchServiceReceiveTotals
//----------------------------------------------------------------------------------------------------
	public String matchServiceReceiveTotals_table(Team team)
	{
		// Service receive table: a row for each player who received at least one serve, then team
		// totals.
		String matchHeader = "<table class=\"tableheader\"><tr><th>_TEAM_ Service Receive Totals</th></tr></table>";
		
		// Add in the serviceReceive totals
	    String matchSummaryStr = "<table class=\"matchtotals\">" +
	    						 "<tr><th>Num</th><th>Player</th><th>Total</th>" +
	    						 "<th>To Target</th><th>Playable</th><th>Off Target</th>" +
							     "<th>Errors</th><th>To Target %</th><th>Error %</th>" +
	    						 "<th>Eff</th>" +
	    						 "</tr>";
	    String entryStr = "<tr><td>_NUM_</td><td>_NAME_</td><td>_TOT_</td>" +
	    				  "<td>_TT_</td><td>_P_</td><td>_OT_</td>" +
						  "<td>_ERR_</td><td>_TT%_</td><td>_ERR%_</td>" +
			              "<td>_EFF_</td></tr>";
	    String endBot = "</table>";
	    
	    Match match = mApp.mMatch;
	    TEAM_ID tid = team.mTeamType;
	    
	    String summary = matchHeader;
	    summary = summary.replace("_TEAM_", team.getTitle());
	    summary += matchSummaryStr;

	    // Go through team roster adding stats table
	    for (int i=0; i<team.mPlayers.size(); i++)
	    {
	    	VBPlayer player = team.mPlayers.get(i);
	    	
	    	int pNum = player.getNumber();
	    	
	    	// The null type counts all receptions and gates the player's row.
	    	if (match.getTotalServiceReceive(mGame, tid, pNum, null) > 0)
	    	{
		    	String entry = new String(entryStr);
			    
			    entry = entry.replace("_NUM_", Integer.toString(player.getNumber()));
			    entry = entry.replace("_NAME_", player.getName());
			    
			    entry = entry.replace("_TOT_", Integer.toString(match.getTotalServiceReceive(mGame, tid, pNum, null))); 
			    // To-target, playable and off-target each use one type; only errors combine two
			    // types below.
			    entry = entry.replace("_TT_", Integer.toString(match.getTotalServiceReceive(mGame, tid, pNum, SERVICERECEIVE_TYPE.TOTARGET)));
			    entry = entry.replace("_P_", Integer.toString(match.getTotalServiceReceive(mGame, tid, pNum, SERVICERECEIVE_TYPE.PLAYABLE)));
			    entry = entry.replace("_OT_", Integer.toString(match.getTotalServiceReceive(mGame, tid, pNum, SERVICERECEIVE_TYPE.OFFTARGET)));
			    // Errors sum ERROR and ERROR2. Example: 2 ERROR plus 1 ERROR2 shows 3.
			    entry = entry.replace("_ERR_", Integer.toString(match.getTotalServiceReceive(mGame, tid, pNum, SERVICERECEIVE_TYPE.ERROR) +
    										   match.getTotalServiceReceive(mGame, tid, pNum, SERVICERECEIVE_TYPE.ERROR2)));
			    // The percentages and efficiency are strings from Match for the same scope.
			    entry = entry.replace("_TT%_", match.getServiceReceiveToTargetPercentage(mGame, tid, pNum));
			    entry = entry.replace("_ERR%_", match.getServiceReceiveErrorPercentage(mGame, tid, pNum));
			    entry = entry.replace("_EFF_", match.getServiceReceiveEfficiency(mGame, tid, pNum));
			    
			    summary += entry;
	    	}
	    }
	    
	    // Now add the totals
	    String entry = new String(entryStr);
	    
	    entry = entry.replace("_NUM_", "");
	    entry = entry.replace("_NAME_", team.getTitle());
	    
	    // Team totals use -1 for the player with the same queries.
	    entry = entry.replace("_TOT_", Integer.toString(match.getTotalServiceReceive(mGame, tid, -1, null))); 
	    entry = entry.replace("_TT_", Integer.toString(match.getTotalServiceReceive(mGame, tid, -1, SERVICERECEIVE_TYPE.TOTARGET)));
	    entry = entry.replace("_P_", Integer.toString(match.getTotalServiceReceive(mGame, tid, -1, SERVICERECEIVE_TYPE.PLAYABLE)));
	    entry = entry.replace("_OT_", Integer.toString(match.getTotalServiceReceive(mGame, tid, -1, SERVICERECEIVE_TYPE.OFFTARGET)));
	    entry = entry.replace("_ERR_", Integer.toString(match.getTotalServiceReceive(mGame, tid, -1, SERVICERECEIVE_TYPE.ERROR) +
										   match.getTotalServiceReceive(mGame, tid, -1, SERVICERECEIVE_TYPE.ERROR2)));
	    entry = entry.replace("_TT%_", match.getServiceReceiveToTargetPercentage(mGame, tid, -1));
	    entry = entry.replace("_ERR%_", match.getServiceReceiveErrorPercentage(mGame, tid, -1));
	    entry = entry.replace("_EFF_", match.getServiceReceiveEfficiency(mGame, tid, -1));

	    summary += entry;
	    summary += endBot;
	    
		return summary;
	}

	
//----------------------------------------------------------------------------------------------------
// matchPassingTotals_table
//----------------------------------------------------------------------------------------------------
	public String matchPassingTotals_table(Team team)
	{
		// Ball-handling and passing table, covering passes, errors and digs, plus team totals.
		String matchHeader = "<table class=\"tableheader\"><tr><th>_TEAM_ Ball Handling/Passing Totals</th></tr></table>";
		
		// Add in the ballHandling totals
	    String matchSummaryStr = "<table class=\"matchtotals\">" +
	    						 "<tr><th>Num</th><th>Player</th><th>Total</th>" +
	    						 "<th>To Target</th><th>Off Target</th>" +
							     "<th>Errors</th><th>Digs</th><th>Digs / Game</th>" +
	    						 "<th>Dig Errors</th>" +
	    						 "</tr>";
	    String entryStr = "<tr><td>_NUM_</td><td>_NAME_</td><td>_TOT_</td>" +
	    				  "<td>_TT_</td><td>_OT_</td>" +
						  "<td>_ERR_</td><td>_DIG_</td><td>_DG_</td>" +
			              "<td>_DE_</td></tr>";
	    String endBot = "</table>";
	    
	    Match match = mApp.mMatch;
	    TEAM_ID tid = team.mTeamType;
	    
	    String summary = matchHeader;
	    summary = summary.replace("_TEAM_", team.getTitle());
	    summary += matchSummaryStr;

	    // Go through team roster adding stats table
	    for (int i=0; i<team.mSortedPlayers.size(); i++)
	    {
	    	// Rows follow mSortedPlayers rather than mPlayers, so their order can differ from the
	    	// roster order used by the other tables.
	    	VBPlayer player = team.mSortedPlayers.get(i);
	    	
	    	int pNum = player.getNumber();
	    	
	    	// Only players with a nonzero total for the null type get a row.
	    	if (match.getTotalBallHandling(mGame, tid, pNum, null) > 0)
	    	{
		    	String entry = new String(entryStr);
			    
			    entry = entry.replace("_NUM_", Integer.toString(player.getNumber()));
			    entry = entry.replace("_NAME_", player.getName());
			    
			    entry = entry.replace("_TOT_", Integer.toString(match.getTotalBallHandling(mGame, tid, pNum, null))); 
			    entry = entry.replace("_TT_", Integer.toString(match.getTotalBallHandling(mGame, tid, pNum, BALLHANDLING_TYPE.TO_TARGET)));
			    entry = entry.replace("_OT_", Integer.toString(match.getTotalBallHandling(mGame, tid, pNum, BALLHANDLING_TYPE.OFF_TARGET)));
			    // Passing errors sum ERROR and ERROR2; dig errors below likewise sum DIGERROR and
			    // DIGERROR2.
			    entry = entry.replace("_ERR_", Integer.toString(match.getTotalBallHandling(mGame, tid, pNum, BALLHANDLING_TYPE.ERROR) +
    										   match.getTotalBallHandling(mGame, tid, pNum, BALLHANDLING_TYPE.ERROR2)));
			    // Digs are a single type, and digs per game is a formatted string from Match.
			    entry = entry.replace("_DIG_", Integer.toString(match.getTotalBallHandling(mGame, tid, pNum, BALLHANDLING_TYPE.DIG)));
			    entry = entry.replace("_DG_", match.getDigsPerGame(mGame, tid, pNum));
			    entry = entry.replace("_DE_", Integer.toString(match.getTotalBallHandling(mGame, tid, pNum, BALLHANDLING_TYPE.DIGERROR) +
    										   match.getTotalBallHandling(mGame, tid, pNum, BALLHANDLING_TYPE.DIGERROR2)));
			    
			    summary += entry;
	    	}
	    }
	    
	    // Now add the totals
	    String entry = new String(entryStr);
	    
	    entry = entry.replace("_NUM_", "");
	    entry = entry.replace("_NAME_", team.getTitle());
	    
	    // Team totals use -1 for the player with the same paired sums.
	    entry = entry.replace("_TOT_", Integer.toString(match.getTotalBallHandling(mGame, tid, -1, null))); 
	    entry = entry.replace("_TT_", Integer.toString(match.getTotalBallHandling(mGame, tid, -1, BALLHANDLING_TYPE.TO_TARGET)));
	    entry = entry.replace("_OT_", Integer.toString(match.getTotalBallHandling(mGame, tid, -1, BALLHANDLING_TYPE.OFF_TARGET)));
	    entry = entry.replace("_ERR_", Integer.toString(match.getTotalBallHandling(mGame, tid, -1, BALLHANDLING_TYPE.ERROR) +
										   match.getTotalBallHandling(mGame, tid, -1, BALLHANDLING_TYPE.ERROR2)));
	    entry = entry.replace("_DIG_", Integer.toString(match.getTotalBallHandling(mGame, tid, -1, BALLHANDLING_TYPE.DIG)));
	    entry = entry.replace("_DG_", match.getDigsPerGame(mGame, tid, -1));
	    entry = entry.replace("_DE_", Integer.toString(match.getTotalBallHandling(mGame, tid, -1, BALLHANDLING_TYPE.DIGERROR) +
										   match.getTotalBallHandling(mGame, tid, -1, BALLHANDLING_TYPE.DIGERROR2)));

	    summary += entry;
	    summary += endBot;
	    
		return summary;
	}

	
//----------------------------------------------------------------------------------------------------
// matchPenaltyTotals_table
//----------------------------------------------------------------------------------------------------
	public String matchPenaltyTotals_table(Team team)
	{
		// Starts empty so that a team with no penalties contributes nothing to the roster report.
		String summary = "";
		
		Match match = mApp.mMatch;
	    TEAM_ID tid = team.mTeamType;
	    
		// The team-wide count across all penalty types decides whether the table appears at all.
		int totPenalties = match.getTotalPenalties(mGame, tid, -1, null);

		// With zero penalties no header, title or totals row is produced, and the method returns
		// the empty string.
		if (totPenalties > 0)
		{
			String matchHeader = "<table class=\"tableheader\"><tr><th>_TEAM_ Penalty Totals</th></tr></table>";
			
			// Add in the penalty totals
		    String matchSummaryStr = "<table class=\"matchtotals\">" +
		    						 "<tr><th>Num</th><th>Player</th><th>Warning</th>" +
		    						 "<th>Yellow</th><th>Red</th>" +
		    						 "</tr>";
		    
		    // Row template with one count each for warnings, yellow cards and red cards.
		    String entryStr = "<tr><td>_NUM_</td><td>_NAME_</td><td>_WARNING_</td>" +
		    				  "<td>_YELLOW_</td><td>_RED_</td></tr>";
		    String endBot = "</table>";
		    
		    summary = matchHeader;
		    summary = summary.replace("_TEAM_", team.getTitle());
		    summary += matchSummaryStr;
	
		    // Go through team roster adding stats table
		    for (int i=0; i<team.mPlayers.size(); i++)
		    {
		    	VBPlayer player = team.mPlayers.get(i);
		    	
		    	int pNum = player.getNumber();
		    	
		    	// Only players with at least one penalty get a row.
		    	if (match.getTotalPenalties(mGame, team.mTeamType, pNum, null) > 0)
		    	{
			    	String entry = new String(entryStr);
				    
				    entry = entry.replace("_NUM_", Integer.toString(player.getNumber()));
				    entry = entry.replace("_NAME_", player.getName());
				    
				    entry = entry.replace("_WARNING_", Integer.toString(match.getTotalPenalties(mGame, team.mTeamType, pNum, PENALTY_TYPE.WARNING))); 
				    entry = entry.replace("_YELLOW_", Integer.toString(match.getTotalPenalties(mGame, team.mTeamType, pNum, PENALTY_TYPE.YELLOW))); 
				    entry = entry.replace("_RED_", Integer.toString(match.getTotalPenalties(mGame, team.mTeamType, pNum, PENALTY_TYPE.RED))); 
				    
				    summary += entry;
		    	}
		    }
		    
		    // Now add the totals
		    String entry = new String(entryStr);
		    
		    entry = entry.replace("_NUM_", "");
		    entry = entry.replace("_NAME_", team.getTitle());
		    
		    // The team totals row reports each penalty type with -1 for the player.
		    entry = entry.replace("_WARNING_", Integer.toString(match.getTotalPenalties(mGame, team.mTeamType, -1, PENALTY_TYPE.WARNING))); 
		    entry = entry.replace("_YELLOW_", Integer.toString(match.getTotalPenalties(mGame, team.mTeamType, -1, PENALTY_TYPE.YELLOW))); 
		    entry = entry.replace("_RED_", Integer.toString(match.getTotalPenalties(mGame, team.mTeamType, -1, PENALTY_TYPE.RED))); 
	
		    summary += entry;
		    summary += endBot;
		}

		// Either the full penalty table or an empty string.
		return summary;
	}

	
//----------------------------------------------------------------------------------------------------
// matchOtherTotals_table
//----------------------------------------------------------------------------------------------------
	public String matchOtherTotals_table(Team team)
	{
		// Empty by default, so the section vanishes when no other-stat entries exist.
		String summary = "";
		
		Match match = mApp.mMatch;
	    TEAM_ID tid = team.mTeamType;
	    
		// The four configurable other-stat categories are summed team-wide to decide whether to
		// build the table.
		int totOther = match.getTotalOther(mGame, tid, -1, BALLHANDLING_TYPE.OTHER1) +
					   match.getTotalOther(mGame, tid, -1, BALLHANDLING_TYPE.OTHER2) +
					   match.getTotalOther(mGame, tid, -1, BALLHANDLING_TYPE.OTHER3) +
					   match.getTotalOther(mGame, tid, -1, BALLHANDLING_TYPE.OTHER4);

		// When the sum is zero no markup is produced at all.
		if (totOther > 0)
		{
			String matchHeader = "<table class=\"tableheader\"><tr><th>_TEAM_ Other Totals</th></tr></table>";
			
			// Add in the other totals
		    String matchSummaryStr = "<table class=\"matchtotals\">" +
		    						 "<tr><th>Num</th><th>Player</th><th>_OTHER1HEADER_</th>" +
		    						 "<th>_OTHER2HEADER_</th><th>_OTHER3HEADER_</th><th>_OTHER4HEADER_</th>" +
		    						 "</tr>";
		    
		    // Row template with one cell for each of the four configurable categories.
		    String entryStr = "<tr><td>_NUM_</td><td>_NAME_</td><td>_OTHER1_</td>" +
		    				  "<td>_OTHER2_</td><td>_OTHER3_</td><td>_OTHER4_</td></tr>";
		    String endBot = "</table>";
		    
		    summary = matchHeader;
		    summary = summary.replace("_TEAM_", team.getTitle());
		    // The column headers come from the options. An option string equal to "<NOT_USED>"
		    // leaves its header blank, though the column itself remains.
		    summary += matchSummaryStr;
	
		    // Make sure titles are used
		    if (mApp.mOptions.mOtherStatString1.compareTo("<NOT_USED>") != 0)
		    	summary = summary.replace("_OTHER1HEADER_", mApp.mOptions.mOtherStatString1);
		    else
		    	summary = summary.replace("_OTHER1HEADER_", "");
		    
		    // Same rule for the second category header.
		    if (mApp.mOptions.mOtherStatString2.compareTo("<NOT_USED>") != 0)
		    	summary = summary.replace("_OTHER2HEADER_", mApp.mOptions.mOtherStatString2);
		    else
		    	summary = summary.replace("_OTHER2HEADER_", "");
		    
		    // Same rule for the third category header.
		    if (mApp.mOptions.mOtherStatString3.compareTo("<NOT_USED>") != 0)
		    	summary = summary.replace("_OTHER3HEADER_", mApp.mOptions.mOtherStatString3);
		    else
		    	summary = summary.replace("_OTHER3HEADER_", "");
		    
		    // Same rule for the fourth category header.
		    if (mApp.mOptions.mOtherStatString4.compareTo("<NOT_USED>") != 0)
		    	summary = summary.replace("_OTHER4HEADER_", mApp.mOptions.mOtherStatString4);
		    else
		    	summary = summary.replace("_OTHER4HEADER_", "");
		    
		    // Go through team roster adding stats table
		    for (int i=0; i<team.mSortedPlayers.size(); i++)
		    {
		    	// Rows follow mSortedPlayers order, as in the passing table.
		    	VBPlayer player = team.mSortedPlayers.get(i);
	
		    	int pNum = player.getNumber();
		    	
		    	// A player gets a row when the sum over all four categories is positive, even if
		    	// the nonzero one is unused. Example: 3 OTHER2 entries with OTHER2 marked unused
		    	// gives a row with every count cell blank.
		    	if ((match.getTotalOther(mGame, tid, pNum, BALLHANDLING_TYPE.OTHER1) +
					  match.getTotalOther(mGame, tid, pNum, BALLHANDLING_TYPE.OTHER2) +
					  match.getTotalOther(mGame, tid, pNum, BALLHANDLING_TYPE.OTHER3) +
					  match.getTotalOther(mGame, tid, pNum, BALLHANDLING_TYPE.OTHER4)) > 0)
		    	{
			    	String entry = new String(entryStr);
				    
				    // Number and name are filled before the four category cells.
				    entry = entry.replace("_NUM_", Integer.toString(player.getNumber()));
				    entry = entry.replace("_NAME_", player.getName());
				    
				    // Make sure titles are used
				    if (mApp.mOptions.mOtherStatString1.compareTo("<NOT_USED>") != 0)
				    	entry = entry.replace("_OTHER1_", Integer.toString(match.getTotalOther(mGame, tid, pNum, BALLHANDLING_TYPE.OTHER1))); 
				    else
					    entry = entry.replace("_OTHER1_", ""); 
	
				    // An unused category's cell is blanked rather than showing its count, matching
				    // the blank header.
				    if (mApp.mOptions.mOtherStatString2.compareTo("<NOT_USED>") != 0)
				    	entry = entry.replace("_OTHER2_", Integer.toString(match.getTotalOther(mGame, tid, pNum, BALLHANDLING_TYPE.OTHER2))); 
				    else
					    entry = entry.replace("_OTHER2_", ""); 

				    // Same rule for the third category cell.
				    if (mApp.mOptions.mOtherStatString3.compareTo("<NOT_USED>") != 0)
				    	entry = entry.replace("_OTHER3_", Integer.toString(match.getTotalOther(mGame, tid, pNum, BALLHANDLING_TYPE.OTHER3))); 
				    else
					    entry = entry.replace("_OTHER3_", ""); 

				    // Same rule for the fourth category cell.
				    if (mApp.mOptions.mOtherStatString4.compareTo("<NOT_USED>") != 0)
				    	entry = entry.replace("_OTHER4_", Integer.toString(match.getTotalOther(mGame, tid, pNum, BALLHANDLING_TYPE.OTHER4))); 
				    else
					    entry = entry.replace("_OTHER4_", ""); 
	
				    summary += entry;
		    	}
		    }
		    
		    // Now add the totals
		    String entry = new String(entryStr);
		    
		    // The totals row uses the team title and -1 for the player, with the same
		    // unused-category blanking.
		    entry = entry.replace("_NUM_", "");
		    entry = entry.replace("_NAME_", team.getTitle());
		    
		    // Make sure titles are used
		    if (mApp.mOptions.mOtherStatString1.compareTo("<NOT_USED>") != 0)
		    	entry = entry.replace("_OTHER1_", Integer.toString(match.getTotalOther(mGame, tid, -1, BALLHANDLING_TYPE.OTHER1))); 
		    else
			    entry = entry.replace("_OTHER1_", ""); 

		    // Team total for the second category, blank when that category is unused.
		    if (mApp.mOptions.mOtherStatString2.compareTo("<NOT_USED>") != 0)
		    	entry = entry.replace("_OTHER2_", Integer.toString(match.getTotalOther(mGame, tid, -1, BALLHANDLING_TYPE.OTHER2))); 
		    else
			    entry = entry.replace("_OTHER2_", ""); 

		    // Team total for the third category, blank when that category is unused.
		    if (mApp.mOptions.mOtherStatString3.compareTo("<NOT_USED>") != 0)
		    	entry = entry.replace("_OTHER3_", Integer.toString(match.getTotalOther(mGame, tid, -1, BALLHANDLING_TYPE.OTHER3))); 
		    else
			    entry = entry.replace("_OTHER3_", ""); 

		    // Team total for the fourth category, blank when that category is unused.
		    if (mApp.mOptions.mOtherStatString4.compareTo("<NOT_USED>") != 0)
		    	entry = entry.replace("_OTHER4_", Integer.toString(match.getTotalOther(mGame, tid, -1, BALLHANDLING_TYPE.OTHER4))); 
		    else
			    entry = entry.replace("_OTHER4_", ""); 
	
		    summary += entry;
		    summary += endBot;
		}

		// Either the full other-stats table or an empty string.
		return summary;
	}
	
	
//----------------------------------------------------------------------------------------------------
// playerData_JSON
//----------------------------------------------------------------------------------------------------
	public String playerData_JSON(Team team)
	{
		// Stays empty if building the JSON throws JSONException, so callers receive "" instead of
		// an exception.
		String summary = "";
		
		try
		{
			JSONObject jso = new JSONObject();
			
			jso.put("team", team.getTitle());
			// Uses Match.mLastGame directly, so unlike the table range it is not reduced when the
			// last game has no points.
			jso.put("numgames", mApp.mMatch.mLastGame);
			
			JSONArray teamData = new JSONArray();
			// The team fills the array itself; this method only wraps it with the team title and
			// game count.
			team.getTeamData_JSON(teamData);
			
			jso.put("teamdata", teamData);
			summary = jso.toString();
		}
		catch (JSONException e)
		{
		}
		
		// The returned string is the compact JSON text produced by toString.
		return summary;
	}
	

//----------------------------------------------------------------------------------------------------
// serviceChart_JSON(Team team)
//----------------------------------------------------------------------------------------------------
	public String serviceChart_JSON(Team team)
	{
		// Match fills this object. Game 0 is passed, so the chart covers the whole match even when
		// this Summary covers one game.
		JSONObject serviceChartData = new JSONObject();
		
		// Get service data for this match
		mApp.mMatch.getServiceChartData_JSON(0, team.mTeamType, serviceChartData);

		return serviceChartData.toString();
	}
	
	
//----------------------------------------------------------------------------------------------------
// attackChart_JSON(Team team)
//----------------------------------------------------------------------------------------------------
	public String attackChart_JSON(Team team)
	{
		// As with the service chart, game 0 requests whole-match attack data for the team.
		JSONObject attackChartData = new JSONObject();
		
		// Get Attack data for this match
		mApp.mMatch.getAttackChartData_JSON(0, team.mTeamType, attackChartData);

		return attackChartData.toString();
	}
	
	
}
