/*
 * Tests the match summary and the season summary of the fixture match, opened from Team
 * Management. Each test writes the match, picks it or a team, opens the summary screen and waits a
 * short while for the page to load. It then reads the HTML last loaded into the WebView, draws the
 * chart view to make it compute its totals, or reads the file written for sending and the
 * chooser's send intent. The expected numbers come from the fixture's games: game 1 is won 25-2 by
 * Eagles, and game 2, when played, stands at 0-2.
 */
package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.Test;


/**
 * Match summary and season summary, opened from Team Management.
 */
public class SummaryTest extends MatchFixture {

	/**
	 * Writes the match with game 2 played, opens its summary from the summary button, and waits
	 * 200 ms so the page is loaded before any read.
	 */
	private MatchSummaryActivity openSummary() throws Exception {
		writeMatch(true, "UNKNOWN", false);
		pickMatch().findViewById(R.id.summary).performClick();
		MatchSummaryActivity summary = next();
		idle(200);
		return summary;
	}

	private static String page(Activity activity, int webView) {
		// The HTML string last passed to the WebView's loadData, as recorded by its shadow.
		return shadowOf((WebView) activity.findViewById(webView)).getLastLoadData().data;
	}

	private void disconnect() {
		// With the active network disconnected, sending writes the files but uploads nothing.
		ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
	}

	/** The chooser's intent: action, subject, text and the attached files' names. */
	private String sent() {
		// Builds "action|subject|text|names", where each attached file's name is followed by ";",
		// so one attachment gives "...|Eagles vs Hawks_MatchSummary.html;" and none gives a
		// trailing "|".
		Intent chooser = nextIntent();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		ArrayList<Uri> files = send.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
		String names = "";
		for (Uri uri : files) {
			names += new File(uri.getPath()).getName() + ";";
		}
		return send.getAction() + "|" + send.getStringExtra(Intent.EXTRA_SUBJECT) + "|"
				+ send.getStringExtra(Intent.EXTRA_TEXT) + "|" + names;
	}

	/** Draws the screen, as the system does, so the chart fills in its totals; returns them. */
	private static String chart(Activity activity) {
		View chart = activity.findViewById(R.id.chartdrawview);
		// Bitmap.createBitmap throws for a zero width or height, so this only works after the
		// chart view has been laid out.
		chart.draw(new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888)));
		return ((TextView) activity.findViewById(R.id.charttitle)).getText() + "|"
				+ ((TextView) activity.findViewById(R.id.charttotal)).getText() + "|"
				+ ((TextView) activity.findViewById(R.id.chartpoint)).getText() + "|"
				+ ((TextView) activity.findViewById(R.id.charterror)).getText();
	}

	@Test
	public void matchSummaryShowsTheMatchAndBothTeamsTotals() throws Exception {
		MatchSummaryActivity summary = openSummary();
		String html = page(summary, R.id.matchSummaryHTML);
		// Games won and points per game.
		assertTrue(html, html.contains("<tr><td>Eagles</td><td>1</td><td>25</td><td>0</td></tr><tr><td>Hawks</td><td>0</td><td>2</td><td>2</td></tr>"));
		// Points earned (ace, kills, block), unearned (team points), errors, per game and total.
		assertTrue(html, html.contains("<tr><td>Points Earned</td><td>2</td><td>0</td><td>2</td></tr><tr><td>Points Unearned</td><td>23</td><td>0</td><td>23</td></tr><tr><td>Errors</td><td>1</td><td>1</td><td>2</td></tr>"));
		// Hawks: game 1 earned 1 (the #9 kill) and game 2 earned 1 (the solo block); unearned 1
		// and 1 (the team points after the Eagles errors); no errors.
		assertTrue(html, html.contains("<tr><td>Points Earned</td><td>1</td><td>1</td><td>2</td></tr><tr><td>Points Unearned</td><td>1</td><td>1</td><td>2</td></tr><tr><td>Errors</td><td>0</td><td>0</td><td>0</td></tr>"));
		// Ann Lee: 2 serves (1 ace, 1 error), 2 attacks (1 kill, 1 error); Beth Ray 1 set assist, 1 dig;
		// Cara Diaz a solo block; Dana Fox a kill.
		assertTrue(html, html.contains("<td>7</td><td>Ann Lee</td><td>2</td><td>1</td><td>0.5</td><td>50.0</td><td>1</td><td>0.5</td><td>50.0</td><td>50.0</td><td>0</td>"));
		// Ann Lee's attack row: 2 attempts, 1 kill, 0.5 and 50.0, then 1 error (the game 2 attack
		// error).
		assertTrue(html, html.contains("<td>7</td><td>Ann Lee</td><td>2</td><td>1</td><td>0.5</td><td>50.0</td><td>1</td><td>0</td>"));
		assertTrue(html, html.contains("<td>12</td><td>Beth Ray</td><td>1</td><td>1</td><td>0.5</td><td>100.0</td>"));
		assertTrue(html, html.contains("<td>12</td><td>Beth Ray</td><td>1</td><td>0</td><td>0</td><td>0</td><td>1</td>"));
		assertTrue(html, html.contains("<td>3</td><td>Cara Diaz</td><td>1</td><td>1</td><td>0</td>"));
		assertTrue(html, html.contains("<td>9</td><td>Dana Fox</td><td>1</td><td>1</td><td>0.5</td><td>100.0</td>"));
		// The default page has no per-game sections, no play by play and no scripts.
		assertFalse(html, html.contains("GAME: 1 Summary") || html.contains("Play by Play") || html.contains("<script"));

		menu(summary, R.id.action_gamebygame);
		idle(200);
		menu(summary, R.id.action_playbyplay);
		idle(200);
		html = page(summary, R.id.matchSummaryHTML);
		assertTrue(html, html.contains("GAME: 1 Summary") && html.contains("GAME: 2 Summary") && html.contains("Play by Play"));
		// The menu, as the system builds it again, checks both items.
		Menu options = new PopupMenu(summary, summary.findViewById(R.id.loading)).getMenu();
		summary.onCreateOptionsMenu(options);
		assertTrue(options.findItem(R.id.action_gamebygame).isChecked() && options.findItem(R.id.action_playbyplay).isChecked());
	}

	@Test
	public void backBeforeTheLayoutLeavesAndASeasonWithoutMatchesHasNoChart() throws Exception {
		writeMatch(true, "UNKNOWN", false);
		write("Teams/Zebras/team.vbt", EAGLES.replace("Eagles", "Zebras"));
		TeamManagementActivity teams = pickMatch();
		click(teams, R.id.summary);
		MatchSummaryActivity summary = next();
		// Back is pressed before the 200 ms load wait, so the screen must finish before its layout
		// is done.
		summary.onBackPressed();
		assertTrue(summary.isFinishing());
		returned();
		ListView list = (ListView) teams.findViewById(R.id.teamList);
		// With a team picked and no match picked, the summary button opens the season summary.
		shadowOf(list).performItemClick(0);
		click(teams, R.id.summary);
		SeasonSummaryActivity season = next();
		season.onBackPressed();
		assertTrue(season.isFinishing());
		// Lets the season summary's pending load run before control goes back to Team Management.
		idle(300);
		returned();

		shadowOf(list).performItemClick(1);
		click(teams, R.id.summary);
		season = next();
		idle(300);
		menu(season, R.id.action_servicechart);
		// Zebras has no matches, so asking for a chart leaves the chart layout hidden.
		assertEquals(View.INVISIBLE, season.findViewById(R.id.chartLayout).getVisibility());
	}

	@Test
	public void sendSummaryWritesThePageWithChartDataAndOpensTheChooser() throws Exception {
		MatchSummaryActivity summary = openSummary();
		disconnect();
		menu(summary, R.id.action_sendsummary);
		File file = new File(mApp.mPublicFolder, "Eagles vs Hawks_MatchSummary.html");
		String html = read(file);
		// Each shot adds its start and end point, times 100: the ace from (-31,2) to (15,-5) gives
		// -3100,200 and 1500,-500, and the error from (-31,-3) to (35,0) gives -3100,-300 and
		// 3500,0.
		assertTrue(html, html.contains("var homeServiceChart = [{\"type\":[\"ACE\",\"ERROR\"],\"pNum\":[7,7],\"gNum\":[1,1],\"x\":[-3100,1500,-3100,3500],\"y\":[200,-500,-300,0]}][0];"));
		assertTrue(html, html.contains("var visitorAttackChart = [{\"type\":[\"KILL\"],\"pNum\":[9],\"gNum\":[1],\"x\":[500,-1200],\"y\":[300,600]}][0];"));
		assertTrue(html, html.contains("<canvas id=\"homeservicechart\"") && html.contains("<canvas id=\"visitorattackchart\"")
				&& html.contains("vbDrawChart(\"visitorattackchart\", visitorTeamData, visitorAttackChart"));
		// Offline, the mail text is only the attachments string, and the summary HTML is the only
		// attachment.
		assertEquals(Intent.ACTION_SEND_MULTIPLE + "|McStats-VBall Free- Match Summary|" + mApp.getString(R.string.See_Attachments)
				+ "|Eagles vs Hawks_MatchSummary.html;", sent());
		// The on-screen page stays without scripts.
		assertFalse(page(summary, R.id.matchSummaryHTML).contains("<script"));
	}

	@Test
	public void maxPrepsExportIsNotWrittenInTheFreeBuildButAnnounced() throws Exception {
		MatchSummaryActivity summary = openSummary();
		menu(summary, R.id.action_sendmaxprep);
		// The free build writes no MaxPreps file, so the chooser below has an empty attachment
		// list.
		assertFalse(new File(mApp.mPublicFolder, "Eagles vs Hawks_MaxPrepsImport.txt").exists());
		assertEquals(Intent.ACTION_SEND_MULTIPLE + "|McStats-VBall - " + mApp.getString(R.string.MaxPreps_Import_File) + "|"
				+ mApp.getString(R.string.See_Attachments) + "|", sent());
		await(() -> !mServer.mAddedMatches.isEmpty());
		assertEquals("Eagles_vs_Hawks_03-15-2024", mServer.mAddedMatches.get(0).get("name"));
		assertEquals("1", mServer.mAddedMatches.get(0).get("maxpreps"));
		// This announcement sets maxpreps and system to 1, while the one from game control sends 0
		// for both.
		assertEquals("1", mServer.mAddedMatches.get(0).get("system"));
	}

	@Test
	public void chartsShowThePickedPlayersShotsOverTheWholeMatchUntilTouched() throws Exception {
		MatchSummaryActivity summary = openSummary();
		menu(summary, R.id.action_servicechart);
		pick("7 Ann Lee");
		assertEquals(View.VISIBLE, summary.findViewById(R.id.chartLayout).getVisibility());
		assertEquals("Service Chart: 7 - Ann Lee|Total Serves: 2|Aces: 1|Errors: 1", chart(summary));
		// Any touch down on the chart frame hides the whole chart layout.
		touch(summary.findViewById(R.id.chartframe), MotionEvent.ACTION_DOWN, 10, 10);
		assertEquals(View.INVISIBLE, summary.findViewById(R.id.chartLayout).getVisibility());

		// The team's attacks: a kill in game 1 and an error in game 2.
		menu(summary, R.id.action_attackchart);
		// The negative button picks the whole team, so the chart title has no player after the
		// colon.
		press(android.content.DialogInterface.BUTTON_NEGATIVE);
		assertEquals("Attack Chart: |Total Attacks: 2|Kills: 1|Errors: 1", chart(summary));
	}

	@Test
	public void seasonSummaryShowsRecordAndTotalsOfAllGamesAndThePickedPlayersChart() throws Exception {
		writeMatch(true, "UNKNOWN", false);
		// Eve Park joined the team after the match; the app's default rules are club rules, one game a match.
		write("Teams/Eagles/team.vbt", EAGLES.replace(";2\n", ";3\n2;Eve Park;;;;\nfalse\n"));
		// Standard.opt is written to the app's private Options folder before Team Management
		// opens, so the season summary starts from these saved options.
		File options = new File(mApp.getDir("Options", Context.MODE_PRIVATE), "Standard.opt");
		Files.write(options.toPath(), ("CLUB\n6;2;true;1;12;25;15;0;0;true;1\n6;1;true;5;18;25;15;0;0;true;2\n"
				+ "6;1;true;5;12;25;15;0;0;true;2\n6;2;false;5;6;25;15;0;0;true;2\n0;0;false;0;0;0;0;0;0;false;0\n"
				+ "6;1;true;5;18;25;15;0;0;true;2\nfalse;false;false;false;false;<NOT_USED>;<NOT_USED>;<NOT_USED>;<NOT_USED>\n").getBytes());
		TeamManagementActivity teams = teamManagement();
		// Row 0 is Eagles; only a team is picked, so the summary button opens the season summary.
		shadowOf((ListView) teams.findViewById(R.id.teamList)).performItemClick(0);
		idle();
		teams.findViewById(R.id.summary).performClick();
		SeasonSummaryActivity season = next();
		idle(300);
		String html = page(season, R.id.seasonSummaryHTML);
		assertTrue(html, html.contains("<tr><td>Wins</td><td>1</td><td>0</td><td>1</td><td>1</td><td>0</td><td>0</td></tr>"));
		// The match row shows the date as month/day/two-digit year, followed by the opponent.
		assertTrue(html, html.contains("<td>03/15/24</td><td>Hawks</td>"));
		// Game 2's attack error, receive and dig count under the team's own (high school) rules.
		assertTrue(html, html.contains("<td>7</td><td>Ann Lee</td><td>2</td><td>1</td><td>0.5</td><td>50.0</td><td>1</td><td>0</td>"));
		assertTrue(html, html.contains("<td>7</td><td>Ann Lee</td><td>1</td><td>1</td><td>0</td><td>0</td><td>0</td>"));
		assertTrue(html, html.contains("<td>12</td><td>Beth Ray</td><td>1</td><td>0</td><td>0</td><td>0</td><td>1</td>"));

		menu(season, R.id.action_servicechart);
		pick("7 Ann Lee");
		assertEquals("Service Chart: 7 - Ann Lee|Total Serves: 2|Aces: 1|Errors: 1", chart(season));
		touch(season.findViewById(R.id.chartframe), MotionEvent.ACTION_DOWN, 10, 10);
		// Touching the chart frame hides the season chart in the same way as the match chart.
		assertEquals(View.INVISIBLE, season.findViewById(R.id.chartLayout).getVisibility());

		menu(season, R.id.action_sendsummary);
		// The file name is the team name written twice, then " - SeasonSummary.html", in the
		// public folder.
		assertTrue(new File(mApp.mPublicFolder, "Eagles Eagles - SeasonSummary.html").exists());
		assertEquals(Intent.ACTION_SEND_MULTIPLE + "|Eagles - Season Summary|See attachement.|Eagles Eagles - SeasonSummary.html;", sent());
	}
}
