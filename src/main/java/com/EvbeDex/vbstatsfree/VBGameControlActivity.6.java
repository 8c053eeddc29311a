package com.EvbeDex.vbstatsfree;

import android.graphics.Point;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;

public class VBGameControlActivity extends ControlActivity implements fileSelected, HttpRequestInterface {
	public Match mMatch;
	public Team mHome;
	public Team mVisitor;
	private BlockData mLastBlock;
	private BlockData mLastBlockAssist;
	private SetData mLastSet;
	private BallHandlingData mLastBallHandling;
	public AttackData mLastAttack;
	private VBPlayer mSelectedPlayer;
	private Button mHomeTeam;
	private Button mTeamButton;
    public int mHomePoints;
    public int mVisitorPoints;
    public int mTotalPoints;
    private McApp mApp;
    private Button mSelectedStat;
    private Button mStatButton;
    private Boolean mGameReset;

	
	private Button mCurrentGame;
	private Button mGameComplete;
	private Point mDownPoint;
	static int ERASER_DELTA = 60;
	static int TEAM_ERASER_DELTA = 100;
	

	private Button mHomeTimeout1;
	private Button mHomeTimeout2;
	private Button mVisitorTimeout1;
	private Button mVisitorTimeout2;
	public boolean mErasing;
	RotationControl mHomeRotation;
	RotationControl mVisitorRotation;
	private RadioButton mHomeService;
	private RadioButton mVisitorService;
	
	/**
	 * Reclassifies an attack by what the opposing team logged just before it at the same score
	 * plus one, and links the two entries. The type is saved first because the pairing may
	 * overwrite it.
	 */
	public void addAttack(VBPlayer p, AttackData data) {
		if (p != null && data != null) {
			ATTACK_TYPE savedType = data.getType();
			if (data.getType() == ATTACK_TYPE.KILL) {
				if (mLastBlock != null &&
					mLastBlock.mTeamId != p.mTeam.mTeamType &&
					data.sameScorePlusOne(mLastBlock) && 
					mLastBlock.getType() == BLOCK_TYPE.ERROR) {
						// A kill that follows the other team's block error at the next score
						// becomes KILL2 and is stored with that block.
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
				// A pending assist from the other team also counts. Either match alone turns the
				// error into ERROR2.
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
	            	// Only an unpaired error calls autoUpdateScore. The paired path skips it here.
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
			// Reloads with the type of the button pressed, not the paired type set above.
			loadAttack(savedType);
			// A block pairs with at most one attack. A later attack starts fresh.
			mLastBlock = null;
		}
	}
	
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

	public void addBlock(View v) {
		BlockDataButton bdb = (BlockDataButton) v;
		if (mSelectedPlayer != null) {
			mLastBlock = new BlockData();
			mLastBlock.setType(bdb.mType);
			
			// An assist pairs with the previous unpaired assist only when the player numbers
			// differ. The same player tapping twice does not count.
			if (bdb.mType == BLOCK_TYPE.ASSIST) { //pair?
				if (mLastBlockAssist != null &&
				   (mLastBlockAssist.getPlayerNumberFromID(mLastBlockAssist.getID())
					    != mSelectedPlayer.getNumber())) { //pair confirmed
					mLastBlock.setType(BLOCK_TYPE.ASSIST2);
					mMatch.addBlock(mSelectedPlayer, mLastBlock, mLastBlockAssist);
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
					// The unpaired assist is kept so the next assist by a teammate can complete
					// the pair.
					mLastBlockAssist = mLastBlock;
				}
			}
			else { //reset the block assist
				// Any block type other than an assist drops a pending assist pair.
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
		            	// Only an unpaired block error calls autoUpdateScore. A block error paired
		            	// with a kill does not.
		            	this.autoUpdateScore();
		                
		            }
				}
				else { //plain vanilla
					mMatch.addBlock(mSelectedPlayer, mLastBlock);
				}
            }
			// The attack is used up here, so a later block cannot pair with it again.
			mLastAttack = null; //reset the attack
			loadBlock(bdb.mType);
		}
	}
	
	
	public void addBallHandling(View v) {
		BallHandlingDataButton bhb = (BallHandlingDataButton) v;
		if (mSelectedPlayer != null) {
			mLastBallHandling = new BallHandlingData();
			mLastBallHandling.setType(bhb.mType);
			if (bhb.mType == BALLHANDLING_TYPE.ERROR) {
			   // A ball-handling error right after an opposing kill at the next score is paired
			   // with that kill, and no score update is called.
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
			// The attack is used up here, as in addBlock.
			mLastAttack = null; //reset the attack
		}
	}
	


	//a horizontal swipe across a team button triggers the team eraser
    public boolean teamTouch(View v, MotionEvent m) {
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
    		        // One horizontal move past 100 px erases once. Clearing mTeamButton and
    		        // checking mErasing stop repeats during the same swipe.
    		        if (Math.abs(delx) > TEAM_ERASER_DELTA && !mErasing) {
    		        	mErasing = true;
    		        	teamEraser(mTeamButton);
    		        	mTeamButton = null;
    		        }
    			}
    			else if (m.getAction() == MotionEvent.ACTION_UP) {
    				if (mErasing) {
    		        	mErasing = false;
    					// Returning true on release after an erase consumes the event, so the
    					// button's click does not also fire.
    					return true;
    				}
    	        }
    			return false;
    }
    
 
    /**
     * Always returns false, so game-button touches go on to normal click handling.
     */
    public boolean gameTouch(View v, MotionEvent m) {
    			return false;
    }
   
    
    
    public boolean statTouch(View v, MotionEvent m) {
    	 	int action = m.getAction();
    	 	
			if (action == MotionEvent.ACTION_DOWN) {
				if (mSelectedStat != null) {
				   mSelectedStat.setBackgroundResource(R.drawable.stat);
				}
				mSelectedStat = (Button) v;
				
				// A disabled stat gets its disabled look, and mStatButton stays unset. Moves then
				// cannot trigger the eraser.
				if (!mSelectedStat.isClickable())  
				{
					mSelectedStat.setBackgroundResource(R.drawable.statdisabled);
					return false;
				}
				
				mSelectedStat.setBackgroundResource(R.drawable.clockrunning);
				mStatButton = (Button) v;
			    // mDownPoint is shared with teamTouch. Each ACTION_DOWN overwrites it.
			    mDownPoint.x = (int) m.getRawX();
			    mDownPoint.y = (int) m.getRawY();
			}
			else if (mStatButton != null && action == MotionEvent.ACTION_MOVE) {
		        int rawx = (int) m.getRawX();
		        int delx = rawx - mDownPoint.x;
		        
		        // Example: down at x=200, a move to x=261 gives delx=61 and erases, while x=260
		        // does not. Leftward moves count the same.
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
	 * Keeps the two radio buttons and both teams' mServing flags mutually exclusive. The controls
	 * are refreshed only after the flags change.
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
	
	public void onGameClick(View v) {
		
		// Once the match is complete, each click steps through games 1..mLastGame for viewing and
		// wraps back to 1.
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
				// The game advances only after the current game has a winner and more games are
				// allowed.
				if (Match.mGame < mApp.mOptions.mGamesPerMatch) {
					mMatch.setGame(Match.mGame+1);
					mHomePoints = mHome.getPoints();
					mVisitorPoints = mVisitor.getPoints();
					mTotalPoints = mHomePoints + mVisitorPoints;
					if (this.mTotalPoints == 0) {
						// In a new game with no points, even-numbered games go to the team that
						// did not serve game 1. In odd games, service is left as it is.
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
				  // Without a winner for the current game, the click returns to game 1.
				  mMatch.setGame(1);			
				  onTeamClick(mHomeTeam);
				  setHomePlayersAdapter(-1);
				  setVisitorPlayersAdapter(-1);				  
				  mHomeRotation.displayRotation();
			      mVisitorRotation.displayRotation();
			}
			mGameReset = false;
		}

	    // Game 0 shows "M" on the complete button, and mCurrentGame keeps its old text.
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
	
	
	
	public void setTimeoutControls() {
		int homeTimeouts = mHome.getTimeouts(TIMEOUT_TYPE.FULL);
		int visitorTimeouts = mVisitor.getTimeouts(TIMEOUT_TYPE.FULL);
	    // Both buttons are reset first so a lower count from earlier does not leave stale marks. A
	    // count of 0 marks both buttons, 1 marks only the first, and 2 or more marks none.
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
}
