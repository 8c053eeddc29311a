package com.EvbeDex.vbstatsfree;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.File;

/**
 * Screen for entering live volleyball stats for both teams. It handles scoring, rotations, undoing
 * stats and points, and loading or saving lineups.
 */
public class VBGameControlActivity extends ControlActivity  implements fileSelected,HttpRequestInterface {
	private McApp mApp;
	public Match mMatch;
	public Button mRotButton;
	public LinearLayout mPlayByPlayLayout;
	public RelativeLayout mRotationLayout;
	
	private LINEUP_TYPE mLineupType;
	
	/* Stats */
	public int mPlayByPlayStatCount;
	public int mHomePoints;
	public int mVisitorPoints;
	public int mTotalPoints;
	
	/* Home stuff */
	public Team mHome;
	private Button mHomeTeam;
	public ButtonAdapter mHomeButtonsAdapter;
	private RadioButton mHomeService;
	RotationControl mHomeRotation;
	
	/* Visitor stuff */
	public Team mVisitor;	
	public ButtonAdapter mVisitorButtonsAdapter;
	private RadioButton mVisitorService;	
	RotationControl mVisitorRotation;
	public boolean mRotationActive;
	
	
	private VBPlayer mSelectedPlayer;	
	
	/* Stat Controls */
	public Stat mStatToRemove;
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
	private BallHandlingDataButton mBallHandlingDig;
	private BallHandlingDataButton mBallHandlingDigError;
	private BallHandlingDataButton mBallHandlingError;
	private BallHandlingDataButton mBallHandlingToTarget;
	private BallHandlingDataButton mBallHandlingOffTarget;
	private BallHandlingDataButton mOtherStat1;
	private BallHandlingDataButton mOtherStat2;
	private BallHandlingDataButton mOtherStat3;
	private BallHandlingDataButton mOtherStat4;
	private PointDataButton mTeamPoint;
	private ErrorDataButton mTeamError;
	private Button mTeamTimeout;
	
	public Team mRemovePointTeam;
	
	public ServiceData mLastService;
	private ServiceReceiveData mLastServiceReceive;
	public AttackData mLastAttack;
	private SetData mLastSet;
	private BlockData mLastBlock;
	private BlockData mLastBlockAssist;
	private BallHandlingData mLastBallHandling;
	
	/**
	 * Decides whether a lineup file picked by the user is loaded or deleted in fileOpened.
	 */
	enum LINEUP_TYPE {
		READ,
		DELETE
	}
	
	/**
	 * Shows the play-by-play panel in place of the rotation panel, and mRotationActive records
	 * which one is visible.
	 */
	public void showPlaybyPlay() {
		mRotButton.setBackgroundResource(R.drawable.mic1);
		mRotationActive = false;
		updatePlaybyPlay();
		mRotationLayout.setVisibility(View.INVISIBLE);
		mPlayByPlayLayout.setVisibility(View.VISIBLE);
	}
	
	public void showRotation() {
		mRotButton.setBackgroundResource(R.drawable.rot1);
		mRotationActive = true;
		mPlayByPlayLayout.setVisibility(View.INVISIBLE);
		mRotationLayout.setVisibility(View.VISIBLE);
		// Either rotation control may be null.
		if(mHomeRotation != null) {
			mHomeRotation.displayRotation();
		}
		
		if(mVisitorRotation != null) {	
			mVisitorRotation.displayRotation();
		}
		
	}
	
	/**
	 * Undoes the last rally for mRemovePointTeam. The match is changed first, so everything after
	 * this line re-reads from it: last-stat fields, player order, rotations, serving side and the
	 * score.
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
			// The service radio buttons were cleared above. The serving flags then follow the
			// match's service team. If it is neither HOME nor VISITOR, the flags keep their
			// previous values.
			if(getServiceTeam() == TEAM_ID.HOME) {
				mHome.mServing = true;
				mVisitor.mServing = false;
			} else if(getServiceTeam() == TEAM_ID.VISITOR) {
				mHome.mServing = false;
				mVisitor.mServing = true;
			}
			mHomePoints = mHome.getPoints();
			mVisitorPoints = mVisitor.getPoints();
			// removeStat compares stat totals against this value. For example, a score of 12–9
			// gives 21.
			mTotalPoints = mHomePoints + mVisitorPoints;
			
			setStatControls();
			updateMatch();
			statRemoved();
		}
	}

	/**
	 * Asks before removing the last point a team scored. Does nothing once the match is complete
	 * or when the team has no points.
	 */
	private void teamEraser(Button teamButton) {
		if(!mMatch.mMatchComplete) {
			boolean mServing = mHome.mServing;
			boolean mServing1 = mVisitor.mServing;
			if(teamButton == mHomeTeam) {
				mRemovePointTeam = mHome;			
			} else {
				mRemovePointTeam = mVisitor;			
			}
			
			// The side that won the last rally is the one now serving. A point from the other team
			// can only go after the later points are removed.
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
	 * Point stats from an earlier rally are refused. A point stat from the current rally is
	 * removed at once, with the flag true. Non-point stats from an earlier rally need
	 * confirmation. At 12–9, a stat whose total score is 20 counts as an earlier rally.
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
					// Kept in a field because the dialog's listener runs after this method
					// returns.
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
	 * Refreshes each "last" field from the newest stat of that type in the match. Call this after
	 * any removal so later undos target the right stat.
	 */
	public void statRemoved() {
	
		mLastBallHandling = (BallHandlingData) mMatch.getLastStat(STAT_TYPE.BALLHANDLING);
	
		mLastAttack = (AttackData) mMatch.getLastStat(STAT_TYPE.ATTACK);
	
		mLastBlock = (BlockData) mMatch.getLastStat(STAT_TYPE.BLOCK);
		mLastBlockAssist = null;
		// The block-assist field is set only when the newest block is an ASSIST.
		if(mLastBlock != null && mLastBlock.getType() == BLOCK_TYPE.ASSIST) {
			mLastBlockAssist = mLastBlock;
		}
		mLastService = (ServiceData) mMatch.getLastStat(STAT_TYPE.SERVICE);
		mLastServiceReceive = (ServiceReceiveData) mMatch.getLastStat(STAT_TYPE.SERVICERECEIVE);
		mLastSet = (SetData) mMatch.getLastStat(STAT_TYPE.SET);
		
		// Resets the play-by-play counter.
		mPlayByPlayStatCount = 0;
	}
	
	
	/**
	 * Undoes the selected player's most recent stat of the type shown on the pressed button. The
	 * category is chosen by matching the button against the control fields. Nothing happens
	 * without a selected player.
	 */
	private void eraser(Button statButton) {
		if(mSelectedPlayer != null) {
		
			
			if(statButton == mServiceGood || statButton == mServiceAce || statButton == mServiceError || statButton == mServicePoints) {
			
				// This cast holds because the button matched one of the ServiceDataButton fields
				// above. The same applies to each branch below.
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
				// Timeouts belong to the active team, not the selected player, and only FULL
				// timeouts are undone here.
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
	 * Has no effect once the match is complete, so the buttons stay unclickable after disable().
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
	 * Gives the serve to the team that was not serving, and that team rotates. Each sideout saves
	 * the match and backs it up.
	 */
	public void sideout() {
		if(mHome.mServing) {	
			onTeamService(mVisitorService);

			// The number of players in is taken before rotating. If it drops afterwards, the
			// roster is re-sorted and the adapter rebuilt so the list matches the court.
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
	 * Returns the number of the serving team's player at position ONE and highlights that player.
	 * Returns -1 if no one is there.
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
	
	public void showMatchSummary() {
		// The summary screen is given a team to show, defaulting to home. The match is saved
		// first.
		if(mApp.mActiveTeam == null) {
			mApp.mActiveTeam = mApp.mMatch.mHomeTeam;
		}	
		
		saveMatch();
		Intent intent = new Intent(this, MatchSummaryActivity.class);
		startActivity(intent);
    }

	/**
	 * In DELETE mode, the chosen lineup folder is removed. Otherwise one line is read and loaded
	 * into the active team's rotation.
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
	
					// Clears the rotation before loading, so the file replaces the lineup rather
					// than adding to it.
					rotation.removeAllPlayers();
						  
					// Entries are separated by ";" and each has the form number_LOCATION with an
					// optional _libero flag, e.g. "7_ONE;12_TWO_true". Entries with fewer than two
					// parts are skipped.
					StringOrderedVector playerList = new StringOrderedVector(inLine,";");	
					for(int i = 0; i < playerList.size(); ++i) {
						StringOrderedVector playerLoc = new StringOrderedVector(playerList.getAt(i),"_");
						if(playerLoc.size() >=2) {
							// A non-numeric number throws NumberFormatException, and an unknown
							// location name throws IllegalArgumentException.
							int number = Integer.valueOf(playerLoc.getAt(0));							
							PLAY_TYPE loc = PLAY_TYPE.valueOf(playerLoc.getAt(1));					
							VBPlayer player = mApp.mActiveTeam.getPlayer(number);
							// The libero flag is applied only when the third field exists and the
							// number matches a player on the team.
							if(player != null && playerLoc.size() == 3) {
								player.setLibero(Boolean.valueOf(playerLoc.get(2)));
							}
							rotation.mLocation = loc;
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
	 * Prompts for a description and writes the current lineup under it. Empty descriptions are
	 * ignored.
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

	
}
