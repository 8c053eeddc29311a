/*
 * Builds a JSON string of the current match from McApp's state: match name, description,
 * completion and full-mode flags, then a scoreboard holding the game number and one object per
 * team from teamData_JSON. A single Summary instance then supplies the recent play-by-play, the
 * match summary, and for each team its summary tables, player data and service/attack chart data.
 * The chart keys are always written and hold empty strings when the options turn charting off. Any
 * JSONException makes matchData_JSON return an empty string instead of partial JSON.
 */
package com.EvbeDex.vbstatsfree;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MatchData {
	
	/**
	 * json is replaced only after the whole object has been built and serialized, so a failing put
	 * anywhere leaves the empty string as the result.
	 */
	public String matchData_JSON(McApp app) {
		String json = "";

		String matchName = app.mMatch.mMatchURL;
		String matchDesc = app.mMatch.getDescription();
    	try {
            JSONObject jso = new JSONObject();            
            
    		jso.put("matchname", matchName);
    		jso.put("matchdescription", matchDesc);
    		jso.put("matchcomplete", app.mMatch.mMatchComplete);
    		jso.put("full", app.mFull);

    		JSONObject scoreboard = new JSONObject();
    		scoreboard.put("gamenumber", app.mMatch.mLastGame);
			
			JSONObject homeTeam = teamData_JSON(app, app.mMatch.mHomeTeam);
			scoreboard.put("hometeam", homeTeam);
				
			JSONObject visitorTeam = teamData_JSON(app, app.mMatch.mVisitorTeam);
			scoreboard.put("visitorteam", visitorTeam);
			
			jso.put("scoreboard", scoreboard);

			// One Summary serves every table and chart below for both teams; recentstats is drawn
			// from the match's summary game list.
			Summary summary = new Summary(app, 0);
			jso.put("recentstats", summary.playByPlay_table(app.mMatch.mSummaryGameList, true, false, true));
			
			jso.put("matchsummary", summary.matchSummary_table()); 
			
			// A team summary is the points-earned table text followed directly by the totals table
			// text, joined with no separator.
			String homeSummary = summary.matchPointsEarned_table(app.mMatch.mHomeTeam);
			homeSummary += summary.matchTotals_table(app.mMatch.mHomeTeam);
		  	jso.put("hometeamsummary", homeSummary);
			
			jso.put("hometeamplayers", summary.playerData_JSON(app.mMatch.mHomeTeam));
			
			// Each chart key is put in every case, as an empty string when disabled, so the object
			// always carries all four chart keys.
			if ((app.mOptions.mServiceChart)) {
			  	jso.put("hometeamservicechart", summary.serviceChart_JSON(app.mMatch.mHomeTeam));
			} else {
				jso.put("hometeamservicechart", "");
			}
			
			if (app.mOptions.mAttackChart) {
			  	jso.put("hometeamattackchart", summary.attackChart_JSON(app.mMatch.mHomeTeam));
			} else {
			  	jso.put("hometeamattackchart", "");
			}
						
			String visitorSummary = summary.matchPointsEarned_table(app.mMatch.mVisitorTeam);
			visitorSummary+= summary.matchTotals_table(app.mMatch.mVisitorTeam);
		  	jso.put("visitorteamsummary", visitorSummary);
			
			jso.put("visitorteamplayers", summary.playerData_JSON(app.mMatch.mVisitorTeam));
			
			// The visitor's charts also require opponent charting to be on, while the home charts
			// need only the chart option.
			if ((app.mOptions.mServiceChart) && (app.mOptions.mOpponentCharting)){
				jso.put("visitorteamservicechart", summary.serviceChart_JSON(app.mMatch.mVisitorTeam));
			} else {
				jso.put("visitorteamservicechart", "");
			}
			
			if ((app.mOptions.mAttackChart) && (app.mOptions.mOpponentCharting)){
			  	jso.put("visitorteamattackchart", summary.attackChart_JSON(app.mMatch.mVisitorTeam));
			} else {
			  	jso.put("visitorteamattackchart", "");
			}
			
			json = jso.toString(); 	
    	}
    	catch(JSONException e) {
    	}
    	        
        return json;
	}

	/**
	 * Returns null if any put throws. Score, substitutions and games won are stored as strings,
	 * while serve, timeouts and timeouts used are stored as numbers.
	 */
	public JSONObject teamData_JSON(McApp app, Team team) {
    	JSONObject jso;

    	try {
    		jso = new JSONObject(); 
			jso.put("name", team.getTitle());

			jso.put("score", Integer.toString(team.getPoints()));
			
			// serve is 1 for the team currently serving and 0 otherwise.
			int serving = 0;
			if (team.mServing) serving = 1;
			jso.put("serve", serving);
			
			jso.put("subs", Integer.toString(team.getSubs()));
			
			jso.put("gameswon", Integer.toString(app.mMatch.getGamesWon(team.mTeamType)));
	
			jso.put("timeouts", app.mOptions.mTimeoutsPerGame);
			
			jso.put("timeoutsused", team.getTimeouts(TIMEOUT_TYPE.FULL));
			
			// Six entries in slot order ONE to SIX: a single space for an empty slot, otherwise
			// the player number, with a "*" prefix for a libero. For example, libero 7 gives "*7"
			// and player 12 gives "12".
			JSONArray playerPositions = new JSONArray();
			VBPlayer player;
			String pNum = "";

			player = team.getPlayer(PLAY_TYPE.ONE);
			if (player == null) {
		    	playerPositions.put(" ");
		    } else {
		    	if (player.getLibero()) pNum = "*";
		    	pNum+= Integer.toString(player.getNumber());
		    	playerPositions.put(pNum);
		    }

			// pNum must be cleared before each slot, or the previous slot's text would be prefixed
			// to the next number.
			pNum = "";
			player = team.getPlayer(PLAY_TYPE.TWO);
		    if (player == null) {
		    	playerPositions.put(" ");
		    } else {
		    	if (player.getLibero()) pNum = "*";
		    	pNum+= Integer.toString(player.getNumber());
		    	playerPositions.put(pNum);
		    }
		    
			pNum = "";
			player = team.getPlayer(PLAY_TYPE.THREE);
		    if (player == null) {
		    	playerPositions.put(" ");
		    } else {
		    	if (player.getLibero()) pNum = "*";
		    	pNum+= Integer.toString(player.getNumber());
		    	playerPositions.put(pNum);
		    }

			pNum = "";
			player = team.getPlayer(PLAY_TYPE.FOUR);
		    if (player == null) {
		    	playerPositions.put(" ");
		    } else {
		    	if (player.getLibero()) pNum = "*";
		    	pNum+= Integer.toString(player.getNumber());
		    	playerPositions.put(pNum);
		    }

			pNum = "";
		    player = team.getPlayer(PLAY_TYPE.FIVE);
		    if (player == null) {
		    	playerPositions.put(" ");
		    } else {
		    	if (player.getLibero()) pNum = "*";
		    	pNum+= Integer.toString(player.getNumber());
		    	playerPositions.put(pNum);
		    }

		    pNum = "";
	        player = team.getPlayer(PLAY_TYPE.SIX);
		    if (player == null) {
		    	playerPositions.put(" ");
		    } else {
		    	if (player.getLibero()) pNum = "*";
		    	pNum+= Integer.toString(player.getNumber());
		    	playerPositions.put(pNum);
		    }

			jso.put("positions", playerPositions);
    	}
    	catch(JSONException e) {
    		jso = null;
    	}
    	
    	return jso;
	}
}
