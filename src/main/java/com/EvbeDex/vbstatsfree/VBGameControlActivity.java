package com.EvbeDex.vbstatsfree;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Implements fileSelected so TeamIO, which is handed this activity in the lineup menu items, can
 * return the chosen lineup file through fileOpened, and HttpRequestInterface so the shareGame
 * tasks can report their replies to processFinish.
 */
public class VBGameControlActivity extends ControlActivity implements fileSelected, HttpRequestInterface {

	/**
	 * Records whether the file picker opened from the menu is meant to load a lineup or delete
	 * one; fileOpened reads mLineupType when the picker returns and branches on it.
	 */
	enum LINEUP_TYPE {
		READ,
		DELETE
	}
	/**
	 * Horizontal finger travel, in pixels, that turns a press on a stat button into an erase of
	 * the selected player's last stat of that button's type instead of a click; statTouch measures
	 * it from mDownPoint.
	 */
	static int ERASER_DELTA 		= 60;
	/**
	 * Horizontal travel, in pixels, needed on a team button before teamTouch starts the team
	 * eraser, which offers to remove that team's last point.
	 */
	static int TEAM_ERASER_DELTA 	= 100;
  /**
   * Movement allowed during a player press before the pending libero toggle is cancelled; onCreate
   * replaces the default of 50 with R.dimen.in_out_delta converted to pixels.
   */
  static int IN_OUT_DELTA = 50;
	
	
	/**
	 * Last touch point on the shot chart in chart view coordinates; set on ACTION_DOWN by the
	 * chart touch handler and cleared again on ACTION_UP.
	 */
	public PointF  				mChartPoint;
	private McApp  				mApp;
	private Button 				mStatButton;
	private Button 				mTeamButton;
	private Button 				mPlayerButton;
	/**
	 * Grid button of mSelectedPlayer, or null while the team itself or nobody is selected;
	 * setSelectedPlayerButtonBackground repaints only when it is non-null and then relies on
	 * mSelectedPlayer being set as well.
	 */
	private Button 				mSelectedPlayerButton;

	private Button 				mHomeTeam;
	private Button 				mVisitorTeam;

	/**
	 * Two timeout indicators per team; setTimeoutControls shades them from the number of full
	 * timeouts the team has taken in the current game.
	 */
	private Button 				mHomeTimeout1;
	private Button 				mHomeTimeout2;

	private Button 				mVisitorTimeout1;
	private Button 				mVisitorTimeout2;

	/**
	 * Sub counters and games-won buttons per team, written by updateTotals; the games-won text is
	 * parsed back as an integer there, so it must only ever hold a plain number.
	 */
	private Button 				mHomeSubs;
	private Button 				mHomeSubsOver;
	private Button 				mHomeWon;

	private Button 				mVisitorSubs;
	private Button 				mVisitorSubsOver;
	private Button 				mVisitorWon;

	/**
	 * Serve radios that mirror Team.mServing; the handlers set both of them together so they agree
	 * with the two mServing flags.
	 */
	private RadioButton 		mHomeService;
	private RadioButton 		mVisitorService;

	private LinearLayout 		mMainLayout;
	public  RelativeLayout 		mRotationLayout;
	private RelativeLayout 		mStatsLayout;
	private RelativeLayout 		mHomePlayersLayout;
	private RelativeLayout 		mVisitorPlayersLayout;

	private GridView 			mHomePlayers;
	private GridView 			mVisitorPlayers;
	public  ButtonAdapter 		mHomeButtonsAdapter;
	public  ButtonAdapter 		mVisitorButtonsAdapter;

	private LinearLayout 		mStatsLinearLayout;
	private Button 				mSelectedStat;
	private RelativeLayout 		mBottomLayout;
	private TextView			mSelectedString;
	private TextView			mSelectedPlayerString;
	private TextView 			mVisitorTextView;
	public  Button  			mRotButton;
	/**
	 * Raw screen position of the last ACTION_DOWN, shared by the player, team and stat touch
	 * handlers to measure how far a press has been dragged.
	 */
	private Point 				mDownPoint;

	private Button  			mTeamTimeout;

	public  TextView 			mHome4;
	public  TextView 			mHome5;
	
	public  LinearLayout 		mPlayByPlayLayout;
	/**
	 * While true the back key does nothing at all; toggled by the action_disableback menu item and
	 * cleared by action_exitmatch before the explicit exit.
	 */
	private boolean				mDisableBack;
//	Keep track of whether to exit the game.
	private boolean mExitGame;

	private Button 				mCurrentGame;
	private Button 				mGameComplete;
	private TEAM_ID				mFirstGameServer;
	/**
	 * Snapshot taken by statClick before a stat is added, so that updateScore can tell whether the
	 * serving team just scored and credit a service point to the player who was in position one
	 * when the rally started.
	 */
	public VBPlayer				mPreviousServer;
	public boolean				mPreviousHomeServing;
	public boolean				mPreviousVisitorServing;
	public int 					mPreviousHomePoints;
	public int 					mPreviousVisitorPoints;
    public boolean mRotationActive;

	public Match 				mMatch;
	/**
	 * Score as last seen by updateTotals. A fresh total above mTotalPoints means a rally was won
	 * (possible sideout); a lower one means points were removed. Every path that changes points
	 * outside updateTotals reloads these from Team.getPoints so the next comparison is not
	 * misread.
	 */
	public int					mHomePoints;
	public int					mVisitorPoints;
    public int					mTotalPoints;
    public Team					mHome;
	public Team mVisitor;
	/**
	 * Team whose last point teamEraser asked to remove; removePoint reads it after the user
	 * confirms the dialog.
	 */
	public Team					mRemovePointTeam;

    /**
     * HTTP tasks for sharing; processFinish only acts on replies whose sender is the current
     * mShareMatchTask, and the tasks' mDelegate is cleared on pause and on a confirmed exit.
     */
    public shareGame			mShareMatchTask;
    public shareGame			mAddMatchTask;
    public saveMatchTask		mSaveMatchTask;

	/**
	 * Most recent stat of each kind entered in this session. The add methods compare a new stat
	 * with the other team's last one at the same score plus one and store the pair, for example a
	 * block against the attack error it caused; statRemoved reloads these after an undo.
	 */
	public AttackData			mLastAttack;
//  Keep track of the last service/attack started for shot charting.
    public ServiceData mLastService;
	private ServiceReceiveData	mLastServiceReceive;
	private SetData				mLastSet;
	/**
	 * First half of a possible two-player block assist: a second ASSIST tap by a different player
	 * converts the pair into ASSIST2.
	 */
	private BlockData			mLastBlockAssist;
	private BlockData			mLastBlock;
	private BallHandlingData	mLastBallHandling;

	private TextView			mPlayerMove;
	public  boolean				mPlayerMoving;
	/**
	 * Set while a swipe erase is running so the closing ACTION_UP returns true and the tap is not
	 * also recorded as a stat.
	 */
	public  boolean				mErasing;

	private Point				mPlayerMoveOrigin;
	private int					mPlayerMoveWidth;
	private int					mPlayerMoveHeight;

	/**
	 * Created only in layoutComplete, so both are null until the first measured layout; several
	 * handlers check for null for that reason.
	 */
	RotationControl				mHomeRotation;
	RotationControl				mVisitorRotation;

	private ShotChart 			mChart;
	private RelativeLayout 		mChartFrameLayout;
 	private LinearLayout 		mChartLayout;
	/**
	 * Stat kept for the confirmation dialog in removeStat, which removes it only when the user
	 * answers yes.
	 */
	public Stat					mStatToRemove;
  private VBPlayer mSelectedPlayer;   // last selected player

	private Handler				mLayoutHandler;
	/**
	 * Runs mSelectLibero 2500 ms after a player press unless the press moves past IN_OUT_DELTA or
	 * lifts first, so a long press toggles the libero flag.
	 */
	private Handler				mLiberoHandler;
	private VBPlayer			mPlayerTouch;
	/**
	 * Player number that the delayed mSelectPlayer runnable highlights after substitute has
	 * rebuilt the grid.
	 */
	private int					mSelectPlayerNumber;
	private Handler				mSelectPlayerHandler;
	private LINEUP_TYPE 		mLineupType;

	/**
	 * Number of stats in the current game when the play-by-play HTML was last rendered;
	 * updatePlaybyPlay redraws only when the count differs, and statRemoved sets it to 0 to force
	 * the next redraw.
	 */
	public int 					mPlayByPlayStatCount;
	private WebView				mHTMLPlayByPlay;
	private Handler				mResetGameHandler;
	/**
	 * Share-update guard: at most one matchdata request is active; a call made meanwhile sets the
	 * pending flag, and processFinish runs updateMatch again once the active request returns.
	 */
	public boolean				mUpdateGameActive;
	public boolean 				mUpdateGamePending;
	private Boolean				mAutoUpdateScore;
	private Boolean				mGameReset;

	private RelativeLayout  	mCourt;

//	The type of shot chart to use.
    public STAT_TYPE mChartType;
	/**
	 * Four user-named stats stored as ball-handling types OTHER1 to OTHER4; their titles come from
	 * the options, and a title equal to <NOT_USED> keeps that button hidden for players.
	 */
	private LinearLayout 		mOtherStatsLayout;
	private LinearLayout 		mTeamStatsLayout;
	private BallHandlingDataButton mOtherStat1;
	private BallHandlingDataButton mOtherStat2;
	private BallHandlingDataButton mOtherStat3;
	private BallHandlingDataButton mOtherStat4;

	private BallHandlingDataButton mBallHandlingError;
	private PointDataButton mTeamPoint;		
	private ErrorDataButton mTeamError;

	private SetDataButton mSetAttempt;
	private SetDataButton mSetError;
	
	private ServiceDataButton mServicePoints;
	private ServiceDataButton mServiceGood;
	private ServiceDataButton mServiceError;
	private ServiceDataButton mServiceAce;
	
	private AttackDataButton mAttackKill;
	private AttackDataButton mAttackAttempt;
	private AttackDataButton mAttackError;
	private AttackDataButton mAttackBlocked;

	private BlockDataButton mBlockAttempt;
	private BlockDataButton mBlockError;
	private BlockDataButton mBlockSolo;
	private BlockDataButton mBlockAssist;
	
	private BallHandlingDataButton mBallHandlingDig;
	private BallHandlingDataButton mBallHandlingOffTarget;
	private BallHandlingDataButton mBallHandlingToTarget;
	private BallHandlingDataButton mBallHandlingDigError;
	private TextView mOtherStat1Text;
	private TextView mOtherStat2Text;
	private TextView mOtherStat3Text;
	private TextView mOtherStat4Text;

	private SetDataButton mSetOffTarget;
	private SetDataButton mSetAssist;
	
	private ServiceReceiveDataButton mServiceReceivePlayable;
	private ServiceReceiveDataButton mServiceReceiveOffTarget;
	private ServiceReceiveDataButton mServiceReceiveToTarget;
	private ServiceReceiveDataButton mServiceReceiveError;
	
	public RelativeLayout mHome4Layout;
	public RelativeLayout mHome5Layout;
	
	public Rect			mHome4LayoutRect;
	public Rect			mHome5LayoutRect;

	static float 		CHART_MOVE_DELTA 	= 10;
	
	// posted until the player layouts have been measured
	private Runnable mLayoutComplete = new Runnable()
	{
		@Override
		public void run()
		{
			VBGameControlActivity.this.layoutComplete();
		}
	};
	
	
	// toggles the libero state of the touched player
	private Runnable mSelectLibero = new Runnable()
	{
		@Override
		public void run()
		{
			// mPlayerTouch is set on ACTION_DOWN in playerTouch and cleared by the mSelectPlayer
			// runnable, so it may already be null when the long press fires.
			if ( VBGameControlActivity.this.mPlayerTouch != null )
			{
				VBGameControlActivity.this.selectLibero(VBGameControlActivity.this.mPlayerTouch);
			}
		}
	};

	// Select player object 
	private Runnable 	mSelectPlayer = new Runnable() {	
		public void run() {	
			// Clearing mPlayerTouch makes later touch events skip the substitution branch of
			// playerTouch until a new ACTION_DOWN picks a player again.
			selectPlayer();
			mPlayerTouch = null;
		}
	};

	// Reset game object
	private Runnable 	mResetGame = new Runnable() {	
		public void run() {	
			resetGame();
		}
	};

	/**
	 * Highlights mSelectPlayerNumber in the active team's grid; runs from the runnable posted by
	 * substitute after the grid was rebuilt, and does nothing when no team is active.
	 */
	public void selectPlayer() {
		// Cancel this now, so it won't cause a duplicate
       	mSelectPlayerHandler.removeCallbacks(mSelectPlayer);
			
		if (mApp.mActiveTeam == mHome)
			mHomeButtonsAdapter.selectPlayer(mSelectPlayerNumber);
		else if (mApp.mActiveTeam == mVisitor)
			mVisitorButtonsAdapter.selectPlayer(mSelectPlayerNumber);
	}

	/**
	 * Run by the mResetGame runnable. mGameReset stays true until onGameClick clears it.
	 */
	public void resetGame() {
		// Return to the first game and reselect the home team
		mGameReset = true;
		// setGame must come first so the rebuilt grid and the team selection below reflect game 1.
		mMatch.setGame(1);
		setHomePlayersAdapter(-1);
		onTeamClick(mHomeTeam);
	}

	/**
	 * Runs before any view is measured, so it only chooses a layout, reads the match and wires the
	 * controls; rotation controls, charting and team selection wait for layoutComplete. mHome and
	 * mVisitor are loaded before initStatControls because it reads their names.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The app object is stored here and in the static VBStatsFreeActivity.mApp before anything
		// else reads them.
		mApp = (McApp)getApplication();
		mApp.mActivity	= this;
		VBStatsFreeActivity.mApp = mApp;
		
		// Restore the match information when the activity is recreated
		if (savedInstanceState != null)
			mApp.restoreMatchInfo();

		// Keep track of whether the game was explicitly exited
		mExitGame = false;	

		// Default destructive back key function and complete match when exiting
		mDisableBack = false;

		// Load the match and its teams
		mMatch = mApp.mMatch;			
		// These are references into mApp.mMatch; restoreMatch re-points them after the match is
		// reread from disk.
		mHome = mMatch.mHomeTeam;
		mVisitor = mMatch.mVisitorTeam;

		mErasing = false;
		mRotationActive = true;

		// Picks a layout by roster size: no players on either side gives the demo layout and turns
		// sharing off, an empty visitor roster gives the home-only layout, an empty home roster
		// the visitor-only one, otherwise both grids. For example 12 home players and 0 visitors
		// loads activity_vbgame_control_home_ps.
		if (mVisitor.mPlayers.size() == 0 && mHome.mPlayers.size() == 0) {
			setContentView(R.layout.activity_vbgame_control_demo_ps);
			mApp.mMatch.mSharing = false;
		} else if (mVisitor.mPlayers.size() == 0) {
			setContentView(R.layout.activity_vbgame_control_home_ps);
		} else if (mHome.mPlayers.size() == 0) {
			setContentView(R.layout.activity_vbgame_control_visitor_ps);
		} else {
			setContentView(R.layout.activity_vbgame_control_ps);
		}

		// Create the other stat title strings
		BallHandlingData.mOTHER1_STRING = mApp.mOptions.mOtherStatString1;
		BallHandlingData.mOTHER2_STRING = mApp.mOptions.mOtherStatString2;
		BallHandlingData.mOTHER3_STRING = mApp.mOptions.mOtherStatString3;
		BallHandlingData.mOTHER4_STRING = mApp.mOptions.mOtherStatString4;

		// Load the stat selection controls
		initStatControls();

		// Convert the in/out distances from dp to pixels
		IN_OUT_DELTA    = (int)getResources().getDimension(R.dimen.in_out_delta);

		// Create the touch point and the player selection handlers
		mDownPoint = new Point(0,0);
		mPlayerMoving 	= false;

		mSelectPlayerHandler = new Handler();
		mLiberoHandler = new Handler();
		mPlayerButton	= null;
		mGameReset 		= false;

		// The score cache starts from the stored match so the first updateTotals sees no change
		// and cannot fire a sideout for points scored before the screen opened.
		mPlayByPlayStatCount = 0;
		mHomePoints = mHome.getPoints();
		mVisitorPoints = mVisitor.getPoints();
		mTotalPoints = mHomePoints + mVisitorPoints;

		// If the match has completed, show its last game
		if (mMatch.mMatchComplete)
			Match.mGame = mMatch.mLastGame;
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.vbgame_control, menu);
		return true;
	}

    /**
     * Every branch returns true and so consumes the item, including the ones that silently do
     * nothing because no team or player is selected; only unknown items reach the superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean action;
        switch (item.getItemId()) {

        // No team is active until layoutComplete has run, and the chart views are bound there
        // through initCharting, so both chart items are ignored before that.
        case R.id.action_servicechart:    // view service chart
        	if ( mApp.mActiveTeam == null ) {
        		action = true;
        		break;
        	}
        	showChart(STAT_TYPE.SERVICE,mSelectedPlayer,true);
            action = true;
            break;

        case R.id.action_attackchart:    // view attack chart
        	if ( mApp.mActiveTeam == null ) {
        		action = true;
        		break;
        	}
        	showChart(STAT_TYPE.ATTACK,mSelectedPlayer,true);
            action = true;
            break;

        // Asks first, then restoreMatch replaces the match with the copy in the restore folder;
        // onPrepareOptionsMenu enables this item only when that copy exists.
        case R.id.action_restorematch:
            AlertDialog.Builder mRUSure = new AlertDialog.Builder(this);
            mRUSure.setMessage(VBStatsFreeActivity.GetString(R.string.Remove_All_Stats_Back_To_Last_Sideout));
            mRUSure.setPositiveButton(VBStatsFreeActivity.GetString(R.string.Yes), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    restoreMatch();
                    dialog.dismiss();
                }
            });
            mRUSure.setNegativeButton(VBStatsFreeActivity.GetString(R.string.No), new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            mRUSure.setTitle(VBStatsFreeActivity.GetString(R.string.Are_You_Sure));
            mRUSure.create().show();
            action = true;
            break;
            
        case R.id.action_matchsummary:  // view match summary
        	showMatchSummary();
            action = true;
            break;
            
        // Without a connection a toast is shown. With sharing already on, only the share screen is
        // opened; otherwise createShareMatch registers the match first, and processFinish opens
        // the share screen after the server answers.
        case R.id.action_sharematch:
        	if ( !mApp.CheckEnabledInternet() ) {
	  			Toast toast = Toast.makeText(mApp,
			    		"Internet connection not available, unable to share game.", Toast.LENGTH_LONG );
			    toast.show();
            } else if ( mApp.mMatch.mSharing ) {
            	shareMatchURL();
            } else {
            	createShareMatch();
            }
            action = true;
            break;

        case R.id.action_selectgamelibero:
        	// No team is active until the layout completes. Until then this item, like the lineup
        	// items, is consumed and nothing is shown.
        	if ( mApp.mActiveTeam == null ) {
        		action = true;
        		break;
        	}
    		// One label per roster entry, number then name, built in list order so the index the
    		// dialog returns maps straight back to mActiveTeam.mPlayers.
    		ArrayList<String> playerList = new ArrayList<String>();
    		for ( int i = 0; i < mApp.mActiveTeam.mPlayers.size(); i++ ) {
    			VBPlayer p = mApp.mActiveTeam.mPlayers.get(i);
    			String pString = new String(p.getDisplayNumber());
    			pString = pString.concat(" ").concat(p.getName());
    			playerList.add(pString);
    		}
    	
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle("Select Libero");
    		// The positive button clears every libero flag on the active team through
    		// selectLibero(null).
    		builder.setPositiveButton("None", new android.content.DialogInterface.OnClickListener() {
            	
            	public void onClick(DialogInterface dialog, int ndx) {
            		selectLibero(null);
            	}
            });
    		String pList[] = new String[playerList.size()];
    		playerList.toArray(pList);
    		builder.setItems(pList,new android.content.DialogInterface.OnClickListener() {
    		
    			public void onClick(DialogInterface dialog, int ndx) {
    				VBPlayer player = mApp.mActiveTeam.mPlayers.get(ndx);
    				selectLibero(player);
    			}
    		});
    		builder.show();
            action = true;
            break;

        // Offers positions ONE to SIX, starring the one the selected player is set to re-enter at,
        // and substitutes the player into the chosen spot; needs both a selected player and an
        // active team.
        case R.id.action_setplayerin:
        	if ( mSelectedPlayer != null ) {
        		if ( mApp.mActiveTeam != null ) {
        			// mark the player's re-enter location with an asterisk
        			ArrayList<String> locList = new ArrayList<String>();
        			if ( mSelectedPlayer.getReenterLocation() == PLAY_TYPE.ONE) {
        				locList.add("*"+PLAY_TYPE.ONE.toString());
        			} else {
        				locList.add(PLAY_TYPE.ONE.toString());
        			}
        			if ( mSelectedPlayer.getReenterLocation() == PLAY_TYPE.TWO) {
        				locList.add("*"+PLAY_TYPE.TWO.toString());
        			} else {
        				locList.add(PLAY_TYPE.TWO.toString());
        			}
        			if ( mSelectedPlayer.getReenterLocation() == PLAY_TYPE.THREE) {
        				locList.add("*"+PLAY_TYPE.THREE.toString());
        			} else {
        				locList.add(PLAY_TYPE.THREE.toString());
        			}
        			if ( mSelectedPlayer.getReenterLocation() == PLAY_TYPE.FOUR) {
        				locList.add("*"+PLAY_TYPE.FOUR.toString());
        			} else {
        				locList.add(PLAY_TYPE.FOUR.toString());
        			}
        			if ( mSelectedPlayer.getReenterLocation() == PLAY_TYPE.FIVE) {
        				locList.add("*"+PLAY_TYPE.FIVE.toString());
        			} else {
        				locList.add(PLAY_TYPE.FIVE.toString());
        			}
        			if ( mSelectedPlayer.getReenterLocation() == PLAY_TYPE.SIX) {
        				locList.add("*"+PLAY_TYPE.SIX.toString());
        			} else {
        				locList.add(PLAY_TYPE.SIX.toString());
        			}
        		
        			AlertDialog.Builder locBuilder = new AlertDialog.Builder(this);
        			locBuilder.setTitle("Select Location");
        			locBuilder.setPositiveButton("None", new android.content.DialogInterface.OnClickListener() {
                	
        				public void onClick(DialogInterface dialog, int ndx) {
        				}
        			});
        			String lList[] = new String[locList.size()];
        			locList.toArray(lList);
        			locBuilder.setItems(lList,new android.content.DialogInterface.OnClickListener() {
        		
        				public void onClick(DialogInterface dialog, int ndx) {
        					RotationControl rot = mHomeRotation;
        					// need to set the location of the selected player
        					if ( mApp.mActiveTeam.mTeamType == TEAM_ID.VISITOR ) {
        						rot = mVisitorRotation;
        					}
        					// Item index ndx maps to the constant ndx places after ONE in
        					// PLAY_TYPE declaration order, so index 3 gives FOUR when ONE to SIX
        					// are declared consecutively.
        					rot.mLocation = PLAY_TYPE.values()[PLAY_TYPE.ONE.ordinal()+ndx];
        					// rot.mLocation must be set before substitute, which reads it as the
        					// position the incoming player takes.
        					substitute(rot,mSelectedPlayer.getNumber());
        					rot.displayRotation();
        				}
        			});
        			locBuilder.show();
        		}
        	}
            action = true;
            break;


        // substitute on a player who is on court records an OUT playing time for them, leaving the
        // spot empty.
        case R.id.action_setplayerout:
        	if ( mSelectedPlayer != null ) {
        		if ( mApp.mActiveTeam != null ) {
        			RotationControl rot;
        			if ( mApp.mActiveTeam.mTeamType == TEAM_ID.HOME) {
        				rot = mHomeRotation;
        			} else {
        				rot = mVisitorRotation;
        			}
        			substitute(rot,mSelectedPlayer.getNumber());
        			rot.displayRotation();
        		}
        	}
            action = true;
            break;

        // Three items whose index picks the card: 0 is a warning, 1 yellow, 2 red; the negative
        // button undoes the selected player's last penalty.
        case R.id.action_penalty:
        	
        	ArrayList<String> penaltyList = new ArrayList<String>();

        	penaltyList.add(PENALTY_TYPE.WARNING.toString());
        	penaltyList.add(PENALTY_TYPE.YELLOW.toString());
        	penaltyList.add(PENALTY_TYPE.RED.toString());
        	
        	AlertDialog.Builder pBuilder = new AlertDialog.Builder(this);
        	pBuilder.setTitle("Select Penalty");
        	pBuilder.setPositiveButton("Cancel", new android.content.DialogInterface.OnClickListener() {
            	
            	public void onClick(DialogInterface dialog, int ndx) {
             	}
            });
        	pBuilder.setNegativeButton("Remove Last Penalty", new android.content.DialogInterface.OnClickListener() {
            	
            	public void onClick(DialogInterface dialog, int ndx) {
            		removePenalty();
            	}
            });
        	String penList[] = new String[penaltyList.size()];
        	penaltyList.toArray(penList);
        	pBuilder.setItems(penList,new android.content.DialogInterface.OnClickListener() {
    		
        		public void onClick(DialogInterface dialog, int ndx) {
        			PENALTY_TYPE penType = PENALTY_TYPE.WARNING;
        			if ( ndx == 1 ) penType = PENALTY_TYPE.YELLOW;
        			else if ( ndx == 2 ) penType = PENALTY_TYPE.RED;
        			addPenalty(penType);
        		}
        	});
    		pBuilder.show();
    
            action = true;
            break;

        	
        // Undo: after the match drops its last stat, player order, grids and rotations are
        // rebuilt, the serving team is recomputed, and the score cache is reloaded so the next
        // updateTotals does not mistake the removal for a rally.
        case R.id.action_removelaststat:
        	// remove the last stat from the list
        	mMatch.removeLastStat();
        	mHome.sortPlayers();
        	mVisitor.sortPlayers();
        	setHomePlayersAdapter(-1);
        	setVisitorPlayersAdapter(-1);
        	mHomeRotation.displayRotation();
        	mVisitorRotation.displayRotation();
        	// determine serving team in case need to change from last stat
        	mHomeService.setChecked(false);
        	mVisitorService.setChecked(false);
            // When getServiceTeam returns UNKNOWN both mServing flags keep their previous values.
            if ( getServiceTeam() == TEAM_ID.HOME ) {
            	mHome.mServing = true;
            	mVisitor.mServing = false;
            } else if ( getServiceTeam() == TEAM_ID.VISITOR ) {
            	mHome.mServing = false;
            	mVisitor.mServing = true;
            }
            mHomePoints = mHome.getPoints();
            mVisitorPoints = mVisitor.getPoints();
            mTotalPoints = mHomePoints + mVisitorPoints;
        	setStatControls();
        	updateMatch();
        	// statRemoved reloads the mLast* pairing fields from the match so a later stat cannot
        	// pair with the one just removed.
        	statRemoved();
            action = true;
            break;

        // Only the serving team can have won the last rally, so its point is the one offered for
        // removal; teamEraser asks for confirmation.
        case R.id.action_removelastpoint:
        	if ( getServiceTeam() == TEAM_ID.HOME ) {
        		teamEraser(mHomeTeam);
        	} else if ( getServiceTeam() == TEAM_ID.VISITOR ) {
        		teamEraser(mVisitorTeam);
        	}
            action = true;
            break;

        case R.id.action_editplayers:
            // save this match
            saveMatch();
            // create edit players activity
            Intent intent = new Intent(this, AddPlayersActivity.class);
            startActivity(intent);
            action = true;
            break;

        case R.id.action_matchlocation:
        	changeMatchLocation();
        	action = true;
        	break;
        	
        case R.id.action_conferencematch:
        	mMatch.setLeagueMatch(!(mMatch.getLeagueMatch()));
        	item.setChecked(mMatch.getLeagueMatch());
        	action = true;
        	break;
        	
        case R.id.action_changematchdescription:
			// Blank input is ignored; anything else goes to updateMatchDescription, which
			// validates the text and moves the saved match to the new name.
			final EditText input = new EditText(this);
			new AlertDialog.Builder(this)
		    .setTitle(VBStatsFreeActivity.GetString(R.string.Match_Description))
		    .setMessage(VBStatsFreeActivity.GetString(R.string.Enter_Match_Description))
		    .setView(input)
		    .setPositiveButton(VBStatsFreeActivity.GetString(R.string.Ok), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            if (!input.getText().toString().isEmpty()) {
		            	// update the match description
		            	updateMatchDescription(input.getText().toString());
		            }
		        }
		    }).setNegativeButton(VBStatsFreeActivity.GetString(R.string.Cancel), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        }
		    }).show();
        	action = true;
        	break;
 
        case R.id.action_changeopponentname:
			final EditText oppName = new EditText(this);
			new AlertDialog.Builder(this)
		    .setTitle(VBStatsFreeActivity.GetString(R.string.Opponent_Name))
		    .setMessage(VBStatsFreeActivity.GetString(R.string.Enter_Opponent))
		    .setView(oppName)
		    .setPositiveButton(VBStatsFreeActivity.GetString(R.string.Ok), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            // Blank input is ignored; both mTeamName and mName receive the new text and
		            // the visitor label is updated at once.
		            if (!oppName.getText().toString().isEmpty()) {
		            	// update the opponent name
		            	mMatch.mVisitorTeam.mTeamName = oppName.getText().toString();
		                mMatch.mVisitorTeam.mName = oppName.getText().toString();
		                mVisitorTextView.setText(mMatch.mVisitorTeam.mTeamName);
		            }
		        }
		    }).setNegativeButton(VBStatsFreeActivity.GetString(R.string.Cancel), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		        }
		    }).show();
		    action = true;
        	break;
		
        // For a player marked NOT_AVAILABLE or DISQUALIFIED, the player's last PlayingTime and the
        // matching entry that findStat locates in the current game's stat list are both set to
        // OUT, so the player can be substituted in again.
        case R.id.action_unlockplayer:
        	if ( mSelectedPlayer != null  ) {
        		if ( mSelectedPlayer.getCurrentLocation() == PLAY_TYPE.NOT_AVAILABLE ||
        			mSelectedPlayer.getCurrentLocation() == PLAY_TYPE.DISQUALIFIED ) {
        			// switch the player back to the out status
        			// get the substitution for the player
        			PlayingTime pt = mSelectedPlayer.getLastPlayingTime(null);
        			if ( pt != null ) {
        				Game game = mMatch.getGame();
        				if ( game != null ) {
        					int ndx = pt.findStat(game.mStatList);
        					if ( ndx != -1 ) {
        						PlayingTime gStat = (PlayingTime) game.mStatList.get(ndx);
        						gStat.setType(PLAY_TYPE.OUT);
        					}
        				}
        			}
        			pt.setType(PLAY_TYPE.OUT);
        			mApp.mActiveTeam.sortPlayers();
        			ButtonAdapter teamList;
        			if ( mApp.mActiveTeam == mHome ) {
        				teamList = mHomeButtonsAdapter;
        			} else {
        				teamList = mVisitorButtonsAdapter;
        			}
        			teamList.setPlayerButtonBackground(mSelectedPlayer.getNumber());
        		}
        	}
            action = true;
		    break;
         	
        // Reopens a game: clears the current game's winner and the match-complete flag, empties
        // both rotations, rebuilds the grids and makes the stat buttons clickable again. The menu
        // enables it only for the decided last game or, in an open match, the game before an empty
        // last game.
        case R.id.action_unlockgame:
        	// going to re-open this game
        	mMatch.mMatchComplete = false;
        	mMatch.setWinner(Match.mGame, TEAM_ID.UNKNOWN);
        	mCurrentGame.setVisibility(View.VISIBLE);
        	mGameComplete.setVisibility(View.INVISIBLE);
    		mHomeRotation.removeAllPlayers();
    		mVisitorRotation.removeAllPlayers();
    		setHomePlayersAdapter(-1);
    		setVisitorPlayersAdapter(-1);
    		enable();
    		setActivityTitle();
    		action = true;
    		break;
    		
        // The match model and the on-screen rotation are rotated together so they keep the same
        // positions.
        case R.id.action_rotate:
        	// set service/rotate players clockwise
        	if ( mApp.mActiveTeam != null ) {
        		if ( mApp.mActiveTeam == mHome ) {
        			mMatch.rotate(mHome);
        			mHomeRotation.rotate();
        		} else {
        			mMatch.rotate(mVisitor);
        			mVisitorRotation.rotate();
        		}
        	}
            action = true;
    		break;
    		
        case R.id.action_rotateback:
        	// set service/rotate players counter clockwise
        	if ( mApp.mActiveTeam != null ) {
        		if ( mApp.mActiveTeam == mHome ) {
        			mMatch.rotateBack(mHome);
                    mHomeRotation.rotateback();
        		} else {
        			mMatch.rotateBack(mVisitor);
                    mVisitorRotation.rotateback();
        		}
        	}
            action = true;
    		break;
   		
        // Lists the .lineup files in the active team's folder; the pick arrives in fileOpened,
        // which loads it because mLineupType is READ.
        case R.id.action_loadlineup:
        	if ( mApp.mActiveTeam == null ) {
        		action = true;
        		break;
        	}
        	mLineupType = LINEUP_TYPE.READ;
        	TeamIO.mMyActivity = this;
        	File td = new File(mApp.mTeamsFolder,mApp.mActiveTeam.getTeamPathName());
        	TeamIO.openFile(td, ".lineup", this, VBStatsFreeActivity.GetString(R.string.Select_Lineup));
            action = true;
            break;

        case R.id.action_savelineup:
        	TeamIO.mMyActivity = this;
        	saveLineup();
            action = true;
            break;
            
        case R.id.action_deletelineup:
        	if ( mApp.mActiveTeam == null ) {
        		action = true;
        		break;
        	}
        	mLineupType = LINEUP_TYPE.DELETE;
        	TeamIO.mMyActivity = this;
	    	File deleteDir = new File(mApp.mTeamsFolder,mApp.mActiveTeam.getTeamPathName());
	    	TeamIO.openFile(deleteDir, ".lineup", this, VBStatsFreeActivity.GetString(R.string.Delete_Saved_Lineup));
            action = true;
            break;
            
        // When the team button is selected mSelectedPlayer is the team object itself, so this
        // check keeps team-level stats from being cleared here.
        case R.id.action_deleteplayerstats:
        	// need to clear all stat for the selected player
        	// need to make sure the selected player is not the team
        	if ( mSelectedPlayer != null && mSelectedPlayer != mApp.mActiveTeam ) {
        	    AlertDialog.Builder delete = new AlertDialog.Builder(this);
        	    delete.setMessage(VBStatsFreeActivity.GetString(R.string.Are_You_Sure));
        	    delete.setPositiveButton(VBStatsFreeActivity.GetString(R.string.Yes), new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int which) {
        	        	removePlayerStats();
        	        	dialog.dismiss();
        	        }
        	    });
        	    delete.setNegativeButton(VBStatsFreeActivity.GetString(R.string.No), new DialogInterface.OnClickListener() {
        	        public void onClick(DialogInterface dialog, int which) {
        	            dialog.dismiss();
        	        }
        	    });
        	    delete.setTitle("Delete All Stats For Selected Player");
        	    delete.create().show();
        	}
        	action = true;
        	break;
        	
        case R.id.action_changematchoptions:
        	// mInMatchOptions makes onResume save the match again once the options screen returns.
        	mApp.mInMatchOptions = true;
        	saveMatch();
        	Intent gameOptions = new Intent(this,GameOptionsActivity.class);
        	startActivity(gameOptions);
        	action = true;
        	break;
        	
        // The visitor sits on the positive button and home on the negative; the chosen team
        // becomes the active team that EditStatsActivity works on.
        case R.id.action_viewstats:
            // choose which team's stats to edit
    		AlertDialog.Builder selectTeam = new AlertDialog.Builder(this);
    		selectTeam.setMessage(VBStatsFreeActivity.GetString(R.string.Select_Team));
    		selectTeam.setPositiveButton(mMatch.mVisitorTeam.getTitle(), new DialogInterface.OnClickListener() {
    		   public void onClick(DialogInterface dialog, int which) {
    			   // start stats editor activity
        	        mApp.mActiveTeam = mMatch.mVisitorTeam;
        	        startEditStats();
        	        return;
    		   }
    		});
    		selectTeam.setNegativeButton(mMatch.mHomeTeam.getTitle(), new DialogInterface.OnClickListener() {
      		   public void onClick(DialogInterface dialog, int which) {
     			   // start stats editor activity
         	        mApp.mActiveTeam = mMatch.mHomeTeam;
         	        startEditStats();
         	        return;
     		   }
        	});
    		selectTeam.create().show();
     		action = true;
        	break;
        	
        // While set, onBackPressed ignores the key entirely; the menu check mark shows the flag.
        case R.id.action_disableback:
        	mDisableBack = ! mDisableBack;
        	item.setChecked(mDisableBack);
        	action = true;
        	break;
        	
        // Clearing mDisableBack and setting mExitGame makes onBackPressed skip the confirmation
        // and save and finish straight away.
        case R.id.action_exitmatch:
        	mDisableBack = false;
        	mExitGame = true;
        	onBackPressed();
        	action = true;
        	break;
            
        case R.id.action_matchcontrolhelp:
            // save this match
            saveMatch();
            // show match control help
            Intent help = new Intent(this, MatchControlHelpActivity.class);
            startActivity(help);
            action = true;
            break;

        default:
            action = super.onOptionsItemSelected(item);
            break;
        }
        return action;
    }

    /**
     * Returns false, so no menu is shown, while a shot chart is open. Otherwise items follow
     * state: without an active team only edit players is switched off; an open match enables
     * editing, rotation and lineup items, the last two only with players; a complete match
     * disables nearly everything.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	boolean status = false;
    	if ( (mChart ==  null) || (mChart != null && mChart.mShotChartActive == false) )	
    	{
			status = true;
    		if (mApp.mActiveTeam != null )
    		{
    			if (mMatch.mMatchComplete == false)
    			{
    				
   	    			menu.findItem(R.id.action_selectgamelibero).setEnabled(true);
   	    		    menu.findItem(R.id.action_removelastpoint).setEnabled(true);
   	    		    menu.findItem(R.id.action_removelaststat).setEnabled(true);
    		   	    if (mApp.mActiveTeam.mPlayers.size() > 0)
    		   	    {
	    				menu.findItem(R.id.action_editplayers).setEnabled(true);
    		   	    }
    		   	    else
    		   	    {
    		   	    	menu.findItem(R.id.action_editplayers).setEnabled(false);    		   	    	
    		   	    }    				
					menu.findItem(R.id.action_unlockgame).setEnabled(false);
					// Unlock is offered when the decided last game is shown, or the game before it
					// when the last game has no points yet; for example with mLastGame 3, viewing
					// game 2 while game 3 stands at 0-0 enables it.
					if (mMatch.mGame == mMatch.mLastGame && mMatch.getWinner(mMatch.mGame ) != TEAM_ID.UNKNOWN  )
					{
						menu.findItem(R.id.action_unlockgame).setEnabled(true);
					}
					else if ( mMatch.mGame == (mMatch.mLastGame - 1) )
					{
						int points = mMatch.getPointsForGame(mMatch.mLastGame, TEAM_ID.HOME) + mMatch.getPointsForGame(mMatch.mLastGame, TEAM_ID.VISITOR );
						if(points == 0 )
						{
							menu.findItem(R.id.action_unlockgame).setEnabled(true);
						}
						
					}
   	    		   	    menu.findItem(R.id.action_conferencematch).setEnabled(true);
   	    		    menu.findItem(R.id.action_changematchdescription).setEnabled(true);
   	    		    menu.findItem(R.id.action_changeopponentname).setEnabled(true);
   	    		 
   	    		    menu.findItem(R.id.action_unlockplayer).setEnabled(true);
					menu.findItem(R.id.action_rotate).setEnabled(true);
					menu.findItem(R.id.action_rotateback).setEnabled(true);
	    			menu.findItem(R.id.action_loadlineup).setEnabled(true);
	    			menu.findItem(R.id.action_savelineup).setEnabled(true);
	    			menu.findItem(R.id.action_deletelineup).setEnabled(true);
	    			if (mApp.mActiveTeam.mPlayers.size() == 0)
	    			{
		    			menu.findItem(R.id.action_rotate).setEnabled(false);
		    			menu.findItem(R.id.action_rotateback).setEnabled(false);
	    				menu.findItem(R.id.action_loadlineup).setEnabled(false);
	    				menu.findItem(R.id.action_savelineup).setEnabled(false);
	    				menu.findItem(R.id.action_deletelineup).setEnabled(false);
	    				
	    			}
	    			
					// Exactly one of player in and player out is enabled, depending on whether the
					// selected player is on court.
					menu.findItem(R.id.action_setplayerin).setEnabled(false);
					menu.findItem(R.id.action_setplayerout).setEnabled(false);

  				    menu.findItem(R.id.action_penalty).setEnabled(true);		
	    			if (mSelectedPlayer != null)
	    			{		   	    		
	    				menu.findItem(R.id.action_deleteplayerstats).setEnabled(true);
	        			if (mSelectedPlayer.in() )
	        			{
		    				menu.findItem(R.id.action_setplayerout).setEnabled(true);
	        			}
	        			else
	        			{
		    				menu.findItem(R.id.action_setplayerin).setEnabled(true);
	        			}
	   	    		}		   	    		
	   	    		else
	   	    		{
	   	    			menu.findItem(R.id.action_deleteplayerstats).setEnabled(false);
	   	    		}	   	    	
					
				    // Restore is offered only while a backup file named like the match exists in
				    // the restore folder.
				    menu.findItem(R.id.action_restorematch).setEnabled(false);
					String saveName = new String( mMatch.getMatchFilename() );
					File saveFile = new File( mApp.mRestoreFolder, saveName );
					if( saveFile.exists() )
					{
						menu.findItem(R.id.action_restorematch).setEnabled(true);
					}
   	    		
				}
    			else
    			{
   	    			menu.findItem(R.id.action_selectgamelibero).setEnabled(false);
	    			menu.findItem(R.id.action_setplayerin).setEnabled(false);
	    			menu.findItem(R.id.action_setplayerout).setEnabled(false);
 				    menu.findItem(R.id.action_penalty).setEnabled(false);		
    				menu.findItem(R.id.action_removelastpoint).setEnabled(false);
				    menu.findItem(R.id.action_removelaststat).setEnabled(false);
				    menu.findItem(R.id.action_restorematch).setEnabled(false);
				    
    	
    				menu.findItem(R.id.action_editplayers).setEnabled(false);    		   	    	
    		   	    menu.findItem(R.id.action_matchlocation).setEnabled(false);
    		   	    menu.findItem(R.id.action_conferencematch).setEnabled(false);
   	    		    menu.findItem(R.id.action_changematchdescription).setEnabled(false);
   	    		    menu.findItem(R.id.action_changeopponentname).setEnabled(false);   	    		   	    	
   	    		 	menu.findItem(R.id.action_unlockplayer).setEnabled(false);
					menu.findItem(R.id.action_unlockgame).setEnabled(false);
					menu.findItem(R.id.action_rotate).setEnabled(false);
					menu.findItem(R.id.action_rotateback).setEnabled(false);
   	    		 	   	    		   	    		    
					if (mMatch.mGame == mMatch.mLastGame )
					{
						menu.findItem(R.id.action_unlockgame).setEnabled(true);
					}
        			menu.findItem(R.id.action_loadlineup).setEnabled(false);
	    			menu.findItem(R.id.action_savelineup).setEnabled(false);
	    			menu.findItem(R.id.action_deletelineup).setEnabled(false);
   	    		    menu.findItem(R.id.action_deleteplayerstats).setEnabled(false);

				}
    		}
    		else
    		{
    			menu.findItem(R.id.action_editplayers).setEnabled(false);    		   	    	
   		    }
    			
	 	    menu.findItem(R.id.action_conferencematch).setChecked(mMatch.getLeagueMatch());	

	 	    // Unlock player depends only on the selected player being NOT_AVAILABLE or
	 	    // DISQUALIFIED, overriding whatever the branches above set.
	 	    menu.findItem(R.id.action_unlockplayer).setEnabled(false);
	 	    if( mSelectedPlayer != null )
	 	    {
		 	    if (  mSelectedPlayer.getCurrentLocation() == PLAY_TYPE.NOT_AVAILABLE ||
		 	    		mSelectedPlayer.getCurrentLocation() == PLAY_TYPE.DISQUALIFIED )
			 	{
		 	    	menu.findItem(R.id.action_unlockplayer).setEnabled(true);
			 	}
	 	    }
	 	    
			// Chart items follow the charting options; for the visitor they are disabled unless
			// opponent charting is on.
			menu.findItem(R.id.action_servicechart).setEnabled(mApp.mOptions.mServiceChart);
	    	menu.findItem(R.id.action_attackchart).setEnabled(mApp.mOptions.mAttackChart );
	    	
	    	if( mApp.mActiveTeam == mVisitor && mApp.mOptions.mOpponentCharting == false)
	    	{

		    	menu.findItem(R.id.action_servicechart).setEnabled(false);
		    	menu.findItem(R.id.action_attackchart).setEnabled(false);
			}
			// Edit players is only allowed for a new match, overriding the checks above.
			if(!mApp.mNewMatch)
			{
				menu.findItem(R.id.action_editplayers).setEnabled(false);				
			}
			menu.findItem(R.id.action_disableback).setChecked(mDisableBack);
    	}
    	return status;
    }
    
	
    /**
     * Back closes an open shot chart first. Otherwise, unless back is disabled, the first press
     * asks for confirmation and exitGame calls back in with mExitGame set; that second pass
     * cancels the pending layout callback, saves, deletes the backup copy, detaches the share
     * tasks and finishes.
     */
    @Override
    public void onBackPressed() 
    {
    	if (mChart != null && mChart.mShotChartActive)
    	{
    		removeChart();
    	}
    	else
    	{
	    	if ( mDisableBack == false )	    	
	    	{
		    	if ( mExitGame == false )
		    	{
					 AlertDialog.Builder exitGame = new AlertDialog.Builder(this);
					 exitGame.setPositiveButton("YES", new DialogInterface.OnClickListener() 
					 {
						 public void onClick(DialogInterface dialog, int which) 
						 {
							 VBGameControlActivity.this.exitGame();
							 dialog.dismiss();
						 }
					 });
					
					 exitGame.setNegativeButton("NO", new DialogInterface.OnClickListener()
					 {
						public void onClick(DialogInterface dialog, int which)
						{
							dialog.dismiss();
				            	
					    }
					});
					exitGame.setTitle("Exit Match?");
					AlertDialog alert = exitGame.create();
					alert.show();
		    	}
		    	else
		    	{
		    		// Stops a queued layoutComplete from running while the activity is finishing.
		    		if ( mLayoutHandler != null )
	    			{
	    				mLayoutHandler.removeCallbacks(mLayoutComplete);
	    			}
			    	saveMatch();
					removeBackup();
		    		// Clears the tasks' delegate references to this activity before it finishes.
		    		if( mShareMatchTask != null )
		    		{
		    			mShareMatchTask.mDelegate  = null;
		    		}
		    		if( mAddMatchTask != null )
		    		{
		    			mAddMatchTask.mDelegate = null;
		    		}
		    		
		    		 super.onBackPressed();
		    	}	    	
	    	}
    	}
    }
    
    
    
    
	/**
	 * Title is the match description, with the localized match-complete suffix appended once the
	 * match has ended.
	 */
	public void setActivityTitle()
	{
		String title = new String(mMatch.getDescription() );
		if(mMatch.mMatchComplete == true )
		{
			title = title.concat(" - " + VBStatsFreeActivity.GetString(R.string.Match_Complete) );			
		}
		this.setTitle( title );			
		
	}

	/**
	 * Refuses names that fail the pattern or already name a match of the active team, showing a
	 * dialog; otherwise removes the saved match folder, changes the description, saves and
	 * retitles.
	 */
	public void updateMatchDescription( String newMatchName )
	{
		// The name must start with an ASCII letter and, because matches() tests the whole string,
		// every later character must fit the same class writeLineup uses for lineup names.
		String checker  = new String("[A-Za-z][\\w-_ ]*");

		if (newMatchName.matches(checker) == false)
		{
			new AlertDialog.Builder(this)
			.setTitle("Match Description")
			.setMessage(VBStatsFreeActivity.GetString(R.string.Invalid_Match_Description) + "[A-Z][a-z][0-9][_-+<space>].")
				.setPositiveButton(VBStatsFreeActivity.GetString(R.string.Ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{ 
			                      
				}
				
			}).show();
							
		}
		else if(mApp.mActiveTeam.matchExists( newMatchName) == true )
		{
			new AlertDialog.Builder(this)
			.setTitle( VBStatsFreeActivity.GetString(R.string.Match_Description))
			.setMessage(VBStatsFreeActivity.GetString(R.string.Match_already_exists ))
				.setPositiveButton(VBStatsFreeActivity.GetString(R.string.Ok), new DialogInterface.OnClickListener()
			{
				public void onClick(DialogInterface dialog, int whichButton)
				{
			            
				}
			}).show();
							
		}
		else
		{
			// The old folder path is taken before setDescription, so the folder removed is the one
			// named before the change.
			File teamFolder = new File( mApp.mTeamsFolder, mApp.mActiveTeam.getTeamPathName() );				
			String matchFileName = new String ( mApp.mMatch.getMatchFilename() );
			File matchFolder = new File( teamFolder, matchFileName );
			
			// remove the old match folder
			mApp.deleteFolder( matchFolder );
			mMatch.setDescription( newMatchName);
			saveMatch();
			setActivityTitle();					
		}	
	}
	
	
	
	
	/**
	 * Polls every 250 ms until at least one player area has a non-empty drawing rect, then
	 * finishes the setup that needs measured views: score cache, grids, both RotationControls,
	 * charting, home team selection and sharing. finishLayout posts it from every onResume, so
	 * rotations are rebuilt each time the activity returns.
	 */
	public void layoutComplete()
	{
		Rect rect = new Rect();
		mHomePlayersLayout.getDrawingRect(rect);
		Rect rect2 = new Rect();
		mVisitorPlayersLayout.getDrawingRect(rect2);
		
		// Both rects empty means no measure pass has happened yet; the callback is reposted rather
		// than building rotations against zero-size views.
		if ( rect.isEmpty() && rect2.isEmpty() )
		{
			mLayoutHandler.removeCallbacks(mLayoutComplete);
			mLayoutHandler.postAtTime(mLayoutComplete, SystemClock.uptimeMillis()+250 );
		}
		else
		{
			
		 	// The current game is selected again before points are read and the grids are built
		 	// below.
		 	mMatch.setGame( mMatch.mGame ) ;
	 	   	
			if( mVisitor.mPlayers.size() == 0)
			{
				mVisitorPlayersLayout.setVisibility(View.INVISIBLE);
			}
			
			if( mHome.mPlayers.size() == 0)
			{
				mHomePlayersLayout.setVisibility(View.INVISIBLE);
			}
			
			// Team types are assigned before anything below compares mTeamType, such as
			// selectLibero, substitute and the lineup items.
			mHome.mTeamType = TEAM_ID.HOME;
			mVisitor.mTeamType = TEAM_ID.VISITOR;
			mHomePoints = mHome.getPoints();
			mVisitorPoints = mVisitor.getPoints();
			mTotalPoints = mHomePoints + mVisitorPoints;
			
			setHomePlayersAdapter(-1);
			setVisitorPlayersAdapter(-1);
			 
			BallHandlingData.mOTHER1_STRING = mApp.mOptions.mOtherStatString1;
			BallHandlingData.mOTHER2_STRING = mApp.mOptions.mOtherStatString2;
			BallHandlingData.mOTHER3_STRING = mApp.mOptions.mOtherStatString3;
			BallHandlingData.mOTHER4_STRING = mApp.mOptions.mOtherStatString4;
		 	 
			mOtherStat1Text.setText( mApp.mOptions.mOtherStatString1 );
			mOtherStat2Text.setText( mApp.mOptions.mOtherStatString2 );
			mOtherStat3Text.setText( mApp.mOptions.mOtherStatString3 );
			mOtherStat4Text.setText( mApp.mOptions.mOtherStatString4 );
			
			// Each RotationControl gets the layout and label for positions 1 to 6, the shared
			// bottom layout as its court and its team's player grid, then initialises and draws.
			mHomeRotation = new RotationControl(this);
			mHomeRotation.mPos1Layout = (RelativeLayout) findViewById(R.id.home1layout);
			mHomeRotation.mPos1 = (TextView) findViewById(R.id.home1);
			mHomeRotation.mPos2Layout = (RelativeLayout) findViewById(R.id.home2layout);
			mHomeRotation.mPos2 = (TextView) findViewById(R.id.home2);
			mHomeRotation.mPos3Layout = (RelativeLayout) findViewById(R.id.home3layout);
			mHomeRotation.mPos3 = (TextView) findViewById(R.id.home3);
			mHomeRotation.mPos4Layout = (RelativeLayout) findViewById(R.id.home4layout);
			mHomeRotation.mPos4 = (TextView) findViewById(R.id.home4);
			mHomeRotation.mPos5Layout = (RelativeLayout) findViewById(R.id.home5layout);
			mHomeRotation.mPos5 = (TextView) findViewById(R.id.home5);
			mHomeRotation.mPos6Layout = (RelativeLayout) findViewById(R.id.home6layout);
			mHomeRotation.mPos6 = (TextView) findViewById(R.id.home6);
			mHomeRotation.mCourtLayout = mBottomLayout;
			mHomeRotation.mPlayersList = mHomePlayers;
			mHomeRotation.mTeam = mHome;
			mHomeRotation.initRotationControls();
			mHomeRotation.displayRotation();
			
			mVisitorRotation = new RotationControl(this);
			mVisitorRotation.mPos1Layout = (RelativeLayout) findViewById(R.id.visitor1layout);
			mVisitorRotation.mPos1 = (TextView) findViewById(R.id.visitor1);
			mVisitorRotation.mPos2Layout = (RelativeLayout) findViewById(R.id.visitor2layout);
			mVisitorRotation.mPos2 = (TextView) findViewById(R.id.visitor2);
			mVisitorRotation.mPos3Layout = (RelativeLayout) findViewById(R.id.visitor3layout);
			mVisitorRotation.mPos3 = (TextView) findViewById(R.id.visitor3);
			mVisitorRotation.mPos4Layout = (RelativeLayout) findViewById(R.id.visitor4layout);
			mVisitorRotation.mPos4 = (TextView) findViewById(R.id.visitor4);
			mVisitorRotation.mPos5Layout = (RelativeLayout) findViewById(R.id.visitor5layout);
			mVisitorRotation.mPos5 = (TextView) findViewById(R.id.visitor5);
			mVisitorRotation.mPos6Layout = (RelativeLayout) findViewById(R.id.visitor6layout);
			mVisitorRotation.mPos6 = (TextView) findViewById(R.id.visitor6);
			mVisitorRotation.mCourtLayout = mBottomLayout;
			mVisitorRotation.mPlayersList = mVisitorPlayers;
			mVisitorRotation.mTeam = mVisitor;
			mVisitorRotation.initRotationControls();
			mVisitorRotation.displayRotation();
				
			// Set when either roster is empty, the same condition that selected a one-team or demo
			// layout in onCreate.
			mAutoUpdateScore = false;
			if ( mHome.mPlayers.size() == 0 || mVisitor.mPlayers.size() == 0 )
			{
				mAutoUpdateScore = true;
			} 

			if( mHome.mServing )
			{
				mHomeService.setChecked( true );
			}
			
			if( mVisitor.mServing )		
			{
				mVisitorService.setChecked( true );
			}
			
    		setActivityTitle();
			// initCharting runs here because it reads the court view's drawing rect, which only
			// has a size after layout.
			initCharting();
			onTeamClick(mHomeTeam);	
			if( mApp.mFull == false )
			{
				Toast toast = Toast.makeText( mApp, VBStatsFreeActivity.GetString(R.string.Please_support_this_App), Toast.LENGTH_LONG);
	    		toast.show();
			}
			// A shared match shows the online icon and sends its data at once; mUpdateGameActive
			// is cleared first so that updateMatch sends instead of queuing a pending update.
			if (mApp.mMatch.mSharing  == true)
			{
				ActionBar actionBar = this.getActionBar();
				actionBar.setDisplayShowHomeEnabled(true);
				actionBar.setIcon(R.drawable.online);
				mUpdateGameActive = false;
				shareMatch();
			}
			else
			{
				ActionBar actionBar = this.getActionBar();
				actionBar.setDisplayShowHomeEnabled(true);
				actionBar.setIcon(R.drawable.ic_launcher);				
			}
			
			// When a connection is available the match name is registered with the server on every
			// layout pass.
			addMatch();
		}
	}

	/**
	 * Toggles the libero flag of one player, or clears every libero on the active team for null.
	 * Making a front-row player the libero records an OUT playing time for them. Other liberos are
	 * then capped so at most mNumberOfLiberos stay flagged: with a limit of 2 and two others
	 * flagged, the first is kept and the second cleared.
	 */
	public void selectLibero(VBPlayer selectedPlayer)
	{
		// Cancels a pending long press so the menu and the long press cannot both toggle the same
		// player.
		if ( mLiberoHandler != null )
		{
			mLiberoHandler.removeCallbacks(mSelectLibero);
		}
		if ( selectedPlayer != null)
		{
			if ( selectedPlayer.getLibero() )
			{
				selectedPlayer.setLibero(false);
			}
			else
			{
				selectedPlayer.setLibero(true);
				// The OUT record only reaches the match when the player is in the front row.
				PlayingTime playingTime = new PlayingTime();
				playingTime.setLastLocation( selectedPlayer.getLastLocation() );
				if ( selectedPlayer.frontRow() )
				{
					 playingTime.setType( PLAY_TYPE.OUT );
					 playingTime.setReenterLocation( PLAY_TYPE.OUT );
					 mMatch.addPlayingTime( selectedPlayer, playingTime);
				}
			}
			// Starts at 1 to count the selected player, even when that player was just un-flagged.
			int numberLibero = 1;
			for (int i = 0; i < mApp.mActiveTeam.mPlayers.size(); i++)
			{
				VBPlayer checkPlayer = mApp.mActiveTeam.mPlayers.get(i);
				if ( checkPlayer != selectedPlayer)
				{
					if ( checkPlayer.getLibero() )
					{
						if ( numberLibero >= mApp.mOptions.mNumberOfLiberos )
						{
							checkPlayer.setLibero(false);
						}
						else
						{
							++numberLibero;
						}
					}
				}
			}

			if ( mApp.mActiveTeam == this.mHome )
			{
				mHomeRotation.displayRotation();
				setHomePlayersAdapter( selectedPlayer.getNumber() );
			}
			else
			{
				mVisitorRotation.displayRotation();
				setVisitorPlayersAdapter( selectedPlayer.getNumber() );
			}
		}
		else
		{
			for (int i = 0; i < mApp.mActiveTeam.mPlayers.size(); i++)
			{
			
				VBPlayer checkPlayer = mApp.mActiveTeam.mPlayers.get(i);
				if ( checkPlayer.getLibero() )
				{
					checkPlayer.setLibero(false);
				}
			}
			if ( mApp.mActiveTeam == this.mHome )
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

  @Override
  public void onResume() {
    super.onResume();
    
    // Sort by status before the grids are rebuilt so the player order in both grids follows that
    // order.
    VBPlayer.mSortType = SORT_TYPE.BY_STATUS;
    mHome.sortPlayers();
    mVisitor.sortPlayers();
    setHomePlayersAdapter( -1 );
    setVisitorPlayersAdapter( -1 );
    mSelectedPlayer = null;
    mSelectedPlayerButton = null;
    // The selection resets to the active team, or to home before any team is active.
    if ( mApp.mActiveTeam == null ) {
      mSelectedPlayer = mHome;
    }
    else {
      mSelectedPlayer = mApp.mActiveTeam;
    }
    // Returning from GameOptionsActivity saves the match once with the changed options.
    if ( mApp.mInMatchOptions ) {
      mApp.mInMatchOptions = false;
      saveMatch();
    }
    // The full rebuild in layoutComplete is scheduled rather than run, because views may not be
    // measured yet.
    finishLayout();
  }

  /**
   * Rebuilds the home grid from scratch. -1 means nothing selected and clears
   * mSelectedPlayerButton; any other number makes that player mSelectedPlayer and highlights its
   * button.
   */
  public void setHomePlayersAdapter( int aSelectedPlayer ) {
    mHomeButtonsAdapter = new ButtonAdapter( this, mHome, aSelectedPlayer, false );
    mHomePlayers.setAdapter( mHomeButtonsAdapter );
    mHomePlayers.invalidateViews();
    if ( aSelectedPlayer != -1 ) {
      mSelectedPlayer = mHome.getPlayer( aSelectedPlayer );
      mSelectedPlayerButton = mHomeButtonsAdapter.getPlayerButton( aSelectedPlayer );
      setSelectedPlayerButtonBackground( true );
    }
    else {
      mSelectedPlayerButton = null;
    }
  }

  /**
   * Same as the home version, except that the highlighted button is taken from the adapter's
   * mSelectedButton.
   */
  public void setVisitorPlayersAdapter( int aSelectedPlayer ) {
    mVisitorButtonsAdapter = new ButtonAdapter( this, mVisitor, aSelectedPlayer, false );
    mVisitorPlayers.setAdapter( mVisitorButtonsAdapter );
    mVisitorPlayers.invalidateViews();
    if ( aSelectedPlayer != -1 ) {
      mSelectedPlayer = mVisitor.getPlayer( aSelectedPlayer );
      mSelectedPlayerButton = mVisitorButtonsAdapter.mSelectedButton;
      setSelectedPlayerButtonBackground( true );
    }
    else {
      mSelectedPlayerButton = null;
    }
  }

  /**
   * Ignored once the match is complete. ACTION_DOWN records the press and schedules the libero
   * toggle 2500 ms later; moving past IN_OUT_DELTA or lifting cancels it. A pressed bench player
   * who is not locked out is then handed to the team's RotationControl, which returns the number
   * to substitute or -1.
   */
  @Override
  public void playerTouch( View v, ViewGroup teamGroup, MotionEvent m ) {
    if ( mMatch.mMatchComplete )
      return;
    int   x, y;
    int action = m.getAction();
    // Raw coordinates are compared on later events, so the stored point is in screen pixels as
    // well.
    if (action == MotionEvent.ACTION_DOWN) {
      mDownPoint.x = (int)m.getRawX();
      mDownPoint.y = (int)m.getRawY();
      Button selected = (Button)v;
      int playerNumber = McApp.getPlayerNumber( selected );
      mPlayerTouch = mApp.mActiveTeam.getPlayer( playerNumber );
      mLiberoHandler.removeCallbacks( mSelectLibero );
      mLiberoHandler.postAtTime( mSelectLibero, SystemClock.uptimeMillis () + 2500 );
    } else if (action == MotionEvent.ACTION_MOVE) {
      x = (int)m.getRawX() - mDownPoint.x;
      y = (int)m.getRawY() - mDownPoint.y;
      if ( (Math.abs(x) > IN_OUT_DELTA) ||
           (Math.abs(y) > IN_OUT_DELTA) ) {
        mLiberoHandler.removeCallbacks( mSelectLibero );
      }
    } else if (action == MotionEvent.ACTION_UP) {
      mLiberoHandler.removeCallbacks( mSelectLibero );
    }
    // check for libero substitution
    if ( mPlayerTouch != null ) {
      RotationControl rotation;
      if ( mApp.mActiveTeam == mHome )
        rotation = mHomeRotation;
      else
        rotation = mVisitorRotation;
       
      // Rotation controls exist only after layoutComplete, so touches before then are dropped
      // here.
      if ( rotation == null ) {
        return;
      }
      // Players already on court, NOT_AVAILABLE or DISQUALIFIED cannot be dragged onto the court.
      if ( ( mPlayerTouch.in() ) ||
        ( mPlayerTouch.getCurrentLocation() == PLAY_TYPE.NOT_AVAILABLE ) ||
        ( mPlayerTouch.getCurrentLocation() == PLAY_TYPE.DISQUALIFIED ) )
        return;
      rotation.mCurrentPlayer = mPlayerTouch;
      // playerNum is -1 unless this event completed a placement on the court.
      int playerNum = rotation.playerTouch( v, m );
      if ( playerNum != -1 ) {
        substitute( rotation, playerNum );
      }
    }
  }
  public VBPlayer getSelectedPlayer() {
    return mSelectedPlayer;
  }

  /**
   * Does nothing once the match or the current game has a winner, or when the player is missing or
   * locked out. A player on court is taken out. A bench player takes rotation.mLocation, and
   * whoever held that spot goes OUT, or NOT_AVAILABLE with that spot as re-entry point when that
   * player is not a libero, points exist and the court is full.
   */
  public void substitute( RotationControl rotation, int playerNum ) {
    if ( mMatch.mMatchComplete )
      return;
    if ( mMatch.getWinner( mMatch.mGame ) != TEAM_ID.UNKNOWN )
      return;

    Team team = mApp.mActiveTeam;
    VBPlayer newPlayer = team.getPlayer( playerNum );
    if ( newPlayer == null ) {
      return;
    }
    if ( ( newPlayer.getCurrentLocation() == PLAY_TYPE.NOT_AVAILABLE ) ||
         ( newPlayer.getCurrentLocation() == PLAY_TYPE.DISQUALIFIED ) )
      return;

    // The old highlight is cleared first because the grid is rebuilt below with a new selection.
    setSelectedPlayerButtonBackground( false );
    boolean subCounted = false;
    if ( newPlayer.in() ) {
      PlayingTime pt = new PlayingTime();
      pt.setLastLocation(  newPlayer.getCurrentLocation() );
      pt.setType( PLAY_TYPE.OUT );
      pt.setReenterLocation( PLAY_TYPE.OUT );
      mMatch.addPlayingTime( newPlayer, pt );
      if ( team == mHome ) {
        setHomePlayersAdapter( -1 );
      }
      else {
        setVisitorPlayersAdapter( -1 );
      }
    }
    else {
      // player coming in
      rotation.mCurrentPlayer = mSelectedPlayer;
      // The player the team has at the target position, or null when that spot is empty.
      VBPlayer playerOut = team.getPlayer( rotation.mLocation );
      // check if playerOut has already subbed out before the 1st point, in which case a new sub is not added
      boolean newSub = false;
      if ( playerOut != null ) {
        PlayingTime pt = new PlayingTime();
        // Before the first point, or while the court is short of mNumberOfPlayers, or when a
        // libero leaves, the outgoing player just goes OUT and no sub is charged; at 0-0 a swap
        // costs nothing.
        if ( !playerOut.getLibero() &&
             ( mTotalPoints != 0 ) &&
             ( team.getPlayersIn() >= mApp.mOptions.mNumberOfPlayers ) ) {
          pt.setLastLocation( playerOut.getCurrentLocation() );
          pt.setType( PLAY_TYPE.NOT_AVAILABLE );
          pt.setReenterLocation( rotation.mLocation);
          newSub = true;
        }
        else {
          pt.setLastLocation( playerOut.getCurrentLocation() );
          pt.setType( PLAY_TYPE.OUT );
          pt.setReenterLocation( PLAY_TYPE.OUT );
          newSub = false;
        }
        // If the match does not accept the outgoing record, the substitution is not counted.
        if ( !mMatch.addPlayingTime( playerOut, pt )) {
          newSub = false;
        }
      }
      // The incoming player's record uses the target position as its type, which places them in
      // that spot.
      PlayingTime pt = new PlayingTime();
      pt.setLastLocation( newPlayer.getCurrentLocation() );
      pt.setType( rotation.mLocation );
      pt.setReenterLocation( PLAY_TYPE.OUT );
      mMatch.addPlayingTime( newPlayer, pt );
      // Only a swap between two non-libero players after scoring has started, with the outgoing
      // player held NOT_AVAILABLE, adds a SubData to the team's count.
      if ( !newPlayer.getLibero() &&
           ( playerOut != null ) &&
           !playerOut.getLibero() &&
           ( mTotalPoints > 0 ) &&
           newSub ) {
        subCounted = true;
      }
      if ( subCounted ) {
        SubData subData = new SubData();
        mMatch.addSub( subData );
      }

      if ( team == mHome ) {
        setHomePlayersAdapter( playerNum );
      }
      else {
        setVisitorPlayersAdapter( playerNum );
      }
      // The incoming player is highlighted again 500 ms later by the mSelectPlayer runnable.
      mSelectPlayerNumber = playerNum;
      mSelectPlayerHandler.postAtTime( mSelectPlayer, SystemClock.uptimeMillis () + 500 );
      updateMatch();
    }
    // updateTotals refreshes the sub counters and their limit colour for both branches.
    updateTotals();
  }
  /**
   * Fills the header and every stat button's count for mSelectedPlayer. A player shows number and
   * team name over the player's name; the team itself shows its name, falling back to mTeamName
   * when getName is empty. The loaders are passed null so every button of each category is
   * refreshed.
   */
  private void loadPlayer( ) {
    if ( mSelectedPlayer == null ) {
      return;
    }
      
    String firstString = new String();
    String secondString = new String();
    // getTeam returns the object itself when the team is selected, which is how team and player
    // selections are told apart here.
    if ( mSelectedPlayer.getTeam() != mSelectedPlayer ) {
      firstString = mSelectedPlayer.getTeam().getName();
      if (firstString.isEmpty())
         firstString = mSelectedPlayer.getTeam().mTeamName;
      firstString = mSelectedPlayer.getDisplayNumber().concat( " " ).concat( firstString );
      secondString = mSelectedPlayer.getName();
    }
    else {
      firstString = mSelectedPlayer.getName();
      if (firstString.isEmpty())
         firstString = mSelectedPlayer.getTeam().mTeamName;
    }
    mSelectedString.setText( firstString );
    mSelectedPlayerString.setText( secondString );
      
    loadService(null);
    loadServiceReceive(null);
    loadAttack(null);
    loadSet(null);
    loadBlock(null);
    loadBallHandling(null);
    updateTotals();
  }
  /**
   * Score bookkeeping run after stats, subs and undo. It recomputes both scores and compares them
   * with the cache: a higher total frees NOT_AVAILABLE players and flags a sideout if the
   * receiving team scored; a lower one re-derives the serving team. It then decides the game
   * winner and, while the match is open, sub indicators, games won, match completion and button
   * clickability.
   */
  private void updateTotals() {
    int homePoints = mHome.updateScore();
    int visitorPoints = mVisitor.updateScore();
    int totalPoints = homePoints + visitorPoints;
    boolean doSideout = false;

    // check for winner
    if ( mMatch.mMatchComplete ) {
      // Game 0 is labelled M on the game-complete button.
      if ( mMatch.mGame == 0) {
        mGameComplete.setText( "M" );
      }
      else {
        mGameComplete.setText( Integer.toString( mMatch.mGame ) );
      }
      mCurrentGame.setVisibility( View.INVISIBLE );
      mGameComplete.setVisibility( View.VISIBLE );
    }
    else {
      // At 0-0 in game 1 the last stat's server is stored as the match's first server, which
      // onGameClick uses to switch the first serve in even games.
      if ( ( totalPoints == 0) && ( mMatch.mGame == 1) &&
           (mMatch.getLastStat() != null) ) {
        //choose this as the first server for the match
        mMatch.mFirstGameServer = mMatch.getLastStat().getServer();
      }
      // A rally was won. It is a sideout when the team that scored was not serving: visitor
      // serving at 10-10, home reaches 11, so home takes the serve.
      if ( totalPoints > mTotalPoints ) {
        if ( homePoints > mHomePoints && mVisitor.mServing ) {
          doSideout = true;
        }
        else {
          if ( visitorPoints > mVisitorPoints && mHome.mServing ) {
            doSideout = true;
          }
        }
      
        boolean updatePlayers = false;
        // mApp.mActiveTeam is switched to each team in turn while their playing times are added,
        // and the real active team is restored afterwards.
        Team activeTeam = mApp.mActiveTeam;
        mApp.mActiveTeam = mHome;
        for ( int i = 0 ; i < mHome.mPlayers.size() ; i++ ) {
          VBPlayer player = mHome.mPlayers.get( i );
          // Players held NOT_AVAILABLE by a substitution become OUT after the next rally and keep
          // their re-entry location.
          if ( player.getCurrentLocation() == PLAY_TYPE.NOT_AVAILABLE ) {
            PlayingTime pt = new PlayingTime();
            pt.setLastLocation( PLAY_TYPE.NOT_AVAILABLE );
            pt.setType( PLAY_TYPE.OUT );
            pt.setReenterLocation( player.getReenterLocation() );
            mMatch.addPlayingTime( player, pt );
            updatePlayers = true;
          }
        }
        if ( updatePlayers ) {
          setHomePlayersAdapter( -1 );
        }
        updatePlayers = false;
        mApp.mActiveTeam = mVisitor;
        for ( int i = 0 ; i < mVisitor.mPlayers.size() ; i++ ) {
          VBPlayer player = mVisitor.mPlayers.get( i );
          if ( player.getCurrentLocation() == PLAY_TYPE.NOT_AVAILABLE ) {
            PlayingTime pt = new PlayingTime();
            pt.setLastLocation( PLAY_TYPE.NOT_AVAILABLE );
            pt.setType( PLAY_TYPE.OUT );
            pt.setReenterLocation( player.getReenterLocation() );
            mMatch.addPlayingTime( player, pt );
            updatePlayers = true;
          }
        }
        if ( updatePlayers ) {
          setVisitorPlayersAdapter( -1 );
        }
        mApp.mActiveTeam = activeTeam;
      }
      else {
        // Points were removed, so the serving team is re-derived and the matching radio checked.
        if ( totalPoints < mTotalPoints ) {
          // check if points were removed
          // check for new service team
          mHomeService.setChecked( false );
          mVisitorService.setChecked( false );
          if ( getServiceTeam() == TEAM_ID.HOME ) {
            mHome.mServing = true;
            mVisitor.mServing = false;
            mHomeService.setChecked( true);
          }
          else {
            if ( getServiceTeam() == TEAM_ID.VISITOR ) {
              mVisitor.mServing = true;
              mHome.mServing = false;
              mVisitorService.setChecked( true);
            }
          }
          mHomeRotation.displayRotation();
          mVisitorRotation.displayRotation();
        }
      }
      // The cache takes the new score before sideout runs; the next call compares against these
      // values.
      mHomePoints = homePoints;
      mVisitorPoints = visitorPoints;
      mTotalPoints = totalPoints;
      if ( doSideout ) {
        sideout();
      }
     
      if ( !mMatch.mMatchComplete ) {
        // A game ends when either side reaches getPointsForWin and leads by at least 2: in a
        // 25-point game 25-23 ends it, 25-24 does not, 27-25 does.
        int pointsForWin = mMatch.getPointsForWin();
        int delta = Math.abs( homePoints - visitorPoints );
      
        TEAM_ID winner = TEAM_ID.UNKNOWN;
        if ( homePoints > visitorPoints )
          winner = TEAM_ID.HOME;
        else if ( visitorPoints > homePoints )
          winner = TEAM_ID.VISITOR;
        if ( ( ( homePoints >= pointsForWin ) || ( visitorPoints >= pointsForWin ) ) &&
             ( delta > 1 ) ) {
          // A decided game empties both courts and the lock button shows the game number instead
          // of the current-game button.
          mHomeRotation.removeAllPlayers();
          mVisitorRotation.removeAllPlayers();
          mMatch.setWinner( mMatch.mGame, winner );        
          mCurrentGame.setVisibility( View.INVISIBLE );
          mGameComplete.setVisibility( View.VISIBLE );
          mGameComplete.setText( Integer.toString( mMatch.mGame ) );
        }
        else {
          // Otherwise any winner recorded earlier, for example before an undo, is cleared and the
          // game stays open.
          mMatch.setWinner( mMatch.mGame, TEAM_ID.UNKNOWN );
          mCurrentGame.setVisibility( View.VISIBLE );
          mGameComplete.setVisibility( View.INVISIBLE );
        }
      }
      // update subs
    if ( mMatch.mHomeTeam.getNumberOfPlayers() > 0 )
      mHomeSubs.setText( Integer.toString( mHome.getSubs() ) );
    // The counter background resets to playerout and turns clockexpired once the team's subs
    // exceed mMaxSubstitutions; with a limit of 15 the 16th sub changes it. The count text is
    // written only for a team that has players.
    mHomeSubs.setBackgroundResource( R.drawable.playerout);
    if ( mHome.getSubs() > mApp.mOptions.mMaxSubstitutions)
      mHomeSubs.setBackgroundResource( R.drawable.clockexpired );
    if ( mMatch.mVisitorTeam.getNumberOfPlayers() > 0 )
      mVisitorSubs.setText( Integer.toString( mVisitor.getSubs() ) );
    mVisitorSubs.setBackgroundResource( R.drawable.playerout);
    if ( mVisitor.getSubs() > mApp.mOptions.mMaxSubstitutions)
      mVisitorSubs.setBackgroundResource( R.drawable.clockexpired );
    int homeWon = mMatch.getGamesWon( TEAM_ID.HOME );
    int visitorWon = mMatch.getGamesWon( TEAM_ID.VISITOR );
    int totalWon = homeWon + visitorWon;
    // Winning more than half of mGamesPerMatch ends the match: with 5 games, 3 wins is more than
    // 5/2, which is 2 in integer division. The match is saved before it is marked complete.
    if ( homeWon > (mApp.mOptions.mGamesPerMatch/2) ) {
      if ( !mMatch.mMatchComplete) {
        saveMatch();
        mMatch.mMatchComplete = true;
        mMatch.mWinner = TEAM_ID.HOME;
        mMatch.mLastGame = mMatch.mGame;
      }
    }
    else {
      // An even number of games can end level, for example 2-2 of 4; total match points then
      // decide, home winning on equal points. Completion itself is set below once every game is
      // played.
      if ( homeWon == (mApp.mOptions.mGamesPerMatch/2) && visitorWon == homeWon ) {
        if ( visitorWon == homeWon ) {
          // match is tied!!!
          int homeScore = mHome.getTotalMatchPoints();
          int visitorScore = mVisitor.getTotalMatchPoints();
          if ( homeScore >= visitorScore ) {
            mMatch.mWinner = TEAM_ID.HOME;
          }
          else {
            mMatch.mWinner = TEAM_ID.VISITOR;
          }
          mMatch.mLastGame = mMatch.mGame;
        }
      }
      else {
        if ( (visitorWon > (mApp.mOptions.mGamesPerMatch/2)) &&
             !mMatch.mMatchComplete ) {
          saveMatch();
          mMatch.mMatchComplete = true;
          mMatch.mWinner = TEAM_ID.VISITOR;
          mMatch.mLastGame = mMatch.mGame;
        }
      }
    }
    // Playing every configured game also completes the match and empties both courts.
    if ( totalWon == mApp.mOptions.mGamesPerMatch ) {
      mMatch.mMatchComplete = true;
      mMatch.mLastGame = mMatch.mGame;
      mHomeRotation.removeAllPlayers();
      mVisitorRotation.removeAllPlayers();
    }
    // Stat buttons stay clickable only while the match is open and the current game has no winner.
    if ( !mMatch.mMatchComplete ) {
      if ( mMatch.getWinner( mMatch.mGame ) == TEAM_ID.UNKNOWN ) {
        enable();
      }
      else {
        disable();
      }
    }
    else {
      disable();
    }
  }
    
      // update button(Score) score
    int score = mMatch.getGamesWon( TEAM_ID.HOME );
    // The games-won buttons are rewritten only when their parsed text differs from the match
    // count.
    if ( score != Integer.valueOf(mHomeWon.getText().toString()).intValue() )
      mHomeWon.setText( Integer.toString( score ) );
    score = mMatch.getGamesWon( TEAM_ID.VISITOR );
    if ( score != Integer.valueOf(mVisitorWon.getText().toString()).intValue() )
      mVisitorWon.setText( Integer.toString( score ) );
    // The current-game label is rewritten unless it shows M.
    String gameText = mCurrentGame.getText().toString();
    if ( ( gameText.compareTo( "M" ) != 0 ) &&
         ( mMatch.mGame != Integer.valueOf(gameText).intValue() ) ) {
      mCurrentGame.setText( Integer.toString( mMatch.mGame ) );
    }
    setActivityTitle();
    updatePlaybyPlay();
  }

  /**
   * Repaints mSelectedPlayerButton in the grid of the selected player's team; when the button is
   * non-null mSelectedPlayer must be set too.
   */
  public void setSelectedPlayerButtonBackground(boolean selected) {
    if ( mSelectedPlayerButton != null ) {
      Team  team = mSelectedPlayer.getTeam();        
      ButtonAdapter teamList;
      if ( team == mHome ) {
        teamList = mHomeButtonsAdapter;
      }
      else {
        teamList = mVisitorButtonsAdapter;
      }
      teamList.setPlayerButtonBackground( mSelectedPlayerButton, selected );
    }
  }

	/**
	 * Selects a whole team: clears the stat and player highlights, makes that team active and the
	 * selection, highlights its button, refreshes the stat panel and rebuilds the menu, whose
	 * items depend on the active team.
	 */
	public void onTeamClick(View v)
	{

		if (mSelectedStat != null)
		{
			mSelectedStat.setBackgroundResource(R.drawable.stat);
		}
		
		if (mHomeButtonsAdapter != null) mHomeButtonsAdapter.mSelected = -1;
		
		if (mVisitorButtonsAdapter != null) mVisitorButtonsAdapter.mSelected = -1;
		
		setPlayerButtonBackground();
		
		mSelectedPlayerButton = null;
		
		Button teamButton = (Button)v;
		
		if (teamButton == mHomeTeam)
		{
			mApp.mActiveTeam = mHome;
		}
		else
		{
			mApp.mActiveTeam = mVisitor;
		}
		
		mSelectedPlayer = mApp.mActiveTeam;
		mVisitorTeam.setBackgroundResource(R.drawable.teambutton);
		mHomeTeam.setBackgroundResource(R.drawable.teambutton);
		
		teamButton.setBackgroundResource(R.drawable.selectedplayer1);
		setStatControls();	
		
		invalidateOptionsMenu();
	}
			
	/**
	 * Recomputes what the stat panel allows for the current selection: everything is enabled, then
	 * trimmed. A team with a short court may log only serve or receive stats depending on who
	 * serves; a team with a full court logs no player stats. A player serves only from ONE on the
	 * serving team, cannot receive while serving and cannot block from the back row except ONE.
	 */
	public void setStatControls()
	{
		loadPlayer();
		mHomeService.setChecked(mHome.mServing);
		mVisitorService.setChecked(mVisitor.mServing);

		if (mHomeRotation != null) mHomeRotation.setSelectedPlayer(mSelectedPlayer);
		if (mVisitorRotation != null) mVisitorRotation.setSelectedPlayer(mSelectedPlayer);

		if (mMatch.mMatchComplete)
		{
			disable();
		}
		else
		{			
			// default all to available and let the next statement disable what is not allowed			
			mServiceGood.setEnabled(true);
			mServiceAce.setEnabled(true);
			mServiceError.setEnabled(true);
			mServicePoints.setEnabled(true);
			
			mServiceReceiveToTarget.setEnabled(true);
			mServiceReceiveOffTarget.setEnabled(true);
			mServiceReceivePlayable.setEnabled(true);
			mServiceReceiveError.setEnabled(true);
			
			mAttackAttempt.setEnabled(true);
			mAttackKill.setEnabled(true);
			mAttackError.setEnabled(true);
			mAttackBlocked.setEnabled(true);
			
			mSetAttempt.setEnabled(true);
			mSetAssist.setEnabled(true);
			mSetOffTarget.setEnabled(true);
			mSetError.setEnabled(true);
			
			mBlockSolo.setEnabled(true);
			mBlockAttempt.setEnabled(true);
			mBlockAssist.setEnabled(true);
			mBlockError.setEnabled(true);
			
			mBallHandlingToTarget.setEnabled(true);
			mBallHandlingOffTarget.setEnabled(true);
			mBallHandlingDig.setEnabled(true);
			mBallHandlingDigError.setEnabled(true);
			mBallHandlingError.setEnabled(true);

			mOtherStat1.setEnabled(true);
			mOtherStat2.setEnabled(true);
			mOtherStat3.setEnabled(true);
			mOtherStat4.setEnabled(true);
			
			if (mSelectedPlayer == mApp.mActiveTeam)	// the team is selected
			{
				mOtherStatsLayout.setVisibility(View.INVISIBLE);
				mTeamStatsLayout.setVisibility(View.VISIBLE);
				
				// For example with 6 players configured and 4 on court, the serving team may still
				// log serves and the receiving team receives; with all 6 on court every player
				// stat is disabled for the team.
				if (mApp.mActiveTeam.getPlayersIn() != mApp.mOptions.mNumberOfPlayers)
				{
					if (mApp.mActiveTeam.mServing)
					{
						mServiceReceiveToTarget.setEnabled(false);
						mServiceReceiveOffTarget.setEnabled(false);
						mServiceReceivePlayable.setEnabled(false);
						mServiceReceiveError.setEnabled(false);
					}
					else
					{
						mServiceAce.setEnabled(false);
						mServiceGood.setEnabled(false);
						mServiceError.setEnabled(false);
						mServicePoints.setEnabled(false);
					}
				}
				else
				{
					mServiceGood.setEnabled(false);
					mServiceAce.setEnabled(false);
					mServiceError.setEnabled(false);
					mServicePoints.setEnabled(false);
					
					mServiceReceiveToTarget.setEnabled(false);
					mServiceReceiveOffTarget.setEnabled(false);
					mServiceReceivePlayable.setEnabled(false);
					mServiceReceiveError.setEnabled(false);

					mAttackAttempt.setEnabled(false);
					mAttackKill.setEnabled(false);
					mAttackError.setEnabled(false);
					mAttackBlocked.setEnabled(false);
	
					mSetAttempt.setEnabled(false);
					mSetAssist.setEnabled(false);
					mSetOffTarget.setEnabled(false);
					mSetError.setEnabled(false);
	
					mBlockAttempt.setEnabled(false);
					mBlockSolo.setEnabled(false);
					mBlockAssist.setEnabled(false);
					mBlockError.setEnabled(false);
	
					mBallHandlingToTarget.setEnabled(false);
					mBallHandlingOffTarget.setEnabled(false);
					mBallHandlingDig.setEnabled(false);
					mBallHandlingDigError.setEnabled(false);
					mBallHandlingError.setEnabled(false);
	
					mOtherStat1.setEnabled(false);
					mOtherStat2.setEnabled(false);
					mOtherStat3.setEnabled(false);
					mOtherStat4.setEnabled(false);
				}
			}
			else
			{
				if (mSelectedPlayer.getCurrentLocation() != PLAY_TYPE.ONE
					||  mApp.mActiveTeam.mServing == false)
				{
					// only the player in position one of the serving team can serve
					mServiceAce.setEnabled(false);
					mServiceGood.setEnabled(false);
					mServiceError.setEnabled(false);
					mServicePoints.setEnabled(false);
				}
				
				if (mApp.mActiveTeam.mServing == true)
				{
					mServiceReceiveToTarget.setEnabled(false);
					mServiceReceiveOffTarget.setEnabled(false);
					mServiceReceivePlayable.setEnabled(false);
					mServiceReceiveError.setEnabled(false);				
				}
				
				if (mSelectedPlayer.backRow() 
						&& mSelectedPlayer.getCurrentLocation() != PLAY_TYPE.ONE)
				{
					// player in back row not in position one: disable all blocking controls
					mBlockAttempt.setEnabled(false);
					mBlockSolo.setEnabled(false);
					mBlockAssist.setEnabled(false);
					mBlockError.setEnabled(false);
				}
				mTeamStatsLayout.setVisibility(View.INVISIBLE);
	
					
				mOtherStat1Text.setVisibility(View.INVISIBLE);
				mOtherStat1.setVisibility(View.INVISIBLE);
				mOtherStat2Text.setVisibility(View.INVISIBLE);
				mOtherStat2.setVisibility(View.INVISIBLE);
				mOtherStat3Text.setVisibility(View.INVISIBLE);
				mOtherStat3.setVisibility(View.INVISIBLE);
				mOtherStat4Text.setVisibility(View.INVISIBLE);
				mOtherStat4.setVisibility(View.INVISIBLE);
				
				
				// Each custom stat is shown only when its title is not the <NOT_USED> marker, and
				// any one in use makes the row visible.
				if (mApp.mOptions.mOtherStatString1.compareTo("<NOT_USED>") != 0)
				{
					mOtherStatsLayout.setVisibility(View.VISIBLE);
					mOtherStat1Text.setVisibility(View.VISIBLE);
					mOtherStat1.setVisibility(View.VISIBLE);
				}
				if (mApp.mOptions.mOtherStatString2.compareTo("<NOT_USED>") != 0)
				{
					mOtherStatsLayout.setVisibility(View.VISIBLE);
					mOtherStat2Text.setVisibility(View.VISIBLE);
					mOtherStat2.setVisibility(View.VISIBLE);
				}
				if (mApp.mOptions.mOtherStatString3.compareTo("<NOT_USED>") != 0)
				{
					mOtherStatsLayout.setVisibility(View.VISIBLE);
					mOtherStat3Text.setVisibility(View.VISIBLE);
					mOtherStat3.setVisibility(View.VISIBLE);
				}
				if (mApp.mOptions.mOtherStatString4.compareTo("<NOT_USED>") != 0)
				{
					mOtherStatsLayout.setVisibility(View.VISIBLE);
					mOtherStat4Text.setVisibility(View.VISIBLE);
					mOtherStat4.setVisibility(View.VISIBLE);
				}
			}
		}
		// Timeout indicators are refreshed on every selection change.
		setTimeoutControls();
	}
	
	

	/**
	 * Moves the highlight to playerButton, or only clears it for null, makes its player the
	 * selection in the active team, clears highlights in the other team's grid and refreshes the
	 * stat panel.
	 */
	public void setSelectedPlayerButton(Button playerButton)
    {
		if (mSelectedPlayerButton != null) // turn off the current
				{
					setSelectedPlayerButtonBackground(false);
				}
				
				mSelectedPlayerButton = playerButton; // switch to new button
				
				if (mSelectedPlayerButton != null)
				{
					int playerNum = McApp.getPlayerNumber(mSelectedPlayerButton);
					
					mSelectedPlayer = mApp.mActiveTeam.getPlayer(playerNum);
					setSelectedPlayerButtonBackground(true);	// turn on the new selected
					
        			Team team = mSelectedPlayer.getTeam();
        			
        			// clear the buttons of the other team
        			ButtonAdapter teamList = mHomeButtonsAdapter;
        	    	// Picks the opposite team's adapter: visitor when the player is home,
        	    	// otherwise home.
        	    	if (team == mHome) teamList = mVisitorButtonsAdapter;
        	    	
        	    	if (teamList != null) teamList.clearButtons();
				}
				
				setStatControls();	
    }
	
	/**
	 * Selects a player from a grid tap. Stat buttons become clickable only if the player is
	 * available and the current game has no winner; a NOT_AVAILABLE or DISQUALIFIED player makes
	 * them unclickable. Both team buttons lose their highlight.
	 */
	@Override
	public void playerClick(View v)
	{

		if (mSelectedStat != null)
		{
			mSelectedStat.setBackgroundResource(R.drawable.stat);
		}

    	mSelectedPlayerButton = (Button)v;
		
   	    int playerNumber = getPlayerNumber(mSelectedPlayerButton);
    	
    	mSelectedPlayer = mApp.mActiveTeam.getPlayer(playerNumber);
    	
    	setSelectedPlayerButton((Button) v);
		if (!mMatch.mMatchComplete)
		{
			if (mSelectedPlayer.getCurrentLocation() != PLAY_TYPE.NOT_AVAILABLE 
					&&  mSelectedPlayer.getCurrentLocation() != PLAY_TYPE.DISQUALIFIED)
			{
				if (mMatch.getWinner(Match.mGame) == TEAM_ID.UNKNOWN)
				{
					enable();
				}
			}
			else
			{
				disable();
			}
		}
		mVisitorTeam.setBackgroundResource(R.drawable.teambutton);
		mHomeTeam.setBackgroundResource(R.drawable.teambutton);
    }
	
	/**
	 * Gives a point to the team opposite the active one, for errors that end the rally; the
	 * PointData is tagged with the scoring team through setServer, and updateTotals later decides
	 * whether that point is a sideout.
	 */
	public void autoUpdateScore()
	{
		if (mApp.mActiveTeam == mHome)
		{
			PointData point = new PointData();
			point.setServer(TEAM_ID.VISITOR);
			mMatch.addPoint(mVisitor, point);
		}
		else
		{
			PointData point = new PointData();
			point.setServer(TEAM_ID.HOME);
			mMatch.addPoint(mHome, point);
		}		
	}

	
	/**
	 * Adds a full timeout for the active team only while it has taken fewer than mTimeoutsPerGame;
	 * with 2 allowed, a third tap is ignored.
	 */
	public void timeoutClick(View v)
	{
		int numTo;
		numTo = mApp.mActiveTeam.getTimeouts(TIMEOUT_TYPE.FULL);
			
		if (numTo < mApp.mOptions.mTimeoutsPerGame)
		{
			TimeoutData timeout = new TimeoutData();
			timeout.setType(TIMEOUT_TYPE.FULL);
			mMatch.addTimeout(mApp.mActiveTeam, timeout);
			setTimeoutControls();	
			updateMatch();
		}
	}
	
	/**
	 * Entry point for every stat button click. The snapshot of points, serving flags and server is
	 * taken before the stat is added so updateScore can see what changed. Team point and team
	 * error are recorded directly, the error also scoring for the opponent; other buttons dispatch
	 * on mStatType.
	 */
	public void statClick(View v)
	{
		mPreviousHomePoints = mHome.getPoints();
		mPreviousVisitorPoints = mVisitor.getPoints();
		
		mPreviousHomeServing = mHome.mServing;
		mPreviousVisitorServing = mVisitor.mServing;
	
		// The server is the home player at position ONE unless the visitor was serving; it is null
		// when that spot is empty.
		mPreviousServer = mHome.getPlayer(PLAY_TYPE.ONE);
		if (mPreviousVisitorServing) mPreviousServer = mVisitor.getPlayer(PLAY_TYPE.ONE);
		

		StatButton b  =  (StatButton) v;
			
		if (b == mTeamPoint)
		{
			PointData point = new PointData();
			point.setType(POINT_TYPE.POINT);

			mMatch.addPoint(mApp.mActiveTeam, point);
			setStatControls();
		}
		else if (b == mTeamError)
		{
			ErrorData error = new ErrorData();
			error.setType(ERROR_TYPE.ERROR);
			
			mMatch.addError(mApp.mActiveTeam, error);
			autoUpdateScore();
			setStatControls();
		}
		else
		{
			if (b.mStatType == STAT_TYPE.SERVICE)
			{
				addService(v);
			}
			else if (b.mStatType == STAT_TYPE.SERVICERECEIVE)
			{
				addServiceReceive(v);
			}
			else if (b.mStatType == STAT_TYPE.ATTACK)
			{
				addAttack(v);
			}
			else if (b.mStatType == STAT_TYPE.SET)
			{
				addSet(v);
			}
			else if (b.mStatType == STAT_TYPE.BLOCK)
			{
				addBlock(v);
			}
			else if (b.mStatType == STAT_TYPE.BALLHANDLING)
			{
				addBallHandling(v);
			}
		}
		updateScore();				
	}
	
	/**
	 * If the serving team's points rose since the snapshot, a POINTS service stat carrying the
	 * last stat's score goes to the previous server, with the scoring team active meanwhile: home
	 * serving at 5-5, an ace to 6-5 credits the server. updateTotals then handles sideout and
	 * winners, and the share update is sent only when a score changed.
	 */
	public void updateScore()
	{
		Team activeTeam = mApp.mActiveTeam;
		
		if (mPreviousHomeServing && mHome.getPoints() > mPreviousHomePoints)
		{
			mApp.mActiveTeam = mHome;
			
			if (mPreviousServer != null)
			{
				Stat lastStat = mMatch.getLastStat();
				ServiceData servePoint = new ServiceData();
				servePoint.mScore = lastStat.getScore();
				servePoint.setType(SERVICE_TYPE.POINTS);
				mMatch.addService(mPreviousServer, servePoint);
				if (mPreviousServer == mSelectedPlayer)
					mServicePoints.setText(Integer.toString(mSelectedPlayer.getService(SERVICE_TYPE.POINTS)));
			}
		}
		else if (mPreviousVisitorServing && mVisitor.getPoints() > mPreviousVisitorPoints)
		{
			mApp.mActiveTeam = mVisitor;
			
			if (mPreviousServer != null)
			{
				Stat lastStat = mMatch.getLastStat();
				ServiceData servePoint = new ServiceData();
				servePoint.mScore = lastStat.getScore();
				servePoint.setType(SERVICE_TYPE.POINTS);
				mMatch.addService(mPreviousServer, servePoint);
				if (mPreviousServer == mSelectedPlayer)
					mServicePoints.setText(Integer.toString(mSelectedPlayer.getService(SERVICE_TYPE.POINTS)));
			}
		}
		mApp.mActiveTeam = activeTeam;
		updateTotals();
		
	
		if (mHome.getPoints() != mPreviousHomePoints || mVisitor.getPoints() != mPreviousVisitorPoints)
		{	
			updateMatch();	
		}
	}
	
	/**
	 * Without service charting, or for the opponent while opponent charting is off, the service is
	 * stored at once and an error scores for the receiving team. With charting it is only
	 * prepared: the chart type follows the outcome, and setStatLocation stores it once start and
	 * end points are placed.
	 */
	public void addService(View v)
	{
		ServiceDataButton b  = (ServiceDataButton) v;
		
		if (mSelectedPlayer != null)
		{
			// A serve starts a new rally, so pairing state from the last rally is dropped first.
			clearLastStats();
			mLastService = new ServiceData();
			mLastService.setType(b.mType);
			
			if (!mApp.mOptions.mServiceChart || (mApp.mActiveTeam == mVisitor && !mApp.mOptions.mOpponentCharting))
			{						
				mMatch.addService(mSelectedPlayer, mLastService);
				
				if (b.mType == SERVICE_TYPE.ERROR) autoUpdateScore();
				loadService(b.mType);
			}
			else
			{
				mChart.mType = ShotChart.SHOT_TYPE.ATTEMPT;
				
				if (mLastService.getService() == SERVICE_TYPE.ACE)
				{
					mChart.mType = ShotChart.SHOT_TYPE.POINT;
				}
				else if (mLastService.getService() == SERVICE_TYPE.ERROR) 
				{
					mChart.mType = ShotChart.SHOT_TYPE.ERROR;
				}
				showChart(STAT_TYPE.SERVICE, null, false);
			}
		}
	}
	
	/**
	 * A receive error by the team opposite the last server, at that serve's score plus one and
	 * after an ACE, is stored as ERROR2 and no extra point is given, since the ace already scored.
	 * Any other receive error gives the serving team a point. mLastService is cleared afterwards.
	 */
	public void addServiceReceive(View v)
	{
		ServiceReceiveDataButton b  = (ServiceReceiveDataButton) v;
		
		if (mSelectedPlayer != null)
		{
			mLastServiceReceive = new ServiceReceiveData();
			mLastServiceReceive.setType(b.mType);
			
			if (b.mType == SERVICERECEIVE_TYPE.ERROR) // user tapped error
			{
		        if (mLastService != null  
		        		&& mLastService.mTeamId != mSelectedPlayer.mTeam.mTeamType
		        		&& mLastServiceReceive.sameScorePlusOne(mLastService) 
		        		&& mLastService.getType() == SERVICE_TYPE.ACE)
		        {
		        	mLastServiceReceive.setType(SERVICERECEIVE_TYPE.ERROR2);
		        	mMatch.addServiceReceive(mSelectedPlayer, mLastServiceReceive);
		        }
		        else
		        {
		        	mMatch.addServiceReceive(mSelectedPlayer, mLastServiceReceive);
		        	autoUpdateScore();
		        }
			}
			else 
			{
				mMatch.addServiceReceive(mSelectedPlayer, mLastServiceReceive);
			}
			
			loadServiceReceive(b.mType);
			mLastService = null;
		}
	}
	
	/**
	 * Same split as addService: stored at once without attack charting (or for an uncharted
	 * opponent), otherwise the chart opens with POINT for a kill, ERROR for an error or blocked
	 * attack and ATTEMPT for the rest.
	 */
	public void addAttack(View v)
	{
		AttackDataButton b  = (AttackDataButton) v;
		
		if (mSelectedPlayer != null)
		{		
			mLastAttack = new AttackData();
			mLastAttack.setType(b.mType);
			
			if (!mApp.mOptions.mAttackChart || (mApp.mActiveTeam == mVisitor && !mApp.mOptions.mOpponentCharting))
			{						
				addAttack(mSelectedPlayer, mLastAttack);
			}
			else
			{
				mChart.mType = ShotChart.SHOT_TYPE.ATTEMPT;
				
				if (mLastAttack.getAttack() == ATTACK_TYPE.KILL)
				{
					mChart.mType = ShotChart.SHOT_TYPE.POINT;
				}
				else if (mLastAttack.getAttack() == ATTACK_TYPE.ERROR || mLastAttack.getAttack() == ATTACK_TYPE.BLOCKED) 
				{
					mChart.mType = ShotChart.SHOT_TYPE.ERROR;
				}
				showChart(STAT_TYPE.ATTACK, null, false);
			}
		}
	}

	/**
	 * Pairs an attack with the opponent's last block at the same score plus one. A KILL after a
	 * block ERROR becomes KILL2 linked to it. An ERROR or BLOCKED after a solo or assist block
	 * becomes ERROR2 or BLOCKED2 linked to mLastBlock; unpaired ones give the opponent a point.
	 * Other types are stored as they are.
	 */
	public void addAttack(VBPlayer p, AttackData data) {
		if (p != null && data != null) {
			ATTACK_TYPE savedType = data.getType();
			if (data.getType() == ATTACK_TYPE.KILL) {
				if (mLastBlock != null &&
					mLastBlock.mTeamId != p.mTeam.mTeamType &&
					data.sameScorePlusOne(mLastBlock) && 
					mLastBlock.getType() == BLOCK_TYPE.ERROR) {
						data.setType(ATTACK_TYPE.KILL2);
						mMatch.addAttack(mSelectedPlayer, data, mLastBlock);	
				}
				else {
					mMatch.addAttack(mSelectedPlayer, data);	
				}
			}
			else if (data.getType() == ATTACK_TYPE.ERROR) { //is this blocked?
				if (mLastBlock != null) { 
					BLOCK_TYPE type = mLastBlock.getType();
					if (mLastBlock.mTeamId != p.mTeam.mTeamType &&
							data.sameScorePlusOne(mLastBlock)) {
			            if (type == BLOCK_TYPE.SOLO || 
			            		type == BLOCK_TYPE.ASSIST ||
			            		type == BLOCK_TYPE.ASSIST2) {
							data.setType(ATTACK_TYPE.ERROR2);
			            }
		            }
				}
				if (mLastBlockAssist != null) { 
					BLOCK_TYPE type = mLastBlockAssist.getType();
					if (mLastBlockAssist.mTeamId != p.mTeam.mTeamType &&
							data.sameScorePlusOne(mLastBlockAssist)) {
			            if (type == BLOCK_TYPE.ASSIST ||  type == BLOCK_TYPE.ASSIST2) {
							data.setType(ATTACK_TYPE.ERROR2);
			            }
		            }
				}
	            if (data.getType() == ATTACK_TYPE.ERROR2) {
					mMatch.addAttack(mSelectedPlayer, data, mLastBlock);	
	            }
	            else {
		            mMatch.addAttack(mSelectedPlayer, data);	
	            	this.autoUpdateScore();
                }
			}
			else if (data.getType() == ATTACK_TYPE.BLOCKED) { //is this blocked?
				if (mLastBlock != null) { 
					BLOCK_TYPE type = mLastBlock.getType();
					if (mLastBlock.mTeamId != p.mTeam.mTeamType &&
							data.sameScorePlusOne(mLastBlock)) {
			            if (type == BLOCK_TYPE.SOLO || 
			            		type == BLOCK_TYPE.ASSIST ||
			            		type == BLOCK_TYPE.ASSIST2) {
							data.setType(ATTACK_TYPE.BLOCKED2);
			            }
		            }
				}
				if (mLastBlockAssist != null) { 
					BLOCK_TYPE type = mLastBlockAssist.getType();
					if (mLastBlockAssist.mTeamId != p.mTeam.mTeamType &&
							data.sameScorePlusOne(mLastBlockAssist)) {
			            if (type == BLOCK_TYPE.ASSIST ||  type == BLOCK_TYPE.ASSIST2) {
							data.setType(ATTACK_TYPE.BLOCKED2);
			            }
		            }
				}
	            if (data.getType() == ATTACK_TYPE.BLOCKED2) {
					mMatch.addAttack(mSelectedPlayer, data, mLastBlock);	
	            }
	            else {
		            mMatch.addAttack(mSelectedPlayer, data);	
	            	this.autoUpdateScore();
                }
			}
			else {
				mMatch.addAttack(p, data);					
			}
			// The button refreshed is the type the user tapped, saved before any rewrite; the
			// loaders add the plain and paired counts together.
			loadAttack(savedType);
			// The block is used up so it cannot pair with a later attack.
			mLastBlock = null;
		}
	}
	
	/**
	 * Stores a set for the selected player; a set error gives the opponent a point.
	 */
	public void addSet(View v) {
		SetDataButton sv = (SetDataButton) v;
		if (mSelectedPlayer != null) {
			mLastSet = new SetData();
			mLastSet.setType(sv.mType);
			mMatch.addSet(mSelectedPlayer, mLastSet);
			if (sv.mType == SET_TYPE.ERROR) {
				this.autoUpdateScore();
			}
			loadSet(sv.mType);
		}
	}

	/**
	 * An ASSIST after another player's ASSIST becomes ASSIST2 paired with it. Otherwise an ASSIST
	 * or SOLO after the opponent's attack ERROR or BLOCKED at score plus one is stored paired as
	 * ASSIST2 or SOLO2. A block ERROR after an opposing KILL becomes ERROR2; an unpaired one
	 * scores for the opponent. mLastAttack is always cleared.
	 */
	public void addBlock(View v) {
		BlockDataButton bdb = (BlockDataButton) v;
		if (mSelectedPlayer != null) {
			mLastBlock = new BlockData();
			mLastBlock.setType(bdb.mType);
			
			if (bdb.mType == BLOCK_TYPE.ASSIST) { //pair?
				if (mLastBlockAssist != null &&
				   (mLastBlockAssist.getPlayerNumberFromID(mLastBlockAssist.getID())
					    != mSelectedPlayer.getNumber())) { //pair confirmed
					mLastBlock.setType(BLOCK_TYPE.ASSIST2);
					mMatch.addBlock(mSelectedPlayer, mLastBlock, mLastBlockAssist);
					mLastBlockAssist = null;
					updateMatch();
				}
				else {
					if (mLastAttack != null && 
						mLastAttack.mTeamId != mSelectedPlayer.mTeam.mTeamType &&
						mLastBlock.sameScorePlusOne(mLastAttack) &&
					   (mLastAttack.getType() == ATTACK_TYPE.ERROR ||
					    mLastAttack.getType() == ATTACK_TYPE.BLOCKED)) {
							mLastBlock.setType(BLOCK_TYPE.ASSIST2);
							mMatch.addBlock(mSelectedPlayer, mLastBlock, mLastAttack);
					}
					else { //just add it
						mMatch.addBlock(mSelectedPlayer, mLastBlock);						
					}
					// Kept as the pending half so a teammate's ASSIST tap can complete the pair.
					mLastBlockAssist = mLastBlock;
				}
			}
			else { //reset the block assist
				mLastBlockAssist = null;
				if (bdb.mType == BLOCK_TYPE.SOLO) {
					if (mLastAttack != null && 
						mLastAttack.mTeamId != mSelectedPlayer.mTeam.mTeamType &&
						mLastBlock.sameScorePlusOne(mLastAttack) &&
					   (mLastAttack.getType() == ATTACK_TYPE.ERROR ||
					    mLastAttack.getType() == ATTACK_TYPE.BLOCKED)) {
							mLastBlock.setType(BLOCK_TYPE.SOLO2);
							mMatch.addBlock(mSelectedPlayer, mLastBlock, mLastAttack); //add the pair
					}
					else { //just add it
						mMatch.addBlock(mSelectedPlayer, mLastBlock);						
					}					
				}
				else if (bdb.mType == BLOCK_TYPE.ERROR) {
				    if (mLastAttack != null && 
							mLastAttack.mTeamId != mSelectedPlayer.mTeam.mTeamType &&
							mLastBlock.sameScorePlusOne(mLastAttack) &&
						   (mLastAttack.getType() == ATTACK_TYPE.KILL)) {
								mLastBlock.setType(BLOCK_TYPE.ERROR2);
								mMatch.addBlock(mSelectedPlayer, mLastBlock, mLastAttack); //add the pair
				    }
					else {
		                mMatch.addBlock(mSelectedPlayer, mLastBlock);
		            	this.autoUpdateScore();
		                
		            }
				}
				else { //plain vanilla
					mMatch.addBlock(mSelectedPlayer, mLastBlock);
				}
            }
			mLastAttack = null; //reset the attack
			loadBlock(bdb.mType);
		}
	}
	
	
	/**
	 * ERROR and DIGERROR following the opponent's KILL at score plus one become ERROR2 and
	 * DIGERROR2 linked to that kill; unpaired ones give the opponent a point. Other types are just
	 * stored, and mLastAttack is cleared in every case.
	 */
	public void addBallHandling(View v) {
		BallHandlingDataButton bhb = (BallHandlingDataButton) v;
		if (mSelectedPlayer != null) {
			mLastBallHandling = new BallHandlingData();
			mLastBallHandling.setType(bhb.mType);
			if (bhb.mType == BALLHANDLING_TYPE.ERROR) {
			   if (mLastAttack != null && 
						mLastAttack.mTeamId != mSelectedPlayer.mTeam.mTeamType &&
						mLastBallHandling.sameScorePlusOne(mLastAttack) &&
					   (mLastAttack.getType() == ATTACK_TYPE.KILL)) {
							mLastBallHandling.setType(BALLHANDLING_TYPE.ERROR2);
							mMatch.addBallHandling(mSelectedPlayer, mLastBallHandling, mLastAttack);
			   }
			   else {
					mMatch.addBallHandling(mSelectedPlayer, mLastBallHandling);
                	this.autoUpdateScore();
                }
            }
			else if (bhb.mType == BALLHANDLING_TYPE.DIGERROR) {
				   if (mLastAttack != null && 
					   mLastAttack.mTeamId != mSelectedPlayer.mTeam.mTeamType &&
					   mLastBallHandling.sameScorePlusOne(mLastAttack) &&
					  (mLastAttack.getType() == ATTACK_TYPE.KILL)) {
						mLastBallHandling.setType(BALLHANDLING_TYPE.DIGERROR2);
						mMatch.addBallHandling(mSelectedPlayer, mLastBallHandling, mLastAttack);
				   }
				   else {
						mMatch.addBallHandling(mSelectedPlayer, mLastBallHandling);
	                	this.autoUpdateScore();
    	            }
			}
			else {
                mMatch.addBallHandling(mSelectedPlayer, mLastBallHandling);
            }
			
			loadBallHandling(bhb.mType);
			mLastAttack = null; //reset the attack
		}
	}
	


	//a horizontal swipe across a team button triggers the team eraser
    public boolean teamTouch(View v, MotionEvent m) {
    			// Fires the eraser once per swipe: mErasing blocks repeats and mTeamButton is
    			// cleared; the ACTION_UP that ends an erase returns true.
    			Button button = (Button) v;
    			int action = m.getAction();
    			if (action == MotionEvent.ACTION_DOWN) {
				   mDownPoint.x = (int) m.getRawX();
			       mDownPoint.y = (int) m.getRawY();
				   mTeamButton = button;
    			}
    			else if (action == MotionEvent.ACTION_MOVE && mTeamButton != null) {
    		        int rawx = (int) m.getRawX();
    		        int delx = rawx - mDownPoint.x;
    		        if (Math.abs(delx) > TEAM_ERASER_DELTA && !mErasing) {
    		        	mErasing = true;
    		        	teamEraser(mTeamButton);
    		        	mTeamButton = null;
    		        }
    			}
    			else if (m.getAction() == MotionEvent.ACTION_UP) {
    				if (mErasing) {
    		        	mErasing = false;
    					return true;
    				}
    	        }
    			return false;
    }
    
 
    public boolean gameTouch(View v, MotionEvent m) {
    			return false;
    }
   
    
    
    /**
     * Highlights the pressed stat button and turns a horizontal drag past ERASER_DELTA into an
     * erase. A non-clickable button shows the disabled background and the event is not consumed.
     * Returning true from a touch listener consumes the event, so after an erase the closing
     * ACTION_UP does not also produce a click.
     */
    public boolean statTouch(View v, MotionEvent m) {
    	 	int action = m.getAction();
    	 	
			if (action == MotionEvent.ACTION_DOWN) {
				if (mSelectedStat != null) {
				   mSelectedStat.setBackgroundResource(R.drawable.stat);
				}
				mSelectedStat = (Button) v;
				
				if (!mSelectedStat.isClickable())  
				{
					mSelectedStat.setBackgroundResource(R.drawable.statdisabled);
					return false;
				}
				
				mSelectedStat.setBackgroundResource(R.drawable.clockrunning);
				mStatButton = (Button) v;
			    mDownPoint.x = (int) m.getRawX();
			    mDownPoint.y = (int) m.getRawY();
			}
			else if (mStatButton != null && action == MotionEvent.ACTION_MOVE) {
		        int rawx = (int) m.getRawX();
		        int delx = rawx - mDownPoint.x;
		        
		        if (Math.abs(delx) > ERASER_DELTA) {
		        	mErasing = true;
		        	eraser(mStatButton);
		        	mStatButton = null;
		        }
			}
	        else if (m.getAction() == MotionEvent.ACTION_UP) {
		        mStatButton = null;
				if (mErasing) {
		        	mErasing = false;
					return true;
				}
	        }
			return false;
    }


	/**
	 * Sets which team serves, from a radio tap or from sideout, keeping the radios and both
	 * mServing flags in step, then refreshes the stat panel and highlights the new server.
	 */
	public void onTeamService(View v) {
		RadioButton rb = (RadioButton) v;
 		if (rb == mHomeService) {
 			mHomeService.setChecked(true);
 			mVisitorService.setChecked(false);		
 			mHome.mServing = true;
 			mVisitor.mServing = false;
 		}
 		else {
 			mVisitorService.setChecked(true);
 			mHomeService.setChecked(false);
 			mVisitor.mServing = true;
 			mHome.mServing = false;
 		}
 		setStatControls();
 		selectServer();
 	}	
	
	/**
	 * In a finished match it steps through games 1 to mLastGame for viewing, wrapping to 1. In an
	 * open match it moves to the next game only when the current one has a winner and games
	 * remain, otherwise it goes back to game 1. The two game buttons are then shown by state.
	 */
	public void onGameClick(View v) {
		
		if (mMatch.mMatchComplete) {
		   if (Match.mGame >= mMatch.mLastGame) {
			   mMatch.setGame(1);
		   }
		   else {
			   mMatch.setGame(Match.mGame+1);
		   }
		   setHomePlayersAdapter(-1);
		   setVisitorPlayersAdapter(-1);
		   mHomeRotation.displayRotation();
		   mVisitorRotation.displayRotation();
			setStatControls();
		}
		else {
			if (mMatch.getWinner(Match.mGame) != TEAM_ID.UNKNOWN) {
				if (Match.mGame < mApp.mOptions.mGamesPerMatch) {
					mMatch.setGame(Match.mGame+1);
					mHomePoints = mHome.getPoints();
					mVisitorPoints = mVisitor.getPoints();
					mTotalPoints = mHomePoints + mVisitorPoints;
					if (this.mTotalPoints == 0) {
						// Even games switch the first serve: if home served first in game 1, the
						// visitor serves first in games 2 and 4; in odd games the serve is left as
						// it stands.
						if (mMatch.mFirstGameServer == TEAM_ID.HOME && Match.mGame % 2 == 0) {
							onTeamService(mVisitorService);
						}
						else if (mMatch.mFirstGameServer == TEAM_ID.VISITOR && Match.mGame % 2 == 0) {
							onTeamService(mHomeService);
						}
						onTeamClick(mHomeTeam);
					}
					else {
						onTeamClick(mHomeTeam);
					}
				    setHomePlayersAdapter(-1);
				    setVisitorPlayersAdapter(-1);
				    mHomeRotation.displayRotation();
				    mVisitorRotation.displayRotation();
				}
			}
			else {
				  // Tapping during an undecided game returns to game 1.
				  mMatch.setGame(1);			
				  onTeamClick(mHomeTeam);
				  setHomePlayersAdapter(-1);
				  setVisitorPlayersAdapter(-1);				  
				  mHomeRotation.displayRotation();
			      mVisitorRotation.displayRotation();
			}
			mGameReset = false;
		}

	    if (Match.mGame == 0) {
	    	mGameComplete.setText("M");
	    }
		else {
		    mGameComplete.setText(Integer.toString(Match.mGame));
		    mCurrentGame.setText(Integer.toString(Match.mGame));		
		}
		
	    mCurrentGame.setVisibility(View.INVISIBLE);
	    mGameComplete.setVisibility(View.INVISIBLE);

		if (mMatch.mMatchComplete) {
	   	   
	   	   mCurrentGame.setVisibility(View.INVISIBLE);
		   mGameComplete.setVisibility(View.VISIBLE);
			
		}
		else if (Match.mGame > 0 && 
			mMatch.getWinner(Match.mGame) == TEAM_ID.UNKNOWN) {
		   mCurrentGame.setVisibility(View.VISIBLE);
	   	   mGameComplete.setVisibility(View.INVISIBLE);
		}
		else {
			mCurrentGame.setVisibility(View.INVISIBLE);
		   mGameComplete.setVisibility(View.VISIBLE);
		}
		
	}
	
	
	
	/**
	 * Two indicators per team: 0 timeouts taken gives both the playerselect background, 1 only the
	 * first, any other count neither.
	 */
	public void setTimeoutControls() {
		int homeTimeouts = mHome.getTimeouts(TIMEOUT_TYPE.FULL);
		int visitorTimeouts = mVisitor.getTimeouts(TIMEOUT_TYPE.FULL);
	    mHomeTimeout1.setBackgroundResource(R.drawable.teambutton);
	    mHomeTimeout2.setBackgroundResource(R.drawable.teambutton);
	    if (homeTimeouts == 0)
	    {
	    	mHomeTimeout1.setBackgroundResource(R.drawable.playerselect);
	    	mHomeTimeout2.setBackgroundResource(R.drawable.playerselect);
	    }
	    else {
	    	if (homeTimeouts == 1)
	    	{
	    		mHomeTimeout1.setBackgroundResource(R.drawable.playerselect);
	    	}
	    }
	    mVisitorTimeout1.setBackgroundResource(R.drawable.teambutton);
	    mVisitorTimeout2.setBackgroundResource(R.drawable.teambutton);
	    if (visitorTimeouts == 0)
	    {
	    	mVisitorTimeout1.setBackgroundResource(R.drawable.playerselect);
	    	mVisitorTimeout2.setBackgroundResource(R.drawable.playerselect);
	    }
	    else {
	    	if (visitorTimeouts == 1)
	    	{
	    		mVisitorTimeout1.setBackgroundResource(R.drawable.playerselect);
	    	}
	    }
  }

    // Looks up the game control widgets, styles them and routes their click and touch events.
    private void initStatControls()
    {

    	// Every control is looked up from whichever of the four layouts onCreate inflated, so each
    	// layout must define all these ids.
    	mHomeTeam = (Button) findViewById(R.id.home);
        mHomeTeam.setBackgroundResource(R.drawable.teambutton);
        
    	TextView homeTitle = (TextView) findViewById(R.id.homeText);
    	if(mHome.getName().isEmpty())    		
    		homeTitle.setText(mHome.mTeamName);
    	else
    		homeTitle.setText(mHome.getName());
        
		mHomeTeam.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			onTeamClick(v);
    		}
    	});
    	
		// The eraser listener always returns false so the normal click still selects the team.
		mHomeTeam.setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent m) {
    			teamTouch(v, m);
    			return false;
    		}
    	});
    	
		mCurrentGame = (Button)findViewById(R.id.currentgame);
	    mCurrentGame.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	onGameClick(v);
	        }
	    });
	    
		mGameComplete = (Button)findViewById(R.id.gamecomplete);
		mGameComplete.setBackgroundResource(R.drawable.gamelock);
	    mGameComplete.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	
	        	onGameClick(v);
	         }
	    });
	    
    	mHomeWon = (Button)findViewById(R.id.homewon);
    	mVisitorWon = (Button)findViewById(R.id.visitorwon);
	    
        mStatsLinearLayout = (LinearLayout) findViewById(R.id.statsandrotationsLayout);
        
        mHomePlayersLayout = (RelativeLayout) findViewById(R.id.homeplayersLayout);
        
        mVisitorPlayersLayout = (RelativeLayout) findViewById(R.id.visitorplayersLayout);
        
        
        mTeamStatsLayout = (LinearLayout) findViewById(R.id.teamstatslayout);
        mOtherStatsLayout = (LinearLayout) findViewById(R.id.otherstatslayout);
                
        mHomePlayers = (GridView) findViewById(R.id.homePlayers);
    	      
        mVisitorTeam = (Button) findViewById(R.id.visitor);
        mVisitorTeam.setBackgroundResource(R.drawable.teambutton);
        
        mVisitorTextView = (TextView) findViewById(R.id.visitorText);
        if(mVisitor.getName().isEmpty())
        	mVisitorTextView.setText(mVisitor.mTeamName);
        else
        	mVisitorTextView.setText(mVisitor.getName());
        
        mVisitorTeam.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			onTeamClick(v);
    		}
    	});
    	
		mVisitorTeam.setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent m) {
    			teamTouch(v, m);
    			return false;
    		}
    	});
            	
		mVisitorPlayers = (GridView) findViewById(R.id.visitorPlayers);
		
		
		mHome.setTeamPointsControl(mHomeTeam);
		mVisitor.setTeamPointsControl(mVisitorTeam);
		
		mHomeSubs = (Button) findViewById(R.id.homesubs);
		mVisitorSubs = (Button) findViewById(R.id.visitorsubs);
		mHomeTimeout1 = (Button) findViewById(R.id.hometimeout1);
		mHomeTimeout2 = (Button) findViewById(R.id.hometimeout2);
		mVisitorTimeout1 = (Button) findViewById(R.id.visitortimeout1);
		mVisitorTimeout2 = (Button) findViewById(R.id.visitortimeout2);
		mSelectedString = (TextView) findViewById(R.id.selected);
		mSelectedPlayerString = (TextView) findViewById(R.id.selectedPlayer);
		
		// Every stat button gets the same two listeners: the touch listener drives highlighting
		// and swipe-erase, the click listener records the stat. mStatType and mType set here are
		// what statClick and the addX methods dispatch on.
		mTeamPoint= (PointDataButton)findViewById(R.id.teampoint);
		mTeamPoint.setBackgroundResource(R.drawable.stat);
		mTeamPoint.setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent m) {
    			return statTouch(v, m);
    			
    		}
    	});
		mTeamPoint.mStatType = STAT_TYPE.TEAMPOINT;
		mTeamPoint.mType = POINT_TYPE.POINT;
		mTeamPoint.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	statClick(v);
	        }
	    });
		
		mTeamError= (ErrorDataButton)findViewById(R.id.teamerror);
		mTeamError.setBackgroundResource(R.drawable.stat);
		mTeamError.mStatType = STAT_TYPE.TEAMERROR;
		mTeamError.mType = ERROR_TYPE.ERROR;
		mTeamError.setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent m) {
    			return statTouch(v, m);
    			
    		}
    	});
		mTeamError.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	
	         	statClick(v);
	         }
	    });
			
		// The timeout button also uses statTouch, so a swipe on it erases the active team's last
		// timeout through eraser.
		mTeamTimeout = (Button) findViewById(R.id.teamtimeout);
		mTeamTimeout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				timeoutClick(v);
			}
    	});
		mTeamTimeout.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
			}
		});
		mTeamTimeout.setBackgroundResource(R.drawable.stat);
		
		
		mStatsLayout = (RelativeLayout) findViewById(R.id.statsLayout);
		mBottomLayout = (RelativeLayout) findViewById(R.id.bottomLayout);
		
		mServiceGood = (ServiceDataButton) findViewById(R.id.servicegood);
		mServiceGood.mStatType = STAT_TYPE.SERVICE;
		mServiceGood.mType = SERVICE_TYPE.GOOD;
		mServiceGood.setBackgroundResource(R.drawable.stat);
		mServiceGood.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
			}
		});
		mServiceGood.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});		
		
		mServiceAce = (ServiceDataButton) findViewById(R.id.serviceace);
		mServiceAce.mStatType = STAT_TYPE.SERVICE;
		mServiceAce.mType = SERVICE_TYPE.ACE;
		mServiceAce.setBackgroundResource(R.drawable.stat);
		mServiceAce.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
			}
		});
		mServiceAce.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mServiceError = (ServiceDataButton) findViewById(R.id.serviceerror);
		mServiceError.mStatType = STAT_TYPE.SERVICE;
		mServiceError.mType = SERVICE_TYPE.ERROR;
		mServiceError.setBackgroundResource(R.drawable.stat);
		mServiceError.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
			}
		});
		mServiceError.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mServicePoints = (ServiceDataButton) findViewById(R.id.servicepoint);
		mServicePoints.mStatType = STAT_TYPE.SERVICE;
		mServicePoints.mType = SERVICE_TYPE.POINTS;
		mServicePoints.setBackgroundResource(R.drawable.stat);
		mServicePoints.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
			}
		});
		mServicePoints.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mServiceReceiveToTarget = (ServiceReceiveDataButton) findViewById(R.id.servicereceivetotarget);
		mServiceReceiveToTarget.mStatType = STAT_TYPE.SERVICERECEIVE;
		mServiceReceiveToTarget.mType = SERVICERECEIVE_TYPE.TOTARGET;
		mServiceReceiveToTarget.setBackgroundResource(R.drawable.stat);
		mServiceReceiveToTarget.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
			}
		});
		mServiceReceiveToTarget.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mServiceReceiveOffTarget = (ServiceReceiveDataButton) findViewById(R.id.servicereceiveofftarget);
		mServiceReceiveOffTarget.mStatType = STAT_TYPE.SERVICERECEIVE;
		mServiceReceiveOffTarget.mType = SERVICERECEIVE_TYPE.OFFTARGET;
		mServiceReceiveOffTarget.setBackgroundResource(R.drawable.stat);
		mServiceReceiveOffTarget.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
			}
		});
		mServiceReceiveOffTarget.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mServiceReceivePlayable = (ServiceReceiveDataButton) findViewById(R.id.servicereceiveplayable);
		mServiceReceivePlayable.mStatType = STAT_TYPE.SERVICERECEIVE;
		mServiceReceivePlayable.mType = SERVICERECEIVE_TYPE.PLAYABLE;
		mServiceReceivePlayable.setBackgroundResource(R.drawable.stat);
		mServiceReceivePlayable.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
			}
		});
		mServiceReceivePlayable.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mServiceReceiveError = (ServiceReceiveDataButton) findViewById(R.id.servicereceiveerror);
		mServiceReceiveError.mStatType = STAT_TYPE.SERVICERECEIVE;
		mServiceReceiveError.mType = SERVICERECEIVE_TYPE.ERROR;
		mServiceReceiveError.setBackgroundResource(R.drawable.stat);
		mServiceReceiveError.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
			}
		});
		mServiceReceiveError.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mAttackAttempt = (AttackDataButton) findViewById(R.id.attackattempt);
		mAttackAttempt.mStatType = STAT_TYPE.ATTACK;
		mAttackAttempt.mType = ATTACK_TYPE.ATTEMPT;
		mAttackAttempt.setBackgroundResource(R.drawable.stat);
		mAttackAttempt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mAttackAttempt.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mAttackKill = (AttackDataButton) findViewById(R.id.attackkill);
		mAttackKill.mStatType = STAT_TYPE.ATTACK;
		mAttackKill.mType = ATTACK_TYPE.KILL;
		mAttackKill.setBackgroundResource(R.drawable.stat);
		mAttackKill.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mAttackKill.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mAttackError = (AttackDataButton) findViewById(R.id.attackerror);
		mAttackError.mType = ATTACK_TYPE.ERROR;
		mAttackError.mStatType = STAT_TYPE.ATTACK;
		mAttackError.setBackgroundResource(R.drawable.stat);
		mAttackError.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mAttackError.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mAttackBlocked = (AttackDataButton) findViewById(R.id.attackblocked);
		mAttackBlocked.mType = ATTACK_TYPE.BLOCKED;
		mAttackBlocked.mStatType = STAT_TYPE.ATTACK;
		mAttackBlocked.setBackgroundResource(R.drawable.stat);
		mAttackBlocked.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mAttackBlocked.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mSetAttempt = (SetDataButton) findViewById(R.id.setattempt);
		mSetAttempt.mStatType = STAT_TYPE.SET;
		mSetAttempt.mType = SET_TYPE.ATTEMPT;
		mSetAttempt.setBackgroundResource(R.drawable.stat);
		mSetAttempt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mSetAttempt.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mSetAssist = (SetDataButton) findViewById(R.id.setassist);
		mSetAssist.mStatType = STAT_TYPE.SET;
		mSetAssist.mType = SET_TYPE.ASSIST;
		mSetAssist.setBackgroundResource(R.drawable.stat);
		mSetAssist.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mSetAssist.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mSetError = (SetDataButton) findViewById(R.id.seterror);
		mSetError.mStatType = STAT_TYPE.SET;
		mSetError.mType = SET_TYPE.ERROR;
		mSetError.setBackgroundResource(R.drawable.stat);
		mSetError.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mSetError.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mSetOffTarget = (SetDataButton) findViewById(R.id.setofftarget);
		mSetOffTarget.mStatType = STAT_TYPE.SET;
		mSetOffTarget.mType = SET_TYPE.OFF_TARGET;
		mSetOffTarget.setBackgroundResource(R.drawable.stat);
		mSetOffTarget.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
			}
		});
		
		mSetOffTarget.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mBlockAttempt = (BlockDataButton) findViewById(R.id.blockattempt);
		mBlockAttempt.mStatType = STAT_TYPE.BLOCK;
		mBlockAttempt.mType = BLOCK_TYPE.ATTEMPT;
		mBlockAttempt.setBackgroundResource(R.drawable.stat);
		mBlockAttempt.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mBlockAttempt.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mBlockSolo= (BlockDataButton) findViewById(R.id.blocksolo);
		mBlockSolo.mStatType = STAT_TYPE.BLOCK;
		mBlockSolo.mType = BLOCK_TYPE.SOLO;
		mBlockSolo.setBackgroundResource(R.drawable.stat);
		mBlockSolo.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mBlockSolo.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mBlockAssist= (BlockDataButton) findViewById(R.id.blockassist);
		mBlockAssist.mStatType = STAT_TYPE.BLOCK;
		mBlockAssist.mType = BLOCK_TYPE.ASSIST;
		mBlockAssist.setBackgroundResource(R.drawable.stat);
		mBlockAssist.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mBlockAssist.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mBlockError= (BlockDataButton) findViewById(R.id.blockerror);
		mBlockError.mStatType = STAT_TYPE.BLOCK;
		mBlockError.mType = BLOCK_TYPE.ERROR;
		mBlockError.setBackgroundResource(R.drawable.stat);
		mBlockError.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mBlockError.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		mBallHandlingToTarget= (BallHandlingDataButton) findViewById(R.id.ballhandlingtotarget);
		mBallHandlingToTarget.mStatType = STAT_TYPE.BALLHANDLING;
		mBallHandlingToTarget.mType = BALLHANDLING_TYPE.TO_TARGET;
		mBallHandlingToTarget.setBackgroundResource(R.drawable.stat);
		mBallHandlingToTarget.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);				
			}
		});
		
		mBallHandlingToTarget.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {			
		 	statClick(v);
		 }
		});
		
		mBallHandlingOffTarget= (BallHandlingDataButton) findViewById(R.id.ballhandlingofftarget);
		mBallHandlingOffTarget.mStatType = STAT_TYPE.BALLHANDLING;
		mBallHandlingOffTarget.mType = BALLHANDLING_TYPE.OFF_TARGET;
		mBallHandlingOffTarget.setBackgroundResource(R.drawable.stat);
		mBallHandlingOffTarget.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);				
			}
		});
		
		mBallHandlingOffTarget.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {			
		 	statClick(v);
		 }
		});
		
		mBallHandlingDig= (BallHandlingDataButton) findViewById(R.id.ballhandlingdig);
		mBallHandlingDig.mStatType = STAT_TYPE.BALLHANDLING;
		mBallHandlingDig.mType = BALLHANDLING_TYPE.DIG;
		mBallHandlingDig.setBackgroundResource(R.drawable.stat);
		mBallHandlingDig.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);				
			}
		});
		
		mBallHandlingDig.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {			
		 	statClick(v);
		 }
		});
		
		mBallHandlingDigError= (BallHandlingDataButton) findViewById(R.id.ballhandlingdigerror);
		mBallHandlingDigError.mStatType = STAT_TYPE.BALLHANDLING;
		mBallHandlingDigError.mType = BALLHANDLING_TYPE.DIGERROR;
		mBallHandlingDigError.setBackgroundResource(R.drawable.stat);
		mBallHandlingDigError.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);				
			}
		});
		
		mBallHandlingDigError.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {			
		 	statClick(v);
		 }
		});
		
		mBallHandlingError= (BallHandlingDataButton) findViewById(R.id.ballhandlingerror);
		mBallHandlingError.mStatType = STAT_TYPE.BALLHANDLING;
		mBallHandlingError.mType = BALLHANDLING_TYPE.ERROR;
		mBallHandlingError.setBackgroundResource(R.drawable.stat);
		mBallHandlingError.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);				
			}
		});
		
		mBallHandlingError.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {			
		 	statClick(v);
		 }
		});
		
	
		mOtherStat1= (BallHandlingDataButton) findViewById(R.id.other1);		
		mOtherStat1.mStatType = STAT_TYPE.BALLHANDLING;
		mOtherStat1.mType = BALLHANDLING_TYPE.OTHER1;
		mOtherStat1.setBackgroundResource(R.drawable.stat);
		mOtherStat1.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mOtherStat1.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		
		mOtherStat2= (BallHandlingDataButton) findViewById(R.id.other2);		
		mOtherStat2.mStatType = STAT_TYPE.BALLHANDLING;
		mOtherStat2.mType = BALLHANDLING_TYPE.OTHER2;
		mOtherStat2.setBackgroundResource(R.drawable.stat);
		mOtherStat2.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mOtherStat2.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		
		mOtherStat3= (BallHandlingDataButton) findViewById(R.id.other3);		
		mOtherStat3.mStatType = STAT_TYPE.BALLHANDLING;
		mOtherStat3.mType = BALLHANDLING_TYPE.OTHER3;
		mOtherStat3.setBackgroundResource(R.drawable.stat);
		mOtherStat3.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mOtherStat3.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		
		
		mOtherStat4= (BallHandlingDataButton) findViewById(R.id.other4);		
		mOtherStat4.mStatType = STAT_TYPE.BALLHANDLING;
		mOtherStat4.mType = BALLHANDLING_TYPE.OTHER4;
		mOtherStat4.setBackgroundResource(R.drawable.stat);
		mOtherStat4.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View v, MotionEvent m) {
				return statTouch(v, m);
				
			}
		});
		mOtherStat4.setOnClickListener(new View.OnClickListener() {
		 @Override
		 public void onClick(View v) {
			
		 	statClick(v);
		 }
		});
		
		
		mOtherStat1Text = (TextView) findViewById(R.id.tother1);
		mOtherStat2Text = (TextView) findViewById(R.id.tother2);
		mOtherStat3Text = (TextView) findViewById(R.id.tother3);
		mOtherStat4Text = (TextView) findViewById(R.id.tother4);
		
		mHomeService = (RadioButton) findViewById(R.id.homeService);		
		mHomeService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTeamService(v);
				
			}
		});
		mHomeService.setChecked(false);
		
		mVisitorService =  (RadioButton) findViewById(R.id.visitorService);		
		mVisitorService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTeamService(v);
				
			}
		});
		mVisitorService.setChecked(false);
		
		// The rot button switches between the rotation view and the play-by-play view.
		mRotButton = (Button)findViewById(R.id.rot);		
		mRotButton.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	if(mRotationActive)
	        		showPlaybyPlay();
	        	else
	        		showRotation();
	
	         }
	    });
		
		mRotationLayout = (RelativeLayout) findViewById(R.id.rotationLayout);
		
		mPlayByPlayLayout = (LinearLayout) findViewById(R.id.playbyplayLayout);
		
		// updatePlaybyPlay renders the play-by-play HTML into this WebView; JavaScript and DOM
		// storage are turned on for that page.
		mHTMLPlayByPlay = (WebView) findViewById(R.id.playbyplayHTML);
	    mHTMLPlayByPlay.getSettings().setJavaScriptEnabled(true);
	    mHTMLPlayByPlay.getSettings().setDomStorageEnabled(true);
    }

	/**
	 * mRotationActive is cleared before rendering because updatePlaybyPlay only renders while it
	 * is false.
	 */
	public void showPlaybyPlay() {
		mRotButton.setBackgroundResource(R.drawable.mic1);
		mRotationActive = false;
		updatePlaybyPlay();
		mRotationLayout.setVisibility(View.INVISIBLE);
		mPlayByPlayLayout.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The rotation controls may still be null before layoutComplete, hence the checks.
	 */
	public void showRotation() {
		mRotButton.setBackgroundResource(R.drawable.rot1);
		mRotationActive = true;
		mPlayByPlayLayout.setVisibility(View.INVISIBLE);
		mRotationLayout.setVisibility(View.VISIBLE);
		if(mHomeRotation != null) {
			mHomeRotation.displayRotation();
		}
		
		if(mVisitorRotation != null) {	
			mVisitorRotation.displayRotation();
		}
		
	}
	
	/**
	 * Runs after the teamEraser dialog: removes the team's last point through the match, then
	 * rebuilds grids, rotations, serving team and score cache the same way the remove-last-stat
	 * item does. statRemoved runs right after the removal and again at the end.
	 */
	public void removePoint() {
		if(mRemovePointTeam != null) {
			mMatch.removePoint(mRemovePointTeam);
			statRemoved();
			mHome.sortPlayers();
			mVisitor.sortPlayers();
			setHomePlayersAdapter(-1);
			setVisitorPlayersAdapter(-1);
			mHomeRotation.displayRotation();
			mVisitorRotation.displayRotation();
			mHomeService.setChecked(false);
			mVisitorService.setChecked(false);
			if(getServiceTeam() == TEAM_ID.HOME) {
				mHome.mServing = true;
				mVisitor.mServing = false;
			} else if(getServiceTeam() == TEAM_ID.VISITOR) {
				mHome.mServing = false;
				mVisitor.mServing = true;
			}
			mHomePoints = mHome.getPoints();
			mVisitorPoints = mVisitor.getPoints();
			mTotalPoints = mHomePoints + mVisitorPoints;
			
			setStatControls();
			updateMatch();
			statRemoved();
		}
	}

	/**
	 * Only the serving team can lose a point, since it won the last rally; for the other team a
	 * toast asks to remove the last point scored first. A serving team with no points gets no
	 * dialog. Nothing happens once the match is complete.
	 */
	private void teamEraser(Button teamButton) {
		if(!mMatch.mMatchComplete) {
			if(teamButton == mHomeTeam) {
				mRemovePointTeam = mHome;			
			} else {
				mRemovePointTeam = mVisitor;			
			}
			
			if(mRemovePointTeam.mServing == false) {
				Toast toast = Toast.makeText(mApp, "Remove last point scored first", Toast.LENGTH_SHORT);
				toast.show();
				
			} else if(mRemovePointTeam.getPoints() > 0 ) {
			
			
				AlertDialog.Builder mRUSure = new AlertDialog.Builder(this);
				mRUSure.setMessage(VBStatsFreeActivity.GetString(R.string.Delete_All_Stats_For_Point));
				mRUSure.setPositiveButton(VBStatsFreeActivity.GetString(R.string.Yes), new DialogInterface.OnClickListener() {
		
					public void onClick(DialogInterface dialog, int which) {
						removePoint();
						dialog.dismiss();
					}
				});
				mRUSure.setNegativeButton(VBStatsFreeActivity.GetString(R.string.No), new DialogInterface.OnClickListener() {
					
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();
					}
				});
				mRUSure.setTitle(VBStatsFreeActivity.GetString(R.string.Are_You_Sure));
				AlertDialog dalert = mRUSure.create();
				dalert.show();
			}
		}
	}
	
	/**
	 * A point stat can be removed only within the current rally: a total score below mTotalPoints
	 * means an earlier rally, and it is refused. Other stats from earlier rallies need
	 * confirmation, current ones go at once; at 10-8 (total 18) a dig logged at total 17 asks
	 * first.
	 */
	private void removeStat(Stat stat) {
		if(stat != null) {
			if(stat.isPoint()) {
				if(stat.getTotalScore() < mTotalPoints){
					Toast toast = Toast.makeText(mApp, "Unable to Remove Stat From Previous Rally", Toast.LENGTH_SHORT);
					toast.show();
				} else {
				
					mStatToRemove = stat;
					mMatch.removeStat(mStatToRemove, true);
					setStatControls();
					updateMatch();
					statRemoved();
				}
			} else {
				if(stat.getTotalScore() < mTotalPoints){
					mStatToRemove = stat;
	
					AlertDialog.Builder mRUSure = new AlertDialog.Builder(this);
				   
					mRUSure.setMessage("Delete Stat From Previous Rally?");
					mRUSure.setPositiveButton(VBStatsFreeActivity.GetString(R.string.Yes), new DialogInterface.OnClickListener() {
				
						public void onClick(DialogInterface dialog, int which) {
							mMatch.removeStat(mStatToRemove,false);
							setStatControls();
							updateMatch();
							statRemoved();
							dialog.dismiss();
						}
					});
					mRUSure.setNegativeButton(VBStatsFreeActivity.GetString(R.string.No), new DialogInterface.OnClickListener() {
						
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
						}
					});
					mRUSure.setTitle(VBStatsFreeActivity.GetString(R.string.Are_You_Sure));
					AlertDialog dalert = mRUSure.create();
					dalert.show();
				} else {	
					mMatch.removeStat(stat,false);
					setStatControls();
					updateMatch();
					statRemoved();
					
				}
			}
		}
	}
	
	/**
	 * Called when a serve begins a rally so no stat can pair with one from an earlier rally.
	 */
	public void clearLastStats() {
		
		mLastBallHandling = null;
		mLastAttack = null;
		mLastBlock = null;
		mLastBlock = null;
		mLastBlockAssist  = null;
		mLastService = null;
		mLastServiceReceive = null;
		mLastSet = null;
	}
	
	/**
	 * Reloads each pairing field with the match's latest stat of that type; a latest block of type
	 * ASSIST becomes the pending assist again. Resetting mPlayByPlayStatCount forces the next
	 * play-by-play render.
	 */
	public void statRemoved() {
	
		mLastBallHandling = (BallHandlingData) mMatch.getLastStat(STAT_TYPE.BALLHANDLING);
	
		mLastAttack = (AttackData) mMatch.getLastStat(STAT_TYPE.ATTACK);
	
		mLastBlock = (BlockData) mMatch.getLastStat(STAT_TYPE.BLOCK);
		mLastBlockAssist = null;
		if(mLastBlock != null && mLastBlock.getType() == BLOCK_TYPE.ASSIST) {
			mLastBlockAssist = mLastBlock;
		}
		mLastService = (ServiceData) mMatch.getLastStat(STAT_TYPE.SERVICE);
		mLastServiceReceive = (ServiceReceiveData) mMatch.getLastStat(STAT_TYPE.SERVICERECEIVE);
		mLastSet = (SetData) mMatch.getLastStat(STAT_TYPE.SET);
		
		mPlayByPlayStatCount = 0;
	}
	
	
	/**
	 * Finds the selected player's last stat of the swiped button's exact type and hands it to
	 * removeStat; the timeout button removes the active team's last full timeout instead. Buttons
	 * outside these groups remove nothing, and the stat panel is refreshed afterwards.
	 */
	private void eraser(Button statButton) {
		if(mSelectedPlayer != null) {
		
			
			if(statButton == mServiceGood || statButton == mServiceAce || statButton == mServiceError || statButton == mServicePoints) {
			
				ServiceDataButton serviceButton = (ServiceDataButton) statButton;
				mLastService = mSelectedPlayer.getLastService(serviceButton.mType);
				if(mLastService != null) {				
					removeStat(mLastService);
				}
			} else if(statButton == mServiceReceiveToTarget || statButton == mServiceReceiveOffTarget || statButton == mServiceReceivePlayable || statButton == mServiceReceiveError) {
				
				ServiceReceiveDataButton serviceReceiveButton = (ServiceReceiveDataButton) statButton;
				mLastServiceReceive = mSelectedPlayer.getLastServiceReceive(serviceReceiveButton.mType);
				if(mLastServiceReceive != null) {				
					removeStat(mLastServiceReceive);
				}
			} else if(statButton == mAttackAttempt || statButton == mAttackKill || statButton == mAttackError || statButton == mAttackBlocked) {
				AttackDataButton attackButton = (AttackDataButton) statButton;
				mLastAttack = mSelectedPlayer.getLastAttack(attackButton.mType);
				if(mLastAttack != null) {
				  removeStat(mLastAttack);
				}
			} else if(statButton == mSetAttempt || statButton == mSetAssist || statButton == mSetOffTarget || statButton == mSetError) {	
				SetDataButton setButton = (SetDataButton) statButton;
				mLastSet = mSelectedPlayer.getLastSet(setButton.mType);
				if(mLastSet != null) {
					removeStat(mLastSet);
				}
			} else if(statButton == mBlockAttempt || statButton == mBlockSolo || statButton == mBlockAssist || statButton == mBlockError) {			
				BlockDataButton blockButton = (BlockDataButton) statButton;
				mLastBlock = mSelectedPlayer.getLastBlock(blockButton.mType);
				if(mLastBlock != null) {				
					removeStat(mLastBlock);
				}
			} else if(statButton == mBallHandlingToTarget || statButton == mBallHandlingOffTarget || statButton == mBallHandlingDig || statButton == mBallHandlingDigError || statButton == mBallHandlingError || 
					statButton == mOtherStat1 || statButton == mOtherStat2|| statButton == mOtherStat3|| statButton == mOtherStat4) {			
				
				BallHandlingDataButton ballHandlingButton = (BallHandlingDataButton) statButton;
				mLastBallHandling = mSelectedPlayer.getLastBallHandling(ballHandlingButton.mType);
				if(mLastBallHandling != null) {				
					removeStat(mLastBallHandling);
				}
			} else if(statButton == mTeamTimeout) {
				TimeoutData lastTimeout = mApp.mActiveTeam.getLastTimeout(TIMEOUT_TYPE.FULL);
				if(lastTimeout != null) {				
					removeStat(lastTimeout);
				}
				
				setTimeoutControls();
			}
		
			setStatControls();
		}
	}
	/**
	 * Clickability is separate from enabled state: setStatControls enables buttons per selection,
	 * while these calls decide whether taps register, and statTouch reads isClickable to show the
	 * disabled look. Nothing changes once the match is complete.
	 */
	private void enable() {
		if(!mMatch.mMatchComplete) {	
			mServiceGood.setClickable(true);
			mServiceAce.setClickable(true);
			mServiceError.setClickable(true);
			mServicePoints.setClickable(true);
			mServiceReceiveToTarget.setClickable(true);
			mServiceReceiveOffTarget.setClickable(true);
			mServiceReceivePlayable.setClickable(true);
			mServiceReceiveError.setClickable(true);
			mAttackAttempt.setClickable(true);
			mAttackKill.setClickable(true);
			mAttackError.setClickable(true);
			mAttackBlocked.setClickable(true);
			mSetAttempt.setClickable(true);
			mSetAssist.setClickable(true);
			mSetOffTarget.setClickable(true);
			mSetError.setClickable(true);
			mBlockAttempt.setClickable(true);
			mBlockSolo.setClickable(true);
			mBlockAssist.setClickable(true);
			mBlockError.setClickable(true);
			mBallHandlingToTarget.setClickable(true);
			mBallHandlingOffTarget.setClickable(true);
			mBallHandlingDig.setClickable(true);
			mBallHandlingDigError.setClickable(true);
			mBallHandlingError.setClickable(true);
			mOtherStat1.setClickable(true);
			mOtherStat2.setClickable(true);
			mOtherStat3.setClickable(true);
			mOtherStat4.setClickable(true);
			mTeamPoint.setClickable(true);
			mTeamError.setClickable(true);
			mTeamTimeout.setClickable(true);
		}
	}
	
	/**
	 * Unlike enable this runs in every state, including a complete match.
	 */
	private void disable() {
		mServiceGood.setClickable(false);
		mServiceAce.setClickable(false);
		mServiceError.setClickable(false);
		mServicePoints.setClickable(false);
		mServiceReceiveToTarget.setClickable(false);
		mServiceReceiveOffTarget.setClickable(false);
		mServiceReceivePlayable.setClickable(false);
		mServiceReceiveError.setClickable(false);
		mAttackAttempt.setClickable(false);
		mAttackKill.setClickable(false);
		mAttackError.setClickable(false);
		mAttackBlocked.setClickable(false);
		mSetAttempt.setClickable(false);
		mSetAssist.setClickable(false);
		mSetOffTarget.setClickable(false);
		mSetError.setClickable(false);
		mBlockAttempt.setClickable(false);
		mBlockSolo.setClickable(false);
		mBlockAssist.setClickable(false);
		mBlockError.setClickable(false);
		mBallHandlingToTarget.setClickable(false);
		mBallHandlingOffTarget.setClickable(false);
		mBallHandlingDig.setClickable(false);
		mBallHandlingDigError.setClickable(false);
		mBallHandlingError.setClickable(false);
		mOtherStat1.setClickable(false);
		mOtherStat2.setClickable(false);
		mOtherStat3.setClickable(false);
		mOtherStat4.setClickable(false);
		mTeamPoint.setClickable(false);
		mTeamError.setClickable(false);
		mTeamTimeout.setClickable(false);
	}
	
	/**
	 * The receiving team takes the serve and rotates one place, model and view together; if
	 * rotating reduced its count on court, its grid is resorted and rebuilt. The match is saved
	 * and backed up after every sideout.
	 */
	public void sideout() {
		if(mHome.mServing) {	
			onTeamService(mVisitorService);

			int numPlayersIn = mVisitor.getPlayersIn();
			mMatch.rotate(mVisitor);
			if(mVisitorRotation != null) {				
				mVisitorRotation.rotate();
				
				if(mVisitor.getPlayersIn() < numPlayersIn) {					
					mVisitor.sortPlayers();
					setVisitorPlayersAdapter(-1);
				}
			}
		} else {
			onTeamService(mHomeService);
			
			int numPlayersIn = mHome.getPlayersIn();
			mMatch.rotate(mHome);
			if(mHomeRotation != null) {				
				mHomeRotation.rotate();
				
				if(mHome.getPlayersIn() < numPlayersIn) {					
					mHome.sortPlayers();
					setHomePlayersAdapter(-1);
				}
			}
		}
		
		saveMatch();
		mApp.backupMatch();
	}

	/**
	 * Highlights the serving team's position-ONE player and returns that number, or -1 when the
	 * spot is empty.
	 */
	public int selectServer() {
		int server = -1;
		Team team;
		ButtonAdapter ba;
		if(mHome.mServing) {	
			team = mHome;
			ba = mHomeButtonsAdapter;
		} else {
			team = mVisitor;
			ba = mVisitorButtonsAdapter;
		}
			
		VBPlayer player = team.getPlayer(PLAY_TYPE.ONE);
		if(player != null) {			
			server = player.getNumber();
			ba.selectPlayer(server);
		}
		return server;
	}
	
	/**
	 * Defaults the active team to home and saves first so MatchSummaryActivity reads current data.
	 */
	public void showMatchSummary() {
		if(mApp.mActiveTeam == null) {
			mApp.mActiveTeam = mApp.mMatch.mHomeTeam;
		}	
		
		saveMatch();
		Intent intent = new Intent(this, MatchSummaryActivity.class);
		startActivity(intent);
    }

	/**
	 * Callback from TeamIO with the chosen file. Delete mode removes it. Load mode reads one line
	 * of number_LOCATION_libero entries joined by ';', empties the rotation and substitutes each
	 * player into its saved spot: 7_ONE_false;12_TWO_true puts 7 at ONE and 12 at TWO as libero.
	 * Entries with fewer than two fields are skipped.
	 */
	public void fileOpened(BufferedReader aFile) {
		if(aFile != null) {			

			if(mLineupType == LINEUP_TYPE.DELETE) {
				TeamIO.closeFile(aFile);
				mApp.deleteFolder(new File(TeamIO.mChosenFile));
			} else {				
				String inLine = TeamIO.readLine(aFile);
				TeamIO.closeFile(aFile);
				if(inLine != null && inLine.isEmpty() == false) {
				    RotationControl rotation;
				    if(mApp.mActiveTeam == mHome) {
				    	rotation = mHomeRotation;
				    } else {
				    	rotation = mVisitorRotation;
				    }
	
					rotation.removeAllPlayers();
						  
					StringOrderedVector playerList = new StringOrderedVector(inLine,";");	
					for(int i = 0; i < playerList.size(); ++i) {
						StringOrderedVector playerLoc = new StringOrderedVector(playerList.getAt(i),"_");
						if(playerLoc.size() >=2) {
							int number = Integer.valueOf(playerLoc.getAt(0));							
							// PLAY_TYPE.valueOf needs the exact enum name, which is what
							// writeLineup writes with toString.
							PLAY_TYPE loc = PLAY_TYPE.valueOf(playerLoc.getAt(1));					
							VBPlayer player = mApp.mActiveTeam.getPlayer(number);
							if(player != null && playerLoc.size() == 3) {
								player.setLibero(Boolean.valueOf(playerLoc.get(2)));
							}
							rotation.mLocation = loc;
							// Setting rotation.mLocation before each substitute is what sends the
							// player to the saved spot.
							substitute(rotation,number);
						}
	
					}
	
					mApp.mActiveTeam.sortPlayers();
					if(mApp.mActiveTeam == mHome) {
						setHomePlayersAdapter(-1);
					} else {
						setVisitorPlayersAdapter(-1);
					}
				}
			}
		}		
	}
	
	
	
	/**
	 * Asks for a lineup name; empty input is dropped, anything else goes to writeLineup.
	 */
	public void saveLineup() {
	
		final EditText input = new EditText(this);
		new AlertDialog.Builder(this)
			.setTitle(VBStatsFreeActivity.GetString(R.string.Save_Lineup))
			.setMessage(VBStatsFreeActivity.GetString(R.string.Enter_Lineup_Description))
			.setView(input)
			.setPositiveButton(VBStatsFreeActivity.GetString(R.string.Ok), new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {			    	
					  if(input.getText().toString().isEmpty() == false) {					  
						  writeLineup(input.getText().toString());	  
					  }
					}
				})
			.setNegativeButton(VBStatsFreeActivity.GetString(R.string.Cancel), new DialogInterface.OnClickListener() {
			    public void onClick(DialogInterface dialog, int whichButton) {
			    	// do nothing
			    }
			}).show();
	}

	/**
	 * Serialises on-court players as number_LOCATION_libero entries joined by ';', the format
	 * fileOpened parses, then validates the name and writes the line to the name plus .lineup in
	 * the active team's folder.
	 */
	public void writeLineup (String aLineupName) {
		
//  First create the lineup data for the file.
		StringOrderedVector lineup = new StringOrderedVector("", ";");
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
			File teamDir = new File(mApp.mTeamsFolder, mApp.mActiveTeam.getTeamPathName());
			BufferedWriter outFile = TeamIO.openOutputFile(teamDir, lineupFileName);
			TeamIO.writeLine(outFile, lineup.getFullString());
			TeamIO.closeFile(outFile);
		}
	}
	
    /**
     * After the match clears the stats, playerClick on the same button reloads the counts and
     * controls.
     */
    public void removePlayerStats () {
    	if (mSelectedPlayer != null) {
    		mApp.mMatch.clearPlayerStats(mSelectedPlayer);
    		playerClick(mSelectedPlayerButton);
    	}
    }

    /**
     * Saves first so EditStatsActivity works on current data; nothing happens without an active
     * team.
     */
    public void startEditStats() {
		if (mApp.mActiveTeam != null) {
			// Save the active match info
			saveMatch();
			
			Intent editStats = new Intent(this, EditStatsActivity.class);
			startActivity(editStats);
		}
    }

	/**
	 * null refreshes all four service counts; a type refreshes only its own button.
	 */
	public void loadService (SERVICE_TYPE type) {
		if (mSelectedPlayer != null) {
			if (type == null || type == SERVICE_TYPE.GOOD)  mServiceGood.setText(Integer.toString(mSelectedPlayer.getService(SERVICE_TYPE.GOOD)));
			if (type == null || type == SERVICE_TYPE.ACE)   mServiceAce.setText(Integer.toString(mSelectedPlayer.getService(SERVICE_TYPE.ACE)));
			if (type == null || type == SERVICE_TYPE.ERROR)  mServiceError.setText(Integer.toString(mSelectedPlayer.getService(SERVICE_TYPE.ERROR)));
			if (type == null || type == SERVICE_TYPE.POINTS) mServicePoints.setText(Integer.toString(mSelectedPlayer.getService(SERVICE_TYPE.POINTS)));
		}
	}

	/**
	 * The error button shows ERROR plus ERROR2, so receive errors recorded after an ace are
	 * counted too.
	 */
	public void loadServiceReceive (SERVICERECEIVE_TYPE type) {
		if (mSelectedPlayer != null) {
			if (type == null || type == SERVICERECEIVE_TYPE.TOTARGET) mServiceReceiveToTarget.setText(Integer.toString(mSelectedPlayer.getServiceReceive(SERVICERECEIVE_TYPE.TOTARGET)));
			if (type == null || type == SERVICERECEIVE_TYPE.OFFTARGET) mServiceReceiveOffTarget.setText(Integer.toString(mSelectedPlayer.getServiceReceive(SERVICERECEIVE_TYPE.OFFTARGET)));
			if (type == null || type == SERVICERECEIVE_TYPE.PLAYABLE) mServiceReceivePlayable.setText(Integer.toString(mSelectedPlayer.getServiceReceive(SERVICERECEIVE_TYPE.PLAYABLE)));
			if (type == null || type == SERVICERECEIVE_TYPE.ERROR) mServiceReceiveError.setText(Integer.toString(mSelectedPlayer.getServiceReceive(SERVICERECEIVE_TYPE.ERROR)+mSelectedPlayer.getServiceReceive(SERVICERECEIVE_TYPE.ERROR2)));
		}
	}

	/**
	 * Kill, error and blocked counts include their paired variants, so a rewritten stat still
	 * shows under the button that was tapped.
	 */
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

	/**
	 * Solo, assist and error counts include their paired variants.
	 */
	public void loadBlock (BLOCK_TYPE type) {
		if (mSelectedPlayer != null) {
			if (type == null || type == BLOCK_TYPE.ATTEMPT) mBlockAttempt.setText(Integer.toString(mSelectedPlayer.getBlock(BLOCK_TYPE.ATTEMPT)));
			if (type == null || type == BLOCK_TYPE.SOLO) mBlockSolo.setText(Integer.toString(mSelectedPlayer.getBlock(BLOCK_TYPE.SOLO)+mSelectedPlayer.getBlock(BLOCK_TYPE.SOLO2)));
			if (type == null || type == BLOCK_TYPE.ASSIST) mBlockAssist.setText(Integer.toString(mSelectedPlayer.getBlock(BLOCK_TYPE.ASSIST)+mSelectedPlayer.getBlock(BLOCK_TYPE.ASSIST2)));
			if (type == null || type == BLOCK_TYPE.ERROR) mBlockError.setText(Integer.toString(mSelectedPlayer.getBlock(BLOCK_TYPE.ERROR)+mSelectedPlayer.getBlock(BLOCK_TYPE.ERROR2)));
		}
	}

	/**
	 * Dig-error and error counts include their paired variants; the four custom stats show plain
	 * counts.
	 */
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
	 * Binds the chart views, gives the chart the court's measured rect and installs its touch
	 * handler. In view-only mode any touch closes the chart. Otherwise the first tap sets the
	 * start point and later taps the end, drags move the point being placed, and lifting asks
	 * setStatLocation to accept the point; a rejected point is cleared. Ends hidden.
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
	    			if (mChart.mViewOnly)
	    				removeChart();
	    			else {
		    			mChartPoint = new PointF(motionEvent.getX(), motionEvent.getY());
		        		if (mChart.mStartPoint == null) {
		        			boolean startPointIn = false;
	        				// Attack start points are expected inside the court, service start
	        				// points outside.
	        				if (mChartType == STAT_TYPE.ATTACK)
	        					startPointIn = true;
		        			mChart.setStartPoint(mChartPoint, startPointIn);
		        		}
		        		else {
		        			boolean endPointIn = false;
		        			// The end point is expected in for a serve that is not an error, or
		        			// for an attack that is neither an error nor blocked.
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
	    
	    removeChart();
	}
	
	/**
	 * Opens the chart over the main layout. viewOnly true shows stored shots for aPlayer, from the
	 * menu; false comes from addService or addAttack, where taps place the new shot. Nothing is
	 * shown while no team is active.
	 */
	private void showChart(STAT_TYPE aType, VBPlayer aPlayer, boolean viewOnly) {
		
		mChartType = aType;
		mChart.mChartType = mChartType;
		mChart.mViewOnly = viewOnly;
		
		if (mApp.mActiveTeam != null) {
			mMainLayout.setVisibility(View.INVISIBLE);
			mChartLayout.setVisibility(View.VISIBLE);
			mChart.mSelectAll.setChecked(true);
			mMatch.updateGameSummary();
			mChart.show(aPlayer);
		}
	}
	
	public void removeChart() {
		
		mChartLayout.setVisibility(View.INVISIBLE);
		mMainLayout.setVisibility(View.VISIBLE);
		mChart.remove();
	}
	
	/**
	 * Validates a released chart point for the pending stat. While the start location is still
	 * (0,0) the point becomes the start: outside the court for a serve, inside for an attack.
	 * Otherwise it becomes the end: in bounds for a successful shot, out for an error or blocked
	 * attack. A valid end stores the stat. false makes the handler discard the point.
	 */
	public boolean setStatLocation(PointF location) {
		
		boolean result = true;
		
		if (mChartType == STAT_TYPE.SERVICE) {
			if (mLastService.getStartLocation().equals(0.0f, 0.0f)) {
				if (mChart.out(location, true))
					mLastService.setStartLocation(location);
				else
					result = false;
			}
			else {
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
			if (mLastAttack.getStartLocation().equals(0.0f, 0.0f)) {
				if (mChart.in(location))
	    			mLastAttack.setStartLocation(location);
				else
					result = false;
			}
			else {
				if (((mLastAttack.getType() != ATTACK_TYPE.ERROR && mLastAttack.getType() != ATTACK_TYPE.BLOCKED) && mChart.in(location, mLastAttack.getStartLocation())) ||
					((mLastAttack.getType() == ATTACK_TYPE.ERROR || mLastAttack.getType() == ATTACK_TYPE.BLOCKED) && mChart.out(location, mLastAttack.getStartLocation()))) {
					removeChart();
					mLastAttack.setEndLocation(location);
					addAttack(mSelectedPlayer, mLastAttack);
					updateScore();
				}
				else
					result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Marks the exit as confirmed and calls onBackPressed again, which now saves and finishes.
	 */
	public void exitGame() {
		
		mExitGame = true;
		onBackPressed();
	}

	/**
	 * Saves match info on every pause; onCreate restores it when the activity is recreated with
	 * saved state.
	 */
	@Override
	public void onPause() {
		super.onPause();
		
	    if (mShareMatchTask != null) {
	    	mShareMatchTask.mDelegate = null;
	    }

	    mApp.saveMatchInfo();
	}
	
	/**
	 * Repaints the selected player's button, by number, in the active team's grid when that grid
	 * exists.
	 */
	public void setPlayerButtonBackground() {
		
		if (mSelectedPlayer != null && mApp.mActiveTeam != null) {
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
		if (mApp.mMatch.mSharing)
			updateMatch();
	}

	/**
	 * Builds the create request. The name is the match file name without .vbm and with spaces as
	 * underscores, so Game 1.vbm becomes Game_1, unless the match already has a URL other than
	 * UNKNOWN or NOT_SHARING. Team titles, free set to 1 when the app is not full, and os 0 are
	 * sent; processFinish handles the reply.
	 */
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

	/**
	 * Posts the match data only when sharing and the current game is the last one. Only one
	 * request runs at a time: a call while one is active sets mUpdateGamePending, and
	 * processFinish calls again once the active request returns.
	 */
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


	/**
	 * Ignores null output and replies from any task but the current mShareMatchTask. A CREATE
	 * reply beginning OK: carries the match URL after the prefix, so OK:abc stores abc, then opens
	 * the share screen and sends data; anything else shows a toast. A matchdata reply frees the
	 * slot and sends any pending update.
	 */
	@Override
	public void processFinish(Object aSender, String aRequestName, String aOutput) {

		// Web Request results

		if ((aSender == mShareMatchTask) && (aOutput != null))
		{			
			if (aRequestName.compareTo("CREATE") == 0)
			{
				// match created 

				if ((aOutput.length() >= 3) && (aOutput.substring(0, 3).compareTo("OK:") == 0))
				{
					mApp.mMatch.mMatchURL = aOutput.substring(3);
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
			else if(aRequestName.compareTo("matchdata") == 0)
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


	/**
	 * Creates a fresh handler and posts layoutComplete after 3 s or 1.5 s depending on the OS
	 * version string; layoutComplete keeps reposting itself until the views are measured.
	 */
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



	/**
	 * Prefers the match's own record of who serves; when that is UNKNOWN it falls back to the
	 * mServing flags, home first, and stays UNKNOWN if neither flag is set.
	 */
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

	/**
	 * Renders only while the play-by-play view is showing. The summary_html template placeholders
	 * are filled, and the table is regenerated and loaded only when the current game's stat count
	 * differs from the last render. Match.mGame is 1-based, so game 1 reads mGameList index 0.
	 */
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

	/**
	 * Uses the folder of the first team whose name is not None, home first. If a backup of the
	 * match exists in the restore folder it is copied over the team's match file and reread; an
	 * IOException from the copy is caught and the file is read as it stands. The match is then
	 * resaved and onResume rebuilds the screen.
	 */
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

	/**
	 * Deletes the restore-folder copy of the match; onBackPressed calls it on a confirmed exit.
	 */
	public void removeBackup()
	{
		String matchFileName = new String(mMatch.getMatchFilename());

		File teamFile = new File(mApp.mRestoreFolder, matchFileName);

		// delete backup

		mApp.deleteFolder(teamFile);
	}

	/**
	 * Records a penalty for the selection, team or player. A RED to a player also adds a
	 * DISQUALIFIED playing time, which takes the player off court and blocks substituting them
	 * back until unlocked.
	 */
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

	/**
	 * Undoes the selected player's last penalty and, for a RED card, also the player's last
	 * DISQUALIFIED playing time, then redraws that team's rotation and grid.
	 */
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

	/**
	 * Home and Away clear any neutral location; the third button marks the match away and asks for
	 * a location name.
	 */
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


	/**
	 * Prefills the current location and filters input with McApp.nameInputFilter; Done stores the
	 * text as typed, even when empty.
	 */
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


	/**
	 * With a connection, registers the match name (file name without .vbm, spaces as underscores)
	 * with the server together with the app version, system 0, the free flag and a fixed 0 flag.
	 * processFinish ignores the reply, because its sender is not mShareMatchTask.
	 */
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
}
