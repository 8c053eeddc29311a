/*
 * Drives the start screen under Robolectric, checking that its buttons and menu start the expected
 * screens and that the new-match dialog chain reaches game control with the match file written, or
 * else stops at the step whose input is empty, invalid, taken or over the free limit. Tests write
 * team and match files under the app's files folder before launch, run the chain through the
 * MatchChain helpers, and then count the .vbm files with matchFiles, which walks the folders
 * recursively. The asserts on the next started intent and the top dialog depend on the exact order
 * of taps and button presses.
 */
package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** The home screen and its new-match chain. */
public class HomeScreenTest extends MatchChain {

	/**
	 * Eagles' match against the default opponent on the date newMatch picks, so its presence makes
	 * the default description collide with an existing file, and it counts toward Eagles' free
	 * match limit.
	 */
	private static final String MATCH = "Teams/Eagles/Eagles vs Opponent_03-15-2024.vbm";

	@Test
	public void homeScreenOpensItsScreensAndReloadsTheOptionsOnReturn() throws Exception {
		VBStatsFreeActivity home = launch();
		assertEquals("Volleyball Stats Free", home.getTitle().toString());
		assertEquals("V1.0", ((TextView) home.findViewById(R.id.version)).getText().toString());
		tap(home, "Team Management");
		assertEquals(TeamManagementActivity.class.getName(), nextIntent().getComponent().getClassName());
		menu(home, R.id.action_help);
		assertEquals(HelpActivity.class.getName(), nextIntent().getComponent().getClassName());

		// Match Options: College picked, then left without saving.
		tap(home, "Match Options");
		GameOptionsActivity options = next();
		tap(options, "College");
		options.onBackPressed();
		// Back on unsaved options asks whether to save; the negative button leaves without saving.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertTrue(options.isFinishing());
		// The choice stays in the shared options object until the home screen returns, and then
		// the options are reloaded, bringing back the saved HIGH_SCHOOL.
		assertEquals(OPTION_TYPE.COLLEGE, mApp.mOptions.mOptionType);
		returned();
		assertEquals(OPTION_TYPE.HIGH_SCHOOL, mApp.mOptions.mOptionType);
	}

	@Test
	public void demoMatchWithNoTeamOpensGameControlAndSavesNothing() throws Exception {
		VBStatsFreeActivity home = launch();
		// A null team presses the team picker's None button, which gives a demo match with the
		// default Home and Visitor names and no rosters.
		newMatch(home, null);
		assertEquals(mApp.getString(R.string.Please_support_this_App), ShadowToast.getTextOfLatestToast());
		VBGameControlActivity control = next();
		// Lets the delayed main-looper work run so that the title and both player grids are filled
		// before they are read.
		idle(3500);
		assertEquals("Demo", control.getTitle().toString());
		assertEquals("Home", ((TextView) control.findViewById(R.id.homeText)).getText().toString());
		assertEquals("Visitor", ((TextView) control.findViewById(R.id.visitorText)).getText().toString());
		assertEquals(0, players(control, R.id.homePlayers) + players(control, R.id.visitorPlayers));
		// Counts .vbm files across the whole files folder, so a demo match written anywhere would
		// fail here.
		assertEquals(0, matchFiles(mApp.getFilesDir()));
	}

	@Test
	public void matchWithSavedTeamIsSavedInItsFolder() throws Exception {
		write("Teams/Eagles/team.vbt", EAGLES);
		// Hawks exists as a saved team, but the opponent is typed, so the match must not be copied
		// into Hawks' folder.
		write("Teams/Hawks/team.vbt", EAGLES.replace("Eagles", "Hawks"));
		VBStatsFreeActivity home = launch();
		newMatch(home, "Eagles");
		// The free build asks for a typed opponent name, not for an opponent team file.
		assertEquals("Enter Opponent Name", title());
		enter("Hawks");
		// The description field starts as the team name, " vs " and the typed opponent.
		assertEquals("Eagles vs Hawks", field().getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		pick("Enter Match Location");
		enter("City Gym");
		assertEquals("Conference Match?", title());
		press(DialogInterface.BUTTON_POSITIVE);

		VBGameControlActivity control = next();
		// before the layout no team is active, and Select Libero and the lineup choosers open no list
		menu(control, R.id.action_selectgamelibero);
		menu(control, R.id.action_loadlineup);
		menu(control, R.id.action_deletelineup);
		// The conference dialog is still the top one, so none of the three menu items opened a
		// list.
		assertEquals("Conference Match?", title());
		idle(3500);
		assertEquals("Eagles vs Hawks", control.getTitle().toString());
		assertEquals("Eagles", ((TextView) control.findViewById(R.id.homeText)).getText().toString());
		assertEquals("Hawks", ((TextView) control.findViewById(R.id.visitorText)).getText().toString());
		assertEquals(2, players(control, R.id.homePlayers));
		// The file name is the description, an underscore and the picked date, with the .vbm
		// extension, in the home team's folder.
		String match = read(new File(mApp.getFilesDir(), "Teams/Eagles/Eagles vs Hawks_03-15-2024.vbm"));
		// date, not complete, conference, not a home match, ..., location
		assertTrue(match, match.startsWith("Eagles vs Hawks;03-15-2024;false;true;false;HIGH_SCHOOL;"));
		// Only the match header, the first line, must hold the location as its own field.
		assertTrue(match, match.split("\n")[0].contains(";City Gym;"));
		assertEquals(0, matchFiles(new File(mApp.getFilesDir(), "Teams/Hawks")));
	}

	@Test
	public void chainStopsOnEmptyNamesAndBadOrTakenDescriptions() throws Exception {
		write("Teams/Eagles/team.vbt", EAGLES);
		write(MATCH, "");
		VBStatsFreeActivity home = launch();

		newMatch(home, "Eagles");
		// An empty opponent name keeps the same dialog open instead of moving on.
		enter("");
		assertEquals("Enter Opponent Name", title());

		newMatch(home, "Eagles");
		press(DialogInterface.BUTTON_NEGATIVE); // Default Opponent
		assertEquals("Eagles vs Opponent", field().getText().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		// The default description matches the file written as MATCH, so the chain stops with this
		// message.
		assertEquals(mApp.getString(R.string.Match_already_exists), message());

		newMatch(home, "Eagles");
		enter("Hawks");
		enter("1st Match");
		// This description is refused with the invalid-description message before the location
		// step.
		assertEquals(mApp.getString(R.string.Invalid_Match_Description), message());

		newMatch(home, "Eagles");
		enter("Hawks");
		press(DialogInterface.BUTTON_POSITIVE);
		pick("Enter Match Location");
		enter("");
		// An empty location keeps the location dialog up.
		assertEquals("Enter Match Location", title());

		// None of the four attempts started game control, and only the MATCH file exists, giving a
		// count of 1.
		assertNull(nextIntent());
		assertEquals(1, matchFiles(mApp.getFilesDir()));
	}

	@Test
	public void freeBuildAllowsTwoMatchesPerTeamAndNoDefaultTeam() throws Exception {
		write("Teams/Eagles/team.vbt", EAGLES);
		write(MATCH, "");
		write("Teams/Eagles/Eagles vs Hawks_03-16-2024.vbm", "");
		VBStatsFreeActivity home = launch();
		// Launching must not create a default Home team folder in the free build.
		assertFalse(new File(mApp.getFilesDir(), "Teams/Home").exists());
		newMatch(home, "Eagles");
		// With two .vbm files already in Eagles' folder, the chain ends after the team pick with a
		// toast and the team picker shown again.
		assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Free version only allows 2 matches"));
		assertEquals("Select Team", title());
		assertNull(nextIntent());
		assertEquals(2, matchFiles(mApp.getFilesDir()));
	}

	/**
	 * Message text of the alert dialog now on top.
	 */
	private String message() {
		return shadowOf((AlertDialog) dialog()).getMessage().toString();
	}

	private static int players(VBGameControlActivity control, int id) {
		// The number of players shown is the count of the grid adapter's items.
		return ((GridView) control.findViewById(id)).getAdapter().getCount();
	}

	/**
	 * Counts .vbm files under dir at any depth; listFiles gives null for a missing folder, which
	 * counts as 0, so Teams/Eagles holding team.vbt and one match gives 1.
	 */
	private static int matchFiles(File dir) {
		int count = 0;
		File[] files = dir.listFiles();
		if (files != null)
			for (File f : files)
				count += f.isDirectory() ? matchFiles(f) : f.getName().endsWith(".vbm") ? 1 : 0;
		return count;
	}
}
