package com.EvbeDex.vbstatsfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class VBGameControlActivity extends ControlActivity
implements fileSelected, HttpRequestInterface{

	private Handler mLayoutHandler;

	private Runnable mLayoutComplete = new Runnable() {
		public void run() {
			layoutComplete();
		}
	};

	RotationControl mHomeRotation;
	RotationControl mVisitorRotation;

	public int mPlayByPlayStatCount;

	private WebView mHTMLPlayByPlay;

	private Button mHomeTeam;
	private Button mVisitorTeam;

	public Match mMatch;

	private McApp mApp;
	public Team mHome;
	public Team mVisitor;

	private VBPlayer mSelectedPlayer;

	public boolean mRotationActive;

	public shareGame mShareMatchTask;

	public boolean mUpdateGameActive;
	public boolean mUpdateGamePending;

	public shareGame mAddMatchTask;

	public void createShareMatch()
	{

		String matchURL = mApp.mMatch.getMatchFilename().replace(".vbm", "").replace(" ", "_");

		if ((mApp.mMatch.mMatchURL.compareTo("UNKNOWN") != 0) && (mApp.mMatch.mMatchURL.compareTo("NOT_SHARING") != 0))
		{
			matchURL = mApp.mMatch.mMatchURL;
		}

		mShareMatchTask = new shareGame(mApp, this);
		String path = "VBStats/creatematchall.php";

		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http").encodedAuthority(McApp.mHost).appendEncodedPath(path);
		builder.appendQueryParameter("name",matchURL);
		builder.appendQueryParameter("hometeam", mApp.mMatch.mHomeTeam.getTitle());
		builder.appendQueryParameter("visitorteam", mApp.mMatch.mVisitorTeam.getTitle());

		if (mApp.mFull == false)
		{
			builder.appendQueryParameter("free", "1");
		}
		else
		{
			builder.appendQueryParameter("free", "0");			
		}
		builder.appendQueryParameter("os", "0");

		Uri uri = builder.build();		
		mShareMatchTask.execute("CREATE", uri.toString());

		mUpdateGameActive = false;
		mUpdateGamePending = false;

	}

	public void updateMatch()
	{

		// only update match if we are sharing it

		if (mApp.mMatch.mSharing == true)
		{

			// update match only while the last game is the current one

			if (Match.mGame == mApp.mMatch.mLastGame)
			{
				if ((Match.mGame != mApp.mMatch.mLastGame) &&
						(mApp.mMatch.getWinner(Match.mGame) != TEAM_ID.UNKNOWN))
				{
					return;
				}

				if (mUpdateGameActive == true)
				{

					// only one game at a time

					mUpdateGamePending = true;
				}
				else
				{
					// update Game Summary

					mMatch.updateGameSummary();

					mUpdateGamePending = false;
					String postURL = "http://" + McApp.mHost + "/VBStats/updatematch.php";					
					mShareMatchTask = new shareGame(mApp, this);
					mShareMatchTask.execute("matchdata", postURL);
					mUpdateGameActive = true;
				}
			}
		}
	}


	@Override
	public void processFinish(Object aParent, String aData1, String aData2) {

		// Web Request results

		if ((aParent == mShareMatchTask) && (aData2 != null))
		{			
			if (aData1.compareTo("CREATE") == 0)
			{
				// match created 

				if ((aData2.length() >= 3) && (aData2.substring(0, 3).compareTo("OK:") == 0))
				{
					mApp.mMatch.mMatchURL = aData2.substring(3);
					shareMatchURL();

					// send the match data

					updateMatch();



				}
				else
				{
					Toast toast = Toast.makeText(mApp, "Unable to share match online ", Toast.LENGTH_LONG);
					toast.show();

				}


			}
			else if(aData1.compareTo("matchdata") == 0)
			{
				mUpdateGameActive = false;

				if (mUpdateGamePending == true)
				{
					updateMatch();
				}
			}
		}

	}

	public void shareMatchURL()
	{
		Intent shareMatch = new Intent(this, ShareMatchActivity.class);

		startActivity(shareMatch);
	}


	public void finishLayout()
	{


		mLayoutHandler = new Handler();
		mLayoutHandler.removeCallbacks(mLayoutComplete);	

		// version 4.1.1 and older is delayed 3 secs, newer versions are delayed 1.5 secs

		if (mApp.mOSVersion.compareTo("4.1.1") <= 0)
		{
			mLayoutHandler.postAtTime(mLayoutComplete, SystemClock.uptimeMillis() + (3 * 1000));
		}
		else
		{
			mLayoutHandler.postAtTime(mLayoutComplete, SystemClock.uptimeMillis() + (1500));			
		}

	}



	public TEAM_ID getServiceTeam()
	{
		TEAM_ID serviceTeamID = mMatch.getServiceTeam();

		if (serviceTeamID == TEAM_ID.UNKNOWN)
		{
			// the Service Team is UNKNOWN, so use whichever
			// team has the mServing flag set to true


			if (mHome.mServing == true)
			{
				serviceTeamID = TEAM_ID.HOME;
			}
			else if (mVisitor.mServing == true)
			{
				serviceTeamID = TEAM_ID.VISITOR;
			}
		}

		return serviceTeamID;
	}

	public void updatePlaybyPlay()
	{
		if (mRotationActive == false)
		{
			String playbyPlay = this.getResources().getString(R.string.summary_html);

			// replace all the various text config items with their specific settings

			String data = new String(playbyPlay);
			data = data.replace("_TITLE_", "");
			data = data.replace("_DIVFONT_", "");
			data = data.replace("_TABLEFONT_", mApp.getPlayByPlayFont());
			data = data.replace("_TABLEHEADERFONT_", mApp.getPlayByPlayFont());		
			data = data.replace("_SCRIPT_", "");
			data = data.replace("_CHARTSCRIPT_", "");

			if (mPlayByPlayStatCount != mMatch.mGameList.get(Match.mGame - 1).mStatList.size())
			{
				Summary playSummary = new Summary(mApp, Match.mGame);

				String summaryData = playSummary.playByPlay_table(mMatch.mGameList,true,true,false);
				data = data.replace("_SUMMARY_", summaryData);

				mHTMLPlayByPlay.loadData(data, "text/html; charset=UTF-8", null);

				mPlayByPlayStatCount = mMatch.mGameList.get(Match.mGame - 1).mStatList.size();
			}
		}
	}

	public void saveMatch()
	{
		mApp.saveMatch();	
	}

	public void restoreMatch()
	{
		File teamFile = null;

		// match name is from either home or visitor team
		if (mMatch.mHomeTeam.getName().compareTo("None") != 0)
		{
			teamFile = new File(mApp.mTeamsFolder, mMatch.mHomeTeam.getTeamPathName());			
		}
		else if (mMatch.mVisitorTeam.getName().compareTo("None") != 0)
		{
			teamFile = new File(mApp.mTeamsFolder, mMatch.mVisitorTeam.getTeamPathName());
		}

		if (teamFile != null)
		{
			File matchFile = new File(teamFile, mMatch.getMatchFilename());

			String matchFileName = new String(mMatch.getMatchFilename());
			File saveFile = new File(mApp.mRestoreFolder, matchFileName);
			if (saveFile.exists() == true)
			{
				BufferedReader br;
				// backup exists so copy it over the match file
				try {
					TeamIO.copyFile(saveFile, matchFile);
				} catch (IOException e) {

				}

				// open the file

				br = TeamIO.openFile(teamFile, mMatch.getMatchFilename());
				mApp.readMatch(br);					

				// reset match data
				mMatch = mApp.mMatch;
				mHome = mMatch.mHomeTeam;
				mVisitor = mMatch.mVisitorTeam;

				// set title controls		
				mHome.setTeamPointsControl(mHomeTeam);
				mVisitor.setTeamPointsControl(mVisitorTeam);					

				// resave the match
				mApp.saveMatch();

				statRemoved();
				onResume();
			}
		}
	}

	public void removeBackup()
	{
		String matchFileName = new String(mMatch.getMatchFilename());

		File teamFile = new File(mApp.mRestoreFolder, matchFileName);

		// delete backup

		mApp.deleteFolder(teamFile);
	}

	public void addPenalty(PENALTY_TYPE penaltyType)
	{
		if (mSelectedPlayer != null)
		{
			Penalty p = new Penalty();
			p.setType(penaltyType);

			mMatch.addPenalty(mSelectedPlayer, p);

			// special handling for RED card

			if ((penaltyType == PENALTY_TYPE.RED) &&
					(mSelectedPlayer != mApp.mActiveTeam))
			{
				// player will be put out of game

				PlayingTime	playerTime = new PlayingTime();
				playerTime.setLastLocation(PLAY_TYPE.OUT);
				playerTime.setType(PLAY_TYPE.DISQUALIFIED);
				playerTime.setReenterLocation(PLAY_TYPE.OUT);

				mMatch.addPlayingTime(mSelectedPlayer, playerTime);

				// switch rotation
				if (mApp.mActiveTeam.mTeamType == TEAM_ID.HOME)
				{
					mHomeRotation.displayRotation();
					setHomePlayersAdapter(-1);
				}
				else
				{
					mVisitorRotation.displayRotation();
					setVisitorPlayersAdapter(-1);
				}
			}
		}
	}

	public void removePenalty()
	{
		Penalty penalty = mSelectedPlayer.getLastPenalty();
		if (penalty != null)
		{
			// Penalty remove
			mMatch.removeStat(penalty,false);

			// remove DISQUALIFIED Playing Time as needed

			if (penalty.getType() == PENALTY_TYPE.RED)
			{
				PlayingTime playerTime = mSelectedPlayer.getLastPlayingTime(PLAY_TYPE.DISQUALIFIED);

				if (playerTime != null)
				{
					mMatch.removeStat(playerTime,false);						
				}
			}

			// switch rotation
			if (mSelectedPlayer.mTeam.mTeamType == TEAM_ID.HOME)
			{
				mHomeRotation.displayRotation();
				setHomePlayersAdapter(-1);
			}
			else
			{
				mVisitorRotation.displayRotation();
				setVisitorPlayersAdapter(-1);
			}
		}

	}

	protected void changeMatchLocation() {
		new AlertDialog.Builder(this)
		.setTitle("Match Location")
		.setNeutralButton("Home", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				mApp.mMatch.setHomeMatch(true);
				mApp.mMatch.mMatchLocation = "";
			}
		}).setNegativeButton("Away", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				mApp.mMatch.setHomeMatch(false);	
				mApp.mMatch.mMatchLocation = "";	
			}
		}).setPositiveButton("Enter Neutral Location", new DialogInterface.OnClickListener() 
		{
			public void onClick(DialogInterface dialog, int whichButton)
			{
				mApp.mMatch.setHomeMatch(false);
				enterLocation();
			}
		}).show();  
	}


	public void enterLocation()
	{
		final EditText input = new EditText(this);
		input.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_FLAG_CAP_WORDS);

		input.setText(mApp.mMatch.mMatchLocation);

		// validate the name
		input.setFilters(McApp.nameInputFilter());


		new AlertDialog.Builder(this)
		.setTitle("Enter Game Location")
		.setView(input)
		.setPositiveButton("Done", new DialogInterface.OnClickListener() 
		{

			public void onClick(DialogInterface dialog, int whichButton)
			{
				mApp.mMatch.mMatchLocation = input.getText().toString();


			}
		}).show();    

	}


	public void addMatch() 
	{
		if (mApp.CheckEnabledInternet() == true)
		{
			String matchName = mApp.mMatch.getMatchFilename().replace(".vbm", "").replace(" ", "_");

			// add match to server

			mAddMatchTask = new shareGame(mApp, this);

			Uri.Builder builder = new Uri.Builder();
			builder.scheme("http").encodedAuthority(McApp.mHost).appendEncodedPath("VBStats/addmatch.php");

			builder.appendQueryParameter("name",matchName);
			builder.appendQueryParameter("version",mApp.mVersion);
			builder.appendQueryParameter("system", "0");

			if (mApp.mFull == true)
			{
				builder.appendQueryParameter("free", "0");
			}
			else
			{
				builder.appendQueryParameter("free", "1");							
			}
			builder.appendQueryParameter("maxpreps", "0");

			Uri uri = builder.build();

			mAddMatchTask.execute("ADD", uri.toString(), "");
		}
	}


	enum LINEUP_TYPE
	{
		READ,
		DELETE
	}

}
