/*
 * Drives one team's six-position court display during a game. It shows the player at each position
 * and lets the user sub a player in by tapping a position or dragging a player button onto it, or
 * sub a player out by dragging a position's label away. It also shows rotate and rotate-back
 * images before a delayed redraw. The activity must assign mTeam, mCourtLayout, the six containers
 * and labels, and mPlayersList before initRotationControls runs. Touch handlers map a view or
 * rectangle to a PLAY_TYPE, check it with validLoc against mCurrentPlayer, call the activity's
 * substitute, then repaint from the team through displayRotation.
 */
package com.EvbeDex.vbstatsfree;

import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.Button;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

public class RotationControl 
{
	/**
	 * Owning activity, used for resources, toasts, the selected-player lookup, substitutions and
	 * server selection.
	 */
	VBGameControlActivity mActivity;
	public McApp mApp;
	/**
	 * Distance in pixels a finger must travel from its down point before a drag-in or drag-out
	 * starts, read from a dimension resource.
	 */
	public int IN_OUT_DELTA;
	public Team mTeam;
	/**
	 * Parent layout that holds the floating drag label while a player button is dragged.
	 */
	public RelativeLayout mCourtLayout;
	/**
	 * The six position containers; each holds the matching mPosN label and takes the drop
	 * highlight and the rotation images as its background.
	 */
	public RelativeLayout mPos1Layout;
	public RelativeLayout mPos2Layout;
	public RelativeLayout mPos3Layout;
	public RelativeLayout mPos4Layout;
	public RelativeLayout mPos5Layout;
	public RelativeLayout mPos6Layout;
	/**
	 * Screen-coordinate bounds of each container, captured once in initRotationControls and not
	 * recomputed; getPosLayout tests the drag label against them.
	 */
	public Rect mPos1LayoutRect;
	public Rect mPos2LayoutRect;
	public Rect mPos3LayoutRect;
	public Rect mPos4LayoutRect;
	public Rect mPos5LayoutRect;
	public Rect mPos6LayoutRect;
	/**
	 * Labels showing the jersey number at each position; getPlayerAtLoc and playerOut parse their
	 * text back into a number, so the text must be empty or numeric.
	 */
	public TextView mPos1;
	public TextView mPos2;
	public TextView mPos3;
	public TextView mPos4;
	public TextView mPos5;
	public TextView mPos6;
	/**
	 * Label under the finger since ACTION_DOWN in playerOut; cleared on ACTION_UP or once a
	 * drag-out has fired.
	 */
	public TextView mPlayerOut;
	public GridView mPlayersList;
	/**
	 * Player drawn with the selected background by displayLoc.
	 */
	public VBPlayer mSelectedPlayer;
	/**
	 * Player being placed; validLoc, getPosLayout and playerTouch dereference it, so it must be
	 * set before those run.
	 */
	public VBPlayer mCurrentPlayer;
	/**
	 * Button from the last ACTION_DOWN in playerTouch; the players-list listener forwards later
	 * events for it.
	 */
	public Button mPlayerButton;
	/**
	 * Last target position, written by taps and by getPosLayout when the drag label lands inside a
	 * container.
	 */
	public PLAY_TYPE mLocation;
	/**
	 * True while the floating label exists and follows the finger.
	 */
	public boolean mPlayerMoving;
	private TextView mPlayerMove;
	/**
	 * Court-relative margin point where the floating label was first placed; each move adds the
	 * total finger offset to it.
	 */
	private Point mPlayerMoveOrigin;
	/**
	 * Size of the floating drag label, set in initRotationControls.
	 */
	private int mPlayerMoveWidth;
	private int mPlayerMoveHeight;
	/**
	 * Size applied to the six position labels.
	 */
	private int mPlayerInWidth;
	private int mPlayerInHeight;
	/**
	 * Number of the player being dragged, read from the button on ACTION_DOWN.
	 */
	private int mPlayerNumber;
	/**
	 * Raw screen point of the last ACTION_DOWN, shared by playerOut and playerTouch.
	 */
	private Point mDownPoint;
	/**
	 * Handler that runs the delayed redraw after rotate or rotateback.
	 */
	private Handler mRotateTimer;
	/**
	 * True between rotate or rotateback and their delayed callback; setSelectedPlayer skips its
	 * redraw while it is set.
	 */
	private boolean mRotateTimerActive;
	
	/**
	 * Stores the activity and application and reads the drag threshold. No views are touched, so
	 * initRotationControls must be called afterwards.
	 */
	public RotationControl(VBGameControlActivity activity)
	{
	 mActivity = activity;
	 mApp = (McApp) mActivity.getApplication();
     // The no-argument Handler binds to the calling thread's Looper, so the object must be built
     // on a thread that has one, such as the UI thread.
     mRotateTimer = new Handler();
     mRotateTimerActive = false;
     mDownPoint = new Point();
     mSelectedPlayer = null;
     mCurrentPlayer = null;
     // getDimension returns pixels as a float; the cast drops the fraction.
     IN_OUT_DELTA = (int)activity.getResources().getDimension(R.dimen.in_out_delta);
	}
	
	/**
	 * Attaches all listeners, sizes the labels and measures the containers. It must run after
	 * layout, because before layout getLocationOnScreen and getWidth/getHeight give zeros, every
	 * rect is empty and no drop can match.
	 */
	public void initRotationControls()
	{
	    // Returning true consumes the whole gesture, so layoutClick receives down, move and up
	    // events alike.
	    mPos1Layout.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                layoutClick(v);
                return true;
            }});

        mPos2Layout.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                layoutClick(v);
                return true;
            }});

        mPos3Layout.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                layoutClick(v);
                return true;
            }});
        
        mPos4Layout.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                layoutClick(v);
                return true;
            }});
        
        mPos5Layout.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                layoutClick(v);
                return true;
            }});

        mPos6Layout.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                layoutClick(v);
                return true;
            }});
        
        // While a drag is under way, moves go to the activity's playerTouch with the stored button
        // and are consumed so the grid ignores them. ACTION_UP is always forwarded and ends the
        // drag but returns false, so the grid still sees it.
        mPlayersList.setOnTouchListener(new OnTouchListener()
        {
            public boolean onTouch(View v, MotionEvent event)
            {
                boolean consumed = false;
                if (event.getAction() == MotionEvent.ACTION_UP)
                {
                    mActivity.playerTouch(mPlayerButton, null, event);
                    mPlayerMoving = false;
                }
                else
                if (mPlayerMoving)
                {
                    mActivity.playerTouch(mPlayerButton, null, event);
                    consumed = true;
                }
                
                return consumed;
            }
        });

        // Initialize the drag and drop variables
        int[] loc = new int[2];
        // The floating label is half the button height on both sides and the position labels are
        // 65 percent. For example, a ButtonAdapter.mButtonHeight of 100 gives a 50x50 drag label
        // and 65x65 position labels.
        double dWidth = .5 * ButtonAdapter.mButtonWidth;
        double dHeight = .5 * ButtonAdapter.mButtonHeight;
    
        mPlayerMoveWidth = (int)dHeight;
        mPlayerMoveHeight = (int)dHeight;
        
        dWidth = .65 * ButtonAdapter.mButtonHeight;
        dHeight = .65 * ButtonAdapter.mButtonHeight;
        
        mPlayerInWidth = (int)dWidth;
        mPlayerInHeight = (int)dHeight;
        
        // Save the court position rectangles
        mPos1Layout.getLocationOnScreen(loc);
        mPos1LayoutRect = new Rect();
        mPos1LayoutRect.left = loc[0];
        mPos1LayoutRect.top = loc[1];
        mPos1LayoutRect.right = loc[0]+mPos1Layout.getWidth();
        mPos1LayoutRect.bottom = loc[1]+mPos1Layout.getHeight();
        // The cast needs the label's parent to be a RelativeLayout. The label is centered in its
        // container and hidden until displayRotation shows it.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams)mPos1.getLayoutParams();
        lp.width = mPlayerInWidth;
        lp.height = mPlayerInHeight;
        mPos1.setBackgroundResource(R.drawable.playermove);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mPos1.setGravity(Gravity.CENTER);
        mPos1.setLayoutParams(lp);
        mPos1.setVisibility(View.INVISIBLE);
        
        mPos2Layout.getLocationOnScreen(loc);
        mPos2LayoutRect = new Rect();
        mPos2LayoutRect.left = loc[0];
        mPos2LayoutRect.top = loc[1];
        mPos2LayoutRect.right = loc[0]+mPos2Layout.getWidth();
        mPos2LayoutRect.bottom = loc[1]+mPos2Layout.getHeight();
        lp = (RelativeLayout.LayoutParams)mPos2.getLayoutParams();
        lp.width = mPlayerInWidth;
        lp.height = mPlayerInHeight;
        mPos2.setBackgroundResource(R.drawable.playermove);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mPos2.setGravity(Gravity.CENTER);
        mPos2.setLayoutParams(lp);
        mPos2.setVisibility(View.INVISIBLE);
        
        mPos3Layout.getLocationOnScreen(loc);
        mPos3LayoutRect = new Rect();
        mPos3LayoutRect.left = loc[0];
        mPos3LayoutRect.top = loc[1];
        mPos3LayoutRect.right = loc[0]+mPos3Layout.getWidth();
        mPos3LayoutRect.bottom = loc[1]+mPos3Layout.getHeight();
        lp = (RelativeLayout.LayoutParams)mPos3.getLayoutParams();
        lp.width = mPlayerInWidth;
        lp.height = mPlayerInHeight;
        mPos3.setBackgroundResource(R.drawable.playermove);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mPos3.setGravity(Gravity.CENTER);
        mPos3.setLayoutParams(lp);
        mPos3.setVisibility(View.INVISIBLE);
        
        mPos4Layout.getLocationOnScreen(loc);
        mPos4LayoutRect = new Rect();
        mPos4LayoutRect.left = loc[0];
        mPos4LayoutRect.top = loc[1];
        mPos4LayoutRect.right = loc[0]+mPos4Layout.getWidth();
        mPos4LayoutRect.bottom = loc[1]+mPos4Layout.getHeight();
        lp = (RelativeLayout.LayoutParams)mPos4.getLayoutParams();
        lp.width = mPlayerInWidth;
        lp.height = mPlayerInHeight;
        mPos4.setBackgroundResource(R.drawable.playermove);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mPos4.setGravity(Gravity.CENTER);
        mPos4.setLayoutParams(lp);
        mPos4.setVisibility(View.INVISIBLE);
        
        mPos5Layout.getLocationOnScreen(loc);
        mPos5LayoutRect = new Rect();
        mPos5LayoutRect.left = loc[0];
        mPos5LayoutRect.top = loc[1];
        mPos5LayoutRect.right = loc[0]+mPos5Layout.getWidth();
        mPos5LayoutRect.bottom = loc[1]+mPos5Layout.getHeight();
        lp = (RelativeLayout.LayoutParams)mPos5.getLayoutParams();
        lp.width = mPlayerInWidth;
        lp.height = mPlayerInHeight;
        mPos5.setBackgroundResource(R.drawable.playermove);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mPos5.setGravity(Gravity.CENTER);
        mPos5.setLayoutParams(lp);
        mPos5.setVisibility(View.INVISIBLE);
        
        mPos6Layout.getLocationOnScreen(loc);
        mPos6LayoutRect = new Rect();
        mPos6LayoutRect.left = loc[0];
        mPos6LayoutRect.top = loc[1];
        mPos6LayoutRect.right = loc[0]+mPos6Layout.getWidth();
        mPos6LayoutRect.bottom = loc[1]+mPos6Layout.getHeight();
        lp = (RelativeLayout.LayoutParams)mPos6.getLayoutParams();
        lp.width = mPlayerInWidth;
        lp.height = mPlayerInHeight;
        mPos6.setBackgroundResource(R.drawable.playermove);
        lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        mPos6.setGravity(Gravity.CENTER);
        mPos6.setLayoutParams(lp);
        mPos6.setVisibility(View.INVISIBLE);
        
        // A tap on a label selects or subs in through playerClick. Its touch listener returns
        // false, so the click still fires after a short tap that playerOut did not turn into a
        // drag.
        mPos1.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playerClick(v);
            }});
        
        mPos1.setOnTouchListener(new TextView.OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                playerOut(v, event);
                return false;
            }});
        
        mPos2.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playerClick(v);
            }});
                
        mPos2.setOnTouchListener(new TextView.OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                playerOut(v, event);
                return false;
            }});
        
        mPos3.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playerClick(v);
            }});    
        
        mPos3.setOnTouchListener(new TextView.OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                playerOut(v, event);
                return false;
            }});
        
        mPos4.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playerClick(v);
            }});    
        
        mPos4.setOnTouchListener(new TextView.OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                playerOut(v, event);
                return false;
            }});
        
        mPos5.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playerClick(v);
            }});      
        
        mPos5.setOnTouchListener(new TextView.OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                playerOut(v, event);
                return false;
            }});
        
        mPos6.setOnClickListener(new OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                playerClick(v);
            }});  
        
        mPos6.setOnTouchListener(new TextView.OnTouchListener() 
        {
            @Override
            public boolean onTouch(View v, MotionEvent event) 
            {
                playerOut(v, event);
                return false;
            }});
	}
	
    /**
     * Compares by identity with the six labels; any other view, null included, gives OUT. A caller
     * whose static type is RelativeLayout gets the RelativeLayout overload below instead.
     */
    public PLAY_TYPE getLoc(View v)
    {
        PLAY_TYPE loc = null;
        loc = v == mPos1 ? PLAY_TYPE.ONE : 
              v == mPos2 ? PLAY_TYPE.TWO : 
              v == mPos3 ? PLAY_TYPE.THREE :
              v == mPos4 ? PLAY_TYPE.FOUR :
              v == mPos5 ? PLAY_TYPE.FIVE :
              v == mPos6 ? PLAY_TYPE.SIX : PLAY_TYPE.OUT;        
        return loc;
    }

    // OnClickListener - touching a position substitutes in the selected player or selects the player there
    public void playerClick(View v)
    {
        PLAY_TYPE loc = getLoc(v);
        VBPlayer selectedPlayer = mActivity.getSelectedPlayer();
        if (selectedPlayer != null && 
           (selectedPlayer.getCurrentLocation() == PLAY_TYPE.NOT_AVAILABLE ||
            selectedPlayer.getCurrentLocation() == PLAY_TYPE.DISQUALIFIED))
        {
            Toast toast = Toast.makeText(mActivity, 
                                         R.string.Selected_Player_Not_Available_To_Sub_In,
                                         Toast.LENGTH_SHORT);
            toast.show();
        }
        else
        if (selectedPlayer != null && selectedPlayer != mTeam && 
            selectedPlayer.getTeam() == mTeam &&
            selectedPlayer.out())
        {
            // Re-entry is allowed at any position when the recorded location is OUT, and otherwise
            // only at that exact position.
            if (selectedPlayer.getReenterLocation() == PLAY_TYPE.OUT ||
                selectedPlayer.getReenterLocation() == loc)
            {
                mLocation = loc;
                mCurrentPlayer = selectedPlayer;
                if (validLoc(mLocation))
                {
                    mActivity.substitute(this, selectedPlayer.getNumber());
                    displayRotation();
                }
            }
        }
        else
        {
            VBPlayer player = getPlayerAtLoc(loc);
            if (player != null)
            {
                // Selection goes through the button adapter of this team's side, so the grid and
                // the court stay in step.
                if (mTeam.mTeamType == TEAM_ID.HOME)
                    mActivity.mHomeButtonsAdapter.selectPlayer(player.getNumber());
                else
                    mActivity.mVisitorButtonsAdapter.selectPlayer(player.getNumber());
                // Force a refresh
                displayRotation();
            }
        }
   }

    /**
     * Handles a touch on a container outside its label. It subs the selected player in if that
     * player belongs to this team, is out and validLoc accepts the position. Unlike playerClick,
     * there is no availability or re-entry check before validLoc.
     */
    public void layoutClick(View v)
    {
        RelativeLayout rl = (RelativeLayout)v;
        // rl is typed RelativeLayout, so the container overload of getLoc is chosen.
        mLocation = getLoc(rl);
        VBPlayer selectedPlayer = mActivity.getSelectedPlayer();
        if (selectedPlayer != null && selectedPlayer.getTeam() == mTeam && 
            selectedPlayer.out())
        {
            mCurrentPlayer = selectedPlayer;
            if (validLoc(mLocation))
            {
                mActivity.substitute(this, selectedPlayer.getNumber());
                displayRotation();
            }
        }
   }

    // OnTouchListener - dragging a player substitutes them out
    public void playerOut(View v, MotionEvent event)
    {
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            mPlayerOut = (TextView)v;
            mDownPoint.x = (int)event.getRawX();
            mDownPoint.y = (int)event.getRawY();
        }
        else
        if (action == MotionEvent.ACTION_MOVE)
        {
            if (mPlayerOut != null)
            {
                int delX = (int)event.getRawX() - mDownPoint.x;
                int delY = (int)event.getRawY() - mDownPoint.y;
                if (Math.abs(delX) > IN_OUT_DELTA || Math.abs(delY) > IN_OUT_DELTA)
                {
                    getLoc(mPlayerOut);
                    // Integer.valueOf throws NumberFormatException if the label text is empty or
                    // not numeric.
                    int playerOut = Integer.valueOf(mPlayerOut.getText().toString()).intValue();
                    mPlayerOut.setVisibility(View.INVISIBLE);
                    mActivity.substitute(this, playerOut);
                    // Clearing the label stops the rest of the gesture's moves from calling
                    // substitute again.
                    mPlayerOut = null;
                }
            }
        }
        else
        if (action == MotionEvent.ACTION_UP)
        {
            mPlayerOut = null;
        }
    }
    
    // Drag and drop of a player button onto a court position
    public int playerTouch(View v, MotionEvent event)
    {
        int playerNum = -1;
        int action = event.getAction();
        if (action == MotionEvent.ACTION_DOWN)
        {
            mPlayerButton = (Button)v;
            mPlayerNumber = McApp.getPlayerNumber(mPlayerButton);
            mDownPoint.x = (int)event.getRawX();
            mDownPoint.y = (int)event.getRawY();
            // Removes a floating label left from an earlier gesture before tracking the new one.
            if (mPlayerMove != null)
            {
                mCourtLayout.removeView(mPlayerMove);
                mPlayerMove = null;
                mPlayerMoving = false;
            }
        }
        else
        if (action == MotionEvent.ACTION_MOVE)
        {
            int delX = (int)event.getRawX() - mDownPoint.x;
            int delY = (int)event.getRawY() - mDownPoint.y;
            
            // only create the moving view once
            if (!mPlayerMoving && (Math.abs(delX) > Math.abs(delY)) &&
                Math.abs(delX) > IN_OUT_DELTA)
            {
                mPlayerMoving = true;
                mPlayerMove = new TextView(mActivity);
                // mCurrentPlayer must be set here, since its libero flag picks the drag label's
                // image.
                if (mCurrentPlayer.getLibero())
                    mPlayerMove.setBackgroundResource(R.drawable.liberoin);
                else
                    mPlayerMove.setBackgroundResource(R.drawable.playerinbutton);

                mPlayerMove.setGravity(Gravity.CENTER);
                mPlayerMove.setText(Integer.toString(mPlayerNumber));
                
                Rect drawingRect = new Rect();
                mCourtLayout.getDrawingRect(drawingRect);
                
                int[] loc = new int[2];
                mCourtLayout.getLocationOnScreen(loc);
                float fontSize = mActivity.getResources().getDimension(R.dimen.rotationbutton_font_size);
                mPlayerMove.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);

                // The label starts one height above the finger; y is made court-relative by
                // subtracting the court's screen top. With raw (400, 600), court top 100 and
                // 50-pixel labels, home margins are (450, 450) and visitor margins (250, 450).
                if (mTeam.mTeamType == TEAM_ID.HOME)
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mPlayerMoveWidth,mPlayerMoveHeight);
                    int x = (int)event.getRawX()+mPlayerMoveWidth;
                    int y = (int)event.getRawY()-loc[1]-mPlayerMoveHeight;
                    params.setMargins(x, y, 0, 0);
                    mCourtLayout.addView(mPlayerMove, params);
                    mPlayerMoveOrigin = new Point(x,y);
                }
                else
                {
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(mPlayerMoveWidth,mPlayerMoveHeight);
                    int x = (int)event.getRawX()-3*mPlayerMoveWidth;
                    int y = (int)event.getRawY()-loc[1]-mPlayerMoveHeight;
                    params.setMargins(x, y, 0, 0);
                    mCourtLayout.addView(mPlayerMove, params);
                    mPlayerMoveOrigin = new Point(x,y);
                }
            }
            if (mPlayerMoving)
            {
                int[] loc = new int[2];
                mCourtLayout.getLocationOnScreen(loc);
                // Each move sets the label's frame to the origin plus the total offset from the
                // down point. Its screen rect is then tested against the containers.
                Point newLoc = new Point(mPlayerMoveOrigin.x+delX,mPlayerMoveOrigin.y+delY);
                mPlayerMove.setLeft(newLoc.x);
                mPlayerMove.setTop(newLoc.y);
                mPlayerMove.setRight(mPlayerMove.getLeft()+mPlayerMoveWidth);
                mPlayerMove.setBottom(mPlayerMove.getTop()+mPlayerMoveHeight);
                Rect pmRect = new Rect();
                mPlayerMove.getLocationOnScreen(loc);
                pmRect.left = loc[0];
                pmRect.top = loc[1];
                pmRect.right = pmRect.left+mPlayerMoveWidth;
                pmRect.bottom = pmRect.top+mPlayerMoveHeight;
                // Clearing first leaves at most one container highlighted per move.
                clearLayout();
                // getPosLayout also writes mLocation when the label lies inside a container.
                RelativeLayout rLayout = getPosLayout(pmRect);
                PLAY_TYPE sLoc = getLoc(rLayout);
                // Only a position validLoc accepts gets the blue highlight, so an invalid target
                // shows no feedback.
                if (rLayout != null && validLoc(sLoc))
                    rLayout.setBackgroundColor(mActivity.getResources().getColor(android.R.color.holo_blue_light));
            }
        }
        else
        if (event.getAction() == MotionEvent.ACTION_UP && mPlayerMoving)
        {
            mPlayerMoving = false;
            int[] loc = new int[2];
            // The label's screen location is read before it is removed from the court.
            mPlayerMove.getLocationOnScreen(loc);
          
            mCourtLayout.removeView(mPlayerMove);
            
            clearLayout();
            Rect pmRect = new Rect();
            pmRect.left = loc[0];
            pmRect.top = loc[1];
            pmRect.right = pmRect.left+mPlayerMoveWidth;
            pmRect.bottom = pmRect.top+mPlayerMoveHeight;
            // The whole drag label must lie inside a container to count as a drop; straddling two
            // containers matches neither.
            RelativeLayout rLayout = getPosLayout(pmRect);
            if (rLayout != null)
            {
                TextView tv = getPos(rLayout);
                PLAY_TYPE sLoc = getLoc(rLayout);
                // On a valid drop the label shows the number and image at once and the number is
                // returned to the caller.
                if (tv != null && validLoc(sLoc))
                {
                    if (mCurrentPlayer.getLibero())
                        tv.setBackgroundResource(R.drawable.liberoin);
                    else
                        tv.setBackgroundResource(R.drawable.playerinbutton);
                        
                    tv.setGravity(Gravity.CENTER);
                    tv.setText(Integer.toString(mPlayerNumber));   
                    RelativeLayout.LayoutParams lp = 
                            (RelativeLayout.LayoutParams)tv.getLayoutParams();
                    lp.width = mPlayerInWidth;
                    lp.height = mPlayerInHeight;
                    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
                    tv.setLayoutParams(lp);
                    tv.setVisibility(View.VISIBLE);
                    return mPlayerNumber;
                }
            }
        }
        return playerNum;
    }

    /**
     * A libero may stand only at ONE, SIX or FIVE, and at ONE only when the team is not serving or
     * the libero-serve option is on. Any player also needs a re-entry location equal to the target
     * or one of OUT, NOT_AVAILABLE or NOT_PLAYED. A serving team's libero at ONE with the option
     * off gives false; a non-libero with re-entry THREE at FOUR gives false.
     */
    public boolean validLoc(PLAY_TYPE loc)
    {
        boolean rval = false;
        if (mCurrentPlayer.getLibero())
        {
            if ((loc == PLAY_TYPE.ONE || loc == PLAY_TYPE.SIX || loc == PLAY_TYPE.FIVE) &&
                (loc != PLAY_TYPE.ONE || !mTeam.mServing || mApp.mOptions.mLiberoServe))
            {
                PLAY_TYPE vloc = mCurrentPlayer.getReenterLocation();
                if (vloc == loc || vloc == PLAY_TYPE.OUT ||
                    vloc == PLAY_TYPE.NOT_AVAILABLE || vloc == PLAY_TYPE.NOT_PLAYED)
                    rval = true;
            }
        }
        else
        {
            PLAY_TYPE vloc = mCurrentPlayer.getReenterLocation();
            if (vloc == loc || vloc == PLAY_TYPE.OUT ||
                vloc == PLAY_TYPE.NOT_AVAILABLE || vloc == PLAY_TYPE.NOT_PLAYED)
                rval = true;
        }
        return rval;
    }

    /**
     * Removes the floating label, repaints every in-court player with the regular image, then
     * gives loc the libero image. It does nothing while mCurrentPlayer is null.
     */
    public void selectLibero(PLAY_TYPE loc)
    {
        // Remove the moving player view
        if (mCurrentPlayer != null)
        {
            if (mPlayerMove != null)
                mCourtLayout.removeView(mPlayerMove);
            for (int i = 0;i < mCurrentPlayer.getTeam().mPlayers.size();++i)
            {
                VBPlayer tp = mCurrentPlayer.getTeam().mPlayers.get(i);
                if (tp.in())
                    setLoc(tp.getCurrentLocation(), R.drawable.playerinbutton);
            }
            setLoc(loc, R.drawable.liberoin);
         }
    }

/**
 * Locations other than ONE to SIX are ignored.
 */
private void setLoc(PLAY_TYPE loc, int drawable)
{
    if (loc == PLAY_TYPE.ONE)
        mPos1.setBackgroundResource(drawable);
    else
    if (loc == PLAY_TYPE.TWO)
        mPos2.setBackgroundResource(drawable);
    else
    if (loc == PLAY_TYPE.THREE)
        mPos3.setBackgroundResource(drawable);
    else
    if (loc == PLAY_TYPE.FOUR)
        mPos4.setBackgroundResource(drawable);
    else
    if (loc == PLAY_TYPE.FIVE)
        mPos5.setBackgroundResource(drawable);
    else
    if (loc == PLAY_TYPE.SIX)
        mPos6.setBackgroundResource(drawable);
}

/**
 * Removes the drop highlight from all six containers.
 */
private void clearLayout()
{
    mPos1Layout.setBackgroundColor(Color.TRANSPARENT);
    mPos2Layout.setBackgroundColor(Color.TRANSPARENT);
    mPos3Layout.setBackgroundColor(Color.TRANSPARENT);
    mPos4Layout.setBackgroundColor(Color.TRANSPARENT);
    mPos5Layout.setBackgroundColor(Color.TRANSPARENT);
    mPos6Layout.setBackgroundColor(Color.TRANSPARENT);
}

/**
 * Returns null for any location other than ONE to SIX; displayLoc dereferences the result, so it
 * must only get court positions.
 */
private TextView getPos(PLAY_TYPE loc)
{
    TextView tv = null;
	tv = loc == PLAY_TYPE.ONE ? mPos1 : 
		 loc == PLAY_TYPE.TWO ? mPos2 :  
		 loc == PLAY_TYPE.THREE ? mPos3 :
		 loc == PLAY_TYPE.FOUR ? mPos4 :
		 loc == PLAY_TYPE.FIVE ? mPos5 :
		 loc == PLAY_TYPE.SIX ? mPos6 : null;
	return tv;
}

/**
 * Identity match against the six containers; null or any other layout gives OUT, which validLoc
 * accepts only when the re-entry location is OUT.
 */
public PLAY_TYPE getLoc(RelativeLayout rl)
{
	PLAY_TYPE loc = 
			rl == mPos1Layout ? PLAY_TYPE.ONE : 
    		rl == mPos2Layout ? PLAY_TYPE.TWO : 
    		rl == mPos3Layout ? PLAY_TYPE.THREE :
    		rl == mPos4Layout ? PLAY_TYPE.FOUR :
    		rl == mPos5Layout ? PLAY_TYPE.FIVE :
    		rl == mPos6Layout ? PLAY_TYPE.SIX : PLAY_TYPE.OUT;
	return loc;
}

/**
 * Clears the team's lineup and repaints, leaving every label hidden.
 */
public void removeAllPlayers()
{
	mTeam.removeAllPlayers();
	displayRotation();
}

/**
 * Checks containers in order 1 to 6 and returns the first that fully contains pmRect, or null.
 * Liberos cannot match TWO, THREE or FOUR here. mLocation changes only on a match. A 50x50 label
 * at (210, 310) fits (200, 300, 320, 450); at (300, 310) its right edge 350 is outside.
 */
private RelativeLayout getPosLayout(Rect pmRect)
{
RelativeLayout rLayout = null;
if (mPos1LayoutRect.contains(pmRect))
{
    mLocation = PLAY_TYPE.ONE;
    rLayout = mPos1Layout;
}
else
if (mPos2LayoutRect.contains(pmRect) && !mCurrentPlayer.getLibero())
{
    mLocation = PLAY_TYPE.TWO;
    rLayout = mPos2Layout;
}
else
if (mPos3LayoutRect.contains(pmRect) && !mCurrentPlayer.getLibero())
{
    mLocation = PLAY_TYPE.THREE;
    rLayout = mPos3Layout;
}
else
if (mPos4LayoutRect.contains(pmRect) && !mCurrentPlayer.getLibero())
{
    mLocation = PLAY_TYPE.FOUR;
    rLayout = mPos4Layout;
}
else
if (mPos5LayoutRect.contains(pmRect))
{
    mLocation = PLAY_TYPE.FIVE;
    rLayout = mPos5Layout;
}
else
if (mPos6LayoutRect.contains(pmRect))
{
    mLocation = PLAY_TYPE.SIX;
    rLayout = mPos6Layout;
}
return rLayout;
}

/**
 * Maps a container to its label, or null for any other layout.
 */
private TextView getPos(RelativeLayout rl)
{
    TextView tv = rl == mPos1Layout ? mPos1 : 
                  rl == mPos2Layout ? mPos2 : 
                  rl == mPos3Layout ? mPos3 :
                  rl == mPos4Layout ? mPos4 :
                  rl == mPos5Layout ? mPos5 :
                  rl == mPos6Layout ? mPos6 : null;
   return tv;
}

/**
 * Reads the number shown at a position and looks that number up in the team. Empty text or a
 * location off the court gives null.
 */
public VBPlayer getPlayerAtLoc(PLAY_TYPE loc)
{
	VBPlayer player = null;
	// Starts empty so that locations off the court skip the lookup.
	String posText = new String();
    if (loc == PLAY_TYPE.ONE)
        posText = mPos1.getText().toString();
    else
    if (loc == PLAY_TYPE.TWO)
        posText = mPos2.getText().toString();
    else
    if (loc == PLAY_TYPE.THREE)
        posText = mPos3.getText().toString();
    else
    if (loc == PLAY_TYPE.FOUR)
        posText = mPos4.getText().toString();
    else
    if (loc == PLAY_TYPE.FIVE)
        posText = mPos5.getText().toString();
    else
    if (loc == PLAY_TYPE.SIX)
        posText = mPos6.getText().toString();
    
    if (!posText.isEmpty())
    {
    	int posNum = Integer.valueOf(posText);
    	player = mTeam.getPlayer(posNum);
    }
	return player;
}

/**
 * While a rotation image is showing, the redraw is skipped; the delayed callback's displayRotation
 * will show the new selection.
 */
public void setSelectedPlayer(VBPlayer player)
{
	mSelectedPlayer = player;
	if (!mRotateTimerActive)
		displayRotation();
}

/**
 * Shows the player's number at loc with the libero or regular image, using the selected variant
 * when the player is mSelectedPlayer; a null player hides the label. loc must be a court position.
 */
public void displayLoc(VBPlayer player, PLAY_TYPE loc)
{
	TextView tv = getPos(loc);
	if (player != null)
	{
	    RelativeLayout.LayoutParams lp = 
	            (RelativeLayout.LayoutParams)tv.getLayoutParams();
	    lp.width = mPlayerInWidth;
	    lp.height = mPlayerInHeight;
	    lp.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
		tv.setGravity(Gravity.CENTER);
		tv.setText(Integer.toString(player.getNumber()));
		if (player.getLibero())
		{
			if (player == mSelectedPlayer)
				tv.setBackgroundResource(R.drawable.libero_playerselect);
			else
				tv.setBackgroundResource(R.drawable.liberoin);
		}
		else
		{
		    // The regular image is set first and then replaced with the selected image for the
		    // selected player.
		    tv.setBackgroundResource(R.drawable.playerinbutton);
			if (player == mSelectedPlayer)
				tv.setBackgroundResource(R.drawable.selectedplayer1);
		}
		tv.setVisibility(View.VISIBLE);
	}
	else
		tv.setVisibility(View.INVISIBLE);
}

/**
 * Resetting the container backgrounds removes the rotation images set by rotate or rotateback.
 * Each label is then rebuilt from the team's current lineup.
 */
public void displayRotation()
{
	// Clear the layouts
	mPos1Layout.setBackgroundResource(0);
	mPos2Layout.setBackgroundResource(0);
	mPos3Layout.setBackgroundResource(0);
	mPos4Layout.setBackgroundResource(0);
	mPos5Layout.setBackgroundResource(0);
	mPos6Layout.setBackgroundResource(0);
	// Display the player locations
	displayLoc(mTeam.getPlayer(PLAY_TYPE.ONE), PLAY_TYPE.ONE); 
	displayLoc(mTeam.getPlayer(PLAY_TYPE.TWO), PLAY_TYPE.TWO);
	displayLoc(mTeam.getPlayer(PLAY_TYPE.THREE), PLAY_TYPE.THREE);
	displayLoc(mTeam.getPlayer(PLAY_TYPE.FOUR), PLAY_TYPE.FOUR);
	displayLoc(mTeam.getPlayer(PLAY_TYPE.FIVE), PLAY_TYPE.FIVE);
	displayLoc(mTeam.getPlayer(PLAY_TYPE.SIX), PLAY_TYPE.SIX); 
}

/**
 * Runs doRotate when the delay posted by rotate expires.
 */
private Runnable mRotateHandler = new Runnable() 
{
    public void run() 
    {
        doRotate();
    }
};

/**
 * Ends the rotation image, repaints the lineup and asks the activity to pick the server.
 * removeCallbacks also drops any other pending copy, for instance when rotate ran twice within the
 * second.
 */
public void doRotate()
{
    mRotateTimerActive = false;
    mRotateTimer.removeCallbacks(mRotateHandler);
    displayRotation();
    mActivity.selectServer();
}

/**
 * Hides the labels and shows a rotation image in each container for about one second of uptime,
 * after which doRotate repaints. The visitor side is mirrored: container 1 shows the image for
 * four, 4 shows one, and so on.
 */
public void rotate()
{    
	mRotateTimerActive = true;
	mRotateTimer.postAtTime(mRotateHandler, 
			SystemClock.uptimeMillis() + 1000);
    // Hide the player position images
    mPos1.setVisibility(View.INVISIBLE);
    mPos2.setVisibility(View.INVISIBLE);
    mPos3.setVisibility(View.INVISIBLE);
    mPos4.setVisibility(View.INVISIBLE);
    mPos5.setVisibility(View.INVISIBLE);
    mPos6.setVisibility(View.INVISIBLE);
    if (mTeam.mTeamType == TEAM_ID.HOME)
    {
        mPos1Layout.setBackgroundResource(R.drawable.onerotate); 
        mPos2Layout.setBackgroundResource(R.drawable.tworotate);
        mPos3Layout.setBackgroundResource(R.drawable.threerotate);
        mPos4Layout.setBackgroundResource(R.drawable.fourrotate);
        mPos5Layout.setBackgroundResource(R.drawable.fiverotate);
        mPos6Layout.setBackgroundResource(R.drawable.sixrotate);
    }
    else
    {
        mPos1Layout.setBackgroundResource(R.drawable.fourrotate); 
        mPos2Layout.setBackgroundResource(R.drawable.fiverotate);
        mPos3Layout.setBackgroundResource(R.drawable.sixrotate);
        mPos4Layout.setBackgroundResource(R.drawable.onerotate);
        mPos5Layout.setBackgroundResource(R.drawable.tworotate);
        mPos6Layout.setBackgroundResource(R.drawable.threerotate);
    }
}

/**
 * Same as rotate but with the rotate-back images and mRotateBackHandler. The follow-up callback
 * only repaints and does not select a server.
 */
public void rotateback()
{    
    mRotateTimerActive = true;
    mRotateTimer.postAtTime(mRotateBackHandler, 
            SystemClock.uptimeMillis() + 1000);
    // Hide the player position images
    mPos1.setVisibility(View.INVISIBLE);
    mPos2.setVisibility(View.INVISIBLE);
    mPos3.setVisibility(View.INVISIBLE);
    mPos4.setVisibility(View.INVISIBLE);
    mPos5.setVisibility(View.INVISIBLE);
    mPos6.setVisibility(View.INVISIBLE);
    if (mTeam.mTeamType == TEAM_ID.HOME)
    {
        mPos1Layout.setBackgroundResource(R.drawable.onerotateback); 
        mPos2Layout.setBackgroundResource(R.drawable.tworotateback);
        mPos3Layout.setBackgroundResource(R.drawable.threerotateback);
        mPos4Layout.setBackgroundResource(R.drawable.fourrotateback);
        mPos5Layout.setBackgroundResource(R.drawable.fiverotateback);
        mPos6Layout.setBackgroundResource(R.drawable.sixrotateback);
    }
    else
    {
        mPos1Layout.setBackgroundResource(R.drawable.fourrotateback); 
        mPos2Layout.setBackgroundResource(R.drawable.fiverotateback);
        mPos3Layout.setBackgroundResource(R.drawable.sixrotateback);
        mPos4Layout.setBackgroundResource(R.drawable.onerotateback);
        mPos5Layout.setBackgroundResource(R.drawable.tworotateback);
        mPos6Layout.setBackgroundResource(R.drawable.threerotateback);
    }
}

/**
 * Runs doRotateBack when the delay posted by rotateback expires.
 */
private Runnable mRotateBackHandler = new Runnable() 
{
    public void run() 
    {
        doRotateBack();
    }
};

/**
 * Ends the rotate-back image, drops any further pending copy of its callback and repaints the
 * lineup.
 */
public void doRotateBack()
{
    mRotateTimerActive = false;
    mRotateTimer.removeCallbacks(mRotateBackHandler);
    displayRotation();
}
}
