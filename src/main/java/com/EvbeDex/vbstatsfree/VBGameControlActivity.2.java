package com.EvbeDex.vbstatsfree;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;
import java.util.ArrayList;

/**
 * Game control screen. The options menu maps each menu item to its action, such as charts,
 * substitutions, penalties, rotation, lineup handling and match settings.
 */
public class VBGameControlActivity extends ControlActivity implements fileSelected, HttpRequestInterface {

    public Match mMatch;
    private McApp mApp;
    public Team mHome;
    public Team mVisitor;
    private Button mCurrentGame;
    private Button mGameComplete;
    private Button mHomeTeam;
    private Button mVisitorTeam;
    private RadioButton mVisitorService;
    private RadioButton mHomeService;
    RotationControl mHomeRotation;
    RotationControl mVisitorRotation;
    public ButtonAdapter mHomeButtonsAdapter;
    public ButtonAdapter mVisitorButtonsAdapter;
    private TextView mVisitorTextView;
    public int mHomePoints;
    public int mVisitorPoints;
    public int mTotalPoints;
    private boolean mDisableBack;
    private boolean mExitGame;
    private VBPlayer mSelectedPlayer;
    private LINEUP_TYPE mLineupType;
    

    /**
     * Tells which operation the lineup file chooser was opened for.
     */
    enum LINEUP_TYPE {
        READ, DELETE
    }
    
    /**
     * Handles each menu item. Every case returns true, so only items without a case reach the
     * superclass.
     */
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle item selection
        boolean action;
        switch (item.getItemId()) {

        case R.id.action_servicechart:    // view service chart
        	// Charts need an active team. Without one the item is consumed and nothing is shown.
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

        case R.id.action_restorematch:
            // Confirmation is required because restoring removes every stat back to the last
            // sideout.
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
            
        case R.id.action_sharematch:
        	// Internet access is checked first. A match that is already being shared has its URL
        	// sent again instead of a new share being created.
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
    		ArrayList<String> playerList = new ArrayList<String>();
    		for ( int i = 0; i < mApp.mActiveTeam.mPlayers.size(); i++ ) {
    			VBPlayer p = mApp.mActiveTeam.mPlayers.get(i);
    			// Each entry reads as the display number, a space, then the name.
    			String pString = new String(p.getDisplayNumber());
    			pString = pString.concat(" ").concat(p.getName());
    			playerList.add(pString);
    		}
    	
    		AlertDialog.Builder builder = new AlertDialog.Builder(this);
    		builder.setTitle("Select Libero");
    		// "None" clears the libero by passing null.
    		builder.setPositiveButton("None", new android.content.DialogInterface.OnClickListener() {
            	
            	public void onClick(DialogInterface dialog, int ndx) {
            		selectLibero(null);
            	}
            });
    		String pList[] = new String[playerList.size()];
    		playerList.toArray(pList);
    		builder.setItems(pList,new android.content.DialogInterface.OnClickListener() {
    		
    			public void onClick(DialogInterface dialog, int ndx) {
    				// The index points straight into mPlayers, because pList was built in that
    				// order. mPlayers must keep the same order while the dialog is open.
    				VBPlayer player = mApp.mActiveTeam.mPlayers.get(ndx);
    				selectLibero(player);
    			}
    		});
    		builder.show();
            action = true;
            break;

        case R.id.action_setplayerin:
        	if ( mSelectedPlayer != null ) {
        		if ( mApp.mActiveTeam != null ) {
        			// mark the player's re-enter location with an asterisk
        			ArrayList<String> locList = new ArrayList<String>();
        			// The asterisk only changes the label. The chosen index still maps by
        			// position, so every entry must stay in ONE to SIX order.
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
        					selectLibero(null);
        				}
        			});
        			String lList[] = new String[locList.size()];
        			locList.toArray(lList);
        			locBuilder.setItems(lList,new android.content.DialogInterface.OnClickListener() {
        		
        				public void onClick(DialogInterface dialog, int ndx) {
        					// The home rotation is the default. Only a team typed VISITOR uses the
        					// visitor rotation.
        					RotationControl rot = mHomeRotation;
        					// need to set the location of the selected player
        					if ( mApp.mActiveTeam.mTeamType == TEAM_ID.VISITOR ) {
        						rot = mVisitorRotation;
        					}
        					// The list index maps to a position by offset from ONE, so ndx 0 gives
        					// ONE and ndx 2 gives THREE. This relies on ONE through SIX being
        					// declared in a row in PLAY_TYPE and on locList listing them in that
        					// order.
        					rot.mLocation = PLAY_TYPE.values()[PLAY_TYPE.ONE.ordinal()+ndx];
        					substitute(rot,mSelectedPlayer.getNumber());
        					rot.displayRotation();
        				}
        			});
        			locBuilder.show();
        		}
        	}
            action = true;
            break;


        case R.id.action_setplayerout:
        	if ( mSelectedPlayer != null ) {
        		if ( mApp.mActiveTeam != null ) {
        			RotationControl rot;
        			// The visitor rotation is used for any team type other than HOME.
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
        			// The index follows the order of penaltyList: 0 is warning, 1 is yellow, 2 is
        			// red. Any other index falls back to WARNING, so reordering the list means
        			// changing this mapping.
        			PENALTY_TYPE penType = PENALTY_TYPE.WARNING;
        			if ( ndx == 1 ) penType = PENALTY_TYPE.YELLOW;
        			else if ( ndx == 2 ) penType = PENALTY_TYPE.RED;
        			addPenalty(penType);
        		}
        	});
    		pBuilder.show();
    
            action = true;
            break;

        	
        case R.id.action_removelaststat:
        	// remove the last stat from the list
        	mMatch.removeLastStat();
        	// After the stat is removed, player order, the adapters and both rotations are rebuilt
        	// from the match so the screen matches the shortened stat list.
        	mHome.sortPlayers();
        	mVisitor.sortPlayers();
        	setHomePlayersAdapter(-1);
        	setVisitorPlayersAdapter(-1);
        	mHomeRotation.displayRotation();
        	mVisitorRotation.displayRotation();
        	// determine serving team in case need to change from last stat
        	mHomeService.setChecked(false);
        	mVisitorService.setChecked(false);
            if ( getServiceTeam() == TEAM_ID.HOME ) {
            	mHome.mServing = true;
            	mVisitor.mServing = false;
            } else if ( getServiceTeam() == TEAM_ID.VISITOR ) {
            	mHome.mServing = false;
            	mVisitor.mServing = true;
            }
            // Points are read back from the teams rather than decremented. For example, 12 home
            // and 10 visitor give a total of 22.
            mHomePoints = mHome.getPoints();
            mVisitorPoints = mVisitor.getPoints();
            mTotalPoints = mHomePoints + mVisitorPoints;
        	setStatControls();
        	updateMatch();
        	statRemoved();
            action = true;
            break;

        case R.id.action_removelastpoint:
        	// Only the team returned by getServiceTeam has a point erased. When it returns neither
        	// team, nothing is erased.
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
        	// Android does not toggle a checkable menu item by itself, so the check mark is set
        	// from the new league flag.
        	mMatch.setLeagueMatch(!(mMatch.getLeagueMatch()));
        	item.setChecked(mMatch.getLeagueMatch());
        	action = true;
        	break;
        	
        case R.id.action_changematchdescription:
			final EditText input = new EditText(this);
			new AlertDialog.Builder(this)
		    .setTitle(VBStatsFreeActivity.GetString(R.string.Match_Description))
		    .setMessage(VBStatsFreeActivity.GetString(R.string.Enter_Match_Description))
		    .setView(input)
		    .setPositiveButton(VBStatsFreeActivity.GetString(R.string.Ok), new DialogInterface.OnClickListener() {
		        public void onClick(DialogInterface dialog, int whichButton) {
		            // An empty entry leaves the description unchanged. Whitespace-only text is not
		            // empty and is accepted.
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
		
        case R.id.action_unlockplayer:
        	if ( mSelectedPlayer != null  ) {
        		// Only players who are NOT_AVAILABLE or DISQUALIFIED are changed back to OUT.
        		if ( mSelectedPlayer.getCurrentLocation() == PLAY_TYPE.NOT_AVAILABLE ||
        			mSelectedPlayer.getCurrentLocation() == PLAY_TYPE.DISQUALIFIED ) {
        			// switch the player back to the out status
        			// get the substitution for the player
        			PlayingTime pt = mSelectedPlayer.getLastPlayingTime(null);
        			if ( pt != null ) {
        				Game game = mMatch.getGame();
        				if ( game != null ) {
        					// findStat returns -1 when the playing time is not in the current
        					// game's stat list. In that case only the player's own record is
        					// changed.
        					int ndx = pt.findStat(game.mStatList);
        					if ( ndx != -1 ) {
        						PlayingTime gStat = (PlayingTime) game.mStatList.get(ndx);
        						gStat.setType(PLAY_TYPE.OUT);
        					}
        				}
        			}
        			pt.setType(PLAY_TYPE.OUT);
        			mApp.mActiveTeam.sortPlayers();
        			ButtonAdapter team;
        			// The adapter is chosen by identity with mHome. Any other active team uses the
        			// visitor adapter.
        			if ( mApp.mActiveTeam == mHome ) {
        				team = mHomeButtonsAdapter;
        			} else {
        				team = mVisitorButtonsAdapter;
        			}
        			team.setPlayerButtonBackground(mSelectedPlayer.getNumber());
        		}
        	}
            action = true;
		    break;
         	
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
    		
        case R.id.action_rotate:
        	// set service/rotate players clockwise
        	if ( mApp.mActiveTeam != null ) {
        		// The match model and the rotation control are always turned in the same
        		// direction, so the stored rotation and the displayed one stay in step.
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
   		
        case R.id.action_loadlineup:
        	// The operation is recorded before the file chooser opens, so the selected file can be
        	// told apart as a lineup to read or one to delete.
        	mLineupType = LINEUP_TYPE.READ;
        	TeamIO.mMyActivity = this;
        	// Lineups are kept as .lineup files inside the active team's own folder under
        	// mTeamsFolder.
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
        	// This is the same chooser as loading, set to DELETE instead of READ.
        	mLineupType = LINEUP_TYPE.DELETE;
        	TeamIO.mMyActivity = this;
	    	File deleteDir = new File(mApp.mTeamsFolder,mApp.mActiveTeam.getTeamPathName());
	    	TeamIO.openFile(deleteDir, ".lineup", this, VBStatsFreeActivity.GetString(R.string.Delete_Saved_Lineup));
            action = true;
            break;
            
        case R.id.action_deleteplayerstats:
        	// need to clear all stat for the selected player
        	// need to make sure the selected player is not the team
        	if ( mSelectedPlayer != null && mSelectedPlayer != mApp.mActiveTeam ) {
        	    AlertDialog.Builder delete = new AlertDialog.Builder(this);
        	    delete.setMessage(VBStatsFreeActivity.GetString(R.string.Are_You_Sure));
        	    // Stats are removed only after the user confirms.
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
        	// The flag is set before the options screen opens, marking that options are being
        	// changed during a match.
        	mApp.mInMatchOptions = true;
        	saveMatch();
        	Intent gameOptions = new Intent(this,GameOptionsActivity.class);
        	startActivity(gameOptions);
        	action = true;
        	break;
        	
        case R.id.action_viewstats:
            // choose which team's stats to edit
    		AlertDialog.Builder selectTeam = new AlertDialog.Builder(this);
    		selectTeam.setMessage(VBStatsFreeActivity.GetString(R.string.Select_Team));
    		// The positive button picks the visitor and the negative button picks the home team.
    		// The active team is set before the editor starts, so the editor works on that team.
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
        	
        case R.id.action_disableback:
        	// This toggles whether back is blocked and mirrors the state on the menu check mark.
        	mDisableBack = ! mDisableBack;
        	item.setChecked(mDisableBack);
        	action = true;
        	break;
        	
        case R.id.action_exitmatch:
        	// Both flags are set before onBackPressed is called, so blocking back cannot stop an
        	// explicit exit.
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
            // Items not handled here are passed to ControlActivity.
            action = super.onOptionsItemSelected(item);
            break;
        }
        return action;
    }
    
}
