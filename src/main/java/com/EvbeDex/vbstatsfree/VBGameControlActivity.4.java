package com.EvbeDex.vbstatsfree;

import android.graphics.Point;
import android.os.Handler;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

public class VBGameControlActivity extends ControlActivity implements fileSelected, HttpRequestInterface
{
  public  Team mHome;
  public  Team mVisitor;
  public  Match mMatch;
  private GridView  mHomePlayers;
  private GridView  mVisitorPlayers;
  public    int mHomePoints;
  public    int mVisitorPoints;
  public    int mTotalPoints;

  RotationControl mHomeRotation;
  RotationControl mVisitorRotation;
  public    ButtonAdapter mHomeButtonsAdapter;
  public    ButtonAdapter mVisitorButtonsAdapter;
  /**
   * Slop in raw screen pixels on either axis; beyond this a touch counts as a drag and cancels the
   * libero long press.
   */
  static int IN_OUT_DELTA = 50;
  private Point mDownPoint;

  private  Button mSelectedPlayerButton;
  private TextView mSelectedString;
  private TextView mSelectedPlayerString;
  private VBPlayer mSelectedPlayer;   // last selected player
  private RadioButton mHomeService;
  private RadioButton mVisitorService;
  private Button mHomeSubs;
  private Button mVisitorSubs;
  private Button mHomeWon;
  private Button mVisitorWon;
  private Button mGameComplete;
  private Button mCurrentGame;
  private VBPlayer mPlayerTouch;

  private McApp mApp;

  private Handler mLiberoHandler;
  private Runnable mSelectLibero = new Runnable() {
    public void run() {
      if ( mPlayerTouch != null ) {
        selectLibero( mPlayerTouch);
      }
    }
  };

  private Handler mSelectPlayerHandler;
  private Runnable mSelectPlayer = new Runnable() {
    public void run() {
      selectPlayer();
      mPlayerTouch = null;
    }
  };
  private int mSelectPlayerNumber;

  @Override
  public void onResume() {
    super.onResume();
    
    // Players are sorted by status before the adapters are rebuilt, so the grids follow that
    // order.
    VBPlayer.mSortType = SORT_TYPE.BY_STATUS;
    mHome.sortPlayers();
    mVisitor.sortPlayers();
    setHomePlayersAdapter( -1 );
    setVisitorPlayersAdapter( -1 );
    mSelectedPlayer = null;
    mSelectedPlayerButton = null;
    if ( mApp.mActiveTeam == null ) {
      mSelectedPlayer = mHome;
    }
    else {
      mSelectedPlayer = mApp.mActiveTeam;
    }
    // Returning from match options saves once; the flag is cleared first so a later resume does
    // not save again.
    if ( mApp.mInMatchOptions ) {
      mApp.mInMatchOptions = false;
      saveMatch();
    }
    finishLayout();
  }

  /**
   * -1 means no selection and clears the selected button; any other number selects that player and
   * highlights his button.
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

  @Override
  public void playerTouch( View v, ViewGroup teamGroup, MotionEvent m ) {
    if ( mMatch.mMatchComplete )
      return;
    int   x, y;
    int action = m.getAction();
    if (action == MotionEvent.ACTION_DOWN) {
      mDownPoint.x = (int)m.getRawX();
      mDownPoint.y = (int)m.getRawY();
      Button selected = (Button)v;
      int playerNumber = McApp.getPlayerNumber( selected );
      mPlayerTouch = mApp.mActiveTeam.getPlayer( playerNumber );
      mLiberoHandler.removeCallbacks( mSelectLibero );
      // Holding a player still for 2.5 s selects him as libero. Moving more than IN_OUT_DELTA or
      // lifting the finger cancels it, and a new down always replaces the pending post.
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
      Team mActiveTeam = mApp.mActiveTeam;
      RotationControl rotation;
      if ( mApp.mActiveTeam == mHome )
        rotation = mHomeRotation;
      else
        rotation = mVisitorRotation;
       
      if ( rotation == null ) {
        return;
      }
      // Only a bench player who is neither NOT_AVAILABLE nor DISQUALIFIED can be dragged onto the
      // rotation.
      if ( ( mPlayerTouch.in() ) ||
        ( mPlayerTouch.getCurrentLocation() == PLAY_TYPE.NOT_AVAILABLE ) ||
        ( mPlayerTouch.getCurrentLocation() == PLAY_TYPE.DISQUALIFIED ) )
        return;
      rotation.mCurrentPlayer = mPlayerTouch;
      int playerNum = rotation.playerTouch( v, m );
      // -1 means the drag did not end on a rotation spot.
      if ( playerNum != -1 ) {
        substitute( rotation, playerNum );
      }
    }
  }
  public VBPlayer getSelectedPlayer() {
    return mSelectedPlayer;
  }

  public void substitute( RotationControl rotation, int playerNum ) {
    if ( mMatch.mMatchComplete )
      return;
    // Once the current game has a winner, the lineup is frozen until the game changes.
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

    setSelectedPlayerButtonBackground( false );
    boolean subCounted = false;
    // Choosing a player who is already in takes him off the court with no re-entry spot, and no
    // substitution is counted.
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
      VBPlayer playerOut = team.getPlayer( rotation.mLocation );
      // check if playerOut has already subbed out before the 1st point, in which case a new sub is not added
      boolean newSub = false;
      if ( playerOut != null ) {
        PlayingTime pt = new PlayingTime();
        // After the first point, with a full court, a non-libero leaving becomes NOT_AVAILABLE and
        // keeps his spot for re-entry. Otherwise he is simply OUT.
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
        // If the match rejects the playing-time entry, the exchange must not be counted as a
        // substitution.
        if ( !mMatch.addPlayingTime( playerOut, pt )) {
          newSub = false;
        }
      }
      PlayingTime pt = new PlayingTime();
      pt.setLastLocation( newPlayer.getCurrentLocation() );
      pt.setType( rotation.mLocation );
      pt.setReenterLocation( PLAY_TYPE.OUT );
      mMatch.addPlayingTime( newPlayer, pt );
      // A substitution counts only when neither player is a libero, a point has been played and
      // the outgoing player was newly made NOT_AVAILABLE.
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
      mSelectPlayerNumber = playerNum;
      // The new player is selected 500 ms later; the runnable also clears mPlayerTouch so the
      // touch is not reused.
      mSelectPlayerHandler.postAtTime( mSelectPlayer, SystemClock.uptimeMillis () + 500 );
      updateMatch();
    }
    updateTotals();
  }
  private void loadPlayer( ) {
    if ( mSelectedPlayer == null ) {
      return;
    }
      
    String firstString = new String();
    String secondString = new String();
    // The team itself can be the selection. A player shows as "number team" over his name; the
    // team shows only its name, with mTeamName when the name is empty.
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
   * Detects a new or removed point by comparing fresh scores with the cached mHomePoints,
   * mVisitorPoints and mTotalPoints, so the cache must be updated only after these checks.
   */
  private void updateTotals() {
    int homePoints = mHome.updateScore();
    int visitorPoints = mVisitor.updateScore();
    int totalPoints = homePoints + visitorPoints;
    boolean doSideout = false;

    // check for winner
    if ( mMatch.mMatchComplete ) {
      // Game number 0 is shown as "M".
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
      // Before any point of game 1, the server of the last stat is recorded as the match's first
      // server.
      if ( ( totalPoints == 0) && ( mMatch.mGame == 1) &&
           (mMatch.getLastStat() != null) ) {
        //choose this as the first server for the match
        mMatch.mFirstGameServer = mMatch.getLastStat().getServer();
      }
      if ( totalPoints > mTotalPoints ) {
        // A sideout happens only when the receiving team scored.
        if ( homePoints > mHomePoints && mVisitor.mServing ) {
          doSideout = true;
        }
        else {
          if ( visitorPoints > mVisitorPoints && mHome.mServing ) {
            doSideout = true;
          }
        }
      
        // After every new point, NOT_AVAILABLE players become OUT but keep their re-entry
        // location, so that status lasts one rally. The active team is switched per team and
        // restored at the end.
        boolean updatePlayers = false;
        Team activeTeam = mApp.mActiveTeam;
        mApp.mActiveTeam = mHome;
        for ( int i = 0 ; i < mHome.mPlayers.size() ; i++ ) {
          VBPlayer player = mHome.mPlayers.get( i );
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
        // Fewer points means a point was undone; serving is rebuilt from the stats. If neither
        // team is the service team, both radios stay unchecked.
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
      // Cache the scores before sideout() so the next call compares against this point.
      mHomePoints = homePoints;
      mVisitorPoints = visitorPoints;
      mTotalPoints = totalPoints;
      if ( doSideout ) {
        sideout();
      }
     
      if ( !mMatch.mMatchComplete ) {
        int pointsForWin = mMatch.getPointsForWin();
        int delta = Math.abs( homePoints - visitorPoints );
      
        TEAM_ID winner = TEAM_ID.UNKNOWN;
        if ( homePoints > visitorPoints )
          winner = TEAM_ID.HOME;
        else if ( visitorPoints > homePoints )
          winner = TEAM_ID.VISITOR;
        // A game is won at pointsForWin with a lead of at least 2. With pointsForWin 25, 25-23 and
        // 26-24 win but 25-24 does not.
        if ( ( ( homePoints >= pointsForWin ) || ( visitorPoints >= pointsForWin ) ) &&
             ( delta > 1 ) ) {
          mHomeRotation.removeAllPlayers();
          mVisitorRotation.removeAllPlayers();
          mMatch.setWinner( mMatch.mGame, winner );        
          mCurrentGame.setVisibility( View.INVISIBLE );
          mGameComplete.setVisibility( View.VISIBLE );
          mGameComplete.setText( Integer.toString( mMatch.mGame ) );
        }
        else {
          // Clearing the winner lets an undone winning point reopen the game.
          mMatch.setWinner( mMatch.mGame, TEAM_ID.UNKNOWN );
          mCurrentGame.setVisibility( View.VISIBLE );
          mGameComplete.setVisibility( View.INVISIBLE );
        }
      }
      // update subs
    if ( mMatch.mHomeTeam.getNumberOfPlayers() > 0 )
      mHomeSubs.setText( Integer.toString( mHome.getSubs() ) );
    mHomeSubs.setBackgroundResource( R.drawable.playerout);
    // The counter turns to the expired look only when subs exceed the maximum; reaching it exactly
    // keeps the normal look.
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
    // When every game has been played, the match is over whatever the score.
    if ( totalWon == mApp.mOptions.mGamesPerMatch ) {
      mMatch.mMatchComplete = true;
      mMatch.mLastGame = mMatch.mGame;
      mHomeRotation.removeAllPlayers();
      mVisitorRotation.removeAllPlayers();
    }
    // Integer division sets the majority. With 5 games per match 5/2 is 2, so 3 wins take the
    // match. The save happens before the complete flag is set.
    if ( homeWon > (mApp.mOptions.mGamesPerMatch/2) ) {
      if ( !mMatch.mMatchComplete) {
        saveMatch();
        mMatch.mMatchComplete = true;
        mMatch.mWinner = TEAM_ID.HOME;
        mMatch.mLastGame = mMatch.mGame;
      }
    }
    else {
      if ( homeWon == (mApp.mOptions.mGamesPerMatch/2) ) {
        // An even split, such as 2-2 of 4, is decided by total match points, and an equal total
        // goes to home.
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
    // Stat entry is enabled only while the match is open and the current game has no winner.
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
    if ( score != Integer.valueOf(mHomeWon.getText().toString()).intValue() )
      mHomeWon.setText( Integer.toString( score ) );
    score = mMatch.getGamesWon( TEAM_ID.VISITOR );
    if ( score != Integer.valueOf(mVisitorWon.getText().toString()).intValue() )
      mVisitorWon.setText( Integer.toString( score ) );
    String videoText = mCurrentGame.getText().toString();
    if ( ( videoText.compareTo( "M" ) != 0 ) &&
         ( mMatch.mGame != Integer.valueOf(videoText).intValue() ) ) {
      mCurrentGame.setText( Integer.toString( mMatch.mGame ) );
    }
    setActivityTitle();
    updatePlaybyPlay();
  }

  /**
   * The button's adapter is chosen from the selected player's team, so mSelectedPlayer must be set
   * whenever mSelectedPlayerButton is.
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
}
