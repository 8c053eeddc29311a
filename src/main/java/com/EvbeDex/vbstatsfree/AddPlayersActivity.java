/*
 * Edits the player list of the application's active team through six text fields and a grid of
 * players. Tapping a grid row selects that player and copies its values into the fields. Add
 * Player parses the number, then updates the player with that number or creates one, clears the
 * fields and rebuilds the grid. Remove Player drops the selected player, and every change is made
 * on the shared team object itself.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;

/**
 * Adds, changes and removes the players of the app's active team. The team is edited in place;
 * the screen that started this one saves it.
 */
public class AddPlayersActivity extends Activity {

	private McApp mApp;
	private Team mTeam;
	private EditText mNumber;
	private EditText mName;
	private EditText mPosition;
	private EditText mAge;
	private EditText mHeight;
	private EditText mWeight;
	private GridView mPlayerList;
	/**
	 * Set only by a grid row tap and cleared after each add or remove, so Remove Player does
	 * nothing unless a row was tapped since the last change.
	 */
	private VBPlayer mSelectedPlayer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_players);

		mApp = (McApp) getApplication();
		// Holds the same object as mApp.mActiveTeam, not a copy, which is why edits need no
		// hand-back.
		mTeam = mApp.mActiveTeam;

		String title = new String(mApp.mAppName);
		title = title.concat(" " + getResources().getString(R.string.Create_Edit_Team));
		setTitle( title );

		mNumber = (EditText) findViewById(R.id.playernumber);
		mName = (EditText) findViewById(R.id.playername);
		mPosition = (EditText) findViewById(R.id.playerposition);
		mAge = (EditText) findViewById(R.id.playerage);
		mHeight = (EditText) findViewById(R.id.playerheight);
		mWeight = (EditText) findViewById(R.id.playerweight);
		mName.setFilters( McApp.nameInputFilter() );

		View.OnFocusChangeListener focus = new View.OnFocusChangeListener()
		{
			public void onFocusChange(View v, boolean hasFocus)
			{
				// One listener serves all six fields, each repainting its own background as focus
				// arrives or leaves.
				v.setBackgroundColor( hasFocus ? mApp.mFocusColor : mApp.mNotFocusColor );
			}
		};
		EditText fields[] = { mNumber, mName, mPosition, mAge, mHeight, mWeight };
		for( EditText field : fields )
		{
			// Starting in the unfocused colour makes the fields look right before any focus change
			// happens.
			field.setBackgroundColor( mApp.mNotFocusColor );
			field.setOnFocusChangeListener( focus );
		}

		GridView header = (GridView) findViewById(R.id.playerheader);
		header.setAdapter( new PlayerHeaderAdapter( this ) );

		mPlayerList = (GridView) findViewById(R.id.playerlist);
		mPlayerList.setOnItemClickListener(new AdapterView.OnItemClickListener()
		{
			public void onItemClick(AdapterView<?> parent, View v, int position, long id)
			{
				// The list shows mSortedPlayers in number order, so the row is its index.
				mSelectedPlayer = mTeam.mSortedPlayers.get(position);
				setControls( mSelectedPlayer );
			}
		});
		showPlayers();
	}

	private void showPlayers()
	{
		// A fresh adapter each time makes the grid reread the team after any add or remove.
		mPlayerList.setAdapter( new PlayerListAdapter( this, mTeam ) );
	}

	/**
	 * Fills the fields from the player, or clears them for null.
	 */
	private void setControls( VBPlayer player )
	{
		mNumber.setText( player == null ? "" : Integer.toString( player.getNumber() ) );
		mName.setText( player == null ? "" : player.getName() );
		mPosition.setText( player == null ? "" : player.getPosition() );
		mAge.setText( player == null ? "" : player.getAge() );
		mHeight.setText( player == null ? "" : player.getHeight() );
		mWeight.setText( player == null ? "" : player.getWeight() );
	}

	/**
	 * Adds the player in the fields. A player with the same number gets the new values.
	 */
	public void onAddPlayerClick( View v )
	{
		int number;
		try
		{
			// Trimming lets " 9 " parse as 9; empty text, letters or a value beyond int range
			// throw, which marks the field and leaves the team unchanged.
			number = Integer.parseInt( mNumber.getText().toString().trim() );
		}
		catch( NumberFormatException e )
		{
			mNumber.setError( getResources().getString(R.string.Invalid_enter_numeric_value) );
			return;
		}
		// An existing number updates that player rather than adding a second one: typing 7 while
		// #7 exists overwrites #7's other fields.
		VBPlayer player = mTeam.getPlayer( number );
		if( player == null )
		{
			player = new VBPlayer( this );
			player.setNumber( number );
			mTeam.addPlayer( player );
		}
		// The five text values are copied as typed, so an empty field clears what the player had.
		player.setName( mName.getText().toString() );
		player.setPosition( mPosition.getText().toString() );
		player.setAge( mAge.getText().toString() );
		player.setHeight( mHeight.getText().toString() );
		player.setWeight( mWeight.getText().toString() );
		// Clearing the selection keeps a later Remove from hitting a player the fields no longer
		// show.
		mSelectedPlayer = null;
		setControls( null );
		showPlayers();
	}

	/**
	 * Removes the player picked in the list.
	 */
	public void onRemovePlayerClick( View v )
	{
		if( mSelectedPlayer != null )
		{
			mTeam.removePlayer( mSelectedPlayer );
			mSelectedPlayer = null;
			setControls( null );
			showPlayers();
		}
	}
}
