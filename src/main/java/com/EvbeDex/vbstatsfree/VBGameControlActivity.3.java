package com.EvbeDex.vbstatsfree;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.View;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import java.io.File;

public class VBGameControlActivity extends ControlActivity implements fileSelected, HttpRequestInterface
{
	
	private boolean mDisableBack;
	private boolean mExitGame;
	private ShotChart mChart;
	
	RotationControl mHomeRotation;
	RotationControl mVisitorRotation;
	public Match mMatch;
	public Team mVisitor;
	public Team mHome;
	public int mVisitorPoints;
	public int mHomePoints;
	public int mTotalPoints;
	public boolean mUpdateGameActive;
	public shareGame mShareMatchTask;
	public shareGame mAddMatchTask;
		
	
	private RelativeLayout mBottomLayout;
	private Handler mLayoutHandler;
	private Handler mLiberoHandler;
	private RadioButton mHomeService;
	private RadioButton mVisitorService;
    private Boolean mAutoUpdateScore;
    private McApp mApp;
    private GridView mHomePlayers;
    private GridView mVisitorPlayers;
    private RelativeLayout mHomePlayersLayout;
    private RelativeLayout mVisitorPlayersLayout;
    private Button mHomeTeam;
    private VBPlayer mSelectedPlayer;
 	private TextView mOtherStat1Text;
 	private TextView mOtherStat2Text;
 	private TextView mOtherStat3Text;
 	private TextView mOtherStat4Text;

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
			if ( VBGameControlActivity.this.mPlayerTouch != null )
			{
				VBGameControlActivity.this.selectLibero(VBGameControlActivity.this.mPlayerTouch);
			}
		}
	};
   
    @Override
    public boolean onPrepareOptionsMenu(Menu menu)
    {
    	boolean status = false;
    	// Returns false, so no menu is shown, while a shot chart is active.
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
					// Unlocking a game is allowed on the last game once it has a winner. It is
					// also allowed on the game before the last when the last game has no points
					// scored by either team.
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
	    			// Rotation and lineup actions need at least one player on the active team.
	    			if (mApp.mActiveTeam.mPlayers.size() == 0)
	    			{
		    			menu.findItem(R.id.action_rotate).setEnabled(false);
		    			menu.findItem(R.id.action_rotateback).setEnabled(false);
	    				menu.findItem(R.id.action_loadlineup).setEnabled(false);
	    				menu.findItem(R.id.action_savelineup).setEnabled(false);
	    				menu.findItem(R.id.action_deletelineup).setEnabled(false);
	    				
	    			}
	    			
					menu.findItem(R.id.action_setplayerin).setEnabled(false);
					menu.findItem(R.id.action_setplayerout).setEnabled(false);

  				    menu.findItem(R.id.action_penalty).setEnabled(true);		
	    			// Only one of set-in / set-out is enabled, the opposite of the player's
	    			// current state.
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
					
				    // Restore is offered only when a file named by the match filename exists in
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
   	    		 	   	    		   	    		    
					// In a completed match, only the last game can be unlocked.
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

	 	    // Unlock player is re-decided here and overrides the earlier enable. Only a selected
	 	    // player who is NOT_AVAILABLE or DISQUALIFIED can be unlocked.
	 	    menu.findItem(R.id.action_unlockplayer).setEnabled(false);
	 	    if( mSelectedPlayer != null )
	 	    {
		 	    if (  mSelectedPlayer.getCurrentLocation() == PLAY_TYPE.NOT_AVAILABLE ||
		 	    		mSelectedPlayer.getCurrentLocation() == PLAY_TYPE.DISQUALIFIED )
			 	{
		 	    	menu.findItem(R.id.action_unlockplayer).setEnabled(true);
			 	}
	 	    }
	 	    
			menu.findItem(R.id.action_servicechart).setEnabled(mApp.mOptions.mServiceChart);
	    	menu.findItem(R.id.action_attackchart).setEnabled(mApp.mOptions.mAttackChart );
	    	
	    	if( mApp.mActiveTeam == mVisitor && mApp.mOptions.mOpponentCharting == false)
	    	{

		    	menu.findItem(R.id.action_servicechart).setEnabled(mApp.mOptions.mServiceChart);
		    	menu.findItem(R.id.action_attackchart).setEnabled(mApp.mOptions.mAttackChart );
			}
			// Outside a new match, player editing stays disabled whatever was set above.
			if(!mApp.mNewMatch)
			{
				menu.findItem(R.id.action_editplayers).setEnabled(false);				
			}
			menu.findItem(R.id.action_disableback).setChecked(mDisableBack);
    	}
    	return status;
    }
    
	
    @Override
    public void onBackPressed() 
    {
    	// While a shot chart is active, back closes the chart and nothing else.
    	if (mChart != null && mChart.mShotChartActive)
    	{
    		removeChart();
    	}
    	else
    	{
	    	// With mDisableBack set, back is ignored entirely.
	    	if ( mDisableBack == false )	    	
	    	{
		    	// The first back press only asks for confirmation. The activity finishes only on a
		    	// back press made while mExitGame is true.
		    	if ( mExitGame == false )
		    	{
					 AlertDialog.Builder exitGame = new AlertDialog.Builder(this);
					 exitGame.setPositiveButton("YES", new DialogInterface.OnClickListener() 
					 {
						 public void onClick(DialogInterface dialog, int which) 
						 {
							 VBGameControlActivity activity = (VBGameControlActivity)VBGameControlActivity.this;
							 activity.exitGame();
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
		    		// Drops any queued layout retry, so layoutComplete cannot run after the
		    		// activity has gone.
		    		if ( mLayoutHandler != null )
	    			{
	    				mLayoutHandler.removeCallbacks(mLayoutComplete);
	    			}
			    	// The match is saved before the backup is removed.
			    	saveMatch();
					removeBackup();
		    		// Clears the delegates of running share/add tasks, so their results do not
		    		// call back into this finished activity.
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
    
    
    
    
	public void setActivityTitle()
	{
		String title = new String(mMatch.getDescription() );
		// A completed match gets the complete suffix after its description.
		if(mMatch.mMatchComplete == true )
		{
			title = title.concat(" - " + VBStatsFreeActivity.GetString(R.string.Match_Complete) );			
		}
		this.setTitle( title );			
		
	}

	public void updateMatchDescription( String newMatchName )
	{
		// A description must begin with a letter.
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
			// The folder name is taken before the description changes, so it names the folder
			// stored under the current description. That folder is deleted, and the match is then
			// saved under the new one.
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
	
	
	
	
	public void layoutComplete()
	{
		Rect rect = new Rect();
		mHomePlayersLayout.getDrawingRect(rect);
		Rect rect2 = new Rect();
		mVisitorPlayersLayout.getDrawingRect(rect2);
		
		// Retries every 250 ms while both player layouts still have an empty drawing rect. Setup
		// runs once either one has a size, so everything below relies on the views having been
		// measured. The pending post is removed first, so at most one retry is ever queued.
		if ( rect.isEmpty() && rect2.isEmpty() )
		{
			mLayoutHandler.removeCallbacks(mLayoutComplete);
			mLayoutHandler.postAtTime(mLayoutComplete, SystemClock.uptimeMillis()+250 );
		}
		else
		{
			
		 	mMatch.setGame( mMatch.mGame ) ;
	 	   	
			// A team with no players has its player list hidden.
			if( mVisitor.mPlayers.size() == 0)
			{
				mVisitorPlayersLayout.setVisibility(View.INVISIBLE);
			}
			
			if( mHome.mPlayers.size() == 0)
			{
				mHomePlayersLayout.setVisibility(View.INVISIBLE);
			}
			
			mHome.mTeamType = TEAM_ID.HOME;
			mVisitor.mTeamType = TEAM_ID.VISITOR;
			mHomePoints = mHome.getPoints();
			mVisitorPoints = mVisitor.getPoints();
			// Total points is the sum of both teams' points, e.g. 12 + 9 = 21.
			mTotalPoints = mHomePoints + mVisitorPoints;
			
			// -1 passes no player number to the adapter, unlike selectLibero, which passes the
			// selected player's number.
			setHomePlayersAdapter(-1);
			setVisitorPlayersAdapter(-1);
			 
			// The static BallHandlingData labels and the on-screen labels both take the four
			// option strings.
			BallHandlingData.mOTHER1_STRING = mApp.mOptions.mOtherStatString1;
			BallHandlingData.mOTHER2_STRING = mApp.mOptions.mOtherStatString2;
			BallHandlingData.mOTHER3_STRING = mApp.mOptions.mOtherStatString3;
			BallHandlingData.mOTHER4_STRING = mApp.mOptions.mOtherStatString4;
		 	 
			mOtherStat1Text.setText( mApp.mOptions.mOtherStatString1 );
			mOtherStat2Text.setText( mApp.mOptions.mOtherStatString2 );
			mOtherStat3Text.setText( mApp.mOptions.mOtherStatString3 );
			mOtherStat4Text.setText( mApp.mOptions.mOtherStatString4 );
			
			// Each rotation control is given all six position views, the court layout, the player
			// list and its team before initRotationControls is called.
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
				
			// Score updates automatically when either team has no player list.
			mAutoUpdateScore = false;
			if ( mHome.mPlayers.size() == 0 || mVisitor.mPlayers.size() == 0 )
			{
				mAutoUpdateScore = true;
			} 

			// Serve buttons are only set to checked here, never cleared.
			if( mHome.mServing )
			{
				mHomeService.setChecked( true );
			}
			
			if( mVisitor.mServing )		
			{
				mVisitorService.setChecked( true );
			}
			
    		setActivityTitle();
			initCharting();
			onTeamClick(mHomeTeam);	
			if( mApp.mFull == false )
			{
				Toast toast = Toast.makeText( mApp, VBStatsFreeActivity.GetString(R.string.Please_support_this_App), Toast.LENGTH_LONG);
	    		toast.show();
			}
			// A shared match shows the online icon and starts sharing with mUpdateGameActive
			// reset.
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
			
			addMatch();
		}
	}

	public void selectLibero(VBPlayer selectedPlayer)
	{
		// Removes any pending delayed toggle, so a queued mSelectLibero cannot flip the same
		// player back.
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
				PlayingTime playingTime = new PlayingTime();
				playingTime.setLastLocation( selectedPlayer.getLastLocation() );
				// A player who becomes libero while in the front row gets an OUT playing-time
				// entry with reenter location OUT. This is added to the match from the player's
				// last location.
				if ( selectedPlayer.frontRow() )
				{
					 playingTime.setType( PLAY_TYPE.OUT );
					 playingTime.setReenterLocation( PLAY_TYPE.OUT );
					 mMatch.addPlayingTime( selectedPlayer, playingTime);
				}
			}
			// The count starts at 1 for the selected player, even when that player was just
			// switched off. So no more than mNumberOfLiberos - 1 other players keep the flag, in
			// list order. For example, with mNumberOfLiberos = 2 and three other liberos, the
			// first is kept and the next two are cleared.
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


}
