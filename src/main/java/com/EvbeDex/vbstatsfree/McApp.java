/*
 * Application-wide holder for state set on one screen and read on another: current match, home,
 * visitor and active teams, options, storage folders and pass-through flags. onCreate picks full
 * or free mode from the app name, then initSingletons creates the options and the internal Teams
 * and Restore folders. Team and match files live under Teams/<team path>, and a match is written
 * into the folder of each participating team. The Options/MatchInfo line written by saveMatchInfo
 * names the match and team files that restoreMatchInfo reloads. Static helpers parse button
 * numbers, scale floats, pick font-size keywords and filter name input.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.app.Application;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Environment;
import android.text.InputFilter;
import android.text.Spanned;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class McApp extends Application {

	public static String mHost = "stats-host.example";
	public String mAppName;
	public String mVersion;
	public String mOSVersion;
	public Activity mActivity;
	public Match mMatch;
	public Team mHomeTeam;
	public Team mVisitorTeam;
	public Team mActiveTeam;	
	public GameOptions mOptions;

	public boolean mFull;							// Select between full and free app
	public boolean mMatchSaveInProgress;				// Set while a match is being saved
	public boolean mNewMatch;						// Used to tell that this is a new match

	public File mTeamsFolder;
	public File mRestoreFolder;
	public File mPublicFolder;
	
	// Temp variables used to pass data between activities
	public boolean mPlayByPlay;						// True to show play by play data
	public boolean mGameByGame;						// True to show game by game data
	public Boolean mInMatchOptions;					// Used to skip some options until a match is started

	// Temp Strings used to pass data between activities
	public static ArrayList<String> mSeasonSummaryMatchList;		// List of matches to summarize
	
	public static boolean mShowPlayerNames;		// Used to control whether player names or numbers are displayed, default is false
	public static boolean mShareActive = false;			// Used to determine if a sharing dialog is active

	public String mTeamFilename;					// Last ".vbt" file used
	public String mMatchFilename;				// Last ".vbm" file used
	public String mSummaryString;				// Needed to build summarys across activities
	
	public String mLogFileName;					// Log file name
	
	/**
	 * These defaults are replaced in initSingletons by resource dimensions, which getDimension
	 * returns in pixels for the current display.
	 */
	public float KILL_WIDTH = 16; 
	public float KILL_HEIGHT = 16;
	public float KILL_TEXT_SIZE = 1; 
	
	public int mFocusColor;						// Default focus color for buttons
	public int mNotFocusColor;					// Default color for buttons

	@Override
	public void onCreate() {
		super.onCreate();

		mAppName = getResources().getString(R.string.app_name);
		mFull = true;
		// Any app name containing "Free" selects the free variant; every other name leaves mFull
		// true.
		if (mAppName.contains("Free")) mFull = false;
		
		initSingletons();
	}

	protected void initSingletons() {
		
		mFocusColor = getResources().getColor(android.R.color.holo_green_light);
		mNotFocusColor = getResources().getColor(android.R.color.holo_blue_light);

        // TeamIO is handed this Application before any folder or file work begins.
        TeamIO.mMyForm = this;

		mOptions = new GameOptions();
		mShowPlayerNames = mOptions.mShowPlayerNames;
		
		// mkdir does nothing when the folder already exists, so repeating this on every start
		// keeps existing team data.
		mTeamsFolder = new File(getFilesDir(), "Teams"); 
		mTeamsFolder.mkdir();
		mRestoreFolder = new File(getFilesDir(), "Restore"); 
		mRestoreFolder.mkdir();
		mPublicFolder = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
		
    	mOSVersion = Build.VERSION.RELEASE;
    	
		KILL_WIDTH = getResources().getDimension(R.dimen.kill_width); 
		KILL_HEIGHT = getResources().getDimension(R.dimen.kill_height);
		KILL_TEXT_SIZE =getResources().getDimension(R.dimen.kill_text_font_size); 
		
		mInMatchOptions = false; 
		mPlayByPlay = false; 
		mGameByGame = false; 
		mNewMatch = false; 
        mSeasonSummaryMatchList = new ArrayList<String>();
	}

	/**
	 * The folder is recreated right after deletion, so mRestoreFolder stays usable for later
	 * backups and archives.
	 */
	public void emptyRestore() {
		deleteFolder(mRestoreFolder);
		mRestoreFolder = new File(getFilesDir(), "Restore");
		mRestoreFolder.mkdir();
	}
	
	/**
	 * Children are deleted depth-first because File.delete removes only an empty directory; a
	 * plain file goes straight to delete.
	 */
	public void deleteFolder(File folder) {
		if (folder.isDirectory()) {
			for (File file : folder.listFiles()) {
				deleteFolder(file);
			}
		}
		folder.delete();
	}
	
	/**
	 * Needs mActiveTeam; without it nothing is read and mMatch stays as it was. The name comes
	 * without extension, so "game1" opens game1.vbm in the active team's folder.
	 */
	public void readMatch(String matchFileName) {
		if (mActiveTeam != null) {
			File teamDir = new File(mTeamsFolder, mActiveTeam.getTeamPathName());
			String matchName = matchFileName.concat(".vbm");
			BufferedReader inFile = TeamIO.openFile(teamDir, matchName);
			readMatch(inFile);
		}
	}
	
	/**
	 * mMatch is replaced by a fresh Match before reading, and the reader is closed afterwards.
	 */
	public void readMatch(BufferedReader file) {
		mMatch = new Match(mActivity);
		mMatch.readMatch(file);
		TeamIO.closeFile(file);		
	}
	
	/**
	 * Writes only when a match exists, is flagged for saving and is not the Demo match. A copy
	 * goes into the folder of each team not named None, so a two-team match gives two identical
	 * files, and mMatchFilename ends as the visitor copy's path when both are written.
	 */
	public void saveMatch() {
		if (mMatch != null) {
			if (mMatch.mSaveMatchFlag) {
				if (mMatch.getDescription().compareTo("Demo") != 0) {  // Don't save demo matches
					mMatchSaveInProgress = true;			

					if (mMatch.mHomeTeam.getName().compareTo("None") != 0) {
						File teamDir = new File(mTeamsFolder, mMatch.mHomeTeam.getTeamPathName());
						BufferedWriter matchFile = TeamIO.openOutputFile(teamDir, mMatch.getMatchFilename());
						if (matchFile != null) {
							mMatch.saveMatch(matchFile);
							TeamIO.closeFile(matchFile);
							mMatchFilename = teamDir + "/" + mMatch.getMatchFilename();
							// For a new match whose roster differs from the stored home team, that
							// team is rebuilt from the match's players and saved, so new players
							// carry back to the team file.
							if ((mHomeTeam != null) && (mNewMatch) && (!mMatch.mHomeTeam.playersMatch(mHomeTeam))) {
								mHomeTeam.reset();
								for (int i = 0; i < mMatch.mHomeTeam.mPlayers.size(); i++) {
									VBPlayer player = new VBPlayer(mActivity, mMatch.mHomeTeam.mPlayers.get(i).getPlayerInfo());
									mHomeTeam.addPlayer(player);
								}
								saveTeam(mHomeTeam);			
							}
						}
					}
					if (mMatch.mVisitorTeam.getName().compareTo("None") != 0) {
						File teamDir = new File(mTeamsFolder, mMatch.mVisitorTeam.getTeamPathName());
						BufferedWriter matchFile = TeamIO.openOutputFile(teamDir, mMatch.getMatchFilename());
						if (matchFile != null) {
							mMatch.saveMatch(matchFile);
							TeamIO.closeFile(matchFile);
							mMatchFilename = teamDir + "/" + mMatch.getMatchFilename();
							// Same roster carry-back as above, for the visitor team.
							if ((mVisitorTeam != null) && (mNewMatch) && (!mMatch.mVisitorTeam.playersMatch(mVisitorTeam))) {
								mVisitorTeam.reset();
								for (int i = 0; i < mMatch.mVisitorTeam.mPlayers.size(); i++) {
									VBPlayer player = new VBPlayer(mActivity, mMatch.mVisitorTeam.mPlayers.get(i).getPlayerInfo());
									mVisitorTeam.addPlayer(player);
								}
								saveTeam(mVisitorTeam);			
							}
						}
					}
					mMatchSaveInProgress = false;
				}
			}
		}
	}
	
	// Copies the current match file into the restore folder
	public void backupMatch() {
		// Only the home team's copy is backed up. A missing file skips the backup, and an
		// IOException during the copy is caught without notice.
		File teamDir = new File(mTeamsFolder, mMatch.mHomeTeam.getTeamPathName());
		File matchFile = new File(teamDir, mMatch.getMatchFilename());
		if (matchFile.exists()) {
			String saveName = new String(mMatch.getMatchFilename());
			File saveFile = new File(mRestoreFolder, saveName);
			try {
				TeamIO.copyFile(matchFile, saveFile);
			} catch (IOException e) {
			}
		}
	}

	/**
	 * Null arguments do nothing. A legacy team.bbt is converted first: it is read, saved as
	 * team.vbt through saveTeam, then deleted, so the read of team.vbt that follows finds the
	 * converted data.
	 */
	public void readTeam(String teamName, Team team) {
		if ((teamName == null) || (team == null)) {

		} else {
			String teamFilename = mTeamsFolder + "/" + teamName + "/team.bbt";
			if (TeamIO.fileExists(teamFilename)) { // Check for old bbt file
				File teamDir = new File(mTeamsFolder, teamName);
				BufferedReader inFile = TeamIO.openFile(teamDir, "team.bbt");
				readTeam(inFile, team);
				saveTeam(team);
				File teamFile = new File(teamDir, "team.bbt");
				deleteFolder(teamFile);		// delete bbt file
			}
			BufferedReader inFile = TeamIO.openFile(new File(mTeamsFolder, teamName), "team.vbt");
			readTeam(inFile, team);
		}
	}

	public void readTeam(BufferedReader file, Team team) {
		if ((file == null) || (team == null)) {

		} else {
			team.readTeam(file);
			TeamIO.closeFile(file);
		}
	}

	/**
	 * Creates the team folder if needed and overwrites its team.vbt; if the writer cannot be
	 * opened, nothing is written.
	 */
	public void saveTeam(Team team) {
		if (team == null) {

		} else {
			File teamFolder = new File(mTeamsFolder, team.getTeamPathName());
			teamFolder.mkdir(); 
			teamFolder.isDirectory();
			BufferedWriter outFile = TeamIO.openOutputFile(teamFolder, "team.vbt");
			if (outFile != null) {
				team.saveTeam(outFile);
				TeamIO.closeFile(outFile);
			}
		}
	}
	
	/**
	 * Captures the window's root view through its drawing cache, which is enabled only for the
	 * duration of the capture.
	 */
	public Bitmap takeScreenShot(Activity activity){
		View rootView = activity.findViewById(android.R.id.content);
        View view = rootView.getRootView();

		view.setDrawingCacheEnabled(true);
		Bitmap screenShot = Bitmap.createBitmap(view.getDrawingCache());
		view.setDrawingCacheEnabled(false);
		
		return screenShot;
	}
	
	/**
	 * Writes a PNG under fileName into the public Downloads folder. Open or write errors appear as
	 * a short toast with the exception message.
	 */
	public void saveBitmap(Bitmap bitmap, String fileName) {
	    String imagePath = mPublicFolder.toString() + "/" + fileName;
	    try {
	        FileOutputStream fos = new FileOutputStream(imagePath);
	        bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos);
	        fos.flush();
	        fos.close();
	    } catch (FileNotFoundException e) {
	    	Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
	    	toast.show();
	    } catch (IOException e) {
	    	Toast toast = Toast.makeText(getApplicationContext(), e.getMessage(), Toast.LENGTH_SHORT);
	    	toast.show();
	    }
	}	
	
	/**
	 * getDir creates the private directory if needed. The named entry in it is removed through
	 * deleteFolder, which also handles a directory.
	 */
	public void deleteFile(String folder, String fileName) {
		File mydir = getDir(folder, MODE_PRIVATE); //Creating an internal dir;
		File file = new File (mydir, fileName); 
		deleteFolder(file);
	}
	
	/**
	 * Archives the team before deleting its folder. A single Restore/<folder>.vbt holds the team
	 * data, then a line with the match count, then each match's saved data in list order. Loading
	 * each match replaces mMatch, so afterwards mMatch holds the last match read. Nothing happens
	 * without an active team.
	 */
	public void deleteTeam(String teamFolderName) {
		if (mActiveTeam != null) {
			Team activeTeam = mActiveTeam;
			File teamDir = new File(mTeamsFolder, teamFolderName);

			String saveName = new String(teamFolderName).concat(".vbt");
			BufferedWriter outFile = TeamIO.openOutputFile(mRestoreFolder, saveName); 
			mActiveTeam.saveTeam(outFile);
			
			ArrayAdapter<String> matchList = mActiveTeam.getMatchList(false);
			String numMatches = "";
			numMatches = Integer.toString(matchList.getCount()); 
			TeamIO.writeLine(outFile, numMatches);			
			for (int i = 0; i < matchList.getCount(); i++) {
				// readMatch(String) looks in mActiveTeam's folder, so the active team is pinned to
				// the archived team before every read.
				mActiveTeam = activeTeam;
				readMatch(matchList.getItem(i));
				mMatch.saveMatch(outFile);				
			}
			TeamIO.closeFile(outFile);
			deleteFolder(teamDir);	
		}
	}
	
	/**
	 * A flagged match is saved first so mMatchFilename points at its current file. One line is
	 * then written to Options/MatchInfo as "<match path>;<team.vbt path>", with NONE standing in
	 * for a missing match or active team.
	 */
	public void saveMatchInfo() {
		if ((mMatch != null) && (mMatch.mSaveMatchFlag)) saveMatch();
		
		String optionsFileName = "MatchInfo";
		String optionsFolder = "Options";
		
		BufferedWriter optFile = TeamIO.openOutputFile(optionsFolder, optionsFileName);
		StringOrderedVector optInfo = new StringOrderedVector("", ";");
		
		if (mMatch != null) {
			optInfo.addString(mMatchFilename);
		} else {
			optInfo.addString("NONE");			
		}

		if (mActiveTeam != null) {
			mTeamFilename = mTeamsFolder + "/" + mActiveTeam.getTeamPathName() + "/team.vbt";
			optInfo.addString(mTeamFilename);
		} else {
			optInfo.addString("NONE");
		}
		
		TeamIO.writeLine(optFile, optInfo.getFullString());
		TeamIO.closeFile(optFile);
	}
	
	/**
	 * Reverses saveMatchInfo: field 0 names the match file and field 1 the active team's team.vbt.
	 * Loading the match also reloads both stored teams by the match's team paths, and readTeam
	 * skips a team whose object is null. A new Team object is created to hold the active team.
	 */
	public void restoreMatchInfo() {
		String optionsFileName = "MatchInfo";
		String optionsFolder = "Options";

		String line;
		
		BufferedReader inFile = TeamIO.openFile(optionsFolder, optionsFileName);
		if (inFile != null) {
			line = TeamIO.readLine(inFile);
			StringOrderedVector optInfo = new StringOrderedVector(line, ";");
			String activeMatch = optInfo.getAt(0);
			String activeTeam = optInfo.getAt(1);
			TeamIO.closeFile(inFile);
			
			if (activeMatch.compareTo("NONE") != 0) {
				BufferedReader matchFile = TeamIO.openFile(activeMatch);
				if (matchFile != null) {
					readMatch(matchFile);
					readTeam(mMatch.mHomeTeam.getTeamPathName(), mHomeTeam);
					readTeam(mMatch.mVisitorTeam.getTeamPathName(), mVisitorTeam);
				}
			}
			
			if (activeTeam.compareTo("NONE") != 0) {
				mActiveTeam = new Team(mActivity);
				BufferedReader teamFile = TeamIO.openFile(activeTeam);
				readTeam(teamFile, mActiveTeam);
			}
		}
	}
	
	/**
	 * Takes the text before the first newline, so "12\nName" gives 12, and a null button gives -1.
	 * A newline at index 0 is not cut, and text that is not a number makes Integer.valueOf throw
	 * NumberFormatException.
	 */
	public static int getPlayerNumber(Button v) {
		int rv;
		String bStr;
		
		if (v == null) {
			rv = -1;
		} else {
			bStr = v.getText().toString();
			int ndx = bStr.indexOf("\n");
			if (ndx > 0) {
				bStr = bStr.substring(0, ndx);
			}
			rv = Integer.valueOf(bStr);
		}
		return rv;
	}

	/**
	 * Scales by 10^places and rounds to an int; for example, 3.14159 with 2 places gives 314.
	 */
	static public int fixedpt(float x, int places) {
		long  factor = (long)Math.pow(10, places);
		x *= factor;
		x = Math.round(x);
		return (int)x;
	}

	/**
	 * Same scaling, then divides back down: 3.14159 with 2 places gives 3.14, within float
	 * precision.
	 */
	static public float round(float x, int places) {
		long factor = (long)Math.pow(10, places);
		x *= factor;
		x = Math.round(x);
		return (x / factor);
	}
	
	/**
	 * The devicetype dimension picks the size: below 100 gives xx-small, below 200 gives medium,
	 * anything else large.
	 */
	public String getPlayByPlayFont() {
		String fontSize;

		int dType = (int)getResources().getDimension(R.dimen.devicetype);
		if (dType < 100) fontSize = "xx-small";
		else if (dType < 200) fontSize = "medium";
		else fontSize = "large";
		
		return fontSize;
	}
	
	/**
	 * email forces x-large; otherwise the devicetype thresholds 100 and 200 choose medium, large
	 * or x-large.
	 */
	public String getMatchSummaryDivFont(boolean email) {
		String fontSize;

		if (email) fontSize = "x-large";
		else {
			int dType = (int)getResources().getDimension(R.dimen.devicetype);
			if (dType < 100) fontSize = "medium";
			else if (dType < 200) fontSize = "large";
			else fontSize = "x-large";
		}
		
		return fontSize;
	}
	
	/**
	 * email forces large; otherwise the same devicetype thresholds choose small, medium or large.
	 */
	public String getMatchSummaryTableHeaderFont(boolean email) {
		String fontSize;

		if (email) fontSize = "large";
		else {
			int dType = (int)getResources().getDimension(R.dimen.devicetype);
			if (dType < 100) fontSize = "small";
			else if (dType < 200) fontSize = "medium";
			else fontSize = "large";
		}
		
		return fontSize;
	}
	
	/**
	 * email forces large; otherwise the devicetype thresholds choose x-small, medium or large.
	 */
	public String getMatchSummaryTableFont(boolean email) {
		String fontSize;

		if (email) fontSize = "large";
		else {		
			int dType = (int)getResources().getDimension(R.dimen.devicetype);
			if (dType < 100) fontSize = "x-small";
			else if (dType < 200) fontSize = "medium";
			else fontSize = "large";
		}
		
		return fontSize;
	}

    /**
     * Returns true as soon as any reported network is in the CONNECTED state, and false when none
     * is.
     */
    public boolean CheckEnabledInternet() {        
         ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(CONNECTIVITY_SERVICE);
         NetworkInfo[] netInfo = connectivityManager.getAllNetworkInfo();
         
         for (NetworkInfo ni : netInfo) {
              if (ni.getState() == NetworkInfo.State.CONNECTED)
              return true;
         }
         return false;
    }
	
	/**
	 * Returning "" discards the whole inserted chunk if any character is outside letters, digits,
	 * space, *, #, _ and -, so pasting "A&B" inserts nothing. Empty input, as sent by deletions,
	 * passes through.
	 */
	public static InputFilter[] nameInputFilter(){	  
	  InputFilter[] filter = new InputFilter[]{        
		  new InputFilter() {            
			   @Override
			   public CharSequence filter(CharSequence src, int start, int end,
			     Spanned dst, int dstart, int dend) {
				   // Compare every character put in against the characters allowed in names
				   if (!src.equals("") && !src.toString().matches("[A-Za-z0-9 *#_-]*"))
					   return "";
				   return src;
			   }
		  }
	  };   
	  return filter;
	}
	
}
