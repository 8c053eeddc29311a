/*
 * Lets the user browse the stats recorded for the active team's match, reassign a chosen stat to
 * another player or delete it. onCreate wires the buttons and the delete dialog, then posts a
 * delayed runnable whose layoutComplete builds the player grid and stat list adapters. Player and
 * stat type clicks update mSelectedPlayerNumber and mStatType, and each change rebuilds the stat
 * list through setStatListAdapter. A tapped row sets mSelectedStat, which the edit path
 * (selectPlayer then addGameStat) and the delete path (confirm dialog then confirmDelete) act on.
 * onBackPressed restores the player sort order and Match.mGame saved at creation.
 */
package com.EvbeDex.vbstatsfree;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.Toast;

import java.util.ArrayList;

public class EditStatsActivity extends ControlActivity {

	private McApp mApp;
	private Team mTeam;
	/**
	 * -1 stands for the whole team, chosen at start and by the "T" button; otherwise a player
	 * number.
	 */
	private int mSelectedPlayerNumber;
	private Button mSelectedPlayerButton;
	private Button mAllButton;
	private Button mServiceButton;
	private Button mAttackButton;
	private Button mSetButton;	
	private Button mBlockButton;
	private Button mServiceReceiveButton;
	private Button mBallHandlingButton;
	/**
	 * The highlighted stat type button; it stays null until layoutComplete marks mAllButton.
	 */
	private Button mStatTypeButton;
	private STAT_TYPE mStatType;
	private Handler mLayoutHandler;
	private GridView mPlayers;
	private ButtonAdapter mPlayerButtonsAdapter;
	private GridView mStatListHeader;
	private GridView mStatList;
	private Button mEditButton;
	private Button mDeleteButton;
	private StatListHeaderAdapter mStatListHeaderAdapter;
	private StatListAdapter mStatListAdapter;
	private Team mOpponent;
	AlertDialog.Builder mRUSure;
	/**
	 * Match.mGame as it was on entry, written back in onBackPressed.
	 */
	private int mSaveGame;
	private View mSelectedStatView;
	/**
	 * Set by statSelected and not cleared when the list is rebuilt, so edit and delete act on the
	 * last tapped stat.
	 */
	private Stat mSelectedStat;

	/**
	 * Posted with a delay from onCreate so that the adapters are built only after the screen has
	 * been laid out.
	 */
	private Runnable mLayoutComplete = new Runnable() {
		@Override
		public void run() {
			layoutComplete();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_edit_stats);
		getWindow().setSoftInputMode(
			      WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		
		mApp = (McApp)getApplication();
		mApp.mActivity = this;
		// Match data is restored only when the activity is being recreated.
		if (savedInstanceState != null) mApp.restoreMatchInfo();
		mSaveGame = Match.mGame;
		// Players are listed by number on this screen; onBackPressed switches the sort back to
		// BY_STATUS.
		VBPlayer.mSortType = SORT_TYPE.BY_NUMBER;
		
		mTeam = mApp.mActiveTeam;

		mApp.mActiveTeam.sortPlayers();

	    mSelectedPlayerNumber = -1;
		mStatType = STAT_TYPE.ALL;
		// The opponent is whichever match team is not mTeam.
		mOpponent = ((mTeam == mApp.mMatch.mHomeTeam) ? mApp.mMatch.mVisitorTeam : mApp.mMatch.mHomeTeam);
		mPlayers = (GridView)findViewById(R.id.selectplayers);
		mStatListHeader = (GridView)findViewById(R.id.statlistheader);
		mStatListHeader.setFocusable(false);
		
		mStatList = (GridView)findViewById(R.id.statlist);
		mStatList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

				statSelected(v, position);
			}
		});
		mStatList.setFocusable(false);
		
		mStatType = STAT_TYPE.ALL;
		
		// Add Stat Buttons.	
		mAllButton = (Button)findViewById(R.id.allstats);
		mAllButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStatTypeClick(v);
			}
		});
		
		mServiceButton = (Button)findViewById(R.id.service);
		mServiceButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStatTypeClick(v);
			}
		});

		mAttackButton = (Button)findViewById(R.id.attack);
		mAttackButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStatTypeClick(v);
			}
		});

		mSetButton = (Button)findViewById(R.id.set);
		mSetButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStatTypeClick(v);
			}
		});
		
		mBlockButton = (Button)findViewById(R.id.block);
		mBlockButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStatTypeClick(v);
			}
		});

		mServiceReceiveButton = (Button)findViewById(R.id.servicereceive);
		mServiceReceiveButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStatTypeClick(v);
			}
		});

		mBallHandlingButton = (Button)findViewById(R.id.ballhandling);
		mBallHandlingButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onStatTypeClick(v);
			}
		});

		mRUSure = new AlertDialog.Builder(this);
		mRUSure.setMessage(R.string.Are_You_Sure);
		mRUSure.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {

				// The list is rebuilt after removal so the deleted stat no longer shows.
				confirmDelete();
				setStatListAdapter();
				dialog.dismiss();
			}
		});
		mRUSure.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();

			}
		});
		
		setTitle(VBStatsFreeActivity.GetString(R.string.Game_Stats) + " - " + mTeam.getTitle());
		mApp.mMatch.setGameSummary();
	    mLayoutHandler = new Handler();
		// Clears any earlier post of the same runnable before scheduling a new one.
		mLayoutHandler.removeCallbacks(mLayoutComplete);
		// This is a string comparison, so "4.0.4" sorts before "4.1.1" and waits 3000 ms; later
		// versions wait 1000 ms.
		if (mApp.mOSVersion.compareTo("4.1.1") <= 0) mLayoutHandler.postAtTime(mLayoutComplete, SystemClock.uptimeMillis() + 3000);
		else mLayoutHandler.postAtTime(mLayoutComplete, SystemClock.uptimeMillis() + 1000);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onBackPressed()
	{
		VBPlayer.mSortType = SORT_TYPE.BY_STATUS;
		mApp.mActiveTeam.sortPlayers();
		Match.mGame = mSaveGame;
		super.onBackPressed();
	}
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.edit_stats, menu);
		return true;
	}

	
	/**
	 * Runs once from the delayed runnable and highlights All, which matches the ALL stat type set
	 * in onCreate.
	 */
	public void layoutComplete() 
	{
		setPlayersAdapter();
		mStatListHeaderAdapter = new StatListHeaderAdapter(this);
		mStatListHeader.setAdapter(mStatListHeaderAdapter);
		setStatListAdapter();
		mStatTypeButton = mAllButton;
		mStatTypeButton.setBackgroundResource(R.drawable.playerselect);

		if (!mApp.mFull) {
			Toast toast = Toast.makeText(mApp, R.string.Please_support_this_App, Toast.LENGTH_LONG);
			toast.show();
		}

	}
	public void setPlayersAdapter()
	{
		// The adapter creates new buttons, so the old button reference is dropped below.
		mPlayerButtonsAdapter = new ButtonAdapter(this, mTeam, mSelectedPlayerNumber, true);
		
		mPlayerButtonsAdapter.setVisibleCount(10);
		mPlayers.setAdapter(mPlayerButtonsAdapter);
		mSelectedPlayerButton = null;
	}
	public void setStatListAdapter()
	{
		// The adapter is built from the current player number and stat type, so any change to
		// either needs a call here to refresh the list.
		mStatListAdapter = new StatListAdapter(this, mSelectedPlayerNumber, mStatType);
		mStatList.setAdapter(mStatListAdapter);

	}
	
	
	@Override
	public void playerClick(View v) 
	{
		// Clicked on a player (or "T" for the whole team); show only that player's stats.
		if(mSelectedPlayerButton != null) mSelectedPlayerButton.setBackgroundResource(R.drawable.playerout);
		mSelectedPlayerButton = (Button)v;
		// The "T" button selects the whole team (-1) and shows the team title, while a player
		// button shows that player's name.
		if(mSelectedPlayerButton.getText().toString().compareTo("T") == 0) {
			mSelectedPlayerNumber = -1;
			setTitle(VBStatsFreeActivity.GetString(R.string.Game_Stats) + " - " + mTeam.getTitle());
		} else {
			mSelectedPlayerNumber = McApp.getPlayerNumber(mSelectedPlayerButton);
			setTitle(VBStatsFreeActivity.GetString(R.string.Game_Stats) + " - " + mTeam.getPlayer(mSelectedPlayerNumber).getName());
		}
		// Keeps the adapter's selection in step with this screen.
		mPlayerButtonsAdapter.mSelected = mSelectedPlayerNumber;
		setStatListAdapter();
	}

	public void statSelected(View v, int position)
	{
		// Taps at positions past the end of the adapter's stat list are ignored.
		if(v != null && position < mStatListAdapter.mStatList.size())
		{
			// Only one row is highlighted: the previous one goes back to white before the new row
			// gets mFocusColor.
			if(mSelectedStatView != null) mSelectedStatView.setBackgroundColor(Color.WHITE);
			mSelectedStatView = v;
			mSelectedStatView.setBackgroundColor(mApp.mFocusColor);
			mSelectedStat = mStatListAdapter.mStatList.get(position);
        }
	}
	

	public void onStatTypeClick(View v) 
	{
		// User has clicked on a type of stats button.
		if (mStatTypeButton != null) mStatTypeButton.setBackgroundResource(R.drawable.playerout);
		mStatTypeButton = (Button)v;
		mStatTypeButton.setBackgroundResource(R.drawable.playerselect);

		// Determine which type of stat the user selected.
		mStatType = STAT_TYPE.ALL;
		if (mStatTypeButton == mServiceButton) mStatType = STAT_TYPE.SERVICE;
		else if (mStatTypeButton == mAttackButton) mStatType = STAT_TYPE.ATTACK;
		else if (mStatTypeButton == mSetButton) mStatType = STAT_TYPE.SET;
		else if (mStatTypeButton == mBlockButton) mStatType = STAT_TYPE.BLOCK;
		else if (mStatTypeButton == mServiceReceiveButton) mStatType = STAT_TYPE.SERVICERECEIVE;
		else if (mStatTypeButton == mBallHandlingButton) mStatType = STAT_TYPE.BALLHANDLING;
		setStatListAdapter();
	}
	
	/**
	 * Dialog listing every player as "number name"; choosing one calls addGameStat with that
	 * player's number, which moves the selected stat to that player.
	 */
	public void selectPlayer() {

		String[] pList;
		ArrayList<String> playerList;
		playerList = new ArrayList<String>();
		String pString;
		// The array is sized to the player count so toArray below fills it in place.
		pList = new String[mTeam.mPlayers.size()];
		for(int i=0; i < mTeam.mPlayers.size(); i++) {
			Player p = mApp.mActiveTeam.mPlayers.get(i);
			// A player with display number 7 appears as "7 " followed by the name.
			pString = new String(p.getDisplayNumber()).concat(" ").concat(p.getName());
			playerList.add(pString);
		}

		AlertDialog.Builder builder;
		builder = new AlertDialog.Builder(this);
		
		builder.setTitle("2131034139:");
		builder.setNegativeButton(R.string.Cancel, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int ndx) {
			}
		});
		playerList.toArray(pList);
		
		builder.setItems(pList, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int ndx)
			{
				// Items are in mTeam.mPlayers order, so the tapped index maps straight back to the
				// player.
				Player player = mTeam.mPlayers.get(ndx);

				addGameStat(player.getNumber());

			}
		});
		builder.show();
		
}
	public void addGameStat(int playerNum)
	{
		// Nothing changes when no stat is selected or when the team has no player with that
		// number.
		if(mSelectedStat == null) return;
		VBPlayer player = mTeam.getPlayer(playerNum);
		if(player == null) return;

		// The game and summary lists hold this same stat, so the new ID moves it in place.
		mSelectedStat.setID(Integer.toString(playerNum) + "_" + Integer.toString(mSelectedStat.getStatNumber()));
		setStatListAdapter();
		
	}


	public void onEditClick(View v)
	{
		selectPlayer();
	}
	public void onDeleteClick(View v) 
	{
		// The shared builder gets its title set again before each new dialog is created.
		mRUSure.setTitle("2131034163?");
		AlertDialog alert = mRUSure.create();
		alert.show();
	}

	public void confirmDelete() 
	{
		if(mSelectedStat != null) {
			// Nothing is removed unless a stat row has been tapped.
			mApp.mMatch.removeStat(mSelectedStat, false);
		}
	}
	
}
