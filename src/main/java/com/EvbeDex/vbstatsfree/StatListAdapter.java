/*
 * Builds the rows of a six-column stat list for the active team from every game in the match
 * summary, filtered by player and stat type. Each stat that is kept adds exactly six cell strings
 * to mTextList and one entry to mStatList. Row r therefore uses text entries r*6 to r*6+5, in the
 * column order set by StatListHeaderAdapter.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public class StatListAdapter extends StatListHeaderAdapter {

	public ArrayList<Stat> mStatList;
	private int mPlayer;
	STAT_TYPE mType;
	// Reference to the current team
	private Team mTeam;
	private McApp mApp;
	
	// Player is a player number, or -1 for the team summary list
	public StatListAdapter(Activity context, int player, STAT_TYPE type) {
		super(context);
		mApp = (McApp) mContext.getApplication();
		mTeam = mApp.mActiveTeam;
		mPlayer = player;
		mType = type;
		mStatList = new ArrayList<Stat>();
		int i;
		Stat stat;
		// Removes the header labels the parent constructor added, so the cell text starts at row
		// 0.
		mTextList.clear();
		// Don't add generic team data - only point and error qualifiers
		for(int j=0; j<mApp.mMatch.mSummaryGameList.size(); j++) {
			Game game = mApp.mMatch.mSummaryGameList.get(j);
			for(i=0; i<game.mStatList.size(); i++) {
				stat = game.mStatList.get(i);
				// A player of -1 keeps every player's stats, and the type ALL keeps every type.
				if(stat.mTeamId == mTeam.mTeamType && (mPlayer == -1 || stat.getPlayerNumber() == mPlayer) &&
					(mType == STAT_TYPE.ALL || stat.mStatType == mType)) {

					if(stat.getStatType() == STAT_TYPE.PT) {
						// These casts depend on each stat type being stored as its matching
						// subclass.
						PlayingTime pt = (PlayingTime) stat;
						// Don't add not available or unplayed player time
						if(pt.getType() == PLAY_TYPE.OUT && pt.getLastLocation() == PLAY_TYPE.NOT_AVAILABLE ||
							pt.getType() == PLAY_TYPE.NOT_PLAYED ||
							pt.getType() == PLAY_TYPE.OUT && pt.getLastLocation() == PLAY_TYPE.OUT)
							continue;
					} else if(stat.getStatType() ==STAT_TYPE.TEAMPOINT) {
						PointData pd = (PointData) stat;
						if(pd.getType() == POINT_TYPE.GENERIC)
							continue;
					} else if(stat.getStatType() ==STAT_TYPE.TEAMERROR) {
						ErrorData ed = (ErrorData) stat;
						if(ed.getType() == ERROR_TYPE.GENERIC)
							continue;
					} else if(stat.getStatType() ==STAT_TYPE.BALLHANDLING) {
						BallHandlingData bh = (BallHandlingData) stat;
						if(bh.getType() == BALLHANDLING_TYPE.OTHER1 || bh.getType() == BALLHANDLING_TYPE.OTHER2)
							continue;
					}
					// The six additions must stay together and in column order, or every later row
					// shifts.
					mTextList.add(mApp.mMatch.getGameScoreString(stat, mTeam.mTeamType));
					mTextList.add(stat.getGameString());
					mTextList.add(stat.getPlayerNumberString());
					mTextList.add(" ");
					mTextList.add(stat.getStatString());
					mTextList.add(stat.getScoreString());
					mStatList.add(stat);
				}
			}
		}
	}

	@Override
	public int getCount() {
		// Counts data rows rather than cells.
		return mStatList.size();
	}
	
	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		// Set the background for the list in this view
		View view = super.getView(pos, convertView, parent);
		if (view != null)
			view.setBackgroundColor(Color.WHITE);
		return view;
	}

}
