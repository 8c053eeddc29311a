/*
 * Lets the user create or edit a team's school, mascot, location, level, year and match type, with
 * edits written straight into the app's active team object. Any field change marks the screen
 * dirty, which stars the save button and makes back-press ask before leaving. Saving copies the
 * fields into the team and stores it through McApp; for an existing team whose path name changed,
 * the folder is renamed and each of its saved matches is rewritten with the new details. When a
 * new team is being made, leaving also deletes the placeholder folder of a team named "New Team".
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.NavUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.io.File;

public class CreateTeamActivity extends Activity {
	
	private EditText mSchool;
	private EditText mMascot;
	private EditText mLocation;
	private EditText mLevel;
	private EditText mYear;
	private RadioGroup mOptionSelect;
	/**
	 * True when launched to make a new team; selects saving path and cleanup on exit.
	 */
	private boolean mCreateNewTeam;
	private Button mSaveButton;
	/**
	 * Dirty flag; saveTeam does nothing while it is false.
	 */
	protected boolean mSaveNeeded;
	private McApp mApp;
	/**
	 * Folder name the team had when loaded, compared on save to spot a rename.
	 */
	private String mSavedTeamFolderName;
	private boolean mExit;
	/**
	 * The app's active team itself, so edits copied in are seen by the rest of the app.
	 */
	private Team mNewTeam;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_create_team);
		setupActionBar();
		
		Intent intent = getIntent();
        Bundle nBundle = intent.getExtras();
        // The launching intent must carry extras. A missing NEW_TEAM flag reads as false and
        // treats the team as existing.
        mCreateNewTeam = nBundle.getBoolean(TeamManagementActivity.NEW_TEAM);
        
		mApp = (McApp) getApplication();
		// Registers this screen as the app's current activity and hands the app to a static field
		// elsewhere.
		mApp.mActivity = CreateTeamActivity.this;
		VBStatsFreeActivity.mApp = mApp;
		// Reloads match state when the activity is recreated.
		if( savedInstanceState != null )
		{
			mApp.restoreMatchInfo();
		}
		mExit = false;
	 	// Static sort order, shared by every player list.
	 	VBPlayer.mSortType = SORT_TYPE.BY_NUMBER;

	 	String title = new String(mApp.mAppName);
		title = title.concat(" " + getResources().getString(R.string.Create_Edit_Team)); 
		setTitle( title );

		mNewTeam = mApp.mActiveTeam;
		
		mSaveButton = (Button) findViewById(R.id.saveTeam);  
		mOptionSelect = (RadioGroup)findViewById(R.id.gameoptiontype); 
		mOptionSelect.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener()
		{
			public void onCheckedChanged(RadioGroup group, int checkedId) 
			{
				setDirty(true);
			}
		});

        // Empty for a new team, which never takes the rename path.
        mSavedTeamFolderName = new String();
        OPTION_TYPE gameType = mApp.mOptions.mOptionType;
        // An existing team keeps its own match type; a new one starts from the app's options.
        if( mCreateNewTeam == false )
        {
        	mSavedTeamFolderName = mNewTeam.getTeamPathName();
        	gameType = mNewTeam.mMatchOptionType;
        }
        // Any type not listed falls to the "other" option.
        if( gameType == OPTION_TYPE.CLUB )
        {
           	mOptionSelect.check(R.id.club);
        }
        else if( gameType == OPTION_TYPE.HIGH_SCHOOL )
        {
        	mOptionSelect.check(R.id.highschool); 
        }
        else if( gameType == OPTION_TYPE.COLLEGE )
        {
        	mOptionSelect.check(R.id.college); 
        }
        else if( gameType == OPTION_TYPE.INTERNATIONAL )
        {
        	mOptionSelect.check(R.id.international); 
        }
        else 
        {
        	mOptionSelect.check(R.id.other); 
        }
        
		mSchool = (EditText) findViewById(R.id.school);
		// The first field starts in the focus colour, the rest in the plain colour.
		mSchool.setBackgroundColor( mApp.mFocusColor); 
        mSchool.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus) 
            {
            	setFocus( v, hasFocus);
            }
        });
        
        // The school field allows name characters; the other fields are checked for file-name
        // characters, and only a passing check marks the screen dirty.
        mSchool.addTextChangedListener(new TextValidator( mSchool ) 
        {
            public void validate(TextView textView, String text) 
            {
               	if( super.validate_NameCharacters( textView, text ) == true )
            	{
            		setDirty( true );
            	}
            }
        });
        
		mMascot = (EditText) findViewById(R.id.mascot);
		mMascot.setBackgroundColor( mApp.mNotFocusColor); 
		mMascot.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus) 
            {
            	setFocus( v, hasFocus);
            }
        });
        
		mMascot.addTextChangedListener(new TextValidator( mMascot ) 
        {
            public void validate(TextView textView, String text) 
            {
               	if( super.validate_FileCharacters( textView, text ) == true )
            	{
            		setDirty( true );
            	}
            }
        });
        
		mLocation = (EditText) findViewById(R.id.location);
		mLocation.setBackgroundColor( mApp.mNotFocusColor); 
		mLocation.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus) 
            {
            	setFocus( v, hasFocus);
            }
        });
		mLocation.addTextChangedListener(new TextValidator( mLocation ) 
        {
            public void validate(TextView textView, String text) 
            {
               	if( super.validate_FileCharacters( textView, text ) == true )
            	{
            		setDirty( true );
            	}
            }
        });
        
		mLevel = (EditText) findViewById(R.id.level);
		mLevel.setBackgroundColor( mApp.mNotFocusColor); 
		mLevel.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus) 
            {
            	setFocus( v, hasFocus);
            }
        });
		mLevel.addTextChangedListener(new TextValidator( mLevel ) 
        {
            public void validate(TextView textView, String text) 
            {
               	if( super.validate_FileCharacters( textView, text ) == true )
            	{
            		setDirty( true );
            	}
            }
        });

		mYear = (EditText) findViewById(R.id.year);
		mYear.setBackgroundColor( mApp.mNotFocusColor); 
        mYear.setOnFocusChangeListener(new View.OnFocusChangeListener()
        {
            public void onFocusChange(View v, boolean hasFocus) 
            {
            	setFocus( v, hasFocus);
            }
        });
        mYear.addTextChangedListener(new TextValidator( mYear ) 
        {
            public void validate(TextView textView, String text) 
            {
               	if( super.validate_FileCharacters( textView, text ) == true )
            	{
            		setDirty( true );
            	}
            }
        });
        
		// Filling the fields can fire the change listeners above, so the dirty flag is cleared
		// after.
		setControls( true );
		setDirty( false );
        
	}

	private void setupActionBar() {
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.create_team, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean retval = true;
		
		switch (item.getItemId()) {
		// Up navigation leaves without a save prompt, removing only the placeholder.
		case android.R.id.home:
			// This ID represents the Home or Up button.
			deleteNewTeam();
			NavUtils.navigateUpFromSameTask(this);
			break;
		default:
			retval =  super.onOptionsItemSelected(item);
		}
		return retval;
	}
	
	@Override
    public void onBackPressed() 
    {
		mExit = true;
			if( mSaveNeeded == true )
			{
				// Yes saves and leaves; No discards and, for a new team, removes the active team's
				// folder.
				new AlertDialog.Builder( this)
				.setTitle(R.string.Team_Modified)
				.setMessage(getResources().getString(R.string.Save_Team) + "?")
				.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener()
				{
					public void onClick(DialogInterface dialog, int whichButton)
					{
						saveTeam( null );
				   		deleteNewTeam();
						CreateTeamActivity.this.finish();
					}
				}) 
				.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() 
				{
					public void onClick(DialogInterface dialog, int whichButton) 
					{	
						// Cleared first, so the save call below writes nothing.
						mSaveNeeded = false;
						saveTeam( null );
						deleteNewTeam();
						if( mCreateNewTeam == true )
						{
							mApp.deleteTeam( mApp.mActiveTeam.getTeamPathName() );
						}
						CreateTeamActivity.this.finish();
					}
				}).show();
			}
		else
		{
			// Without changes, leaving also drops the folder of a team that was being created.
			super.onBackPressed();
			deleteNewTeam();
			if( mCreateNewTeam == true )
			{
				mApp.deleteTeam( mApp.mActiveTeam.getTeamPathName() );
			}
			CreateTeamActivity.this.finish();
		}
    } 

	/**
	 * Copies the fields into the team and marks it dirty before opening the player editor, so the
	 * return prompts a save.
	 */
	public void addPlayers( View v )
	{
		setDirty( true );
		setControls( false );
        Intent intent = new Intent(this, AddPlayersActivity.class);
        startActivity(intent);
	}

    /**
     * Highlights the focused field and puts the cursor at the end of its text.
     */
    public void setFocus( View v, boolean hasFocus)
    {
    	if( hasFocus == true )
    	{
    		v.setBackgroundColor( mApp.mFocusColor ); 
    		EditText focusText = (EditText) v;
    		// Casts the view, so this is only for EditText fields.
    		focusText.setSelection( focusText.getText().length() );
    	}
    	else
    	{
    		v.setBackgroundColor( mApp.mNotFocusColor ); 
    	}
    }

   	/**
   	 * True copies team values into the fields; false copies the fields back into the team.
   	 */
   	private void setControls( boolean updateControls ) 
   	{
   		if( updateControls == true )
   		{
   			mSchool.setText( mNewTeam.mTeamName );
   			mMascot.setText( mNewTeam.getName() );
   			mLocation.setText( mNewTeam.mLocation );
   			mLevel.setText( mNewTeam.mLevel );
   			mYear.setText( mNewTeam.mYear );
   		}
   		else
   		{	
   			mNewTeam.mTeamName = mSchool.getText().toString();
   			mNewTeam.setName( mMascot.getText().toString() );
   			mNewTeam.mLocation = mLocation.getText().toString();
   			mNewTeam.mLevel = mLevel.getText().toString();
   			mNewTeam.mYear = mYear.getText().toString();
        }
   	}

    public void setDirty( boolean dirty )
    {
    	if( dirty == true )
    	{
 			mSaveNeeded = true;
			// A leading star marks unsaved changes.
			mSaveButton.setText("*" + getResources().getString(R.string.Save_Team));
    	}
    	else
    	{
    		mSaveNeeded = false;
			mSaveButton.setText(R.string.Save_Team);
    	}
    }

    /**
     * Saves, removes any placeholder and closes in one step.
     */
    public void onSaveTeamClick( View v )
    {
        saveTeam ( v );
		mExit = true;
		deleteNewTeam();
		CreateTeamActivity.this.finish();
    }

    /**
     * The view argument is unused, so internal callers pass null.
     */
    public void saveTeam ( View v )
    {
	        
		if( mSaveNeeded == true )
		{
			// Determine type of game
		   	int id = mOptionSelect.getCheckedRadioButtonId();
		    // Maps the checked radio button to a match type; no match gives OTHER.
		    if( id == R.id.club )
		    {
		    	mNewTeam.mMatchOptionType = OPTION_TYPE.CLUB;
		    }
		    else if( id == R.id.highschool )
		    {
		    	mNewTeam.mMatchOptionType = OPTION_TYPE.HIGH_SCHOOL;
		    }
	        else if( id == R.id.college )
	        {
	        	mNewTeam.mMatchOptionType = OPTION_TYPE.COLLEGE;
	        }
	        else if( id == R.id.international )
	        {
	        	mNewTeam.mMatchOptionType = OPTION_TYPE.INTERNATIONAL;
	        }
	        else
	        {
	        	mNewTeam.mMatchOptionType = OPTION_TYPE.OTHER;
	        }
	        // Field text must reach the team before its path name is read or it is stored.
	        setControls( false );
        	if( mCreateNewTeam == true )
        	{
        		mApp.saveTeam( mNewTeam );
        	}
        	else
        	{
        		// The path name comes from the fields just copied, so a changed name gives a new
        		// path.
        		String newPath = mNewTeam.getTeamPathName();
    	        File file1 = new File( mApp.mTeamsFolder, mSavedTeamFolderName );
    	        File file2 = new File( mApp.mTeamsFolder, newPath );
        		
    	        // A changed path name means the folder is renamed and every match listed for the
    	        // team is rewritten with the new details on the side (home or visitor) it played.
    	        if( newPath.compareTo( mSavedTeamFolderName ) != 0 )
    	        {
        			// Renames the team's folder on disk; its return value is not checked.
        			file1.renameTo( file2 );
        			
        			// Update Team info in all Matches that use this Team
        			ArrayAdapter<String> gameList = mNewTeam.getMatchList( false );
        			for( int i = 0; i < gameList.getCount(); i++ )
        			{
        				// Loads each match into the app's current match, and the team's entry is
        				// edited there.
        				mApp.readMatch( gameList.getItem(i) );
        				// Home is assumed unless the visitor's path matches the old folder name.
        				Team matchTeam = mApp.mMatch.mHomeTeam;
        				if( mApp.mMatch.mVisitorTeam.getTeamPathName().compareTo( mSavedTeamFolderName ) == 0 )
        					matchTeam = mApp.mMatch.mVisitorTeam;
        				matchTeam.mTeamName = mNewTeam.mTeamName;
        				matchTeam.setName( mNewTeam.getName() );
        				matchTeam.mLocation = mNewTeam.mLocation;
        				matchTeam.mLevel = mNewTeam.mLevel;
        				matchTeam.mYear = mNewTeam.mYear;
        				mApp.saveMatch();
        				
        				// Update Active Team Info
        				mApp.mActiveTeam = mNewTeam;
        	    	}
        			// Later saves compare against the new name, so the rename runs once per
        			// change.
        			mSavedTeamFolderName = newPath;
        		}
    	        
        		mNewTeam.clear();
	        	mApp.saveTeam( mNewTeam );
        	}
	        // Reloads the fields from the saved team; setting their text can fire listeners, so
	        // the dirty flag is cleared last.
	        setControls( true );
			setDirty( false );
		}
        
    }
        
    /**
     * Only for new teams: a throwaway Team named "New Team" supplies the path of the placeholder
     * folder to delete.
     */
    public void deleteNewTeam()
    {
    	if( mCreateNewTeam == true )
        {
            Team team = new Team( this );
            team.mTeamName = new String("New Team");
            mApp.deleteTeam( team.getTeamPathName() );
        }
    }

    public void onPause()
    {
    	super.onPause();
    	// Saving on pause keeps edits when another screen, such as the player editor, opens.
    	saveTeam( null );
    	mApp.saveMatchInfo();

    }

    public void onResume()
    {
    	super.onResume();
    	// Every resume, the first after onCreate included, marks the team unsaved, so the next
    	// pause saves and back-press prompts.
    	mSaveNeeded = true;
        mSaveButton.setText("*Save Team");
    }
    
}
