package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;
import org.robolectric.shadows.ShadowCanvas;
import org.robolectric.shadows.ShadowToast;

/**
 * Game control's court, roster, lineups, charts and match settings, on a match loaded from Team
 * Management: Eagles #1-#8 (home, serving, #1-#6 on court) against Hawks #21-#27 (#21-#26 on court).
 */
public class GameControlCourtTest extends AppTest {

	private VBGameControlActivity mGc;

	@Test
	public void substituteByDragTapAndDragOff() throws Exception {
		open(1, "UNKNOWN", POINT, OPTIONS);
		// #7 dragged sideways from the bench onto ONE: #1 leaves after the first point
		drag(player(7), pos(R.id.home1layout));
		assertEquals("7", text(R.id.home1));
		assertEquals("1", text(R.id.homesubs));
		tap(player(1));
		tap(pos(R.id.home2));
		assertEquals("2", text(R.id.home2));
		assertEquals("Selected player is not available to sub in", ShadowToast.getTextOfLatestToast());
		// unlocked, #1 may come back only to the position he left
		choose(R.id.action_unlockplayer);
		tap(player(1));
		tap(pos(R.id.home2));
		assertEquals("2", text(R.id.home2));
		tap(pos(R.id.home1));
		assertEquals("1", text(R.id.home1));
		// #6 dragged off the court: out, no substitution counted
		View six = pos(R.id.home6);
		int[] at = center(six);
		touch(six, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(six, MotionEvent.ACTION_MOVE, at[0] + 40, at[1]);
		touch(six, MotionEvent.ACTION_UP, at[0] + 40, at[1]);
		assertEquals(View.INVISIBLE, pos(R.id.home6).getVisibility());
		assertEquals("1", text(R.id.homesubs));
	}

	@Test
	public void setPlayerInAndOutFromTheMenu() throws Exception {
		open(1, "UNKNOWN", "", OPTIONS);
		tap(player(7));
		// "None" leaves the court and the libero as they are
		choose(R.id.action_setplayerin);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("6", text(R.id.home6));
		assertEquals(R.drawable.liberoout, background(player(8)));
		choose(R.id.action_setplayerin);
		pick("SIX");
		assertEquals("7", text(R.id.home6));
		choose(R.id.action_setplayerout);
		assertEquals(View.INVISIBLE, pos(R.id.home6).getVisibility());
	}

	@Test
	public void deletePlayerStatsInTheLastGame() throws Exception {
		open(5, "HOME;VISITOR;HOME;VISITOR", "ATTACK;1_2;G,0,0,H;HOME\nATTEMPT;0.0,0.0;0.0,0.0\n", OPTIONS);
		tap(player(1));
		assertEquals("1", text(R.id.attackattempt));
		choose(R.id.action_deleteplayerstats);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("0", text(R.id.attackattempt));
	}

	@Test
	public void holdMakesALiberoAndTheMenuPicksOrClearsOne() throws Exception {
		open(1, "UNKNOWN", "", OPTIONS);
		Button seven = player(7);
		int[] at = center(seven);
		touch(seven, MotionEvent.ACTION_DOWN, at[0], at[1]);
		idle(3000);
		touch(seven, MotionEvent.ACTION_UP, at[0], at[1]);
		// one libero allowed: #7 takes over from #8
		assertEquals(R.drawable.libero_playerselect, background(player(7)));
		assertEquals(R.drawable.playerout, background(player(8)));
		choose(R.id.action_selectgamelibero);
		pick("8 Player8");
		assertEquals(R.drawable.playerout, background(player(7)));
		assertEquals(R.drawable.libero_playerselect, background(player(8)));
		choose(R.id.action_selectgamelibero);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(R.drawable.playerout, background(player(8)));
	}

	@Test
	public void liberoGoesOnlyToTheBackRowAndServesOnlyIfAllowed() throws Exception {
		open(1, "UNKNOWN", "", OPTIONS);
		tap(player(8));
		tap(pos(R.id.home2));
		assertEquals("2", text(R.id.home2));
		// the home team serves and the options do not let a libero serve
		tap(pos(R.id.home1));
		assertEquals("1", text(R.id.home1));
		tap(pos(R.id.home5));
		assertEquals("8", text(R.id.home5));
		// rotating from FIVE to FOUR takes him out
		choose(R.id.action_rotate);
		idle(1100);
		assertEquals("1", text(R.id.home6));
		assertEquals("6", text(R.id.home5));
		assertEquals(View.INVISIBLE, pos(R.id.home4).getVisibility());
		assertEquals(R.drawable.liberoout, background(player(8)));
		// the receiving team's libero may take ONE
		tap(visitor(27));
		tap(pos(R.id.visitor1));
		assertEquals("27", text(R.id.visitor1));
	}

	@Test
	public void lineupsAreSavedLoadedAndDeleted() throws Exception {
		open(1, "UNKNOWN", "", OPTIONS);
		choose(R.id.action_savelineup);
		enter("1st");
		assertTrue(shadowOf((android.app.AlertDialog) dialog()).getMessage().toString().startsWith("Invalid lineup name"));
		choose(R.id.action_savelineup);
		enter("Starters");
		File lineup = new File(mApp.getFilesDir(), "Teams/Eagles/Starters.lineup");
		assertEquals("1_ONE_false;2_TWO_false;3_THREE_false;4_FOUR_false;5_FIVE_false;6_SIX_false\n", read(lineup));
		tap(player(6));
		choose(R.id.action_setplayerout);
		assertEquals(View.INVISIBLE, pos(R.id.home6).getVisibility());
		choose(R.id.action_loadlineup);
		pick("Starters.lineup");
		assertEquals("6", text(R.id.home6));
		choose(R.id.action_deletelineup);
		pick("Starters.lineup");
		assertFalse(lineup.exists());
	}

	@Test
	public void matchSettingsGoIntoTheMatchFile() throws Exception {
		open(1, "UNKNOWN", "", OPTIONS);
		choose(R.id.action_matchlocation);
		press(DialogInterface.BUTTON_POSITIVE);
		enter("City Gym");
		choose(R.id.action_conferencematch);
		choose(R.id.action_changeopponentname);
		enter("Falcons");
		assertEquals("Falcons", text(R.id.visitorText));
		choose(R.id.action_changematchdescription);
		enter("2nd");
		assertTrue(shadowOf((android.app.AlertDialog) dialog()).getMessage().toString().startsWith("Invalid description"));
		choose(R.id.action_changematchdescription);
		enter("Final");
		assertEquals("Final", mGc.getTitle().toString());
		assertFalse(new File(mApp.getFilesDir(), MATCH).exists());
		// options changed during the match are saved on the way back
		choose(R.id.action_changematchoptions);
		GameOptionsActivity options = next();
		((TextView) options.findViewById(R.id.liberoserve)).setText("true");
		options.onBackPressed();
		returned();
		idle(3500);
		String[] lines = read(new File(mApp.getFilesDir(), "Teams/Eagles/Final_03-15-2024.vbm")).split("\n");
		assertTrue(lines[0], lines[0].matches("Final;03-15-2024;false;true;false;.*;City Gym;false"));
		assertTrue(lines[18], lines[18].startsWith("Falcons;;Falcons;"));
		assertTrue(lines[lines.length - 1], lines[lines.length - 1].startsWith("6;1;true;5;"));
		// now the serving team's libero may take ONE
		tap(player(8));
		tap(pos(R.id.home1));
		assertEquals("8", text(R.id.home1));
		choose(R.id.action_matchcontrolhelp);
		assertEquals(MatchControlHelpActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void finishedMatchOpensSummaryAndStatsAndUnlocksItsLastGame() throws Exception {
		mComplete = true;
		open(3, "HOME;HOME;HOME", "", OPTIONS);
		assertEquals("Eagles vs Hawks - Match Complete", mGc.getTitle().toString());
		choose(R.id.action_matchsummary);
		assertEquals(MatchSummaryActivity.class.getName(), nextIntent().getComponent().getClassName());
		choose(R.id.action_viewstats);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals(EditStatsActivity.class.getName(), nextIntent().getComponent().getClassName());
		assertEquals("Hawks", mApp.mActiveTeam.mTeamName);
		onTeam(R.id.home);
		choose(R.id.action_unlockgame);
		assertEquals("Eagles vs Hawks", mGc.getTitle().toString());
		assertEquals(View.VISIBLE, pos(R.id.currentgame).getVisibility());
		tap(player(7));
		tap(pos(R.id.home1));
		assertEquals("7", text(R.id.home1));
	}

	@Test
	public void serveIsChartedAndShownWithTotalsAndFilters() throws Exception {
		open(1, "UNKNOWN", "", CHARTS);
		tap(player(1));
		click(mGc, R.id.serviceace);
		assertEquals(View.VISIBLE, pos(R.id.chartLayout).getVisibility());
		assertEquals("Add Service", text(R.id.charttitle));
		// a serve starts behind an end line and a good one lands on the other side
		chartTap(-10, 0);
		chartTap(-31, 2);
		chartTap(-10, 0);
		assertEquals("0", text(R.id.serviceace));
		chartTap(10, -5);
		assertEquals("1", text(R.id.serviceace));
		assertEquals(View.VISIBLE, pos(R.id.mainLayout).getVisibility());
		choose(R.id.action_servicechart);
		int all = squares();
		assertEquals("Service Chart: 1 - Player1", text(R.id.charttitle));
		assertEquals("Total Serves: 1", text(R.id.charttotal));
		assertEquals("Aces: 1", text(R.id.chartpoint));
		click(mGc, R.id.chartradioerror);
		assertEquals(all - 2, squares());
		click(mGc, R.id.chartradiopoint);
		assertEquals(all, squares());
		chartTap(0, 0);
		assertEquals(View.VISIBLE, pos(R.id.mainLayout).getVisibility());
		// nothing is charted for the visitors with opponent charting off
		onTeam(R.id.visitor);
		assertFalse(enabled(R.id.action_servicechart) || enabled(R.id.action_attackchart));
		leave();
		String match = read(new File(mApp.getFilesDir(), MATCH));
		String[] ace = match.substring(match.indexOf("\nACE;") + 5, match.indexOf("\n", match.indexOf("\nACE;") + 1)).split("[;,]");
		assertEquals(-31, Float.parseFloat(ace[0]), 0.5);
		assertEquals(2, Float.parseFloat(ace[1]), 0.5);
		assertEquals(10, Float.parseFloat(ace[2]), 0.5);
		assertEquals(-5, Float.parseFloat(ace[3]), 0.5);
	}

	@Test
	public void attackStartsInTheCourtAndAnErrorEndsOutsideTheOtherHalf() throws Exception {
		open(1, "UNKNOWN", "", CHARTS);
		tap(player(2));
		click(mGc, R.id.attackerror);
		assertEquals("Add Attack", text(R.id.charttitle));
		chartTap(-31, 0);
		chartTap(-5, 0);
		int lines = drawn().getLinePaintHistoryCount();
		chartTap(10, 0);
		assertEquals("0", text(R.id.attackerror));
		assertEquals(View.VISIBLE, pos(R.id.chartLayout).getVisibility());
		// the refused end point is taken off the chart
		assertEquals(lines, drawn().getLinePaintHistoryCount());
		chartTap(10, 16);
		assertEquals(View.VISIBLE, pos(R.id.mainLayout).getVisibility());
		// the error gave the Hawks the serve, and their server is selected
		tap(player(2));
		assertEquals("1", text(R.id.attackerror));
	}

	// ---------------------------------------------------------------------------------------

	private static final String POINT = "TEAMPOINT;;G,1,0,H;HOME\nPOINT\n";
	private static final String OPTIONS = "6;1;false;5;18;25;15;0;0;true;2;false;false;false;true;false;<NOT_USED>;<NOT_USED>;<NOT_USED>;<NOT_USED>";
	private static final String CHARTS = OPTIONS.replace("true;2;false;false;false;true;", "true;2;false;true;true;false;");
	private boolean mComplete;
	private static final String MATCH = "Teams/Eagles/Eagles vs Hawks_03-15-2024.vbm";

	/**
	 * Writes the match into the Eagles' folder (game, winners of games 1-5, extra stat records
	 * with G for the game, match options line) and loads it as the user does: Team Management, the
	 * team, the match, Load Match.
	 */
	private void open(int game, String winners, String stats, String options) throws Exception {
		StringBuilder home = new StringBuilder("Eagles;;;;;HOME;HIGH_SCHOOL;true;8\n");
		StringBuilder visitor = new StringBuilder("Hawks;;;;;VISITOR;HIGH_SCHOOL;false;7\n");
		StringBuilder court = new StringBuilder();
		String[] pos = {"ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX"};
		for (int i = 1; i <= 8; i++) {
			home.append(i).append(";Player").append(i).append(";;;;\n").append(i == 8).append("\n");
			if (i < 8)
				visitor.append(20 + i).append(";Hawk").append(i).append(";;;;\n").append(i == 7).append("\n");
			if (i <= 6)
				for (int n : new int[] {i, 20 + i})
					court.append("PT;").append(n).append("_1;").append(game).append(",0,0,H;").append(n > 20 ? "VISITOR" : "HOME")
						.append("\n").append(pos[i - 1]).append(";OUT;NOT_PLAYED;false\n");
		}
		write("Teams/Eagles/team.vbt", home.toString().replace(";HOME;", ";UNKNOWN;").replace(";true;8", ";false;8"));
		writeMatch("Eagles vs Hawks", mComplete + ";false;true;HIGH_SCHOOL;" + game + ";" + game + ";UNKNOWN;HOME;true;UNKNOWN;UNKNOWN;;false",
				home.toString() + visitor, winners, court + stats.replace("G,", game + ","), options);
		mGc = loadMatch();
	}

	/** Whether the menu, as the screen prepares it, offers this item. */
	private boolean enabled(int id) {
		android.view.Menu m = new org.robolectric.fakes.RoboMenu(mGc);
		mGc.onCreateOptionsMenu(m);
		mGc.onPrepareOptionsMenu(m);
		return m.findItem(id).isEnabled();
	}

	/** Picks a menu item the way the menu offers it: only when it is enabled. */
	private void choose(int id) {
		assertTrue("menu item disabled", enabled(id));
		menu(mGc, id);
	}

	/** A tap on the chart at a court point (units of the court drawing, x along, y across). */
	private void chartTap(float x, float y) {
		View frame = pos(R.id.chartframe);
		View court = pos(R.id.chartimage);
		float px = court.getLeft() + (x + 29.5f) / 59 * court.getWidth();
		float py = court.getTop() + (14.75f - y) / 29.5f * court.getHeight() - mGc.getResources().getDimension(R.dimen.chart_offset_y);
		touch(frame, MotionEvent.ACTION_DOWN, px, py);
		touch(frame, MotionEvent.ACTION_UP, px, py);
	}

	/** What the chart draws. */
	private ShadowCanvas drawn() {
		android.graphics.Canvas canvas = new android.graphics.Canvas(android.graphics.Bitmap.createBitmap(320, 254, android.graphics.Bitmap.Config.ARGB_8888));
		pos(R.id.chartdrawview).draw(canvas);
		return shadowOf(canvas);
	}

	/** Squares the chart draws: the court's and each shown shot's start and end. */
	private int squares() {
		return drawn().getRectPaintHistoryCount();
	}

	private void onTeam(int id) {
		mGc.findViewById(id).performClick();
		idle();
	}

	private String text(int id) {
		return ((TextView) mGc.findViewById(id)).getText().toString();
	}

	/** The home player button showing this number. */
	private Button player(int number) {
		return button(R.id.homePlayers, number);
	}

	private Button visitor(int number) {
		return button(R.id.visitorPlayers, number);
	}

	private Button button(int gridId, int number) {
		ViewGroup grid = mGc.findViewById(gridId);
		for (int i = 0; i < grid.getChildCount(); i++)
			if (((Button) grid.getChildAt(i)).getText().toString().equals(Integer.toString(number)))
				return (Button) grid.getChildAt(i);
		throw new AssertionError("no button " + number);
	}

	private int background(View v) {
		return shadowOf(v.getBackground()).getCreatedFromResId();
	}

	private View pos(int id) {
		return mGc.findViewById(id);
	}

	private int[] center(View v) {
		int[] at = new int[2];
		v.getLocationOnScreen(at);
		return new int[] {at[0] + v.getWidth() / 2, at[1] + v.getHeight() / 2};
	}

	/** A finger down and up on the view's centre, through the window as the screen sends it. */
	private void tap(View v) {
		int[] at = center(v);
		View root = mGc.getWindow().getDecorView();
		touch(root, MotionEvent.ACTION_DOWN, at[0], at[1]);
		touch(root, MotionEvent.ACTION_UP, at[0], at[1]);
	}

	/**
	 * Drags a bench button sideways onto a court position: the floating marker rides half a button
	 * right of and above the finger, so the finger stops where the marker sits in the position.
	 */
	private void drag(Button b, View to) {
		int[] from = center(b);
		int[] at = center(to);
		int half = b.getHeight() / 2;
		touch(b, MotionEvent.ACTION_DOWN, from[0], from[1]);
		touch(b, MotionEvent.ACTION_MOVE, from[0] + 26, from[1]);
		touch(b, MotionEvent.ACTION_MOVE, at[0] - 26 - half - half / 2, at[1] + half / 2);
		touch(b, MotionEvent.ACTION_UP, at[0] - 26 - half - half / 2, at[1] + half / 2);
	}
}
