/*
 * Builds one Button per player for a team's roster list, with an optional leading "T" button for
 * the whole team, and keeps the highlight on the selected player in step with the roster. getView
 * creates and labels the buttons, sizing them so mVisibleCount rows fill the list's container, and
 * records the first button made for each position in mButtonList. Touches and clicks go through
 * playerTouch and playerClick, which mark this adapter's team as the app's active team before
 * handing the event to the ControlActivity. The selected player is held as a jersey number in
 * mSelected (-1 for the team button), and every lookup reads the number back from a button's text.
 */
package com.EvbeDex.vbstatsfree;

import android.graphics.Color;
import android.graphics.Rect;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.RelativeLayout;

import java.util.ArrayList;

public class ButtonAdapter extends BaseAdapter
{
	/**
	 * Owning screen; receives every forwarded touch and click.
	 */
	private ControlActivity mContext;
    /**
     * One slot per list position, filled lazily by getView; slots stay null until a button is
     * first created there.
     */
    private ArrayList<Button> mButtonList;
    public  Team              mTeam;
    public  Button            mSelectedButton;
    /**
     * Jersey number of the selected player, or -1 when the "T" team button is selected.
     */
    public  int               mSelected;
    public  McApp             mApp;

    /**
     * Rows meant to fit in the visible height; it divides the container height in getView.
     */
    private int				  mVisibleCount;
    private boolean 		  mShowTeam;

    /**
     * Static, so the last size computed by any adapter is shared by all of them.
     */
    public static int		mButtonWidth;
    public static int		mButtonHeight;

    
    /**
     * In team mode, position 0 is the team button and player positions shift up by one.
     */
    public ButtonAdapter( ControlActivity c, Team team, int selectedPlayer, boolean showTeam ) 
    {
    	mContext = c;
        mTeam = team;
        mApp = (McApp)mContext.getApplication();
        mVisibleCount = 10;
        mShowTeam = false;
        mSelected = selectedPlayer;
        mButtonList = new ArrayList<Button>();
        
        mShowTeam = showTeam;
        
        int buttonCount = team.mPlayers.size(); 
        if( mShowTeam == true )
        {
        	buttonCount++;
        }
        
        // Runs buttonCount + 1 times, so 12 players with the team shown give 14 null slots.
        for( int i = 0; i <= buttonCount; i++ )	
        {
        	mButtonList.add(null);
        }
    }

    public void setVisibleCount( int count )
    {
    	mVisibleCount = count;
    }

	/**
	 * Return number of elements in the list
	 */
    public int getCount() 
    {
        // One extra row when the team button is shown, for example 12 players give 13 rows.
        if( mShowTeam == true )
        	return( mTeam.getNumberOfPlayers() + 1  );
        else
        	return( mTeam.getNumberOfPlayers() );
    }

    public Object getItem(int position) {
        return null;
    }

    public long getItemId(int position) {
        return position;
    }


    /**
     * A recycled convertView keeps its size and listeners; only its text, id and background are
     * refreshed below.
     */
    public View getView(int position, View convertView, final ViewGroup parent) 
    {
    	Button btn;
    	
    	if (convertView == null)
    	{
    		// Create Layout for Button
   			Rect vRect = new Rect();
   			// Assumes the list's parent is a RelativeLayout; any other parent throws
   			// ClassCastException here.
   			RelativeLayout rv = (RelativeLayout) parent.getParent();
   	    	rv.getDrawingRect(vRect);
   	    	mButtonWidth = vRect.width() - 8;
   			// Integer division, e.g. an 805 px tall container with 10 visible rows gives 80 px
   			// buttons.
   			mButtonHeight = vRect.height()/mVisibleCount;
    	    	
		   	btn = new Button( mContext );
 		  	btn.setLayoutParams(new AbsListView.LayoutParams( mButtonWidth, mButtonHeight ) );
 		  	btn.setPadding(8, 8, 8, 8);
 		  	btn.setAllCaps(false);
 		  	
 		  	float fontSize = mContext.getResources().getDimension(R.dimen.playerbutton_font_size);
 		  	if( mApp.mShowPlayerNames == true )
 		  		fontSize = mContext.getResources().getDimension(R.dimen.playerbuttonwithname_font_size);
 		  	// Unit 0 is pixels, matching the pixel value getDimension returns.
 		  	btn.setTextSize(0, fontSize);
 		  	btn.setOnTouchListener(new View.OnTouchListener()
	        {
	        	public boolean onTouch( View v, MotionEvent m )
	    		{
	        		playerTouch( v, parent, m );
	        		// Returning false leaves the event unconsumed, so the click listener still
	        		// fires after the touch is forwarded.
	        		return false;
	    		}
	        });
	        
	        btn.setOnClickListener(new View.OnClickListener() 
	        {
	            public void onClick(final View v) 
	            {
	            	playerClick( v );
	            }
	        });
	        
	        // Save original Button in case we need to update it later by Player #
	    	if( mButtonList.get(position) == null )
	    	{
	    		// Only the first button made for a position is kept, so number lookups find that
	    		// instance.
	    		mButtonList.set(position, btn);
	    	}
	    	
    	}
        else 
        {
        	btn = (Button) convertView;
        }    
    	
        if( mShowTeam == true )
        {
        	boolean selected = false;
        	// With no player number selected (-1), the team button draws as selected.
        	if( position == 0 )
        	{
        		btn.setText( "T" );
        		if( mSelected == -1 )
        		{
        			mSelectedButton = btn;
        			selected = true;	
        		}
        	}
        	else            		
        	{
	        	// Position 3 in team mode shows sorted player index 2.
	        	VBPlayer player = mTeam.mSortedPlayers.get(position-1);
	 			
	        	int pNum = player.getNumber();
	        	String pNumStr = Integer.toString(pNum);
		 		String bStr = pNumStr;
		 		if( mApp.mShowPlayerNames == true )
		 			bStr = pNumStr + "\n" + player.getFirstName();
		 		btn.setText(bStr);

        		// Matching is by jersey number, not position, so the highlight follows the player
        		// through re-sorting.
        		if( player.getNumber() == mSelected )
        		{
        			selected = true;
        		}
        	}
        	btn.setTextColor(Color.BLACK);
        	btn.setId( position );
        	setPlayerButtonBackground( btn, selected );
        }
        else
        {
			VBPlayer player = mTeam.mSortedPlayers.get(position);
			int pNum = player.getNumber();
        	String pNumStr = Integer.toString(pNum);
	 		String bStr = pNumStr;
	 		if( mApp.mShowPlayerNames == true )
	 		{
	 			bStr = pNumStr + "\n" + player.getFirstName();
	 			// Centres the two-line number and name text.
	 			btn.setGravity(Gravity.CENTER);	
	 		}
	 		btn.setText(bStr);
	 		btn.setTextColor(Color.BLACK);
	 		btn.setId( position );

	        boolean selected = false;
			if( pNum == mSelected )
			{
				selected = true;
			}
	        
	        setPlayerButtonBackground( btn, selected );
        }

       	return btn;
    }
    
    /**
     * The active team is set first so the activity handles the touch against this adapter's team.
     */
    public void playerTouch( View v, ViewGroup parent, MotionEvent m )
    {        	
 		mApp.mActiveTeam = mTeam;
 		mContext.playerTouch(v, parent, m);
    }
    
    /**
     * Clears every stored button before highlighting the clicked one, so only one stays
     * highlighted.
     */
    public void playerClick( View v ) 
    {
     	Button bPlayer = (Button)v;

     	// Remove selection from any previously selected player
     	for( int i = 0; i < mButtonList.size(); i++ )
     	{
     		setPlayerButtonBackground( mButtonList.get(i), false );
     	}
     	setPlayerButtonBackground( bPlayer, true );  
     	// Reads the number back from the button text, giving -1 when the team button was clicked.
     	mSelected = getPlayerNumber( bPlayer );
		mApp.mActiveTeam = mTeam;
		mContext.playerClick(v);
    }
    
    /**
     * Resets the given player's button to its unselected look; an unknown number yields null,
     * which is ignored.
     */
    public void setPlayerButtonBackground( int playerNum )
    {
    	Button btn = getPlayerButton( playerNum );
    	setPlayerButtonBackground( btn, false );  
    }   
    
    public void clearButtons()
    {
    	// Clears the selection state along with every stored button's highlight.
    	mSelected = -1;
    	mSelectedButton = null;
    	for( int i = 0; i < mButtonList.size(); i++ )
     	{
    		setPlayerButtonBackground( mButtonList.get(i), false );
     	}
    }

    /**
     * Null buttons are skipped, which covers slots getView has not filled yet.
     */
    public void setPlayerButtonBackground( Button btn, boolean selected )
    {
    	if( btn != null )
    	{
	      	if( selected == true )
	    	{
	    		// Records the button but leaves mSelected alone; callers set the number
	    		// themselves.
	    		mSelectedButton = btn;
	    	}

    		// Team mode uses just two looks, selected or plain, whatever the player's state.
    		if( mShowTeam == true )
    		{
    			if( selected == true )
    				btn.setBackgroundResource(R.drawable.selectedplayer1);
    			else
    				btn.setBackgroundResource(R.drawable.playerout);
    		}
    		else
    		{    		
	    		// Get Player Number from Button Text
	    		int playerNum = getPlayerNumber( btn );
	    		VBPlayer player = mTeam.getPlayer( playerNum );
	    		// An unavailable or disqualified player shows the expired look even when selected.
	    		if( (player.getCurrentLocation() == PLAY_TYPE.NOT_AVAILABLE ) || (player.getCurrentLocation() == PLAY_TYPE.DISQUALIFIED ) )
				{   
	    			btn.setBackgroundResource(R.drawable.clockexpired);
				}
				else
				{   
					// Background depends on three flags: on court or not, selected or not, libero
					// or not.
					if( player.in() == true )
					{
						if( selected == false )
						{		
							if( player.getLibero() == true )
								btn.setBackgroundResource(R.drawable.liberoin);
							else
								btn.setBackgroundResource(R.drawable.playerinbutton);
						}
						else
						{
							if( player.getLibero() == true )
								btn.setBackgroundResource(R.drawable.libero_playerselect);
							else 
								btn.setBackgroundResource(R.drawable.selectedplayer1);
						}
					}
					else
					{
						if( selected == false )
						{
							if( player.getLibero() == true )
								btn.setBackgroundResource(R.drawable.liberoout);
							else
								btn.setBackgroundResource(R.drawable.playerout);
						}
						else
						{
							if( player.getLibero() == true )
								btn.setBackgroundResource(R.drawable.libero_playerselect);
							else 
								btn.setBackgroundResource(R.drawable.selectedplayer1);
						}
					}
				}
    		}  
    	}		
    }
    
    /**
     * Linear scan of stored buttons for the first whose text yields the number; returns null if
     * none.
     */
    public Button getPlayerButton( int playerNum )
    {
    	Button btn = null;
     	for( int i = 0; i < mButtonList.size(); i++ )
     	{
     		if( mButtonList.get(i) != null )
     		{
     			int num = getPlayerNumber( mButtonList.get(i) );
     			if( num == playerNum )
     			{
     				btn = mButtonList.get(i);
     				break;
     			}
     		}
     	}
     	return( btn );
    }
    
    /**
     * Acts like a tap on the matching button, so the activity is notified too; no match does
     * nothing.
     */
    public void selectPlayer( int aPlayerNumber )
    {
     	for( int i = 0; i < mButtonList.size(); i++ )
     	{
     		if( mButtonList.get(i) != null )
     		{
     			int num = getPlayerNumber( mButtonList.get(i) );
     			if( num == aPlayerNumber )
     			{
     				playerClick(mButtonList.get(i) );
     				break;
     			}
     		}
     	}
    }
    
    public int getPlayerNumber( Button btn )
    {
    	int bNum;
    	
    	// Extract Player Number from Text of button
    	String bText = btn.getText().toString();
    	// The team button's label "T" maps to -1, matching the mSelected value for the team.
    	if( bText.compareTo( "T" ) != 0 )
    	{
	    	bNum = mApp.getPlayerNumber( btn );
    	}
    	else
    		bNum = -1;
    	return( bNum );
    	
    }
}
