/*
 * Checks that each help screen opens the right page. The main help must load from the home menu,
 * and every href in its HTML file is fed to the WebView client. The client must take each URL
 * itself and start a screen: match control help for the matchcontrol link, otherwise summary help,
 * whose loaded HTML must show its example with no leftover placeholders. assertHelpAt checks that
 * a screen's help lands on its anchor and that the anchor exists in the page.
 */
package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebView;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/**
 * The help screens, opened from the menus that lead to them.
 */
public class HelpTest extends AppTest {

	private static final String MAIN_HELP = "file:///android_asset/help_vballstats.html";

	@Test
	public void mainHelpLinksOpenTheOtherHelpScreens() throws Exception {
		VBStatsFreeActivity home = launch();
		menu(home, R.id.action_help);
		HelpActivity help = next();
		WebView page = (WebView) help.findViewById(R.id.help_vballstats);
		assertEquals(MAIN_HELP, shadowOf(page).getLastLoadedUrl());

		// Follow each link the page holds, as the WebView hands it to the screen.
		String html = new String(help.getAssets().open("help_vballstats.html").readAllBytes(), "UTF-8");
		// Captures each href value between double quotes.
		Matcher link = Pattern.compile("href=\"([^\"]+)\"").matcher(html);
		int links = 0;
		while (link.find()) {
			String url = "file:///android_asset/" + link.group(1);
			// true means the client handles the URL instead of the WebView loading it; the screen
			// it starts is read next.
			assertTrue(url, shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url));
			Intent started = nextIntent();
			if (url.contains("matchcontrol")) {
				assertEquals(MatchControlHelpActivity.class.getName(), started.getComponent().getClassName());
			} else {
				SummaryHelpActivity summary = start(started);
				String data = shadowOf((WebView) summary.findViewById(R.id.help_summary)).getLastLoadData().data;
				String expected = url.contains("matchsummary") ? "example match summary" : "example season summary";
				assertTrue(data, data.contains(expected));
				// The font placeholders and every # must be replaced before the summary is loaded.
				assertFalse(data, data.contains("_DIVFONT_") || data.contains("_TABLEFONT_") || data.contains("#"));
			}
			links++;
		}
		// The page must hold exactly three links.
		assertEquals(3, links);
	}

	@Test
	public void matchOptionsAndTeamManagementOpenHelpAtTheirPart() throws Exception {
		VBStatsFreeActivity home = launch();
		tap(home, "Match Options");
		GameOptionsActivity options = next();
		menu(options, R.id.action_help);
		assertHelpAt("matchoptions");

		tap(home, "Team Management");
		TeamManagementActivity teams = next();
		menu(teams, R.id.action_help);
		assertHelpAt("teammanagement");
	}

	private void assertHelpAt(String anchor) throws Exception {
		HelpActivity help = next();
		idle(600);
		WebView page = (WebView) help.findViewById(R.id.help_vballstats);
		assertEquals(MAIN_HELP + "#" + anchor, shadowOf(page).getLastLoadedUrl());
		String html = new String(help.getAssets().open("help_vballstats.html").readAllBytes(), "UTF-8");
		// The anchor must exist in the page as a name, or the URL fragment would lead nowhere.
		assertTrue(html.contains("name=\"" + anchor + "\""));
	}

	@Test
	public void matchControlHelpFromGameControl() {
		VBStatsFreeActivity home = launch();
		tap(home, "New Match");
		press(DialogInterface.BUTTON_POSITIVE);	// today's date
		press(DialogInterface.BUTTON_NEGATIVE);	// no team: a demo match
		VBGameControlActivity game = next();
		idle(3500);
		menu(game, R.id.action_matchcontrolhelp);
		MatchControlHelpActivity help = next();
		WebView page = (WebView) help.findViewById(R.id.help_matchcontrol);
		assertEquals("file:///android_asset/help_matchcontrol.html", shadowOf(page).getLastLoadedUrl());
	}
}
