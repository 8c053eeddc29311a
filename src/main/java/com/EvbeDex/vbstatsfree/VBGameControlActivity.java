package com.EvbeDex.vbstatsfree;

import android.graphics.Point;
import android.graphics.PointF;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class VBGameControlActivity extends ControlActivity implements fileSelected, HttpRequestInterface {

	enum LINEUP_TYPE { READ, DELETE };
	/**
	 * These statics are shared by every instance of this activity, and onCreate overwrites
	 * IN_OUT_DELTA, so the 50 here holds only until the first onCreate runs.
	 */
	static int ERASER_DELTA 		= 60;
	static int TEAM_ERASER_DELTA 	= 100;
	static int IN_OUT_DELTA			= 50;				// minimum drag distance to be in or out
	
	
	public PointF  				mChartPoint;
	private McApp  				mApp;
	private Button 				mStatButton;
	private Button 				mTeamButton;
	private Button 				mPlayerButton;
	private Button 				mSelectedPlayerButton;

	private Button 				mHomeTeam;
	private Button 				mVisitorTeam;

	private Button 				mHomeTimeout1;
	private Button 				mHomeTimeout2;

	private Button 				mVisitorTimeout1;
	private Button 				mVisitorTimeout2;

	private Button 				mHomeSubs;
	private Button 				mHomeSubsOver;
	private Button 				mHomeWon;

	private Button 				mVisitorSubs;
	private Button 				mVisitorSubsOver;
	private Button 				mVisitorWon;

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
	private Point 				mDownPoint;

	private Button  			mTeamTimeout;

	public  TextView 			mHome4;
	public  TextView 			mHome5;
	
	public  LinearLayout 		mPlayByPlayLayout;
	private boolean				mDisableBack;
	private boolean				mExitGame;

	private Button 				mCurrentGame;
	private Button 				mGameComplete;
	private TEAM_ID				mFirstGameServer;
	public VBPlayer				mPreviousServer;
	public boolean				mPreviousHomeServing;
	public boolean				mPreviousVisitorServing;
	public int 					mPreviousHomePoints;
	public int 					mPreviousVisitorPoints;
	public boolean				mRotationActive;

	public Match 				mMatch;
	public int					mHomePoints;
	public int					mVisitorPoints;
    public int					mTotalPoints;
    public Team					mHome;
	public Team					mVisitor;
	public Team					mRemovePointTeam;

    public shareGame			mShareMatchTask;
    public shareGame			mAddMatchTask;
    public saveMatchTask		mSaveMatchTask;

	public AttackData			mLastAttack;
	public ServiceData			mLastService;
	private ServiceReceiveData	mLastServiceReceive;
	private SetData				mLastSet;
	private BlockData			mLastBlockAssist;
	private BlockData			mLastBlock;
	private BallHandlingData	mLastBallHandling;

	private TextView			mPlayerMove;
	public  boolean				mPlayerMoving;
	public  boolean				mErasing;

	private Point				mPlayerMoveOrigin;
	private int					mPlayerMoveWidth;
	private int					mPlayerMoveHeight;

	RotationControl				mHomeRotation;
	RotationControl				mVisitorRotation;

	private ShotChart 			mChart;
	private RelativeLayout 		mChartFrameLayout;
 	private LinearLayout 		mChartLayout;
	public Stat					mStatToRemove;
	private VBPlayer			mSelectedPlayer;

	private Handler				mLayoutHandler;
	private Handler				mLiberoHandler;
	private VBPlayer			mPlayerTouch;
	private int					mSelectPlayerNumber;
	private Handler				mSelectPlayerHandler;
	private LINEUP_TYPE 		mLineupType;

	public int 					mPlayByPlayStatCount;
	private WebView				mHTMLPlayByPlay;
	private Handler				mResetGameHandler;
	public boolean				mUpdateGameActive;
	public boolean 				mUpdateGamePending;
	private Boolean				mAutoUpdateScore;
	private Boolean				mGameReset;

	private RelativeLayout  	mCourt;

	public STAT_TYPE 	  		mChartType;
	private LinearLayout 		mOtherStatsLayout;
	private LinearLayout 		mTeamStatsLayout;
	private BallHandlingDataButton mOtherStat1;
	private BallHandlingDataButton mOtherStat2;
	private BallHandlingDataButton mOtherStat3;
	private BallHandlingDataButton mOtherStat4;

	@SuppressWarnings("unused")
	private BallHandlingDataButton mBallHandlingError;
	@SuppressWarnings("unused")
	private PointDataButton mTeamPoint;		
	@SuppressWarnings("unused")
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
	
	// Completion handler for layout of activity complete
	private Runnable 	mLayoutComplete = new Runnable() {	
		public void run() {	
			layoutComplete();
		}
	};
	
	
	// Select libero object 
	private Runnable 	mSelectLibero = new Runnable() {	
		public void run() {	
			if (mPlayerTouch != null)
				selectLibero(mPlayerTouch);			
		}
	};

	// Select player object 
	private Runnable 	mSelectPlayer = new Runnable() {	
		public void run() {	
			selectPlayer();
			// Clearing the touched player makes a pending mSelectLibero run do nothing, because
			// that runnable skips a null mPlayerTouch.
			mPlayerTouch = null;
		}
	};

	// Reset game object
	private Runnable 	mResetGame = new Runnable() {	
		public void run() {	
			resetGame();
		}
	};

	public void selectPlayer() {
		// Cancel this now, so it won't cause a duplicate
       	mSelectPlayerHandler.removeCallbacks(mSelectPlayer);
			
		// Teams are compared by reference. If the active team is neither mHome nor mVisitor, no
		// player is selected.
		if (mApp.mActiveTeam == mHome)
			mHomeButtonsAdapter.selectPlayer(mSelectPlayerNumber);
		else if (mApp.mActiveTeam == mVisitor)
			mVisitorButtonsAdapter.selectPlayer(mSelectPlayerNumber);
	}

	public void resetGame() {
		// Return to the first game and reselect the home team
		mGameReset = true;
		// The game is set back to the first one before the home adapter is rebuilt and the team is
		// reselected.
		mMatch.setGame(1);
		setHomePlayersAdapter(-1);
		onTeamClick(mHomeTeam);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mApp = (McApp)getApplication();
		// The application object holds this activity, and VBStatsFreeActivity keeps a static
		// reference to the application.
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
		mHome = mMatch.mHomeTeam;
		mVisitor = mMatch.mVisitorTeam;

		mErasing = false;
		mRotationActive = true;

		// The layout depends on which rosters are empty. With both empty the demo layout is used
		// and sharing is turned off. With one empty, the layout for the team that has players is
		// used.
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

		// Created in onCreate on the main thread, these handlers run their posted runnables on the
		// UI thread.
		mSelectPlayerHandler = new Handler();
		mLiberoHandler = new Handler();
		mPlayerButton	= null;
		mGameReset 		= false;

		mPlayByPlayStatCount = 0;
		mHomePoints = mHome.getPoints();
		mVisitorPoints = mVisitor.getPoints();
		// Totals are rebuilt from the teams' own points, for example 12 home plus 9 visitor gives
		// 21.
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
}
