/*
 * Tests the match options screen in two roles. Opened from the home screen, it edits the default
 * options saved in Options/Standard.opt. Opened from game control, it edits the running match: the
 * match file takes the options as its last line, and mApp.mOptions changes with them. Tests type
 * into fields, check the mark a field shows and whether Save is offered, then read back the saved
 * file or the match. error sets a field's text and returns its mark, and text joins several views'
 * texts with semicolons for one comparison.
 */
package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

/** The match options screen, from home and from game control. */
public class GameOptionsTest extends MatchChain {

	@Test
	public void defaultOptionsAreSavedAndANewMatchPlaysByThem() throws Exception {
		VBStatsFreeActivity home = launch();
		tap(home, "Match Options");
		GameOptionsActivity options = next();
		// Choosing a level refills the defaults: Club gives 2 liberos, 3 games, 12 subs and 1
		// timeout; High School gives 1, 5, 18 and 2.
		tap(options, "Club");
		assertEquals("2;3;12;1", text(options, R.id.numberofliberos, R.id.gamespermatch, R.id.maxsubstitutions, R.id.timeoutspergame));
		tap(options, "High School");
		assertEquals("1;5;18;2", text(options, R.id.numberofliberos, R.id.gamespermatch, R.id.maxsubstitutions, R.id.timeoutspergame));

		type(options, R.id.numberofliberos, "2");
		type(options, R.id.gamespermatch, "3");
		type(options, R.id.maxsubstitutions, "10");
		type(options, R.id.pointspergame, "21");
		type(options, R.id.pointsperlastgame, "11");
		type(options, R.id.maxpointspergame, "30");
		type(options, R.id.maxpointsperlastgame, "20");
		type(options, R.id.timeoutspergame, "1");
		// These two fields take true or false from a choice that focusing the field brings up,
		// answered by pick.
		options.findViewById(R.id.liberoserve).requestFocus();
		idle();
		pick("false");
		options.findViewById(R.id.winbytwo).requestFocus();
		idle();
		pick("false");
		assertEquals("false;false", text(options, R.id.liberoserve, R.id.winbytwo));

		// Opponent charting goes with a chart only.
		View opponent = options.findViewById(R.id.opponentcharting);
		// Opponent charting stays disabled unless a chart is on. Turning Service Chart on and then
		// off disables it again, and turning Attack Chart on enables it.
		assertFalse(opponent.isEnabled());
		tap(options, "Service Chart");
		tap(options, "Opponent Charting");
		tap(options, "Service Chart");
		assertFalse(opponent.isEnabled());
		tap(options, "Attack Chart");
		assertTrue(opponent.isEnabled());
		tap(options, "Opponent Charting");
		tap(options, "Show Player Names");
		type(options, R.id.otherstat1, "Tips");
		tap(options, "Save Options");
		assertTrue(options.isFinishing());
		String[] saved = read(new File(mApp.getDir("Options", 0), "Standard.opt")).split("\n");
		assertEquals("HIGH_SCHOOL", saved[0]);
		// Line three holds the six-player options as typed: 6 players, 2 liberos, no libero serve,
		// 3 games, 10 subs, 21 and 11 points, caps of 30 and 20, no win by two, and 1 timeout.
		// Line six holds a separate two-player set.
		assertEquals("6;2;false;3;10;21;11;30;20;false;1", saved[2]);
		assertEquals("2;0;false;3;0;21;15;0;0;true;1", saved[5]);
		assertEquals("false;false;true;true;true;Tips;<NOT_USED>;<NOT_USED>;<NOT_USED>", saved[7]);

		newMatch(home, null);
		VBGameControlActivity control = next();
		idle(3500);
		// A new match takes the saved defaults: Tips labels the first other stat, and the app runs
		// 3 games with 1 timeout.
		assertEquals(View.VISIBLE, control.findViewById(R.id.tother1).getVisibility());
		assertEquals("Tips", ((TextView) control.findViewById(R.id.tother1)).getText().toString());
		assertEquals(3, mApp.mOptions.mGamesPerMatch);
		assertEquals(1, mApp.mOptions.mTimeoutsPerGame);
	}

	@Test
	public void badValuesAreMarkedAndNotOfferedForSaving() throws Exception {
		String before = read(new File(mApp.getDir("Options", 0), "Standard.opt"));
		VBStatsFreeActivity home = launch();
		tap(home, "Match Options");
		GameOptionsActivity options = next();
		View save = options.findViewById(R.id.saveButton);
		// Save stays hidden while any field is marked.
		assertEquals(View.INVISIBLE, save.getVisibility());

		assertEquals("Invalid, enter a numeric value", error(options, R.id.numberofliberos, "x"));
		assertEquals("Invalid, enter true or false", error(options, R.id.liberoserve, "maybe"));
		assertEquals("Invalid, must be less than or equal to 5", error(options, R.id.gamespermatch, "7"));
		assertEquals("Invalid, must be greater than or equal to 11", error(options, R.id.pointspergame, "10"));
		// Two digits where the range allows one are taken as not a number.
		assertEquals("Invalid, enter a numeric value", error(options, R.id.timeoutspergame, "30"));
		assertEquals(View.INVISIBLE, save.getVisibility());
		// Four fields are valid again, but liberoserve still holds maybe, so Save stays hidden.
		assertNull(error(options, R.id.numberofliberos, "1"));
		assertNull(error(options, R.id.gamespermatch, "3"));
		assertNull(error(options, R.id.pointspergame, "21"));
		assertNull(error(options, R.id.timeoutspergame, "2"));
		assertEquals(View.INVISIBLE, save.getVisibility());
		// Upper-case TRUE is accepted, and with no field marked, Save appears.
		assertNull(error(options, R.id.liberoserve, "TRUE"));
		assertEquals(View.VISIBLE, save.getVisibility());

		// With a value marked again, back leaves without asking and saves nothing.
		error(options, R.id.gamespermatch, "0");
		options.onBackPressed();
		idle();
		assertTrue(options.isFinishing());
		assertEquals(before, read(new File(mApp.getDir("Options", 0), "Standard.opt")));
	}

	@Test
	public void backAsksToSaveRestoreDefaultsAndHelp() throws Exception {
		VBStatsFreeActivity home = launch();
		tap(home, "Match Options");
		GameOptionsActivity options = next();
		type(options, R.id.gamespermatch, "3");
		options.onBackPressed();
		idle();
		// A change followed by back asks before leaving. Yes writes line three with 3 games and
		// the other High School defaults.
		assertEquals("Save Options ?", shadowOf((AlertDialog) dialog()).getMessage().toString());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(options.isFinishing());
		File standard = new File(mApp.getDir("Options", 0), "Standard.opt");
		assertEquals("6;1;true;3;18;25;15;0;0;true;2", read(standard).split("\n")[2]);

		tap(home, "Match Options");
		options = next();
		assertEquals("3", text(options, R.id.gamespermatch));
		// Restore defaults resets the field and rewrites the saved file at once, back to 5 games.
		menu(options, R.id.action_restoredefaults);
		assertEquals("5", text(options, R.id.gamespermatch));
		assertEquals("6;1;true;5;18;25;15;0;0;true;2", read(standard).split("\n")[2]);

		menu(options, R.id.action_help);
		HelpActivity help = next();
		idle(600);
		assertEquals("file:///android_asset/help_vballstats.html#matchoptions",
				shadowOf((WebView) help.findViewById(R.id.help_vballstats)).getLastLoadedUrl());
	}

	@Test
	public void inMatchOptionsGoIntoTheMatchFile() throws Exception {
		write("Teams/Eagles/team.vbt", EAGLES);
		VBStatsFreeActivity home = launch();
		eaglesMatch(home, "Hawks", "City Gym");
		VBGameControlActivity control = next();
		idle(3500);
		menu(control, R.id.action_changematchoptions);
		GameOptionsActivity options = next();
		// Inside a match, the level and chart choices and the player-names option are hidden.
		for (int id : new int[] { R.id.clubradiobutton, R.id.hsradiobutton, R.id.cradiobutton, R.id.iradiobutton, R.id.oradiobutton, R.id.showplayernames })
			assertEquals(View.INVISIBLE, options.findViewById(id).getVisibility());
		assertEquals("5;2", text(options, R.id.gamespermatch, R.id.timeoutspergame));
		type(options, R.id.gamespermatch, "3");
		type(options, R.id.timeoutspergame, "1");
		// A cleared field keeps its value.
		type(options, R.id.pointspergame, "");
		tap(options, "Service Chart");
		type(options, R.id.otherstat1, "Tips");
		// Back here takes the edits into the match without a dialog.
		options.onBackPressed();
		idle();
		assertTrue(options.isFinishing());

		returned();
		idle(3500);
		File file = new File(mApp.getFilesDir(), "Teams/Eagles/Eagles vs Hawks_03-15-2024.vbm");
		String[] lines = read(file).split("\n");
		// Games 3 and 1 timeout as typed, points still 25 after the cleared field, Service Chart
		// on, and Tips as the first other stat.
		assertEquals("6;1;true;3;18;25;15;0;0;true;1;false;true;false;false;false;Tips;<NOT_USED>;<NOT_USED>;<NOT_USED>",
				lines[lines.length - 1]);

		// Reloading the match from Team Management finds them.
		VBGameControlActivity reloaded = loadMatch();
		assertEquals(3, mApp.mOptions.mGamesPerMatch);
		assertEquals(1, mApp.mOptions.mTimeoutsPerGame);
		assertEquals("Tips", ((TextView) reloaded.findViewById(R.id.tother1)).getText().toString());

		// A marked value is not taken into the match.
		menu(reloaded, R.id.action_changematchoptions);
		options = next();
		type(options, R.id.gamespermatch, "7");
		options.onBackPressed();
		// 7 is above the limit of 5, so the match keeps 3 games.
		assertEquals(3, mApp.mOptions.mGamesPerMatch);
	}

	@Test
	public void aSavedBeachMatchKeepsItsTwoPlayers() throws Exception {
		write("Teams/Eagles/team.vbt", EAGLES);
		writeMatch("Beach", "false;false;true;BEACH;1;1;UNKNOWN;HOME;true;UNKNOWN;UNKNOWN;;false",
				EAGLES.replace("UNKNOWN", "HOME") + "Owls;;Owls;;;VISITOR;BEACH;false;0\n", "UNKNOWN", "",
				"2;0;false;3;0;21;15;0;0;true;1;false;false;false;false;false;<NOT_USED>;<NOT_USED>;<NOT_USED>;<NOT_USED>");
		menu(loadMatch(), R.id.action_changematchoptions);
		GameOptionsActivity options = next();
		// The Owls line lists no players, yet the screen shows the beach options line: 2 players,
		// 3 games and 21 points.
		assertEquals("2;3;21", text(options, R.id.numberofplayers, R.id.gamespermatch, R.id.pointspergame));
	}

	/** Types the text and returns the mark the field then shows (null: none). */
	private static String error(Activity activity, int id, String text) {
		EditText field = (EditText) activity.findViewById(id);
		field.setText(text);
		// The check runs when the text is set, so the mark read here belongs to this text.
		return field.getError() == null ? null : field.getError().toString();
	}

	private static String text(Activity activity, int... ids) {
		StringBuilder s = new StringBuilder();
		for (int id : ids)
			s.append(s.length() == 0 ? "" : ";").append(((TextView) activity.findViewById(id)).getText());
		return s.toString();
	}
}
