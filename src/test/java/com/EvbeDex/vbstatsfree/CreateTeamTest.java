/*
 * Drives team creation and editing from Team Management through the team form and the player
 * editor, then checks the saved team.vbt text, the team folder names and the Team Management list.
 * It covers a new team with one player and adding and removing players on an existing team. It
 * also covers school-name checks with the Back and Up exits, and a rename that moves the folder
 * with its match files.
 */
package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;

/**
 * Team Management's New Team and Edit Team, through CreateTeamActivity and AddPlayersActivity.
 */
public class CreateTeamTest extends TeamScreens {

	@Test
	public void newTeamIsSavedWithItsPlayers() throws Exception {
		TeamManagementActivity tm = teamManagement();
		tap(tm, "New Team");
		CreateTeamActivity create = next();
		type(create, R.id.school, "Central");
		type(create, R.id.mascot, "Eagles");
		type(create, R.id.location, "Springfield");
		type(create, R.id.level, "JV");
		type(create, R.id.year, "2024");
		click(create, R.id.college);
		tap(create, "Add/Edit Players");
		AddPlayersActivity add = next();
		type(add, R.id.playernumber, "7");
		type(add, R.id.playername, "Ann Lee");
		tap(add, "Add Player");
		add.finish();
		create = returned();
		click(create, R.id.saveTeam);
		tm = returned();

		// Fields are saved as school, location, mascot, level, year, then UNKNOWN, the COLLEGE
		// level the checkbox chose, false and the player count. The folder name joins school,
		// mascot, level and year, leaving out the location.
		assertEquals("Central;Springfield;Eagles;JV;2024;UNKNOWN;COLLEGE;false;1\n7;Ann Lee;;;;\nfalse\n",
				read(new File(mApp.getFilesDir(), "Teams/Central_Eagles_JV_2024/team.vbt")));
		ListView teams = (ListView) tm.findViewById(R.id.teamList);
		assertEquals(1, teams.getAdapter().getCount());
		assertEquals("Central_Eagles_JV_2024", rowText(teams, 0));
	}

	/** Players of the Add Players grid, tapped as rows. */
	private void tapPlayerRow(AddPlayersActivity add, int row) {
		// Lets the grid lay out its rows first; otherwise getChildAt may return nothing to click.
		idle();
		GridView grid = (GridView) add.findViewById(R.id.playerlist);
		grid.performItemClick(grid.getChildAt(row), row, row);
	}

	@Test
	public void addPlayersToATeamOfOneAndRemoveOneThenSave() throws Exception {
		write("Teams/Eagles/team.vbt", "Eagles;;;;;UNKNOWN;HIGH_SCHOOL;false;1\n7;Ann Lee;;;;\nfalse\n");
		TeamManagementActivity tm = teamManagement();
		pickRow(tm, R.id.teamList, "Eagles");
		click(tm, R.id.editTeam);
		CreateTeamActivity create = next();
		tap(create, "Add/Edit Players");
		AddPlayersActivity add = next();
		type(add, R.id.playernumber, "3");
		type(add, R.id.playername, "Cara Diaz");
		tap(add, "Add Player");
		type(add, R.id.playernumber, "12");
		type(add, R.id.playername, "Beth Ray");
		type(add, R.id.playerposition, "OH");
		type(add, R.id.playerage, "16");
		type(add, R.id.playerheight, "5-10");
		type(add, R.id.playerweight, "140");
		tap(add, "Add Player");
		// Row 0 is #3 Cara Diaz, the lowest of 3, 7 and 12.
		tapPlayerRow(add, 0);
		assertEquals("Cara Diaz", ((EditText) add.findViewById(R.id.playername)).getText().toString());
		tap(add, "Remove Player");
		add.finish();
		create = returned();
		click(create, R.id.saveTeam);
		returned();
		// Only #7 and #12 remain; Beth's line keeps number, name, age, height, weight and position
		// in that order, and her flag line is false.
		assertEquals("Eagles;;;;;UNKNOWN;HIGH_SCHOOL;false;2\n7;Ann Lee;;;;\nfalse\n12;Beth Ray;16;5-10;140;OH\nfalse\n",
				read(new File(mApp.getFilesDir(), "Teams/Eagles/team.vbt")));
	}

	@Test
	public void schoolMustStartWithALetterBackAsksToSaveAndUpGoesToTeamManagement() throws Exception {
		TeamManagementActivity tm = teamManagement();
		tap(tm, "New Team");
		CreateTeamActivity create = next();
		EditText school = (EditText) create.findViewById(R.id.school);
		type(create, R.id.school, "9ers");
		// The school is checked while typing: a leading digit sets an error, and a leading letter
		// clears it.
		assertNotNull(school.getError());
		type(create, R.id.school, "Central");
		assertNull(school.getError());
		create.onBackPressed();
		assertEquals("Save Team?", shadowOf((AlertDialog) dialog()).getMessage().toString());
		// Declining the save leaves no team behind, so the list stays empty.
		press(DialogInterface.BUTTON_NEGATIVE);
		tm = returned();
		assertEquals(0, ((ListView) tm.findViewById(R.id.teamList)).getAdapter().getCount());

		tap(tm, "New Team");
		create = next();
		type(create, R.id.school, "Central");
		create.onBackPressed();
		press(DialogInterface.BUTTON_POSITIVE);
		tm = returned();
		// With only the school filled in, the folder is named after it alone and the player count
		// is 0.
		assertEquals("Central;;;;;UNKNOWN;HIGH_SCHOOL;false;0\n", read(new File(mApp.getFilesDir(), "Teams/Central/team.vbt")));
		assertEquals("[Central]", Arrays.toString(mApp.mTeamsFolder.list()));

		tap(tm, "New Team");
		create = next();
		type(create, R.id.school, "Lions");
		menu(create, android.R.id.home);
		Intent up = nextIntent();
		assertEquals(TeamManagementActivity.class.getName(), up.getComponent().getClassName());
		// Up asks for Team Management with CLEAR_TOP and finishes the form; the folder list below
		// shows that Lions was saved on the way.
		assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
		assertTrue(create.isFinishing());
		returned();
		String[] teams = mApp.mTeamsFolder.list();
		// File.list gives no set order, so the names are sorted before comparing.
		Arrays.sort(teams);
		assertEquals("[Central, Lions]", Arrays.toString(teams));
	}

	/** Lions at home against Eagles: a match in Eagles' folder where Eagles is the visitor. */
	static final String LIONS =
			"Lions vs Eagles;04-20-2024;false;false;true;HIGH_SCHOOL;1;1;UNKNOWN;UNKNOWN;true;UNKNOWN;UNKNOWN;;false\n"
			+ "Lions;;;;;HOME;HIGH_SCHOOL;false;1\n3;Lia Moss;;;;\nfalse\n"
			+ "Eagles;;;;;VISITOR;HIGH_SCHOOL;true;2\n7;Ann Lee;;;;\nfalse\n12;Beth Ray;16;5-10;140;OH\ntrue\n"
			+ "UNKNOWN;UNKNOWN;UNKNOWN;UNKNOWN;UNKNOWN\n0\n"
			+ "6;1;true;5;18;25;15;0;0;true;2;false;false;false;false;false;<NOT_USED>;<NOT_USED>;<NOT_USED>;<NOT_USED>\n";

	@Test
	public void renamedTeamTakesItsFolderAndMatchesAlong() throws Exception {
		write("Teams/Eagles/team.vbt", EAGLES);
		write("Teams/Eagles/Eagles vs Hawks_03-15-2024.vbm", TeamManagementTest.HAWKS);
		write("Teams/Eagles/Lions vs Eagles_04-20-2024.vbm", LIONS);
		TeamManagementActivity tm = teamManagement();
		pickRow(tm, R.id.teamList, "Eagles");
		click(tm, R.id.editTeam);
		CreateTeamActivity create = next();
		assertEquals("Eagles", ((EditText) create.findViewById(R.id.school)).getText().toString());
		type(create, R.id.school, "Falcons");
		tap(create, "Add/Edit Players");
		AddPlayersActivity add = next();
		// The player editor is opened and closed without changes, so only the rename reaches the
		// save.
		add.finish();
		create = returned();
		click(create, R.id.saveTeam);
		tm = returned();

		// The Eagles folder is gone, and Falcons now holds the team and both matches.
		assertEquals("[Falcons]", Arrays.toString(mApp.mTeamsFolder.list()));
		assertEquals(EAGLES.replace("Eagles", "Falcons"), read(new File(mApp.mTeamsFolder, "Falcons/team.vbt")));
		// Only a roster line that starts with "Eagles;" after a newline is renamed. The match
		// descriptions in the first line and the file names keep Eagles, whether Eagles was home
		// or, as in LIONS, the visitor.
		assertEquals(TeamManagementTest.HAWKS.replace("\nEagles;", "\nFalcons;"),
				read(new File(mApp.mTeamsFolder, "Falcons/Eagles vs Hawks_03-15-2024.vbm")));
		assertEquals(LIONS.replace("\nEagles;", "\nFalcons;"),
				read(new File(mApp.mTeamsFolder, "Falcons/Lions vs Eagles_04-20-2024.vbm")));
	}
}
