/*
 * Main menu screen that walks the user through setting up a new volleyball match before opening
 * the game screen. A New Match press clears the shared McApp match state and asks for a date.
 * TeamIO's file picker then calls fileOpened, first for the home team and, in the full version,
 * again for the visitor, with mTeamType telling which pass it is. Each later step is a dialog
 * whose button handler calls the next one: opponent name, match description, location, conference
 * choice, and finally startMatchActivity. All state passes through the static mApp and the date
 * fields, so the steps only work in this order. onCreate also writes a default home team file in
 * the full version when none exists.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.InputType;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class VBStatsFreeActivity extends Activity implements fileSelected {
	private boolean mConferenceMatch;
	private TEAM_TYPE mTeamType;
	public int mYear;
	public int mMonth;
	public int mDay;
	public String mInputValue;
	public RelativeLayout mBackground;
	public static McApp mApp;
	public TextView mVersion;

	/**
	 * Called back by TeamIO with the chosen team file, or null when none was picked. A team with
	 * no file gets the placeholder name None, which later steps test to decide whether to ask for
	 * a name, read a file or run a demo.
	 */
	public void fileOpened(BufferedReader aFile) {
		if (mTeamType == TEAM_TYPE.HOME) {
			if (null != aFile) {
		 		mApp.mHomeTeam = new Team(this);
				mApp.readTeam(aFile, mApp.mHomeTeam);
			} else {
				mApp.mHomeTeam = new Team(this);
				mApp.mHomeTeam.mTeamName = GetString(R.string.Home);
				mApp.mHomeTeam.setName(GetString(R.string.None));
				mApp.mHomeTeam.setTeam(mApp.mHomeTeam);
			}
			// Applies the home team's stored match option type before any match is built.
			mApp.mOptions.setOptions(mApp.mHomeTeam.mMatchOptionType);
			if (!mApp.mFull) {
				// Check for creating more than 2 matches. Not allowed in free
				// version.
				ArrayAdapter<String> mList = mApp.mHomeTeam.getMatchList(false);
				// getMatchList(false) counts the home team's saved matches; with 2 or more the
				// flow stops after the toast and no match is started.
				if (mList.getCount() >= 2) { // max matches allowed in free
												// version
					Toast toast = Toast
							.makeText(
									mApp,
									"Free version only allows 2 matches, delete existing match first.  McStat-VBall paid version allows multiple matches per team.",
									Toast.LENGTH_LONG);
					toast.show();
				} else {
					// In the free version the visitor is never read from a file; it is a None
					// placeholder that enterOpponentDescription can name.
					mApp.mVisitorTeam = new Team(this);
					mApp.mVisitorTeam.setName("None");
					mApp.mVisitorTeam.setTeam(mApp.mVisitorTeam);
					if (mApp.mHomeTeam.getName().compareTo("None") != 0)
						enterOpponentDescription();
					else {
						mApp.mVisitorTeam.mTeamName = new String("Visitor");
						// If no teams with players are chosen, this will be a
						// demo match
						startMatch(new String("Demo"));
					}
				}			
			} else {
				// Full version: switch to the visitor pass and reopen the picker, so TeamIO calls
				// fileOpened again and this time the VISITOR branch runs.
				TeamIO.mMyActivity = this;
				mTeamType = TEAM_TYPE.VISITOR;
				TeamIO.mNegativeText = "Enter Opponent Description";
				TeamIO.openFile(mApp.mTeamsFolder, "team.vbt", GetString(R.string.Select_Opponent), this);
			}
		} else if (mTeamType == TEAM_TYPE.VISITOR) {
			if (null != aFile) {
		 		mApp.mVisitorTeam = new Team(this);
				mApp.readTeam(aFile, mApp.mVisitorTeam);
				// With a home roster only the description is asked for. With an empty home roster
				// enterOpponentDescription runs, and it renames only a team still called None.
				if (mApp.mHomeTeam.mPlayers.size() > 0)
					enterMatchDescription();
				else
					enterOpponentDescription();
			} else {
				mApp.mVisitorTeam = new Team(this);
				mApp.mVisitorTeam.setName(GetString(R.string.None));
				mApp.mVisitorTeam.setTeam(mApp.mVisitorTeam);
				if (mApp.mHomeTeam.getName().compareTo(GetString(R.string.None)) != 0)
					enterOpponentDescription();
				else {
					mApp.mVisitorTeam.mTeamName = new String(GetString(R.string.Visitor));
					// If no teams with players are chosen, this will be a demo
					// match
					startMatch(new String(GetString(R.string.Demo)));
				}
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_vbstats);
		// Storing the Application in the static mApp is what makes GetString work, so this must
		// happen before any GetString call.
		mApp = (McApp) getApplication();		
		mApp.mActivity = this;
		TeamIO.mMyForm = mApp;
		TeamIO.mMyActivity = this;
		mVersion = (TextView) findViewById(R.id.version);
	    try {
			// If the package lookup fails, the stack trace is printed and mApp.mVersion keeps its
			// prior value, which the label then shows after V.
			mApp.mVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		mVersion.setText("V" + mApp.mVersion);
		setTitle(mApp.mAppName);
		mBackground = (RelativeLayout) findViewById(R.id.vbstatslayout);
		mBackground.setBackgroundResource(R.drawable.mcstatsvballapp1);

		// create a default Home team if none exists yet
		String teamPathName = mApp.mTeamsFolder.toString().concat("/Home/team.vbt");
		// A default roster is written only when no Home/team.vbt exists under the teams folder,
		// and only in the full version.
		if (!TeamIO.fileExists(teamPathName)) {
			if (mApp.mFull) {	// full version
				// create a 12 player team
				Team newTeam = new Team(this);
				newTeam.mTeamName = new String(GetString(R.string.Home));
				for (int i = 0; i < 12; ++i) {
					VBPlayer player = new VBPlayer(this);
					int number;
					// The first six players (i 0 to 5) get numbers 10 to 15 and the rest get 20 to
					// 25, e.g. i = 6 gives 14 + 6 = 20 and i = 11 gives 25. Names are the Player
					// string plus 1 up to 12.
					if (i < 6) {
						number = 10;
						number += i;
					} else {
						number = 14;
						number += i;
					}
					player.setNumber(number);
					String nameString = new String(GetString(R.string.Player));
					nameString = nameString.concat(Integer.toString(i + 1));
					player.setName(nameString);
					newTeam.mPlayers.add(player);
				}
				mApp.saveTeam(newTeam);
			}
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.vbstats, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean bReturn;

		switch (item.getItemId()) {
		case R.id.action_help:
			Intent intent = new Intent(this, HelpActivity.class);
			startActivity(intent);
			bReturn = true;
			break;
		default:
			bReturn = super.onOptionsItemSelected(item);
			break;
		}

		return bReturn;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Returning to this screen clears the flag that startMatchActivity sets, and reloads
		// default options only when no match is held.
		mApp.mNewMatch = false;
		if (mApp.mMatch == null)
			mApp.mOptions.loadOptions(null);
	}

	// Match Options button pressed. Set default options
	public void matchOptions(View view) {
		Intent intent = new Intent(this, GameOptionsActivity.class);
		startActivity(intent);
	}

	// Team Management button pressed. Create/Edit players
	public void teamManagement(View view) {
		Intent intent = new Intent(this, TeamManagementActivity.class);
		startActivity(intent);
	}

	// New Match button pressed. Game in progress screen
	public void newMatch(View view) {
		// The toast is only a notice; setup goes on either way.
		if (!mApp.mFull) {
			Toast toast = Toast.makeText(mApp, GetString(R.string.Please_support_this_App), Toast.LENGTH_LONG);
			toast.show();
		}
		// Clearing every shared match and team reference makes the later None checks start fresh,
		// and HOME makes the first fileOpened call take the home branch.
		mApp.mActiveTeam = null;
		mApp.mMatch = null;
		mApp.mHomeTeam = null;
		mApp.mVisitorTeam = null;
		TeamIO.mMyActivity = this;
		mTeamType = TEAM_TYPE.HOME;
		mApp.mOptions.setOptions(mApp.mOptions.mOptionType);

		// option to enter match date (default will be today)
		final Calendar c = Calendar.getInstance();
		// The fields default to today; only onDateSet moves the setup on, by opening the team
		// picker.
		mYear = c.get(Calendar.YEAR);
		mMonth = c.get(Calendar.MONTH);
		mDay = c.get(Calendar.DAY_OF_MONTH);
		DatePickerDialog gameDateDialog = new DatePickerDialog(this, new DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year, int monthOfYear,
					int dayOfMonth) {
				mYear = year;
				mMonth = monthOfYear;
				mDay = dayOfMonth;
				setMatchDate();
			}
		}, c.get(Calendar.YEAR), c.get(Calendar.MONTH), c.get(Calendar.DAY_OF_MONTH));
		gameDateDialog.setTitle(GetString(R.string.Enter_Match_Date));
		gameDateDialog.show();
	}

	/**
	 * The picker's result arrives in fileOpened while mTeamType is still HOME.
	 */
	public void setMatchDate() {
		// ask for teams to use
		TeamIO.openFile(mApp.mTeamsFolder, "team.vbt", GetString(R.string.Select_Team), this);
	}

	// Validate the match description and create the match
	public void startMatch(String aDescription) {
		// must start with a letter, then word characters, dashes or spaces
		String pattern = new String("[A-Za-z][\\w-_ ]*");
		// For example "Home vs Opponent" passes, while a description that starts with a digit or a
		// space is refused with a dialog and nothing is created.
		if (!aDescription.matches(pattern)) {
			new AlertDialog.Builder(this)
			.setTitle(GetString(R.string.Match_Description))
			.setMessage(GetString(R.string.Invalid_Match_Description))
			.setPositiveButton(GetString(R.string.Ok),  new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int whichButton) {

				}})
				.show();
		} else {
			mApp.mMatch = new Match(mApp.mActivity);
			mApp.mMatch.setDescription(aDescription);
			final java.util.Calendar c = java.util.Calendar.getInstance();
			SimpleDateFormat df = new SimpleDateFormat("MM-dd-yyyy");
			// The picker's month is zero based like Calendar's, so c.set keeps it as is, and the
			// MM-dd-yyyy pattern prints month 0 as 01.
			c.set(mYear, mMonth, mDay);			// set selected match date
			mApp.mMatch.mDateString = df.format(c.getTime());
			// The demo description skips the duplicate check and saving, and counts as a home,
			// non-league match.
			if (aDescription.compareTo(GetString(R.string.Demo)) == 0) {
				mApp.mMatch.mSaveMatchFlag = false;
				mApp.mMatch.setHomeMatch(true);
				mApp.mMatch.setLeagueMatch(false);
				mConferenceMatch = false;
				startMatchActivity();
			} else
				
			if (!mApp.mHomeTeam.matchExists(aDescription) && !mApp.mVisitorTeam.matchExists(aDescription)) {
				// This league value is provisional; selectConferenceMatch sets it again from the
				// user's Yes or No.
				mApp.mMatch.setLeagueMatch(mConferenceMatch);
				mApp.mMatch.mSaveMatchFlag = true;
				selectHomeMatch();
			} else {
				new AlertDialog.Builder(this)
				.setTitle(GetString(R.string.Match_Description))
				.setMessage(GetString(R.string.Match_already_exists))
				.setPositiveButton(GetString(R.string.Ok), new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int whichButton) {

					}})
					.show();
			}
		}
	}

	// Ask user to enter Opponent Team Name
	protected void enterOpponentDescription() {
		final EditText input = new EditText(this);

		input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		new AlertDialog.Builder(this)
		.setTitle(GetString(R.string.Enter_Opponent)).setView(input)
		.setPositiveButton(GetString(R.string.Ok),	new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				// An empty name ends the flow here, because the dialog closes without calling the
				// next step.
				if (input.getText().toString().isEmpty())
					return;
				// The typed name goes to whichever team is still the None placeholder, visitor
				// first; a team read from a file keeps its own name.
				if (mApp.mVisitorTeam.getName().compareTo(GetString(R.string.None)) == 0)
					mApp.mVisitorTeam.mTeamName = input.getText().toString();
				else
					if (mApp.mHomeTeam.getName().compareTo(GetString(R.string.None)) == 0)
						mApp.mHomeTeam.mTeamName = input.getText().toString();
				enterMatchDescription();
			}
		})
		.setNegativeButton(GetString(R.string.Default_Opponent),
				new DialogInterface.OnClickListener() {
			public void onClick(
					final DialogInterface dialog,
					int whichButton) {
				// The default button names only the visitor, even when the home team is the
				// placeholder.
				mApp.mVisitorTeam.mTeamName = GetString(R.string.Opponent);
				enterMatchDescription();
			}})
			.show();
	}

	protected void enterMatchDescription() {
		final EditText input = new EditText(this);

		input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		// Pre-fills a suggestion such as "Home vs Opponent", built from the two team names set
		// earlier.
		String matchDesc = mApp.mHomeTeam.mTeamName + " vs " + mApp.mVisitorTeam.mTeamName;
		input.setText(matchDesc);
		new AlertDialog.Builder(this)
		.setTitle(GetString(R.string.Enter_Match_Description)).setView(input)
		.setPositiveButton(GetString(R.string.Ok),
				new DialogInterface.OnClickListener() {
			public void onClick(final DialogInterface dialog, int whichButton) {
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.hideSoftInputFromWindow(input.getWindowToken(), 0);
				if (input.getText().toString().isEmpty()) {
					return;
				}
				// validate input
				startMatch(input.getText().toString());
			}})
			.setNegativeButton(GetString(R.string.Cancel),	new DialogInterface.OnClickListener() {
				public void onClick(	final DialogInterface dialog, int whichButton) {
					// Cancel leaves the match unstarted; only mInputValue is cleared.
					mInputValue = null;
				}})
				.show();
	}

	protected void selectHomeMatch() {
		ArrayList<String> locList = new ArrayList<String>();

		// The item order fixes the index used below: 0 is Home, 1 is Away, 2 is enter a location.
		locList.add(GetString(R.string.Home));
		locList.add(GetString(R.string.Away));
		locList.add(GetString(R.string.Enter_Match_Location));
		String[] pList = new String[locList.size()];
		locList.toArray(pList);

		// build dialog box for selecting the match location
		AlertDialog.Builder setLocation = new AlertDialog.Builder(this);
		setLocation.setTitle(GetString(R.string.Match_Location));
		setLocation.setPositiveButton(R.string.Cancel, new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int ndx) {
				dialog.dismiss();
			}});
		setLocation.setItems(pList, new DialogInterface.OnClickListener()
		{
			public void onClick(DialogInterface dialog, int ndx) {
				// Home and Away both go straight to the conference question, while the third item
				// marks the match away and first asks for a location.
				if (ndx == 0) {
					mApp.mMatch.setHomeMatch(true);
					selectConferenceMatch();
				} else {
					dialog.dismiss();
					mApp.mMatch.setHomeMatch(false);
					if (ndx == 2)
						enterMatchLocation();
					else{
						selectConferenceMatch();
					}
				}
			}});
		setLocation.show();
	}

	public void enterMatchLocation() {
		final EditText input = new EditText(this);

		input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		new AlertDialog.Builder(this)
		.setTitle(GetString(R.string.Enter_Match_Location)).setView(input)
		.setPositiveButton(GetString(R.string.Ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,	int whichButton) {
				dialog.dismiss();
				InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
				imm.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
				// An empty location stops the setup, so no match starts.
				if (input.getText().toString().isEmpty())
					return;
				mApp.mMatch.mMatchLocation = input.getText().toString();
				selectConferenceMatch();
			}})
			.setNegativeButton(GetString(R.string.Cancel),	new DialogInterface.OnClickListener() {
				public void onClick(	final DialogInterface dialog, int whichButton) {
					mInputValue = null;
				}})
				.show();
	}

	public void selectConferenceMatch() {
		final EditText input = new EditText(this);

		input.setInputType(InputType.TYPE_TEXT_FLAG_CAP_SENTENCES);
		new AlertDialog.Builder(this)
		.setTitle(GetString(R.string.Conference_Match))
		.setPositiveButton(GetString(R.string.Yes),
				new DialogInterface.OnClickListener() {
			public void onClick(
					final DialogInterface dialog,
					int whichButton) {
				// Either answer sets the league flag and starts the match; cancelling the dialog
				// starts nothing.
				mApp.mMatch.setLeagueMatch(true);
				startMatchActivity();
			}})
			.setNegativeButton(GetString(R.string.No),
					new DialogInterface.OnClickListener() {
				public void onClick(
						final DialogInterface dialog,
						int whichButton) {
					mApp.mMatch.setLeagueMatch(false);
					startMatchActivity();
				}})
				.show();
	}

	public void startMatchActivity() {
		mApp.deleteFile("Options", "MatchInfo"); //$NON-NLS-1$
		// The match gets its own copies of both teams. A None placeholder gives only its entered
		// name, while a real team is re-read from its file path and the home team's option type is
		// applied again.
		mApp.mMatch.mHomeTeam = new Team(mApp.mActivity);
		mApp.mMatch.mVisitorTeam = new Team(mApp.mActivity);
		if (mApp.mHomeTeam.getName().compareTo(GetString(R.string.None)) == 0) {
			mApp.mMatch.mHomeTeam.setName(mApp.mHomeTeam.mTeamName);
			mApp.mMatch.mHomeTeam.mTeamName = mApp.mHomeTeam.mTeamName;
		} else {
			mApp.readTeam(mApp.mHomeTeam.getTeamPathName(), mApp.mMatch.mHomeTeam);
			mApp.mOptions.setOptions(mApp.mHomeTeam.mMatchOptionType);
		}
		if (mApp.mVisitorTeam.getName().compareTo(GetString(R.string.None)) == 0) {
			mApp.mMatch.mVisitorTeam.setName(mApp.mVisitorTeam.mTeamName);
			mApp.mMatch.mVisitorTeam.mTeamName = mApp.mVisitorTeam.mTeamName;
		} else
			mApp.readTeam(mApp.mVisitorTeam.getTeamPathName(),	mApp.mMatch.mVisitorTeam);

		// The flag is true only on the non-demo path through startMatch.
		if (mApp.mMatch.mSaveMatchFlag)// not set for demo matches
			mApp.saveMatch();
		// Stays true until onResume on this screen clears it.
		mApp.mNewMatch = true;
		Intent intent = new Intent(mApp.getApplicationContext(),VBGameControlActivity.class);
		startActivity(intent);
	}

	/**
	 * Looks up a string resource through the static mApp, so it only works after onCreate has
	 * stored mApp.
	 */
	public static String GetString( int id )
	{
		return mApp.getResources().getString( id );
	}
}
