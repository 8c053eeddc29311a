/*
 * Tests Team Management: the team and match lists, deleting and restoring teams and matches,
 * mailing and importing them, loading a match, and choosing between the match and the season
 * summary. Before each test Eagles gets its team file and three matches on different dates, Zebras
 * gets a team with no matches, the public folder is created and the shared season-summary list is
 * cleared. Tests pick rows, click buttons and answer dialogs, then compare list rows, files under
 * the app's Teams and Restore folders and the public folder, and the send intent inside the
 * chooser. Import tests first place the file in the public folder, where the picker lists it.
 */
package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.widget.Button;
import android.widget.ListView;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * Team Management: team and match lists, delete/restore, email/import, load, summaries, help.
 */
public class TeamManagementTest extends TeamScreens {

	/** A match of Eagles (home) against a typed opponent Hawks. */
	static final String HAWKS =
			"Eagles vs Hawks;03-15-2024;false;false;true;HIGH_SCHOOL;1;1;UNKNOWN;UNKNOWN;true;UNKNOWN;UNKNOWN;;false\n"
			+ "Eagles;;;;;HOME;HIGH_SCHOOL;true;2\n7;Ann Lee;;;;\nfalse\n12;Beth Ray;16;5-10;140;OH\ntrue\n"
			+ "Hawks;;Hawks;;;VISITOR;HIGH_SCHOOL;false;0\n"
			+ "UNKNOWN;UNKNOWN;UNKNOWN;UNKNOWN;UNKNOWN\n2\n"
			+ "PT;7_1;1,0,0,U;HOME\nONE;OUT;NOT_PLAYED;false\n"
			+ "SERVICE;7_1;1,0,0,H;HOME\nACE;0.0,0.0;0.0,0.0\n"
			+ "6;1;true;5;18;25;15;0;0;true;2;false;false;false;false;false;<NOT_USED>;<NOT_USED>;<NOT_USED>;<NOT_USED>\n";

	/**
	 * Replaces every "Hawks" and the date, so match("Owls", "11-02-2023") gives description
	 * "Eagles vs Owls", an Owls team line and the new date in the header.
	 */
	static String match(String opponent, String date) {
		return HAWKS.replace("Hawks", opponent).replace("03-15-2024", date);
	}

	@Before
	public void eagles() throws Exception {
		write("Teams/Eagles/team.vbt", EAGLES);
		write("Teams/Eagles/Eagles vs Hawks_03-15-2024.vbm", HAWKS);
		write("Teams/Eagles/Eagles vs Owls_11-02-2023.vbm", match("Owls", "11-02-2023"));
		write("Teams/Eagles/Eagles vs Bears_04-01-2024.vbm", match("Bears", "04-01-2024"));
		write("Teams/Zebras/team.vbt", EAGLES.replace("Eagles", "Zebras"));
		// The public folder must exist before tests write import files into it.
		mApp.mPublicFolder.mkdirs();
		// The season-summary selection is static and outlives a test, so it is emptied before each
		// one.
		McApp.mSeasonSummaryMatchList.clear();
	}

	/**
	 * Text of every row in list order, formatted like "[Eagles, Zebras]"; an empty list gives
	 * "[]".
	 */
	private String rows(TeamManagementActivity tm, int id) {
		ListView list = (ListView) tm.findViewById(id);
		String[] rows = new String[list.getAdapter().getCount()];
		for (int i = 0; i < rows.length; i++)
			rows[i] = rowText(list, i);
		return Arrays.toString(rows);
	}

	private File file(String path) {
		return new File(mApp.getFilesDir(), path);
	}

	/** The mail started through the chooser, with its subject, text and attachment. */
	private String mail() {
		Intent chooser = nextIntent();
		// Mails go through a chooser that wraps an ACTION_SEND intent; both actions are checked
		// before the result "subject | text | attachment path" is built.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_SUBJECT) + " | " + send.getStringExtra(Intent.EXTRA_TEXT) + " | "
				+ ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
	}

	@Test
	public void teamListAndMatchesNewestFirst() throws Exception {
		TeamManagementActivity tm = teamManagement();
		assertEquals(mApp.getString(R.string.Please_support_this_App), ShadowToast.getTextOfLatestToast());
		assertEquals("[Eagles, Zebras]", rows(tm, R.id.teamList));
		// No team is picked yet, so the match list starts empty.
		assertEquals("[]", rows(tm, R.id.matchList));
		pickRow(tm, R.id.teamList, "Eagles");
		assertEquals("[Eagles vs Bears_04-01-2024, Eagles vs Hawks_03-15-2024, Eagles vs Owls_11-02-2023]",
				rows(tm, R.id.matchList));
		pickRow(tm, R.id.teamList, "Zebras");
		assertEquals("[]", rows(tm, R.id.matchList));
	}

	@Test
	public void deleteTeamThenRestoreItAndEmptyRestore() throws Exception {
		TeamManagementActivity tm = teamManagement();
		pickRow(tm, R.id.teamList, "Eagles");
		click(tm, R.id.deleteTeam);
		// No keeps the team and its folder.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals("[Eagles, Zebras]", rows(tm, R.id.teamList));
		click(tm, R.id.deleteTeam);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[Zebras]", rows(tm, R.id.teamList));
		assertFalse(file("Teams/Eagles").exists());

		menu(tm, R.id.action_restoreteam);
		// The deleted team is offered from the Restore folder as Eagles.vbt.
		pick("Eagles.vbt");
		assertEquals("[Eagles, Zebras]", rows(tm, R.id.teamList));
		assertEquals(EAGLES, read(file("Teams/Eagles/team.vbt")));
		assertEquals(HAWKS, read(file("Teams/Eagles/Eagles vs Hawks_03-15-2024.vbm")));
		// Restoring brings back team.vbt and all three match files, four entries in all.
		assertEquals(4, file("Teams/Eagles").list().length);

		menu(tm, R.id.action_emptyrestore);
		// Emptying Restore removes everything there, so the next restore finds no team.
		assertEquals(0, file("Restore").list().length);
		menu(tm, R.id.action_restoreteam);
		assertEquals("No teams found.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void emailTeamWithItsMatchesAndImportIt() throws Exception {
		TeamManagementActivity tm = teamManagement();
		pickRow(tm, R.id.teamList, "Eagles");
		click(tm, R.id.emailTeam);
		// Yes includes the matches: the mailed file is the team text, then the count 3, then the
		// matches, starting with Bears.
		press(DialogInterface.BUTTON_POSITIVE);
		File sent = new File(mApp.mPublicFolder, "Eagles.vbt");
		assertEquals("McStats VBall - Team | See attachement. | " + sent.getPath(), mail());
		assertTrue(read(sent).startsWith(EAGLES + "3\nEagles vs Bears;"));

		click(tm, R.id.deleteTeam);
		press(DialogInterface.BUTTON_POSITIVE);
		click(tm, R.id.importTeam);
		pick("Eagles.vbt");
		assertEquals("[Eagles, Zebras]", rows(tm, R.id.teamList));
		assertEquals(EAGLES, read(file("Teams/Eagles/team.vbt")));
		assertEquals(HAWKS, read(file("Teams/Eagles/Eagles vs Hawks_03-15-2024.vbm")));
		assertEquals(match("Owls", "11-02-2023"), read(file("Teams/Eagles/Eagles vs Owls_11-02-2023.vbm")));
	}

	@Test
	public void emailTeamWithoutMatchesSendsTheTeamAlone() throws Exception {
		TeamManagementActivity tm = teamManagement();
		pickRow(tm, R.id.teamList, "Zebras");
		click(tm, R.id.emailTeam);
		// No sends the team alone, so the file is exactly the team text.
		press(DialogInterface.BUTTON_NEGATIVE);
		assertEquals(EAGLES.replace("Eagles", "Zebras"), read(new File(mApp.mPublicFolder, "Zebras.vbt")));
	}

	@Test
	public void loadMatchThenDeleteAndRestoreIt() throws Exception {
		TeamManagementActivity tm = teamManagement();
		pickRow(tm, R.id.teamList, "Eagles");
		pickRow(tm, R.id.matchList, "Eagles vs Hawks_03-15-2024");
		click(tm, R.id.loadMatch);
		Intent game = nextIntent();
		assertEquals(VBGameControlActivity.class.getName(), game.getComponent().getClassName());
		// Loading a match sets the app's current match before game control starts.
		assertEquals("Eagles vs Hawks", mApp.mMatch.getDescription());

		// A team delete dismissed with Back leaves Yes on the match delete to the match.
		click(tm, R.id.deleteTeam);
		dialog().cancel();
		idle();
		click(tm, R.id.deleteMatch);
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("[Eagles vs Bears_04-01-2024, Eagles vs Owls_11-02-2023]", rows(tm, R.id.matchList));
		// Deleting a match moves its file unchanged into the Restore folder.
		assertEquals(HAWKS, read(file("Restore/Eagles vs Hawks_03-15-2024.vbm")));

		menu(tm, R.id.action_restorematch);
		pick("Eagles vs Hawks_03-15-2024.vbm");
		// Eagles is picked again so the match list reloads and shows the restored match.
		pickRow(tm, R.id.teamList, "Eagles");
		assertEquals("[Eagles vs Bears_04-01-2024, Eagles vs Hawks_03-15-2024, Eagles vs Owls_11-02-2023]",
				rows(tm, R.id.matchList));
		assertEquals(HAWKS, read(file("Teams/Eagles/Eagles vs Hawks_03-15-2024.vbm")));
	}

	@Test
	public void emailMatchAndImportOne() throws Exception {
		TeamManagementActivity tm = teamManagement();
		pickRow(tm, R.id.teamList, "Eagles");
		pickRow(tm, R.id.matchList, "Eagles vs Owls_11-02-2023");
		click(tm, R.id.emailMatch);
		File sent = new File(mApp.mPublicFolder, "Eagles vs Owls_11-02-2023.vbm");
		assertEquals("McStats VBall - Match | See attachement. | " + sent.getPath(), mail());
		assertEquals(match("Owls", "11-02-2023"), read(sent));

		// Lions is dated later than every other match, so it must come first, even though its name
		// sorts after Bears and Hawks.
		Files.write(new File(mApp.mPublicFolder, "Eagles vs Lions_05-01-2024.vbm").toPath(),
				match("Lions", "05-01-2024").getBytes());
		click(tm, R.id.importMatch);
		pick("Eagles vs Lions_05-01-2024.vbm");
		pickRow(tm, R.id.teamList, "Eagles");
		assertEquals("[Eagles vs Lions_05-01-2024, Eagles vs Bears_04-01-2024, Eagles vs Hawks_03-15-2024, "
				+ "Eagles vs Owls_11-02-2023]", rows(tm, R.id.matchList));
	}

	@Test
	public void importMatchAddsAMissingTeamButKeepsAnExistingRoster() throws Exception {
		// This copy of the match carries an older Eagles roster with only Ann Lee.
		String oldRoster = HAWKS.replace("true;2\n7;Ann Lee;;;;\nfalse\n12;Beth Ray;16;5-10;140;OH\ntrue\n",
				"true;1\n7;Ann Lee;;;;\nfalse\n");
		Files.write(new File(mApp.mPublicFolder, "Eagles vs Hawks_03-15-2024.vbm").toPath(), oldRoster.getBytes());
		Files.write(new File(mApp.mPublicFolder, "Lions vs Eagles_04-20-2024.vbm").toPath(),
				CreateTeamTest.LIONS.getBytes());
		TeamManagementActivity tm = teamManagement();
		click(tm, R.id.importMatch);
		pick("Eagles vs Hawks_03-15-2024.vbm");
		// Eagles already exists, so its team file keeps both players, while the match file is
		// stored exactly as imported.
		assertEquals(EAGLES, read(file("Teams/Eagles/team.vbt")));
		assertEquals(oldRoster, read(file("Teams/Eagles/Eagles vs Hawks_03-15-2024.vbm")));

		click(tm, R.id.importMatch);
		pick("Lions vs Eagles_04-20-2024.vbm");
		assertEquals("[Eagles, Lions, Zebras]", rows(tm, R.id.teamList));
		// Lions did not exist, so its team file is built from the match's home team, with its
		// single player.
		assertEquals("Lions;;;;;HOME;HIGH_SCHOOL;false;1\n3;Lia Moss;;;;\nfalse\n", read(file("Teams/Lions/team.vbt")));
		assertEquals(CreateTeamTest.LIONS, read(file("Teams/Lions/Lions vs Eagles_04-20-2024.vbm")));
		// The imported match is also stored in Eagles' folder, since Eagles played in it.
		assertEquals(CreateTeamTest.LIONS, read(file("Teams/Eagles/Lions vs Eagles_04-20-2024.vbm")));
		assertEquals(EAGLES, read(file("Teams/Eagles/team.vbt")));
	}

	@Test
	public void seasonSummaryOfLongPressedMatchesAndMatchSummary() throws Exception {
		TeamManagementActivity tm = teamManagement();
		pickRow(tm, R.id.teamList, "Eagles");
		Button summary = (Button) tm.findViewById(R.id.summary);
		ListView matches = (ListView) tm.findViewById(R.id.matchList);
		// Long-pressing rows 0 and 2 adds those matches to the season selection and turns the
		// button into Season Summary.
		matches.getOnItemLongClickListener().onItemLongClick(matches, matches.getChildAt(0), 0, 0);
		matches.getOnItemLongClickListener().onItemLongClick(matches, matches.getChildAt(2), 2, 2);
		assertEquals("Season Summary", summary.getText().toString());
		click(tm, R.id.summary);
		assertEquals(SeasonSummaryActivity.class.getName(), nextIntent().getComponent().getClassName());
		// The unselected row 1 stays in the list as an empty string, so entries keep their row
		// positions.
		assertEquals("[Eagles vs Bears_04-01-2024, , Eagles vs Owls_11-02-2023]",
				McApp.mSeasonSummaryMatchList.toString());

		// A plain row pick turns the button back into Match Summary for that match.
		pickRow(tm, R.id.matchList, "Eagles vs Hawks_03-15-2024");
		assertEquals("Match Summary", summary.getText().toString());
		click(tm, R.id.summary);
		assertEquals(MatchSummaryActivity.class.getName(), nextIntent().getComponent().getClassName());
		assertEquals("Eagles vs Hawks", mApp.mMatch.getDescription());
	}

	@Test
	public void matchSummaryOfATeamThatPlayedAsVisitorShowsThatTeam() throws Exception {
		// The team's first field is Central and its third is Eagles, and the folder is named with
		// both, joined by an underscore.
		write("Teams/Central_Eagles/team.vbt", EAGLES.replace("Eagles;;;;", "Central;;Eagles;;"));
		write("Teams/Central_Eagles/Lions vs Central_04-20-2024.vbm", CreateTeamTest.LIONS
				.replace("Eagles;;;;", "Central;;Eagles;;").replace("Lions vs Eagles", "Lions vs Central"));
		TeamManagementActivity tm = teamManagement();
		pickRow(tm, R.id.teamList, "Central_Eagles");
		pickRow(tm, R.id.matchList, "Lions vs Central_04-20-2024");
		click(tm, R.id.summary);
		MatchSummaryActivity summary = next();
		menu(summary, R.id.action_servicechart);
		ListView players = ((AlertDialog) dialog()).getListView();
		// The player list holds Central's two players, the team that played as visitor, not Lions'
		// player.
		assertEquals(2, players.getAdapter().getCount());
		assertEquals("7 Ann Lee", players.getAdapter().getItem(0).toString());
	}

	@Test
	public void helpOpensAtTeamManagement() {
		TeamManagementActivity tm = teamManagement();
		menu(tm, R.id.action_help);
		Intent help = nextIntent();
		assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());
		// Help receives an anchor extra that points it at the Team Management section.
		assertEquals("teammanagement", help.getStringExtra("anchor"));
	}
}
