package com.EvbeDex.vbstatsfree;

import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Screen for recording one match between mHome and mVisitor. initStatControls binds every scoring,
 * stat, service and rotation widget to a handler on this activity.
 */
public class VBGameControlActivity extends ControlActivity implements fileSelected, HttpRequestInterface {                
	

	
	/**
	 * Both teams must be set before initStatControls runs. It reads each team's name and gives
	 * each team its points button, so a null team throws there.
	 */
	public Team mVisitor;
    public Team mHome;
    
    private Button mHomeTeam;
    private Button mHomeSubs;
	private Button mHomeWon;
	private Button mVisitorWon;
    private Button mCurrentGame;
	private Button mGameComplete;
    private GridView mHomePlayers;
    private RelativeLayout mHomePlayersLayout;
    private Button mVisitorTeam;
    private TextView mVisitorTextView;
    private Button mVisitorSubs;
    private RelativeLayout mVisitorPlayersLayout;
    public LinearLayout mPlayByPlayLayout;
    private LinearLayout mOtherStatsLayout;
    private LinearLayout mTeamStatsLayout;
    private LinearLayout mStatsLinearLayout;
    private GridView mVisitorPlayers;
    private Button mHomeTimeout1;
    private Button mHomeTimeout2;
    private Button mVisitorTimeout1;
    private Button mVisitorTimeout2;
    private TextView mSelectedString;
    private TextView mSelectedPlayerString;
    public Button mRotButton;
    
    private RelativeLayout mStatsLayout;
    private RelativeLayout mBottomLayout;
    public RelativeLayout mRotationLayout;
    
    private PointDataButton mTeamPoint;
    private ErrorDataButton mTeamError;
    private Button mTeamTimeout;
    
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
    private SetDataButton mSetError;
    private SetDataButton mSetOffTarget;
    
    private BlockDataButton mBlockAttempt;
    private BlockDataButton mBlockSolo;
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
    
    private WebView mHTMLPlayByPlay;
    
    private RadioButton mHomeService;
    private RadioButton mVisitorService;
    
    /**
     * Tracks which panel the rot button last showed. True means the rotation view is up, so the
     * next press returns to play-by-play. The toggle works only if this value matches what is on
     * screen.
     */
    public boolean mRotationActive;
    
    // Looks up the game control widgets, styles them and routes their click and touch events.
    private void initStatControls()
    {

    	// Every findViewById here assumes the content view that holds these ids is already set. A
    	// missing id returns null and the next call on it throws. A widget of another type fails
    	// the cast.
    	mHomeTeam = (Button) findViewById(R.id.home);
        mHomeTeam.setBackgroundResource(R.drawable.teambutton);
        
    	TextView homeTitle = (TextView) findViewById(R.id.homeText);
    	// A team with an empty name falls back to mTeamName for its title. getName() must not
    	// return null, or isEmpty() throws.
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
    	
		// Returning false leaves the touch unconsumed. The button's own handling still runs, so
		// the click listener above fires after teamTouch has seen the event. Returning true would
		// block onTeamClick.
		mHomeTeam.setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent m) {
    			teamTouch(v, m);
    			return false;
    		}
    	});
    	
		// The current-game and game-complete buttons share onGameClick, so that handler has to
		// tell them apart by the view it gets.
		mCurrentGame = (Button)findViewById(R.id.currentgame);
	    mCurrentGame.setOnClickListener(new View.OnClickListener() {
	        @Override
	        public void onClick(View v) {
	        	onGameClick(v);
	        }
	    });
	    
		mGameComplete = (Button)findViewById(R.id.gamecomplete);
		// The game-complete button gets its own lock background instead of the stat background.
		mGameComplete.setBackgroundResource(R.drawable.gamelock);
	    mGameComplete.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	
	        	onGameClick(v);
	         }
	    });
	    
    	// The two won buttons are only looked up here. This method attaches no listener to them.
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
        // The visitor title uses the same rule as the home title: empty name, show mTeamName.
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
		
		
		// This runs after both team buttons are found, so each team receives a non-null control
		// for its points.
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
		
		// Every stat button below follows one pattern: the stat background, a touch listener that
		// returns statTouch's result, and a click listener that calls statClick. All of them share
		// those two handlers, so the mStatType and mType pair is what each button carries of its
		// own.
		mTeamPoint= (PointDataButton)findViewById(R.id.teampoint);
		mTeamPoint.setBackgroundResource(R.drawable.stat);
		mTeamPoint.setOnTouchListener(new View.OnTouchListener() {
    		@Override
    		public boolean onTouch(View v, MotionEvent m) {
    			// The value returned here decides the click. True consumes the gesture, so
    			// statClick never runs for it. False lets the click through.
    			return statTouch(v, m);
    			
    		}
    	});
		// The type fields are set after the listeners are attached. That is harmless because this
		// whole method runs on the UI thread, so no event can be handled before it returns.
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
			
		// The timeout button uses the stat touch handling, but its clicks go to timeoutClick, not
		// statClick. No type fields are set on it.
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
		
		// The four service buttons differ only in mType (GOOD, ACE, ERROR, POINTS). All of them
		// use STAT_TYPE.SERVICE.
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
		
		// The receive buttons share STAT_TYPE.SERVICERECEIVE. Only mType separates to-target,
		// off-target, playable and error.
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
		
		// The attack buttons share STAT_TYPE.ATTACK, and mType picks attempt, kill, error or
		// blocked.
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
		// Here mType is assigned before mStatType, the reverse of the other buttons. Both are
		// plain field writes, so the order has no effect.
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
		
		// The set buttons share STAT_TYPE.SET, and mType picks attempt, assist, error or
		// off-target.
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
		
		// The block buttons share STAT_TYPE.BLOCK, and mType picks attempt, solo, assist or error.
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
		
		// The ball-handling buttons share STAT_TYPE.BALLHANDLING, and mType picks to-target,
		// off-target, dig, dig error or error.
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
		
	
		// The four extra stat buttons reuse STAT_TYPE.BALLHANDLING. Only OTHER1 to OTHER4 tells
		// them apart from each other and from the ball-handling buttons above, so a change to that
		// stat type affects these too.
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
		
		
		// These are the labels beside the four extra stat buttons. This method only looks them up
		// and sets no text.
		mOtherStat1Text = (TextView) findViewById(R.id.tother1);
		mOtherStat2Text = (TextView) findViewById(R.id.tother2);
		mOtherStat3Text = (TextView) findViewById(R.id.tother3);
		mOtherStat4Text = (TextView) findViewById(R.id.tother4);
		
		// Both service radio buttons route to onTeamService, which has to tell home from visitor
		// by the view.
		mHomeService = (RadioButton) findViewById(R.id.homeService);		
		mHomeService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTeamService(v);
				
			}
		});
		// Neither team is marked as serving at start. Both radios are cleared, so the serving side
		// stays unset until a user picks one.
		mHomeService.setChecked(false);
		
		mVisitorService =  (RadioButton) findViewById(R.id.visitorService);		
		mVisitorService.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onTeamService(v);
				
			}
		});
		mVisitorService.setChecked(false);
		
		mRotButton = (Button)findViewById(R.id.rot);		
		mRotButton.setOnClickListener(new View.OnClickListener() {
	         @Override
	         public void onClick(View v) {
	        	// The press toggles between the two panels based on mRotationActive alone. If the
	        	// flag is stale, the button shows the panel that is already up.
	        	if(mRotationActive)
	        		showPlaybyPlay();
	        	else
	        		showRotation();
	
	         }
	    });
		
		mRotationLayout = (RelativeLayout) findViewById(R.id.rotationLayout);
		
		// The play-by-play panel and the rotation panel are the two views the rot button switches
		// between.
		mPlayByPlayLayout = (LinearLayout) findViewById(R.id.playbyplayLayout);
		
		mHTMLPlayByPlay = (WebView) findViewById(R.id.playbyplayHTML);
	    // JavaScript and DOM storage are switched on before any page is loaded into this view.
	    // This method loads no content into it.
	    mHTMLPlayByPlay.getSettings().setJavaScriptEnabled(true);
	    mHTMLPlayByPlay.getSettings().setDomStorageEnabled(true);
    }
    
    
    

    
}
