/*
 * Android screen that lists team folders and, for the chosen team, that team's matches. From here
 * the user can create, edit, delete, import, email and restore teams and matches, load a match
 * into play, or open a match or season summary. Two fields drive the screen: mSelectedTeamName and
 * mSelectedMatchName rebuild the list adapters, and setControls turns the buttons on and off from
 * them. Before another screen starts, the shared McApp fields mMatch, mActiveTeam, mHomeTeam and
 * mVisitorTeam are filled in and saveMatchInfo is called. Imports go through TeamIO.openFile,
 * which calls back fileOpened; mImportType is set first to tell fileOpened what it is reading.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

/**
 * Implements fileSelected so TeamIO can call fileOpened with the file the user picked.
 */
public class TeamManagementActivity extends Activity implements fileSelected {	

	/**
	 * Intent extra key for CreateTeamActivity: newTeam puts true and editTeam puts false.
	 */
	public static final String NEW_TEAM = new String("new_team");
	
    private ListView		 mTeamList;
    private TextView 		 mSelectedTeamView;
    private ListView		 mMatchList;
	private TextView 		 mSelectedMatchView;
	
	private Button	mEditTeam;
	private Button  mImportTeam;
	private Button  mEmailTeam;
	private Button  mDeleteTeam;
    private Button	mMatchSummary;	
	private Button	mLoadMatch;
	private Button  mDeleteMatch;
	private Button  mEmailMatch;
	private Button  mImportMatch;
	/**
	 * One confirmation builder serves both team and match deletes. Its title is reset before each
	 * show, and the two delete-active flags tell confirmDelete which item Yes applies to.
	 */
	AlertDialog.Builder mRUSure;
	
	private String	mSelectedTeamName;
	private String	mSelectedMatchName;    
	/**
	 * Reused: getTeamList fills it with the team folder names, and importTeam and importMatch
	 * refill it with candidate file names.
	 */
	private String[] mFileList;
	/**
	 * Set by importTeam or importMatch just before the file picker opens; fileOpened branches on
	 * it.
	 */
	private IMPORT_TYPE mImportType;
	/**
	 * Set by the Yes/No buttons in selectIncludeMatches just before emailTeam reads it.
	 */
	public  boolean mIncludeMatches;
	
	boolean mTeamDeleteActive;
	boolean mMatchDeleteActive;
    private Handler mLayoutHandler;
    private float mFileListFontSize;
    private int   mFileListItemHeight;
    
    private McApp mApp;
    
	/**
	 * Both adapters are replaced, not updated, each time setTeamListAdapter or setMatchListAdapter
	 * runs, so any earlier reference goes stale.
	 */
	private FileListAdapter mTeamListAdapter; 
	private FileListAdapter mMatchListAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_team_management);
		
		// Clears any match or team left over from an earlier screen and records this activity in
		// the app, where Team constructors get it through mApp.mActivity.
		mApp = (McApp)this.getApplication();
		VBStatsFreeActivity.mApp = mApp;
		mApp.mMatch = null;
		mApp.mActiveTeam = null;
		mApp.mActivity = this;
		
		mFileListFontSize = getResources().getDimension(R.dimen.teammanagement_grid_font_size);
		mFileListItemHeight = getResources().getDimensionPixelSize(R.dimen.teammanagement_grid_item_height);
		
		String title = new String(mApp.mAppName);
		title = title.concat(" " + VBStatsFreeActivity.GetString(R.string.Team_Management));
		setTitle(title);
		
		// Player lists shown from this screen sort by status; onResume sets this again because
		// other screens may change it.
		VBPlayer.mSortType = SORT_TYPE.BY_STATUS;
		mTeamDeleteActive = false;
		mMatchDeleteActive = false;
		mRUSure = new AlertDialog.Builder(this);
		mRUSure.setMessage(getResources().getString(R.string.Are_You_Sure));
		mRUSure.setPositiveButton(getResources().getString(R.string.Yes), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				// Yes carries out whichever delete the active flag names; No only clears both
				// flags.
				confirmDelete(true);
			    dialog.dismiss();				
			}
			
		});
		
		mRUSure.setNegativeButton(getResources().getString(R.string.No), new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int which) 
			{
				confirmDelete(false);
				dialog.dismiss();				
			}
			
		});

	    mTeamList = (ListView) findViewById(R.id.teamList);
	    setTeamListAdapter();
    	mTeamList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	    	{
	    		teamSelected(v);
	    	}	    	
	    });

	    mMatchList = (ListView) findViewById(R.id.matchList);
	    mMatchList.setOnItemClickListener(new AdapterView.OnItemClickListener() 
	    {
	    	@Override
	    	public void onItemClick(AdapterView<?> parent, View v, int position, long id) 
	    	{
	    		matchSelected(v);
	    	}	    	
	    });

	    // A long press adds a match to the season summary selection instead of making it the
	    // single selection. Returning true consumes the press, so no ordinary click follows it.
	    mMatchList.setLongClickable(true);
	    mMatchList.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener()
	    {
	    	@Override
	    	public boolean onItemLongClick(AdapterView<?> parent, View v, int pos, long id)
	    	{
	    		multipleMatchSelect(v, pos);
	    		return true;
	    	}
	    });
	    
	    mEditTeam = (Button) findViewById(R.id.editTeam);
	    
	    mEmailTeam = (Button) findViewById(R.id.emailTeam);
	    mEmailTeam.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View v) 
	    	{
	    		// Emailing needs a selected team; the include-matches question is asked first and
	    		// the email is built from its answer.
	    		if (mSelectedTeamName == null)
	    		{
	        		Toast toast = Toast.makeText(mApp, getResources().getString(R.string.Please_Select_Team), Toast.LENGTH_SHORT);			
	        		toast.show();
	    		}
	    		else
	    			selectIncludeMatches();
	    	}
		});	

	    mImportTeam = (Button) findViewById(R.id.importTeam);
	    mImportTeam.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View v) 
	    	{
	    		importTeam(mApp.mPublicFolder);
	    	}
		});	
	    
	    mDeleteTeam = (Button) findViewById(R.id.deleteTeam);
	    mDeleteTeam.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View v) 
	    	{
	    		if (mSelectedTeamName == null)
	    		{
	        		Toast toast = Toast.makeText(getApplicationContext(), getResources().getString(R.string.Please_Select_Team), 
	        													Toast.LENGTH_SHORT);			
	        		toast.show();
	    		}
	    		else
	    		{
	    			// confirmDelete checks the team flag before the match flag, so a team delete
	    			// wins even if a match flag is still set.
	    			mTeamDeleteActive = true;
	    			String titleString = new String(VBStatsFreeActivity.GetString(R.string.Confirm_Team_Delete) + ": "); 
	    			titleString = titleString.concat(mSelectedTeamName);
	    			mRUSure.setTitle(titleString);
	    			AlertDialog alert = mRUSure.create();
	    			alert.show();
	    		}
	    	}
		});
	    
	    mMatchSummary = (Button) findViewById(R.id.summary);
	    mMatchSummary.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View v) 
	    	{
	    		matchSummary();
	    	}
		});	
	    
	    mLoadMatch = (Button) findViewById(R.id.loadMatch);
	    mLoadMatch.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View v) 
	    	{
	    		loadMatch();
	    	}
		});
	    
	    mDeleteMatch = (Button) findViewById(R.id.deleteMatch);
	    mDeleteMatch.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View v) 
	    	{
	    		if (mSelectedMatchName == null)
	    		{
	        		Toast toast = Toast.makeText(getApplicationContext(), VBStatsFreeActivity.GetString(R.string.Please_Select_Match), 
	        													Toast.LENGTH_SHORT);			
	        		toast.show();
	    		}
	    		else
	    		{
	    			// Setting the flag before showing the shared dialog tells confirmDelete that
	    			// Yes means delete this match, whatever a dismissed team delete left set.
	    			mMatchDeleteActive = true;
	    			mTeamDeleteActive = false;
	    			String titleString = new String(VBStatsFreeActivity.GetString(R.string.Confirm_Match_Delete));
	    			titleString = titleString.concat(": " + mSelectedMatchName);
	    			mRUSure.setTitle(titleString);
	    			AlertDialog alert = mRUSure.create();
	    			alert.show();
	    		}
	    	}
		});
	    
	    mEmailMatch = (Button) findViewById(R.id.emailMatch);
	    mEmailMatch.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View v) 
	    	{
	    		emailMatch();
	    	}
		});	
	    
	    mImportMatch = (Button) findViewById(R.id.importMatch);
	    mImportMatch.setOnClickListener(new View.OnClickListener() 
	    {
	    	public void onClick(View v) 
	    	{
	    		importMatch(mApp.mPublicFolder);
	    	}
		});	
	    
		// The free build shows a support reminder on each create.
		if (!mApp.mFull)
		{
			Toast toast = Toast.makeText(mApp, VBStatsFreeActivity.GetString(R.string.Please_support_this_App), Toast.LENGTH_LONG);			
			toast.show();
		}
		
    	// Button states follow from the current selections; all are null here, so only the
    	// list-dependent controls may be enabled.
    	setControls();
	}
	
	
    @Override
    protected void onResume()
    {
    	super.onResume();
    	mApp.mMatch = null;
    	mApp.mActiveTeam = null;
    	VBPlayer.mSortType = SORT_TYPE.BY_STATUS;
    	// The team selection survives returning from another screen, but the match selection is
    	// always dropped, because the other screen may have changed or removed that match.
    	mSelectedMatchName = null;
		setTeamListAdapter();
		setMatchListAdapter(-1);
		mTeamList.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
    	mMatchList.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));

    	if (mSelectedTeamName != null)
    	{
    		int sel = getTeamSelectedIndex();
    		if (sel >= 0)
    			mTeamList.setSelection(sel);
    		if (mSelectedMatchName != null)
    		{
    			sel = getGameSelectedIndex();
    			if (sel >= 0)
    				mMatchList.setSelection(sel);    			
    		}

    		// Re-select the team and match once the lists have been laid out
    		mLayoutHandler = new Handler();
    		mLayoutHandler.removeCallbacks(mLayoutComplete);
    		// The re-selection runs about 100 ms after the current uptime, which gives the rebuilt
    		// lists time to lay out their rows.
    		mLayoutHandler.postAtTime(mLayoutComplete, SystemClock.uptimeMillis() + 100);
    	}
    	setControls();
    	// Reloads options that another screen may have changed.
    	mApp.mOptions.loadOptions(null);
    }
    
	/**
	 * Callback from the TeamIO file picker; a null reader does nothing. Each branch ends by
	 * clearing the shared match and team and rebuilding both lists, so no imported object stays
	 * active.
	 */
	public void fileOpened(BufferedReader aFile)
	{
		if (aFile != null)
		{
			TeamIO.mMyActivity = this;
			if (mImportType == IMPORT_TYPE.MATCH)
			{
				// mApp.readMatch leaves the result in mApp.mMatch; a null match or home team skips
				// all saving.
				mApp.readMatch(aFile);
				if (mApp.mMatch != null && mApp.mMatch.mHomeTeam != null)
				{
					// make sure we have team with the same name - if not, save it
					File teamFolder = new File(mApp.mTeamsFolder, mApp.mMatch.mHomeTeam.getTeamPathName());
					// Existence is checked before any folder is made or file is saved, so it shows
					// whether the team was already on the device before the import.
					boolean teamExists = new File(teamFolder, "team.vbt").exists();
					teamFolder.mkdir();
					if (!teamFolder.isDirectory())
					{
						// something wrong - we were unable to create a team
					}
					
					mApp.saveMatch();
					// The cleared home team is saved only when no team.vbt existed, so an existing
					// team file is never overwritten by the match's copy.
					if (!teamExists)
					{
						mApp.mMatch.mHomeTeam.clear();
						mApp.saveTeam(mApp.mMatch.mHomeTeam);
					}
					
				}
				setTeamListAdapter();
				setMatchListAdapter(-1);
				mApp.mMatch = null;
				mApp.mActiveTeam = null;
				setControls();
			}
			else if (mImportType == IMPORT_TYPE.TEAM)
			{
				mApp.mMatch = null;
				Team team = new Team(this);
				team.readTeam(aFile);
				mApp.saveTeam(team);
				// Layout that emailTeam writes: a team record, then an optional line with the
				// match count, then that many match records. For example, a count line of "2"
				// makes two Match objects, each read and saved in turn. A count line that is not a
				// number makes Integer.valueOf throw NumberFormatException.
				String inLine = TeamIO.readLine(aFile);
				if (inLine != null)
				{
					int numMatches = Integer.valueOf(inLine);
					for (int i=0; i<numMatches; i++)
					{
						mApp.mMatch = new Match(this);
						mApp.mMatch.readMatch(aFile);
						mApp.saveMatch();
					}
				}
				// Both selections are cleared because the imported team may now sit anywhere in
				// the sorted list.
				mSelectedTeamName = null;
				mSelectedMatchName = null;
				mApp.mMatch = null;
				mApp.mActiveTeam = null;
				
				setTeamListAdapter();
				setMatchListAdapter(-1);
				setControls();
			}
			
		}
		
	}
	
    @Override
    public void onBackPressed()
    {			
		super.onBackPressed();
    	this.finish();
    }

    public void confirmDelete(boolean delete)
    {
    	// Reached from the dialog's No button: both pending-delete flags are cleared and nothing
    	// is removed.
    	if (delete == false)
    	{
    		mTeamDeleteActive = false;
    		mMatchDeleteActive = false;
    	}
    	else if (mTeamDeleteActive)
    	{
    		// The team's file is read into a scratch Team before its folder is deleted.
    		File teamDir = new File(mApp.mTeamsFolder, mSelectedTeamName);
    		String teamFileName = new String("team.vbt");
    		BufferedReader teamFile = TeamIO.openFile(teamDir, teamFileName);
    		Team team = new Team(mApp.mActivity);
    		mApp.readTeam(teamFile, team);
    		deleteTeam(mSelectedTeamName);
    		mTeamDeleteActive = false;
    		mSelectedTeamName = null;
    		mSelectedMatchName = null;
    		mApp.mActiveTeam = null;
    		mApp.mMatch = null;
    		setTeamListAdapter();
    		setMatchListAdapter(-1);
    		// The season summary list holds match names by list position, so it is emptied
    		// whenever the team or its match list changes.
    		McApp.mSeasonSummaryMatchList.clear();
        	setControls();
    	}

    	else if (mMatchDeleteActive)
    	{
    		// A match delete still checks the selection, because the dialog could outlive it.
    		if (mSelectedMatchName == null)
    		{
        		Toast toast=Toast.makeText(this, "Please Select Match",Toast.LENGTH_SHORT);
        		toast.show();  	   
    		}
    		else
    		{
    			deleteMatch(mSelectedMatchName);
    			setMatchListAdapter(-1);
    			mSelectedMatchName = null;
    			mMatchDeleteActive = false;
    			mApp.mMatch = null;
    			McApp.mSeasonSummaryMatchList.clear();
            	setControls();    		
    		}
    	}
    }
    
    private void deleteTeam(String teamFolderName)
    {
		mApp.deleteTeam(teamFolderName);
    }
    
    /**
     * The match file is copied into the restore folder before it is deleted. For example, match
     * "Game1" is copied from teamsFolder/<team>/Game1.vbm to restoreFolder/Game1.vbm. If the copy
     * fails, an error dialog shows and the method returns, so a match is never deleted without a
     * backup.
     */
    private void deleteMatch(String matchFileName)
    {
		File teamDir = new File(mApp.mTeamsFolder, mSelectedTeamName);
		String matchName = new String(matchFileName).concat(".vbm");
		File matchFile = new File(teamDir, matchName);
		
		// Back up the match into the restore folder before deleting it
		String saveName = new String(matchFileName).concat(".vbm");
		File saveFile = new File(mApp.mRestoreFolder, saveName);
		try 
		{
			TeamIO.copyFile(matchFile, saveFile);
		}
		catch (IOException e) 
		{
			AlertDialog.Builder fileNotFound = new AlertDialog.Builder(this);
			fileNotFound.setTitle("Unable to Backup Match File");
			fileNotFound.setMessage(new String("Match File Not Found - ").concat(matchName));
			AlertDialog alert = fileNotFound.create();
			alert.show();
			return;
		}
		
		// deleteFolder is called here on the single match file.
		mApp.deleteFolder(matchFile);
    }
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.team_management, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    int id = item.getItemId();
	    
	    boolean rv = true;
	    
	    switch (id)
	    {
	    case R.id.action_help:
			Intent intent = new Intent(this, HelpActivity.class);
			intent.putExtra("anchor", "teammanagement");
			startActivity(intent);
	    	break;
	    // Restore reuses the import path, only pointed at the restore folder instead of the public
	    // one.
	    case R.id.action_restoreteam:
	    	importTeam(mApp.mRestoreFolder);
	    	break;
	    case R.id.action_restorematch:
	    	importMatch(mApp.mRestoreFolder);
	    	break;
	    case R.id.action_emptyrestore:
	    	mApp.emptyRestore();
	    	break;
	    default:
	    	// Unhandled items go to Activity; handled ones return true.
	    	rv = super.onOptionsItemSelected(item);
	    }
	    
	    return rv;
	} 

	public ArrayAdapter<String> getTeamList()
	{ 
		// This filter accepts every entry, so every name in the teams folder is listed.
		FilenameFilter filter = new FilenameFilter() 
		{
			public boolean accept(File dir, String filename)
			{
			    File file = new File(dir, filename); 
				return true;
			}
		};			

		ArrayAdapter<String> tList = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1);
		// File.list returns null when the folder is missing or cannot be read; the adapter then
		// stays empty.
		mFileList = mApp.mTeamsFolder.list(filter);
		if (mFileList != null)
		{
			ArrayList<String> teamsList = new ArrayList<String>();
			int len = mFileList.length;
			String teamName;
			for (int i=0; i<len; i++)
			{
				teamName = new String(mFileList[i]);
				teamsList.add(teamName);
			}
			
			// Natural String order, which is case-sensitive: "B" sorts before "a".
			// getTeamSelectedIndex relies on this same order to find rows.
			Collections.sort(teamsList);
			for (int i=0; i<teamsList.size(); i++)
				tList.add(teamsList.get(i));
		}
		return tList;
	}
	
	public void teamSelected(View v)
	{
		// Un-highlights the previously chosen row before marking the new one green.
		if (mSelectedTeamView != null)
			mSelectedTeamView.setBackgroundColor(getResources().getColor(android.R.color.holo_blue_light));
		
		mSelectedTeamView = (TextView) v;
		mSelectedTeamView.setBackgroundColor(0xFF00FF00);
		
		String selectedTeam = mSelectedTeamView.getText().toString();
		
		// Tapping the team that is already selected keeps its match selection. Choosing a
		// different team clears the match and reloads the match list for that team.
		if (mSelectedTeamName != null && selectedTeam.compareTo(mSelectedTeamName) == 0)
			mSelectedTeamName = selectedTeam;
		else
		{
			mSelectedTeamName = selectedTeam;
			mSelectedMatchName = null;
			setMatchListAdapter(-1);
		}
		
		int pos = getTeamSelectedIndex();
	    mTeamListAdapter.setSelected(pos);
		setControls();
		// Any long-press season selection belonged to the old context, so it is dropped.
		McApp.mSeasonSummaryMatchList.clear();
	}

	public void matchSelected(View v)
	{
		// Only one match can be singly selected, so all earlier highlights are cleared first.
		mMatchListAdapter.clearSelected();
		mSelectedMatchView = (TextView) v;
		mSelectedMatchView.setBackgroundColor(0xFF00FF00);
		mSelectedMatchName = mSelectedMatchView.getText().toString();	
		int pos = getGameSelectedIndex();
	    mMatchListAdapter.setSelected(pos);
	    
		// Rebuilds the summary list as one slot per listed match, all empty except the chosen one.
		// For example, with three matches and the second tapped, the list becomes ["", "Game2",
		// ""].
		McApp.mSeasonSummaryMatchList.clear();
		for (int i = 0; i < mMatchListAdapter.getCount(); i++) 
		{
			McApp.mSeasonSummaryMatchList.add("");
		}
		McApp.mSeasonSummaryMatchList.set(pos, mSelectedMatchName);
		setControls();
	}

	public void multipleMatchSelect(View v, int pos)
	{
		TextView selView = (TextView) v;
		selView.setBackgroundColor(0xFF00FF00);
		String matchName = selView.getText().toString();	
		// The padded list is built only when it is empty, so repeated long presses add to the same
		// selection instead of resetting it.
		if (McApp.mSeasonSummaryMatchList.size() == 0)
		{
			for (int i = 0; i < mMatchListAdapter.getCount(); i++) 
			{
				McApp.mSeasonSummaryMatchList.add("");
			}
		}
		if (pos < McApp.mSeasonSummaryMatchList.size())
			McApp.mSeasonSummaryMatchList.set(pos, matchName);
		// Clearing the single match selection makes setControls offer "Season Summary", which then
		// uses the marked matches.
		mSelectedMatchName = null;
		setControls();
	}

	public ArrayAdapter<String> getMatchList()
	{
		ArrayAdapter<String> gList = new ArrayAdapter<String>(this,android.R.layout.simple_list_item_1);
		if (mSelectedTeamName != null)
		{
			// This reads the selected team from storage and makes it mApp.mActiveTeam on every
			// call. setControls and getGameSelectedIndex both call it, so they also replace the
			// active team. With no team selected the adapter is empty.
			mApp.mActiveTeam = new Team(mApp.mActivity); 
			mApp.readTeam(mSelectedTeamName, mApp.mActiveTeam);
			gList = mApp.mActiveTeam.getMatchList(false);
		}
		return gList;
	}
	
	public void newTeam(View v)
	{
		mSelectedMatchName = null;
		mSelectedTeamName = null;
		mApp.mMatch = null;
		// A placeholder team named "New Team" is saved, and the shared state is recorded, before
		// the editor opens in create mode.
		mApp.mActiveTeam = new Team(this);
		mApp.mActiveTeam.mTeamName = new String("New Team");
		mApp.saveTeam(mApp.mActiveTeam);
		mApp.saveMatchInfo();
		Intent intent = new Intent(this, CreateTeamActivity.class);
		intent.putExtra(NEW_TEAM, true);
		startActivity(intent);
	}
	
	public void editTeam(View v)
	{
		if (mSelectedTeamName == null)
		{
    		Toast toast = Toast.makeText(getApplicationContext(), "Please Select Team", Toast.LENGTH_SHORT);			
    		toast.show();
		}
		else
		{
			// The editor gets a fresh copy read from storage, with no match active.
			mApp.mActiveTeam = new Team(this);
			mApp.readTeam(mSelectedTeamName, mApp.mActiveTeam);
			mApp.mMatch = null;
			mApp.saveMatchInfo();
			Intent intent = new Intent(this, CreateTeamActivity.class);
			intent.putExtra(NEW_TEAM, false);
			startActivity(intent);
		}
	}
	
	private void readMatch()
	{	
		if (mSelectedMatchName != null)
		{
			// Leaves the loaded match, or null, in mApp.mMatch; loadMatch and matchSummary read it
			// from there.
			mApp.readMatch(mSelectedMatchName);
		}
	}
	
	public void loadMatch()
	{
		if (mSelectedMatchName == null)
		{
    		Toast toast = Toast.makeText(this, "Please Select Match", Toast.LENGTH_SHORT);			
    		toast.show();
		}
		else
		{
			readMatch();
			
			if (mApp.mMatch == null)
			{
	    		Toast toast = Toast.makeText(this, "Invalid match, unable to load.", Toast.LENGTH_SHORT);			
	    		toast.show();				
			}
			else
			{
				// Both teams are reread from their own folders by path name, so play uses the
				// stored rosters rather than the copies inside the match file.
				mApp.mHomeTeam = new Team(mApp.mActivity);
				mApp.mVisitorTeam = new Team(mApp.mActivity);
				mApp.readTeam(mApp.mMatch.mHomeTeam.getTeamPathName(),mApp.mHomeTeam);
				mApp.readTeam(mApp.mMatch.mVisitorTeam.getTeamPathName(),mApp.mVisitorTeam);
				// Shared state must be saved before the game screen starts.
				mApp.saveMatchInfo();
				Intent intent = new Intent(this, VBGameControlActivity.class);
				startActivity(intent);
			}
		}
	}
	
	void emailMatch()
	{
		if (mSelectedMatchName == null)
		{
    		Toast toast = Toast.makeText(this, "Please Select Match", Toast.LENGTH_SHORT);			
    		toast.show();
		}
		else if (mSelectedTeamName.isEmpty() == false && mSelectedMatchName.isEmpty() == false)
		{
			TeamIO.mMyActivity = this;
			File teamDir;
			File match;
			File sendFile;
			String matchName;
			String sendName;
		
			// The match file is copied from the team folder to the public folder, where other apps
			// can reach it. The email intent then attaches that copy and leaves the recipient
			// blank.
			teamDir = new File(mApp.mTeamsFolder, mSelectedTeamName);
			matchName = mSelectedMatchName.concat(".vbm");
			match = new File(teamDir, matchName);
			String str = new String(mSelectedMatchName); 
			sendName = str.concat(".vbm");
			sendFile = new File(mApp.mPublicFolder, sendName);
			// setReadable(true, false) grants read permission to all users, not just the owner.
			sendFile.setReadable(true, false);
			try
			{
				TeamIO.copyFile(match, sendFile);
			}
			catch (IOException e)
			{
				AlertDialog.Builder fileNotFound = new AlertDialog.Builder(this);
				fileNotFound.setTitle("Send Email Error");
				String msg = new String("Match File Not Found - ");
				msg = msg.concat(matchName); 
				
				fileNotFound.setMessage(msg);
				AlertDialog alert = fileNotFound.create();
				alert.show();
				return;
			}
			
			Intent intent = new Intent (Intent.ACTION_SEND);
	        intent.setType ("text/plain");
	        intent.putExtra (Intent.EXTRA_EMAIL, new String[] {""});
	        intent.putExtra (Intent.EXTRA_SUBJECT, "McStats VBall - Match");
	        intent.putExtra (Intent.EXTRA_TEXT, "See attachement.");
	        Uri uri = Uri.fromFile(sendFile);
	        intent.putExtra (Intent.EXTRA_STREAM, uri);
	        startActivity(Intent.createChooser (intent, "Send email..."));	        
	        
		}
	}

	public void selectIncludeMatches()
	{
		// The answer only sets mIncludeMatches; both buttons go on to emailTeam.
		new AlertDialog.Builder(this)
             .setTitle("Email Team")
             .setMessage("Include All Team Matches?")
             .setPositiveButton("Yes", new DialogInterface.OnClickListener() 
             {
                 public void onClick(DialogInterface dialog, int whichButton) 
                 {
                     mIncludeMatches = true;
                     emailTeam();
                 }
             })
             .setNegativeButton("No", new DialogInterface.OnClickListener() 
             {
                 public void onClick(DialogInterface dialog, int whichButton) 
                 {
                     mIncludeMatches = false;
                     emailTeam();
                 }
             })
             .show();
		
	}

	void emailTeam()
	{
		TeamIO.mMyActivity = this;
		mApp.mActiveTeam = new Team(this);
		mApp.readTeam(mSelectedTeamName, mApp.mActiveTeam);

		File sendFile;
		String str;
		String sendName;
		
		str = new String(mSelectedTeamName); 
		sendName = str.concat(".vbt");
		// The team record is written first. When matches are included, a count line and then each
		// match record follow, which is the layout the TEAM branch of fileOpened reads back.
		BufferedWriter outFile = TeamIO.openOutputFile(mApp.mPublicFolder, sendName);
		mApp.mActiveTeam.saveTeam(outFile);
		Team activeTeam = mApp.mActiveTeam;
		
		if (mIncludeMatches)
		{
			// Append the match count and each of the team's matches to the output file
			ArrayAdapter<String> matchList = mApp.mActiveTeam.getMatchList(false);
			int matchListCount = matchList.getCount();
			String numMatches = new String();
			numMatches = Integer.toString(matchListCount);
			TeamIO.writeLine(outFile, numMatches);
			
			for (int i=0; i<matchListCount; i++)
			{
				// mApp.mActiveTeam is set back to the emailed team before each match read.
				mApp.mActiveTeam = activeTeam;
				mApp.readMatch(matchList.getItem(i));
				mApp.mMatch.saveMatch(outFile);
			}
		}
		// The writer is closed before the file is shared, so the attachment holds everything
		// written above.
		TeamIO.closeFile(outFile);
		sendFile = new File(mApp.mPublicFolder, sendName);
		sendFile.setReadable(true, false);
		
		Intent intent = new Intent (Intent.ACTION_SEND);
        intent.setType ("text/plain");
        intent.putExtra (Intent.EXTRA_EMAIL, new String[] {""});
        intent.putExtra (Intent.EXTRA_SUBJECT, "McStats VBall - Team");
        intent.putExtra (Intent.EXTRA_TEXT, "See attachement.");
        Uri uri = Uri.fromFile(sendFile);
        intent.putExtra (Intent.EXTRA_STREAM, uri);
        startActivity(Intent.createChooser (intent, "Send email..."));	        
	}

	
	void matchSummary() 
	{
		// Three cases follow. With no team there is an error toast. With a team but no single
		// match, the season summary opens. With a match, that match's summary opens.
		if (mSelectedTeamName == null || mApp.mActiveTeam == null)
		{
    		Toast toast = Toast.makeText(this, "Please Select Team or Game", Toast.LENGTH_SHORT);			
    		toast.show();
		}
		else if (mSelectedMatchName == null)
		{
			mApp.mMatch = null;
			Team summaryTeam = new Team(mApp.mActivity);
			mApp.readTeam(mApp.mActiveTeam.getTeamPathName(), summaryTeam);
			mApp.mActiveTeam = summaryTeam;
			mApp.mHomeTeam = summaryTeam;
			mApp.mVisitorTeam = null;
			mApp.saveMatchInfo();
    		// If no matches were marked by long press, the season summary covers every match in
    		// the list.
    		if (McApp.mSeasonSummaryMatchList.size() == 0)
    		{
    			ArrayAdapter<String> matchList = getMatchList();
    			int matchListCount = matchList.getCount();
    			for (int i=0; i<matchListCount; i++)
    			{
    				McApp.mSeasonSummaryMatchList.add(matchList.getItem(i));
    			}
    		}
			Intent intent = new Intent(this, SeasonSummaryActivity.class);
			startActivity(intent);
		}
		else if (mSelectedMatchName != null)
		{
			readMatch();
			// Picks the side being summarized: the visitor team when the selected team folder
			// matches the visitor's path name, otherwise the home team.
			mApp.mActiveTeam = mApp.mMatch.mHomeTeam;
			if (mSelectedTeamName.compareTo(mApp.mMatch.mVisitorTeam.getTeamPathName()) == 0)
				mApp.mActiveTeam = mApp.mMatch.mVisitorTeam;
			mApp.saveMatchInfo();
			// The summary starts at the first game, index 0.
			mApp.mMatch.setGame(0);
			Intent intent = new Intent(this, MatchSummaryActivity.class);
			startActivity(intent);
		}
		else 
		{
    		Toast toast = Toast.makeText(this, "Please Select Match", Toast.LENGTH_SHORT);			
    		toast.show();
		}
	}

	public void importTeam(final File restoreFolder)
	{
		if (restoreFolder != null)
		{
			FilenameFilter filter = new FilenameFilter() 
			{
				public boolean accept(File dir, String filename)
				{
					File file = new File(dir, filename); 
					// Matches any name that contains ".vbt", not only names that end with it.
					return (filename.contains(".vbt")); 
				}
			};
			mFileList = restoreFolder.list(filter);
			if (mFileList.length == 0)
			{
	    		Toast toast = Toast.makeText(getApplicationContext(), "No teams found.", Toast.LENGTH_SHORT);			
	    		toast.show();
			}
			else
			{
				mImportType = IMPORT_TYPE.TEAM;		    			
				TeamIO.mMyActivity = this;
				// The picker works asynchronously; the chosen file arrives later through
				// fileOpened, which reads mImportType to decide how to parse it.
				TeamIO.openFile(restoreFolder, "vbt", this, "Select Team File");
			}
		}
	}
	
	public void importMatch(final File restoreFolder)
	{
		if (restoreFolder != null)
		{
			FilenameFilter filter = new FilenameFilter() 
			{
				public boolean accept(File dir, String filename)
				{
					File file = new File(dir, filename);
					return (filename.contains(".vbm"));
				}
			};
			mFileList = restoreFolder.list(filter);
			if (mFileList.length == 0)
			{
	    		Toast toast = Toast.makeText(getApplicationContext(), "No matches found.", Toast.LENGTH_SHORT);			
	    		toast.show();
			}
			else
			{
				mImportType = IMPORT_TYPE.MATCH;		    			
				TeamIO.mMyActivity = this;
				TeamIO.openFile(restoreFolder, "vbm", this, "Select Match File");
			}
		}
	}
	
    public void setControls()
    {
    	// The team buttons follow the team selection. The summary button's final state is set by
    	// the match block below, which overrides this one.
    	if (mSelectedTeamName != null)
    	{
    		mMatchSummary.setText("Match Summary");
    		mMatchSummary.setEnabled(true);
    		mEditTeam.setEnabled(true);
    		mEmailTeam.setEnabled(true);
    		mDeleteTeam.setEnabled(true);
    	}
    	else
    	{
    		mMatchSummary.setText("Season Summary");
    		mMatchSummary.setEnabled(false);
    		mEditTeam.setEnabled(false);
    		mEmailTeam.setEnabled(false);
    		mDeleteTeam.setEnabled(false);
    	}
    	if (mSelectedMatchName != null)
    	{
			mMatchSummary.setText("Match Summary");
    		mMatchSummary.setEnabled(true);
    		mLoadMatch.setEnabled(true);
    		mDeleteMatch.setEnabled(true);
    		mEmailMatch.setEnabled(true);    		
    	}
    	else
    	{
    		// With no single match, the button offers a season summary and is enabled only if the
    		// selected team has at least one match. For example, a team with zero matches, or no
    		// team at all, leaves it disabled.
    		mMatchSummary.setText("Season Summary");
    		ArrayAdapter<String> gameList = getMatchList();
    		if (gameList.getCount() > 0)
        		mMatchSummary.setEnabled(true);
    		else
        		mMatchSummary.setEnabled(false);
    		
    		mLoadMatch.setEnabled(false);
    		mDeleteMatch.setEnabled(false);
    		mEmailMatch.setEnabled(false);
    	}	
    }
    
    /**
     * Posted by onResume so the selection is restored only after the lists are laid out.
     */
    private Runnable mLayoutComplete = new Runnable()
    {
    	@Override
    	public void run()
    	{
    		layoutComplete();
    	}
    };
    
    public void layoutComplete()
    {
    	View v;
    	
    	// The adapter item at the remembered index is cast to View and passed to teamSelected and
    	// then matchSelected, as if the user had tapped those rows. Because the team name has not
    	// changed, teamSelected keeps the match selection.
    	if (mSelectedTeamName != null)
    	{
    		int sel = getTeamSelectedIndex();
    		mTeamList.setSelection(sel);
    		if (sel >= 0)
    		{
        		v = (View)mTeamListAdapter.getItem(sel);
        		if (v != null)
        		{
            		teamSelected(v);
            		sel = getGameSelectedIndex();
            		mMatchList.setSelection(sel);
            		if (sel >= 0)
            		{
            			mMatchListAdapter.clearSelected();
                		v = (View)mMatchListAdapter.getItem(sel);
                		if (v != null)
                		{
                    		matchSelected(v);
                		}
            		}
        		}
    		}
    	}
    }
    
    public int getTeamSelectedIndex()
    {
    	int i;
    	
    	if (mSelectedTeamName == null)
    		i = -1;
    	else
    	{
    		// The team list is rebuilt from disk in the same sorted order the screen shows.
    		// ArrayAdapter.getPosition returns -1 when the name is gone.
    		ArrayAdapter<String>teamList = getTeamList();
        	i = teamList.getPosition(mSelectedTeamName);
    	}
    	
    	return i;
    }
    
    public void setTeamListAdapter()
    {
		mTeamListAdapter = new FileListAdapter(this, getTeamList(), mFileListFontSize, mFileListItemHeight);
		mTeamList.setAdapter(mTeamListAdapter);
		// -1 means no row is highlighted in a newly built list.
		mTeamListAdapter.setSelected(-1);  	    
    }
    
    public int getGameSelectedIndex()
    {
    	int position;
    	
    	// -1 when either selection is missing. Otherwise the position comes from a freshly read
    	// match list, which also replaces mApp.mActiveTeam.
    	if (mSelectedTeamName == null || mSelectedMatchName == null)
    		position = -1;
    	else
    	{
        	ArrayAdapter<String>gameList =  getMatchList();
            position = gameList.getPosition(mSelectedMatchName);
    	}
    	
    	return position;
    }
    
    public void setMatchListAdapter(int selected)
    {
		// Every caller in this class passes -1, so the rebuilt match list starts with no
		// highlighted row.
		mMatchListAdapter = new FileListAdapter(this, getMatchList(), mFileListFontSize, mFileListItemHeight);
		mMatchList.setAdapter(mMatchListAdapter);
		mMatchListAdapter.setSelected(selected);  	    		
    }

}
