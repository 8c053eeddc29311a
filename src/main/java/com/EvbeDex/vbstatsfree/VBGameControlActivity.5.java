package com.EvbeDex.vbstatsfree;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

/**
 * Screen for recording volleyball stats per player or per team. It keeps score, service and
 * timeout state in step with each tap.
 */
public class VBGameControlActivity extends ControlActivity
	implements fileSelected, HttpRequestInterface

{	
	public Match mMatch;
	public Team mHome;
	public Team mVisitor;
	public ButtonAdapter mHomeButtonsAdapter;
	public ButtonAdapter mVisitorButtonsAdapter;
	RotationControl mHomeRotation;
	RotationControl mVisitorRotation;
	private VBPlayer mSelectedPlayer;
	private Button mSelectedPlayerButton;		
	
	public int mPreviousHomePoints;
	public int mPreviousVisitorPoints;

	public boolean mPreviousHomeServing;
	public boolean mPreviousVisitorServing;
	
	public VBPlayer mPreviousServer;
	private RadioButton mHomeService;
	private RadioButton mVisitorService;
	private Button mSelectedStat;
	
	private Button mHomeTeam;
	private Button mVisitorTeam;
	
	private PointDataButton mTeamPoint;
	private ErrorDataButton mTeamError;
	
	private ServiceDataButton   mServiceGood;
	private ServiceDataButton   mServiceAce;
	private ServiceDataButton   mServiceError;	
	private ServiceDataButton   mServicePoints;
	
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

	private BlockDataButton mBlockSolo;
	private BlockDataButton mBlockAttempt;
	private BlockDataButton mBlockAssist;
	private BlockDataButton mBlockError;
	
	private BallHandlingDataButton mBallHandlingToTarget;
	private BallHandlingDataButton mBallHandlingOffTarget;
	private BallHandlingDataButton mBallHandlingDig;
	private BallHandlingDataButton mBallHandlingDigError;
	private BallHandlingDataButton mBallHandlingError;
	private BallHandlingDataButton mOtherStat1;
	private BallHandlingDataButton mOtherStat2;
	private BallHandlingDataButton mOtherStat3;
	private BallHandlingDataButton mOtherStat4;
	private TextView mOtherStat1Text;
	private TextView mOtherStat2Text;
	private TextView mOtherStat3Text;
	private TextView mOtherStat4Text;
	private LinearLayout mOtherStatsLayout;
	private LinearLayout mTeamStatsLayout;
	
	private ShotChart mChart;

	public ServiceData mLastService;
	private ServiceReceiveData mLastServiceReceive;
	public AttackData mLastAttack;

	
	private McApp mApp;
	
	/**
	 * Selecting a team clears any player selection in both lists. It makes the active team the
	 * selected player.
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
		
		// setStatControls recognises team mode by this identity with mActiveTeam.
		mSelectedPlayer = mApp.mActiveTeam;
		mVisitorTeam.setBackgroundResource(R.drawable.teambutton);
		mHomeTeam.setBackgroundResource(R.drawable.teambutton);
		
		teamButton.setBackgroundResource(R.drawable.selectedplayer1);
		setStatControls();	
		
		// Rebuilds the options menu for the newly active team.
		invalidateOptionsMenu();
	}
			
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
			
			// The team itself is the selected "player" after onTeamClick, which switches to
			// team-level stats.
			if (mSelectedPlayer == mApp.mActiveTeam)	// the team is selected
			{
				mOtherStatsLayout.setVisibility(View.INVISIBLE);
				mTeamStatsLayout.setVisibility(View.VISIBLE);
				
				// If the team's players in differ from the configured number, only the serve or
				// receive side that does not apply is disabled. If they match, every stat control
				// is disabled.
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
				// A player outside position ONE, or any player of the receiving team, cannot
				// record a service.
				if (mSelectedPlayer.getCurrentLocation() != PLAY_TYPE.ONE
					||  mApp.mActiveTeam.mServing == false)
				{
					// only the player in position one of the serving team can serve
					mServiceAce.setEnabled(false);
					mServiceGood.setEnabled(false);
					mServiceError.setEnabled(false);
					mServicePoints.setEnabled(false);
				}
				
				// The serving team cannot record a service receive.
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
				
				
				// "<NOT_USED>" marks an unconfigured extra stat. Its label and button stay hidden,
				// and the layout is shown once any extra stat is configured.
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
		// Timeout controls are refreshed even when the match is complete.
		setTimeoutControls();
	}
	
	

	/**
	 * A null button only turns off the old highlight and leaves mSelectedPlayer unchanged.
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
					
					// The player is looked up in the active team, so the button must belong to it.
					mSelectedPlayer = mApp.mActiveTeam.getPlayer(playerNum);
					setSelectedPlayerButtonBackground(true);	// turn on the new selected
					
        			Team team = mSelectedPlayer.getTeam();
        			
        			// clear the buttons of the other team
        			ButtonAdapter teamList = mHomeButtonsAdapter;
        	    	if (team == mHome) teamList = mVisitorButtonsAdapter;
        	    	
        	    	if (teamList != null) teamList.clearButtons();
				}
				
				setStatControls();	
    }
	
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
		// Controls are enabled only while the match is open, the player is available and not
		// disqualified, and the current game has no winner. With a winner, the state from
		// setStatControls is kept.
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
	
	public void autoUpdateScore()
	{
		// Awards a point to the team opposite the active one and marks that team as server.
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

	
	public void timeoutClick(View v)
	{
		int numTo;
		numTo = mApp.mActiveTeam.getTimeouts(TIMEOUT_TYPE.FULL);
			
		// A full timeout is added only while the active team is below the per-game limit. With a
		// limit of 2 and 2 used, the tap does nothing.
		if (numTo < mApp.mOptions.mTimeoutsPerGame)
		{
			TimeoutData timeout = new TimeoutData();
			timeout.setType(TIMEOUT_TYPE.FULL);
			mMatch.addTimeout(mApp.mActiveTeam, timeout);
			setTimeoutControls();	
			updateMatch();
		}
	}
	
	public void statClick(View v)
	{
		// Snapshot the score, serving flags and server before the stat is recorded. updateScore
		// compares against these to detect a point won by the serving team and credit it to the
		// player who was serving.
		mPreviousHomePoints = mHome.getPoints();
		mPreviousVisitorPoints = mVisitor.getPoints();
		
		mPreviousHomeServing = mHome.mServing;
		mPreviousVisitorServing = mVisitor.mServing;
	
		// The server is whoever stands in position ONE. Home's is taken first and replaced by the
		// visitor's only when the visitor was serving.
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
	
	public void updateScore()
	{
		Team activeTeam = mApp.mActiveTeam;
		
		// Only the team that was serving can earn a service point, and only when its own score
		// went up. For example, home serving at 10, now 11: a POINTS service is added to the
		// previous server.
		if (mPreviousHomeServing && mHome.getPoints() > mPreviousHomePoints)
		{
			// The active team is switched to the serving team while the service point is recorded.
			// It is always restored at the end, whichever branch ran.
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
		
	
		// The match is refreshed only when either score changed, so stats that do not score skip
		// it.
		if (mHome.getPoints() != mPreviousHomePoints || mVisitor.getPoints() != mPreviousVisitorPoints)
		{	
			updateMatch();	
		}
	}
	
	public void addService(View v)
	{
		ServiceDataButton b  = (ServiceDataButton) v;
		
		if (mSelectedPlayer != null)
		{
			clearLastStats();
			mLastService = new ServiceData();
			mLastService.setType(b.mType);
			
			// Without charting, or for the visitor when opponent charting is off, the service is
			// recorded at once. Otherwise it is not added here, only the chart is shown.
			if (!mApp.mOptions.mServiceChart || (mApp.mActiveTeam == mVisitor && !mApp.mOptions.mOpponentCharting))
			{						
				mMatch.addService(mSelectedPlayer, mLastService);
				
				// A service error scores for the opponent of the active team.
				if (b.mType == SERVICE_TYPE.ERROR) autoUpdateScore();
				loadService(b.mType);
			}
			else
			{
				// Chart type follows the result: ACE maps to POINT, ERROR to ERROR, anything else
				// to ATTEMPT.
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
	
	public void addServiceReceive(View v)
	{
		ServiceReceiveDataButton b  = (ServiceReceiveDataButton) v;
		
		if (mSelectedPlayer != null)
		{
			mLastServiceReceive = new ServiceReceiveData();
			mLastServiceReceive.setType(b.mType);
			
			// A receive error normally gives the serving side a point. If it pairs with the other
			// team's ace at the next score, the ace already produced that point. It is then stored
			// as ERROR2 and no second point is awarded.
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
			// Cleared after every receive, so one service pairs with at most one receive.
			mLastService = null;
		}
	}
	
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
				// Chart type follows the result: KILL maps to POINT, ERROR or BLOCKED to ERROR,
				// anything else to ATTEMPT.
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

}
