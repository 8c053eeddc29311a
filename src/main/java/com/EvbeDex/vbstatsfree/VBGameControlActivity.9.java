package com.EvbeDex.vbstatsfree;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import java.io.BufferedWriter;
import java.io.File;

public class VBGameControlActivity extends ControlActivity implements fileSelected, HttpRequestInterface {
	
	private McApp mApp;
	public Match mMatch;
	private VBPlayer mSelectedPlayer;
	private Button mSelectedPlayerButton;
	public ButtonAdapter mHomeButtonsAdapter;
	public ButtonAdapter mVisitorButtonsAdapter;
	public shareGame mShareMatchTask;
	
	private ServiceDataButton mServiceGood;
	private ServiceDataButton mServiceAce;
	private ServiceDataButton mServiceError;
	private ServiceDataButton mServicePoints;
	private ServiceReceiveDataButton mServiceReceiveToTarget;
	private ServiceReceiveDataButton mServiceReceiveOffTarget;
	private ServiceReceiveDataButton mServiceReceivePlayable;
	private ServiceReceiveDataButton mServiceReceiveError;
	private AttackDataButton mAttackAttempt;
	private AttackDataButton mAttackKill;
	private AttackDataButton mAttackError;
	private AttackDataButton mAttackBlocked;
	private SetDataButton mSetAttempt;
	private SetDataButton mSetAssist;
	private SetDataButton mSetOffTarget;
	private SetDataButton mSetError;
	private BlockDataButton mBlockAttempt;
	private BlockDataButton mBlockSolo;
	private BlockDataButton mBlockAssist;
	private BlockDataButton mBlockError;
	private BallHandlingDataButton mBallHandlingToTarget;
	private BallHandlingDataButton mBallHandlingDig;
	private BallHandlingDataButton mBallHandlingOffTarget;
	private BallHandlingDataButton mBallHandlingDigError;
	private BallHandlingDataButton mBallHandlingError;
	private BallHandlingDataButton mOtherStat1;
	private BallHandlingDataButton mOtherStat2;
	private BallHandlingDataButton mOtherStat3;
	private BallHandlingDataButton mOtherStat4;
	
//  Keep track of the last service/attack started for shot charting.
    public ServiceData mLastService;
    public AttackData mLastAttack;
    
//	The type of shot chart to use.
    public STAT_TYPE mChartType;
	
//	Keep track of whether to exit the game.
	private boolean mExitGame;
			
	private LinearLayout mMainLayout;
	private LinearLayout mChartLayout;
	private RelativeLayout mChartFrameLayout;
	private RelativeLayout mCourt;
	private ShotChart mChart;
	public PointF mChartPoint;
	
	/**
	 * Writes the players currently on court to a lineup file, or shows an alert if the name is
	 * invalid.
	 */
	public void writeLineup (String aLineupName) {
		
//  First create the lineup data for the file.
		StringOrderedVector lineup = new StringOrderedVector("", ";");
		// Each player on court becomes "number_location_libero", and entries are joined with ";";
		// e.g. number 7, non-libero gives "7_<location>_false".
		for (int i=0; i<mApp.mActiveTeam.mPlayers.size(); i++) {
			VBPlayer player = mApp.mActiveTeam.mPlayers.get(i);
			if (player.in()) {
				StringOrderedVector pos = new StringOrderedVector("", "_");
				pos.addString(Integer.toString(player.getNumber()));
				pos.addString(player.getCurrentLocation().toString());
				pos.addString(Boolean.toString(player.getLibero()));
				lineup.addString(pos.getFullString());
			}
		}
		
//  In case the user tries to write an empty set.
		if (lineup.size() == 0) {
			// Placeholder entry so a lineup file is never written empty when no player is on
			// court.
			lineup.addString("-1_OUT");
		}
		
//  Check to make sure it is a valid name.
		String checker = new String("[A-Za-z][\\w-_ ]*");   // a letter, then letters, digits, _, - or space
		if (!aLineupName.matches(checker)) {
			new AlertDialog.Builder(this)
			.setTitle(VBStatsFreeActivity.GetString(R.string.Save_Lineup))
			.setMessage(VBStatsFreeActivity.GetString(R.string.Invalid_Lineup_Description) + "[A-Z][a-z][0-9][_-+<space>].")
			.setPositiveButton(VBStatsFreeActivity.GetString(R.string.Ok),
							   new DialogInterface.OnClickListener() { public void onClick(DialogInterface dialog, int whichButton) {}}).show();
		}
		else {
//  Write the lineup file into the team's folder.
			String lineupFileName = aLineupName.concat(".lineup");
			// The file is saved as "<name>.lineup" inside the active team's folder under the teams
			// folder.
			File teamDir = new File(mApp.mTeamsFolder, mApp.mActiveTeam.getTeamPathName());
			BufferedWriter outFile = TeamIO.openOutputFile(teamDir, lineupFileName);
			TeamIO.writeLine(outFile, lineup.getFullString());
			TeamIO.closeFile(outFile);
		}
	}
	
    public void removePlayerStats () {
    	if (mSelectedPlayer != null) {
    		mApp.mMatch.clearPlayerStats(mSelectedPlayer);
    		// Clicking the selected player's button again reloads the display with the now-cleared
    		// stats.
    		playerClick(mSelectedPlayerButton);
    	}
    }

    public void startEditStats() {
		if (mApp.mActiveTeam != null) {
			// Save the active match info
			saveMatch();
			
			Intent editStats = new Intent(this, EditStatsActivity.class);
			startActivity(editStats);
		}
    }

	public void loadService (SERVICE_TYPE type) {
		if (mSelectedPlayer != null) {
			// A null type refreshes every field in the group; a specific type refreshes only its
			// own field.
			if (type == null || type == SERVICE_TYPE.GOOD)  mServiceGood.setText(Integer.toString(mSelectedPlayer.getService(SERVICE_TYPE.GOOD)));
			if (type == null || type == SERVICE_TYPE.ACE)   mServiceAce.setText(Integer.toString(mSelectedPlayer.getService(SERVICE_TYPE.ACE)));
			if (type == null || type == SERVICE_TYPE.ERROR)  mServiceError.setText(Integer.toString(mSelectedPlayer.getService(SERVICE_TYPE.ERROR)));
			if (type == null || type == SERVICE_TYPE.POINTS) mServicePoints.setText(Integer.toString(mSelectedPlayer.getService(SERVICE_TYPE.POINTS)));
		}
	}

	public void loadServiceReceive (SERVICERECEIVE_TYPE type) {
		if (mSelectedPlayer != null) {
			if (type == null || type == SERVICERECEIVE_TYPE.TOTARGET) mServiceReceiveToTarget.setText(Integer.toString(mSelectedPlayer.getServiceReceive(SERVICERECEIVE_TYPE.TOTARGET)));
			if (type == null || type == SERVICERECEIVE_TYPE.OFFTARGET) mServiceReceiveOffTarget.setText(Integer.toString(mSelectedPlayer.getServiceReceive(SERVICERECEIVE_TYPE.OFFTARGET)));
			if (type == null || type == SERVICERECEIVE_TYPE.PLAYABLE) mServiceReceivePlayable.setText(Integer.toString(mSelectedPlayer.getServiceReceive(SERVICERECEIVE_TYPE.PLAYABLE)));
			// Each displayed error, kill, block or dig-error count adds the base counter and its
			// "2" variant; e.g. ERROR 2 plus ERROR2 1 shows 3.
			if (type == null || type == SERVICERECEIVE_TYPE.ERROR) mServiceReceiveError.setText(Integer.toString(mSelectedPlayer.getServiceReceive(SERVICERECEIVE_TYPE.ERROR)+mSelectedPlayer.getServiceReceive(SERVICERECEIVE_TYPE.ERROR2)));
		}
	}

	public void loadAttack (ATTACK_TYPE type) {
		if (mSelectedPlayer != null) {
			if (type == null || type == ATTACK_TYPE.ATTEMPT) mAttackAttempt.setText(Integer.toString(mSelectedPlayer.getAttack(ATTACK_TYPE.ATTEMPT)));
			if (type == null || type == ATTACK_TYPE.KILL) mAttackKill.setText(Integer.toString(mSelectedPlayer.getAttack(ATTACK_TYPE.KILL)+mSelectedPlayer.getAttack(ATTACK_TYPE.KILL2)));
			if (type == null || type == ATTACK_TYPE.ERROR) mAttackError.setText(Integer.toString(mSelectedPlayer.getAttack(ATTACK_TYPE.ERROR)+mSelectedPlayer.getAttack(ATTACK_TYPE.ERROR2)));
			if (type == null || type == ATTACK_TYPE.BLOCKED) mAttackBlocked.setText(Integer.toString(mSelectedPlayer.getAttack(ATTACK_TYPE.BLOCKED)+mSelectedPlayer.getAttack(ATTACK_TYPE.BLOCKED2)));
		}
	}

	public void loadSet (SET_TYPE type) {
		if (mSelectedPlayer != null) {
			if (type == null || type == SET_TYPE.ATTEMPT) mSetAttempt.setText(Integer.toString(mSelectedPlayer.getSet(SET_TYPE.ATTEMPT)));
			if (type == null || type == SET_TYPE.ASSIST) mSetAssist.setText(Integer.toString(mSelectedPlayer.getSet(SET_TYPE.ASSIST)));
			if (type == null || type == SET_TYPE.OFF_TARGET) mSetOffTarget.setText(Integer.toString(mSelectedPlayer.getSet(SET_TYPE.OFF_TARGET)));
			if (type == null || type == SET_TYPE.ERROR) mSetError.setText(Integer.toString(mSelectedPlayer.getSet(SET_TYPE.ERROR)));
		}
	}

	public void loadBlock (BLOCK_TYPE type) {
		if (mSelectedPlayer != null) {
			if (type == null || type == BLOCK_TYPE.ATTEMPT) mBlockAttempt.setText(Integer.toString(mSelectedPlayer.getBlock(BLOCK_TYPE.ATTEMPT)));
			if (type == null || type == BLOCK_TYPE.SOLO) mBlockSolo.setText(Integer.toString(mSelectedPlayer.getBlock(BLOCK_TYPE.SOLO)+mSelectedPlayer.getBlock(BLOCK_TYPE.SOLO2)));
			if (type == null || type == BLOCK_TYPE.ASSIST) mBlockAssist.setText(Integer.toString(mSelectedPlayer.getBlock(BLOCK_TYPE.ASSIST)+mSelectedPlayer.getBlock(BLOCK_TYPE.ASSIST2)));
			if (type == null || type == BLOCK_TYPE.ERROR) mBlockError.setText(Integer.toString(mSelectedPlayer.getBlock(BLOCK_TYPE.ERROR)+mSelectedPlayer.getBlock(BLOCK_TYPE.ERROR2)));
		}
	}

	public void loadBallHandling (BALLHANDLING_TYPE type) {
		if (mSelectedPlayer != null) {
			if (type == null || type == BALLHANDLING_TYPE.TO_TARGET) mBallHandlingToTarget.setText(Integer.toString(mSelectedPlayer.getBallHandling(BALLHANDLING_TYPE.TO_TARGET)));
			if (type == null || type == BALLHANDLING_TYPE.OFF_TARGET) mBallHandlingOffTarget.setText(Integer.toString(mSelectedPlayer.getBallHandling(BALLHANDLING_TYPE.OFF_TARGET)));
			if (type == null || type == BALLHANDLING_TYPE.DIG) mBallHandlingDig.setText(Integer.toString(mSelectedPlayer.getBallHandling(BALLHANDLING_TYPE.DIG)));
			if (type == null || type == BALLHANDLING_TYPE.DIGERROR) mBallHandlingDigError.setText(Integer.toString(mSelectedPlayer.getBallHandling(BALLHANDLING_TYPE.DIGERROR)+mSelectedPlayer.getBallHandling(BALLHANDLING_TYPE.DIGERROR2)));
			if (type == null || type == BALLHANDLING_TYPE.ERROR) mBallHandlingError.setText(Integer.toString(mSelectedPlayer.getBallHandling(BALLHANDLING_TYPE.ERROR)+mSelectedPlayer.getBallHandling(BALLHANDLING_TYPE.ERROR2)));
			if (type == null || type == BALLHANDLING_TYPE.OTHER1) mOtherStat1.setText(Integer.toString(mSelectedPlayer.getBallHandling(BALLHANDLING_TYPE.OTHER1)));
			if (type == null || type == BALLHANDLING_TYPE.OTHER2) mOtherStat2.setText(Integer.toString(mSelectedPlayer.getBallHandling(BALLHANDLING_TYPE.OTHER2)));
			if (type == null || type == BALLHANDLING_TYPE.OTHER3) mOtherStat3.setText(Integer.toString(mSelectedPlayer.getBallHandling(BALLHANDLING_TYPE.OTHER3)));
			if (type == null || type == BALLHANDLING_TYPE.OTHER4) mOtherStat4.setText(Integer.toString(mSelectedPlayer.getBallHandling(BALLHANDLING_TYPE.OTHER4)));
		}
	}
	
	/**
	 * Looks up the chart views, hands the court bounds to the chart and installs the touch handler
	 * that places start and end points.
	 */
	public void initCharting() {

		mMainLayout = (LinearLayout) findViewById(R.id.mainLayout);
		
		mChartLayout = (LinearLayout) findViewById(R.id.chartLayout);
		mChartLayout.setVisibility(View.INVISIBLE);
		
		mChartFrameLayout = (RelativeLayout) findViewById(R.id.chartframe);
		mCourt = (RelativeLayout) findViewById(R.id.chartimage);
		mChart = (ShotChart) findViewById(R.id.chartdrawview);
		Rect courtRect = new Rect();
	    mCourt.getDrawingRect(courtRect);
	    mChart.setCourtFrame(courtRect, this);
	    
	    // Handle touch input
	    mChartFrameLayout.setOnTouchListener(new View.OnTouchListener() { 
	    	public boolean onTouch(View view, MotionEvent motionEvent) {

		        boolean result = false;
		        PointF newPoint;
		        
	    		if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
	    			result = true;
	    			// A view-only chart takes no input; any touch dismisses it.
	    			if (mChart.mViewOnly)
	    				removeChart();
	    			else {
		    			mChartPoint = new PointF(motionEvent.getX(), motionEvent.getY());
		        		// The first tap places the start point. Only an attack starts inside the
		        		// court; a serve starts outside it.
		        		if (mChart.mStartPoint == null) {
		        			boolean startPointIn = false;
	        				if (mChartType == STAT_TYPE.ATTACK)
	        					startPointIn = true;
		        			mChart.setStartPoint(mChartPoint, startPointIn);
		        		}
		        		else {
		        			boolean endPointIn = false;
		        			// The in/out flag for the end point follows the same rule that
		        			// setStatLocation checks.
		        			if (mChartType == STAT_TYPE.SERVICE && mLastService.getType() != SERVICE_TYPE.ERROR)
		        				endPointIn = true;
		        			else if (mChartType == STAT_TYPE.ATTACK && mLastAttack.getType() != ATTACK_TYPE.ERROR && mLastAttack.getType() != ATTACK_TYPE.BLOCKED)
		        				endPointIn = true;
		        			mChart.setEndPoint(mChartPoint, endPointIn);
		        		}
		        		mChart.invalidate();
	    			}
	    		}
	    		else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
	    			result = true;
	     			if (mChart.mViewOnly)
	    				removeChart();
	     			else {
		    			newPoint = new PointF(motionEvent.getX(), motionEvent.getY());
		        		// A drag moves the newest point: the start until an end exists, then the
		        		// end. Each point keeps its in/out flag.
		        		if (mChart.mEndPoint == null)
		        			mChart.setStartPoint(newPoint, mChart.mStartPointIn);
		    			else
		        			mChart.setEndPoint(newPoint, mChart.mEndPointIn);
		    			mChart.invalidate();
	     			}
	    		}
	    		else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
	    			result = true;
 	    			if (mChart.mViewOnly)
	    				removeChart();
 	    			else {
 	    				mChartPoint = null;
		        		PointF location = mChart.getShotLocationFromScreen(motionEvent.getX(), motionEvent.getY());
		        		// When the location is rejected, clear the point just placed so the user
		        		// can tap again. With no end point yet, the rejected tap was the start
		        		// point.
		        		if (!setStatLocation(location)) {
		        			if (mChart.mEndPoint == null) {
		        				mChart.mStartPoint = null;
		        			}
		        			else
		                		mChart.mEndPoint = null;
			        				
		        		}
 	    			}
	    		}
	    		return result;
	    	}
	    });
	    
	    // The chart starts hidden, with the main stats layout visible.
	    removeChart();
	}
	
	private void showChart(STAT_TYPE aType, VBPlayer aPlayer, boolean viewOnly) {
		
		mChartType = aType;
		mChart.mChartType = mChartType;
		mChart.mViewOnly = viewOnly;
		
		// The chart type is stored even without an active team, but the chart is only shown when
		// one exists.
		if (mApp.mActiveTeam != null) {
			mMainLayout.setVisibility(View.INVISIBLE);
			mChartLayout.setVisibility(View.VISIBLE);
			mChart.mSelectAll.setChecked(true);
			mChart.show(aPlayer);
		}
	}
	
	public void removeChart() {
		
		mChartLayout.setVisibility(View.INVISIBLE);
		mMainLayout.setVisibility(View.VISIBLE);
		mChart.remove();
	}
	
	/**
	 * Records the first or second tapped point of the pending serve or attack. Returns false when
	 * the point breaks the in/out rule for that stat.
	 */
	public boolean setStatLocation(PointF location) {
		
		boolean result = true;
		
		if (mChartType == STAT_TYPE.SERVICE) {
			// A start location of (0, 0) marks "not yet set", so the first accepted tap becomes
			// the start and the next one the end. A serve must start outside the court.
			if (mLastService.getStartLocation().equals(0.0f, 0.0f)) {
				if (mChart.out(location, true))
					mLastService.setStartLocation(location);
				else
					result = false;
			}
			else {
				// A serve that is not an error must land inside the court and an error must land
				// outside it. Only then is it recorded, scored and the chart closed.
				if ((mLastService.getService() != SERVICE_TYPE.ERROR && mChart.in(location, mLastService.getStartLocation())) ||
					(mLastService.getService() == SERVICE_TYPE.ERROR && mChart.out(location, mLastService.getStartLocation()))) {
					mLastService.setEndLocation(location);
					mMatch.addService(mSelectedPlayer, mLastService);
					// See if we need to auto update score...
					if (mLastService.getService() == SERVICE_TYPE.ERROR)
						autoUpdateScore();
					removeChart();
					loadService(mLastService.getService());
					updateScore();
				}
				else
					result = false;
			}
		}
		else if (mChartType == STAT_TYPE.ATTACK) {
			// An attack must start inside the court. Otherwise the tap is rejected and the caller
			// erases the point.
			if (mLastAttack.getStartLocation().equals(0.0f, 0.0f)) {
				if (mChart.in(location))
	    			mLastAttack.setStartLocation(location);
				else
					result = false;
			}
			else {
				// Attempts and kills must end inside the court, while errors and blocked attacks
				// must end outside it, matching the in/out flags set on touch down.
				if (((mLastAttack.getType() != ATTACK_TYPE.ERROR && mLastAttack.getType() != ATTACK_TYPE.BLOCKED) && mChart.in(location, mLastAttack.getStartLocation())) ||
					((mLastAttack.getType() == ATTACK_TYPE.ERROR || mLastAttack.getType() == ATTACK_TYPE.BLOCKED) && mChart.out(location, mLastAttack.getStartLocation()))) {
					removeChart();
					mLastAttack.setEndLocation(location);
					addAttack(mSelectedPlayer, mLastAttack);
					updateScore();
				}
			}
		}
		
		return result;
	}
	
	public void exitGame() {
		
		// Set before onBackPressed so back handling can tell a real exit from an ordinary back
		// press.
		mExitGame = true;
		onBackPressed();
	}

	@Override
	public void onPause() {
		super.onPause();
		
	    // Detach this activity from the share task
	    if (mShareMatchTask != null) {
	    	// Unhook the share task so it does not call back into a paused activity.
	    	mShareMatchTask.mDelegate = null;
	    }

	    mApp.saveMatchInfo();
	}
	
	public void setPlayerButtonBackground() {
		
		if (mSelectedPlayer != null && mApp.mActiveTeam != null) {
			// The adapter is chosen by comparing references, so the active team must be the same
			// object as the match's home or visitor team.
			if (mApp.mActiveTeam == mApp.mMatch.mHomeTeam && mHomeButtonsAdapter != null)
				mHomeButtonsAdapter.setPlayerButtonBackground(mSelectedPlayer.getNumber());
			else if (mApp.mActiveTeam == mApp.mMatch.mVisitorTeam && mVisitorButtonsAdapter != null)
				mVisitorButtonsAdapter.setPlayerButtonBackground(mSelectedPlayer.getNumber());
		}
	}

	public int getPlayerNumber(Button btn) {
		return (McApp.getPlayerNumber(btn));
	}
	
	public void shareMatch() {
		// Only pushes an update while the match is being shared.
		if (mApp.mMatch.mSharing)
			updateMatch();
	}
}
