/*
 * Drives the game control screen under Robolectric with scripted matches. Each test first calls
 * open, which writes two six-player teams and a match file, loads the match, and keeps the
 * activity in mGc for the small helpers that tap views and read them. Tests then select players
 * from the home or visitor grid with tapPlayer and tap stat and team buttons. They check which
 * stats are enabled, the counts printed on buttons, the score on the team buttons and the records
 * saved in the match file. team and points build the text records that open writes.
 */
package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

public class GameControlScoringTest extends AppTest {

	/**
	 * Activity under test. It is null until open runs, and every helper below reads it, so open
	 * must come first in each test.
	 */
	private VBGameControlActivity mGc;

	@Test
	public void selectingEnablesTheStatsThatApply() throws Exception {
		open("Select", 3, 1, "UNKNOWN", "");
		// The home team is selected at the start: with a full court only team stats apply.
		assertEquals(View.VISIBLE, mGc.findViewById(R.id.teamstatslayout).getVisibility());
		assertFalse(enabled(R.id.attackkill));
		// open puts home #n at spot n, so #2 stands at spot TWO: attack and block apply to it, but
		// none of the serve stats do.
		tapPlayer(true, 2);
		assertEquals(View.INVISIBLE, mGc.findViewById(R.id.teamstatslayout).getVisibility());
		assertTrue(enabled(R.id.attackkill) && enabled(R.id.blocksolo));
		assertFalse(enabled(R.id.servicegood) || enabled(R.id.servicepoint) || enabled(R.id.servicereceiveerror));
		// #6 stands at spot SIX, where a solo block is not offered.
		tapPlayer(true, 6);
		assertFalse(enabled(R.id.blocksolo));
		// Visitor #11 stands at spot ONE. With home serving, it can take a receive error but not
		// an ace.
		tapPlayer(false, 11);
		assertTrue(enabled(R.id.servicereceiveerror));
		assertFalse(enabled(R.id.serviceace));
		// The options line names only the first other stat, Pancake, so only the first of those
		// buttons shows.
		assertEquals(View.INVISIBLE, mGc.findViewById(R.id.other2).getVisibility());
		assertEquals(View.VISIBLE, mGc.findViewById(R.id.other1).getVisibility());
		assertTexts("Pancake", R.id.tother1);
		// Home #1 at spot ONE, while home serves, gets all four serve stats.
		tapPlayer(true, 1);
		assertTrue(enabled(R.id.servicegood) && enabled(R.id.serviceace) && enabled(R.id.serviceerror)
				&& enabled(R.id.servicepoint));
	}

	@Test
	public void serveAndStatsKeepCountsAndScore() throws Exception {
		open("Stats", 3, 1, "UNKNOWN", "");
		tap(R.id.visitorService);
		// The two service buttons act as a pair: checking one unchecks the other.
		assertTrue(checked(R.id.visitorService) && !checked(R.id.homeService));
		tap(R.id.homeService);
		tapPlayer(true, 1);
		tap(R.id.servicegood);
		tap(R.id.serviceace);
		assertTexts("1", R.id.servicegood, R.id.serviceace, R.id.servicepoint);
		assertScore(1, 0);
		// A receive error right after the ace it answers gives no second point.
		tapPlayer(false, 11);
		tap(R.id.servicereceiveerror);
		assertScore(1, 0);
		tapPlayer(true, 1);
		tap(R.id.serviceerror);
		assertScore(1, 1);
		// The visitors serve now and have rotated: #14 is at front-row three.
		tapPlayer(false, 14);
		tap(R.id.attackkill);
		assertScore(1, 2);
		// A block error right after the kill it answers gives no second point.
		tapPlayer(true, 3);
		tap(R.id.blockerror);
		assertScore(1, 2);
		// Two block assists make one point.
		tap(R.id.blockassist);
		tapPlayer(true, 4);
		tap(R.id.blockassist);
		assertTexts("1", R.id.blockassist);
		assertScore(2, 2);
		tapPlayer(false, 13);
		// Home goes from 2 to 3 on the visitor's set error; the set assist scores nothing.
		tap(R.id.setassist);
		tap(R.id.seterror);
		assertScore(3, 2);
		tapPlayer(false, 12);
		tap(R.id.ballhandlingdig);
		// Only the dig error scores here, taking home from 3 to 4. The dig and the Pancake stat
		// just count.
		tap(R.id.ballhandlingdigerror);
		tap(R.id.other1);
		assertTexts("1", R.id.ballhandlingdig, R.id.ballhandlingdigerror, R.id.other1);
		assertScore(4, 2);
		tap(R.id.visitor);
		// With the visitors picked, a team point goes to them (4-3) and a team error goes to home
		// (5-3).
		tap(R.id.teampoint);
		assertScore(4, 3);
		tap(R.id.teamerror);
		assertScore(5, 3);
		// Reselecting #13 shows its earlier counts again, so counts are kept per player.
		tapPlayer(false, 13);
		assertTexts("1", R.id.setassist, R.id.seterror);
		// A later rally's first assist is not paired with the earlier, already paired one.
		tapPlayer(true, 4);
		tap(R.id.blockassist);
		assertScore(6, 3);
	}

	@Test
	public void rallyWonByTheReceiversSidesOutRotatesAndSaves() throws Exception {
		open("Rally", 3, 1, "UNKNOWN", "");
		tap(R.id.visitor);
		tap(R.id.teampoint);
		// The visitors won a rally that home served, so they side out. After their rotation, #12
		// is at spot one and #11 is at spot six, while home's rotation stays.
		idle(1000);
		assertTrue(checked(R.id.visitorService) && !checked(R.id.homeService));
		assertTexts("12", R.id.visitor1);
		assertTexts("11", R.id.visitor6);
		assertTexts("1", R.id.home1);
		tapPlayer(false, 12);
		assertTrue(enabled(R.id.serviceace));
		File match = new File(mApp.getFilesDir(), "Teams/Eagles/Rally_03-15-2024.vbm");
		// The record holds game 1, the score 0-0 before the point, H for the serving side, and the
		// team that scored.
		assertTrue(read(match).contains("TEAMPOINT;;1,0,0,H;VISITOR"));
		assertTrue(new File(mApp.getFilesDir(), "Restore/Rally_03-15-2024.vbm").exists());
		// The serving team scoring keeps the serve and the rotation.
		tap(R.id.teampoint);
		assertScore(0, 2);
		assertTexts("12", R.id.visitor1);
		// Rotate moves the visitors one spot, bringing #13 to spot one; rotate back returns #12.
		menu(mGc, R.id.action_rotate);
		idle(1000);
		assertTexts("13", R.id.visitor1);
		menu(mGc, R.id.action_rotateback);
		idle(1000);
		assertTexts("12", R.id.visitor1);
		// Restore Match goes back to the last side-out.
		menu(mGc, R.id.action_restorematch);
		press(DialogInterface.BUTTON_POSITIVE);
		idle(3500);
		// 0-1 is the score right after the side-out, before the serving team's second point.
		assertScore(0, 1);
	}

	@Test
	public void timeoutsUpToTheLimitPerGame() throws Exception {
		open("Timeouts", 3, 1, "UNKNOWN", "");
		// Remembers the drawable of a free timeout mark, read before any timeout is taken.
		int free = shadowOf(mGc.findViewById(R.id.hometimeout1).getBackground()).getCreatedFromResId();
		tap(R.id.teamtimeout);
		assertNotEquals(free, shadowOf(mGc.findViewById(R.id.hometimeout2).getBackground()).getCreatedFromResId());
		tap(R.id.teamtimeout);
		tap(R.id.teamtimeout);
		menu(mGc, R.id.action_exitmatch);
		String match = read(new File(mApp.getFilesDir(), "Teams/Eagles/Timeouts_03-15-2024.vbm"));
		// The options line allows two timeouts a game, so the third tap records nothing. Two
		// TIMEOUT records split the file into three pieces.
		assertEquals(3, match.split("\nTIMEOUT;").length);
	}

	@Test
	public void gameIsWonAtItsPointsWithATwoPointLead() throws Exception {
		open("Games", 3, 1, "UNKNOWN", points(1, "HOME", 24) + points(1, "VISITOR", 24));
		tap(R.id.home);
		tap(R.id.teampoint);
		// 25-24 is only a one-point lead with win by two on, so the game goes on.
		assertScore(25, 24);
		assertEquals(View.VISIBLE, mGc.findViewById(R.id.currentgame).getVisibility());
		// 26-24 makes the two-point lead and ends game 1. The team point button then stops taking
		// taps.
		tap(R.id.teampoint);
		assertEquals(View.VISIBLE, mGc.findViewById(R.id.gamecomplete).getVisibility());
		assertTexts("1", R.id.gamecomplete, R.id.homewon);
		assertFalse(mGc.findViewById(R.id.teampoint).isClickable());
		// The next game: home served first, so the visitors serve game 2.
		tap(R.id.gamecomplete);
		assertTexts("2", R.id.currentgame);
		assertScore(0, 0);
		assertTrue(checked(R.id.visitorService));
		assertTrue(mGc.findViewById(R.id.teampoint).isClickable());
	}

	@Test
	public void matchDecidedInItsLastGameGetsItsWinner() throws Exception {
		// Game 4 of 4 after 2-1 and game 5 of 5 after 2-2, each at 14-0: the winner of it takes the match.
		for (String winner : new String[] {"HOME", "VISITOR"}) {
			String other = winner.equals("HOME") ? "VISITOR" : "HOME";
			for (String before : new String[] {winner + ";" + other + ";" + winner, "HOME;VISITOR;HOME;VISITOR"}) {
				// For winner HOME, the first list gives HOME;VISITOR;HOME: three games played, so
				// games is 4. The second list, two wins each, gives 5.
				int games = before.split(";").length + 1;
				// The winner starts the last game at 14-0. With 15 points set for the last game,
				// one more point ends it and decides the match.
				open("Final", games, games, before, points(games, winner, 14));
				tap(winner.equals("HOME") ? R.id.home : R.id.visitor);
				tap(R.id.teampoint);
				assertEquals(View.VISIBLE, mGc.findViewById(R.id.gamecomplete).getVisibility());
				menu(mGc, R.id.action_exitmatch);
				returned();
				String[] header = read(new File(mApp.getFilesDir(), "Teams/Eagles/Final_03-15-2024.vbm")).split("\n")[0].split(";");
				// The first line of the match file then holds true in its third field and the
				// winner in its ninth.
				assertEquals("true", header[2]);
				assertEquals(winner, header[8]);
			}
		}
	}

	@Test
	public void undoRemovesStatsAndPoints() throws Exception {
		open("Undo", 3, 1, "UNKNOWN", "");
		tapPlayer(true, 2);
		tap(R.id.attackkill);
		assertScore(1, 0);
		// Removing the last stat also takes back the point it scored.
		menu(mGc, R.id.action_removelaststat);
		assertScore(0, 0);
		tapPlayer(true, 2);
		assertTexts("0", R.id.attackkill);
		tap(R.id.attackattempt);
		assertTexts("1", R.id.attackattempt);
		// A swipe on a stat button takes one off its count.
		swipe(mGc.findViewById(R.id.attackattempt));
		assertTexts("0", R.id.attackattempt);
		tap(R.id.attackkill);
		menu(mGc, R.id.action_removelastpoint);
		press(DialogInterface.BUTTON_POSITIVE);
		assertScore(0, 0);
		tapPlayer(true, 2);
		tap(R.id.attackkill);
		// Swiping the home score button also asks first, then removes the point.
		swipe(mGc.findViewById(R.id.home));
		press(DialogInterface.BUTTON_POSITIVE);
		assertScore(0, 0);
	}

	@Test
	public void redCardDisqualifiesUntilRemoved() throws Exception {
		open("Penalty", 3, 1, "UNKNOWN", "");
		tapPlayer(true, 2);
		menu(mGc, R.id.action_penalty);
		pick("RED");
		// A red card takes #2 off the court view; while carded, it can get no stat.
		assertEquals(View.INVISIBLE, mGc.findViewById(R.id.home2).getVisibility());
		tapPlayer(true, 2);
		assertFalse(mGc.findViewById(R.id.attackkill).isClickable());
		menu(mGc, R.id.action_penalty);
		// The negative button of the penalty dialog removes the card, so #2 shows again.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(View.VISIBLE, mGc.findViewById(R.id.home2).getVisibility());
	}

	@Test
	public void rotButtonSwapsCourtsAndPlayByPlay() throws Exception {
		open("Plays", 3, 1, "UNKNOWN", "");
		tap(R.id.rot);
		assertEquals(View.VISIBLE, mGc.findViewById(R.id.playbyplayLayout).getVisibility());
		assertEquals(View.INVISIBLE, mGc.findViewById(R.id.rotationLayout).getVisibility());
		tap(R.id.rot);
		assertEquals(View.VISIBLE, mGc.findViewById(R.id.rotationLayout).getVisibility());
	}

	@Test
	public void backAsksThenSavesAndCloses() throws Exception {
		open("Exit", 3, 1, "UNKNOWN", "");
		File match = new File(mApp.getFilesDir(), "Teams/Eagles/Exit_03-15-2024.vbm");
		tap(R.id.home);
		tap(R.id.teampoint);
		menu(mGc, R.id.action_disableback);
		Dialog before = dialog();
		mGc.onBackPressed();
		// With back disabled, pressing back brings up no new dialog: the latest one stays the
		// same.
		assertSame(before, dialog());
		menu(mGc, R.id.action_disableback);
		mGc.onBackPressed();
		assertEquals("Exit Match?", shadowOf(dialog()).getTitle());
		press(DialogInterface.BUTTON_POSITIVE);
		assertTrue(mGc.isFinishing());
		// Confirming saved the match, so the earlier home point is in the file.
		assertTrue(read(match).contains("TEAMPOINT;;1,0,0,H;HOME"));
	}

	/** Writes both teams and a match at game `game` with both courts full, and loads it through Team Management. */
	private void open(String desc, int games, int game, String winners, String stats) throws Exception {
		write("Teams/Eagles/team.vbt", team("Eagles", "UNKNOWN", false, 1));
		write("Teams/Hawks/team.vbt", team("Hawks", "UNKNOWN", false, 11));
		StringBuilder pt = new StringBuilder();
		String[] spots = {"ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX"};
		// Twelve starting-position records. i from 0 to 5 puts home #1 to #6 at spots ONE to SIX,
		// and i from 6 to 11 puts visitor #11 to #16 (5 + i) at the same spots, all at 0-0 in the
		// given game with H serving.
		for (int i = 0; i < 12; i++)
			pt.append("PT;" + (i < 6 ? 1 + i : 5 + i) + "_1;" + game + ",0,0,H;" + (i < 6 ? "HOME" : "VISITOR")
					+ "\n" + spots[i % 6] + ";OUT;NOT_PLAYED;false\n");
		// The options line sets six players, one libero, the given games per match, 25 points a
		// game and 15 in the last, win by two and two timeouts per game, and names only Pancake as
		// an other stat.
		writeMatch(desc, "false;false;true;HIGH_SCHOOL;" + game + ";" + game + ";UNKNOWN;HOME;true;UNKNOWN;UNKNOWN;;false",
				team("Eagles", "HOME", true, 1) + team("Hawks", "VISITOR", false, 11), winners, pt + stats,
				"6;1;true;" + games + ";12;25;15;0;0;true;2;false;false;false;false;false;Pancake;<NOT_USED>;<NOT_USED>;<NOT_USED>");
		mGc = loadMatch();
	}

	private void tap(int id) {
		click(mGc, id);
	}

	private String text(int id) {
		return ((TextView) mGc.findViewById(id)).getText().toString();
	}

	private void assertTexts(String expected, int... ids) {
		for (int id : ids)
			assertEquals(mGc.getResources().getResourceEntryName(id), expected, text(id));
	}

	/** The scores shown on the team buttons. */
	private void assertScore(int home, int visitor) {
		assertEquals(home + "-" + visitor, text(R.id.home) + "-" + text(R.id.visitor));
	}

	private boolean checked(int id) {
		return ((CompoundButton) mGc.findViewById(id)).isChecked();
	}

	private boolean enabled(int id) {
		return mGc.findViewById(id).isEnabled();
	}

	/** Taps the player button with this number in the home or visitor list. */
	private void tapPlayer(boolean home, int number) {
		GridView grid = (GridView) mGc.findViewById(home ? R.id.homePlayers : R.id.visitorPlayers);
		button(grid, Integer.toString(number)).performClick();
		idle(100);
	}

	/** n team points for HOME or VISITOR in this game, as the file stores them. */
	private static String points(int game, String team, int n) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < n; i++)
			s.append("TEAMPOINT;;" + game + "," + (team.equals("HOME") ? i + ",0,H;" : "0," + i + ",V;") + team + "\nPOINT\n");
		return s.toString();
	}

	private static String team(String name, String id, boolean serving, int first) {
		StringBuilder s = new StringBuilder(name + ";;;;;" + id + ";HIGH_SCHOOL;" + serving + ";6\n");
		// Six players numbered first to first + 5, e.g. 11 to 16 for first 11, each as a field
		// line and a false line.
		for (int n = first; n < first + 6; n++)
			s.append(n + ";P" + n + ";;;;\nfalse\n");
		return s.toString();
	}
}
