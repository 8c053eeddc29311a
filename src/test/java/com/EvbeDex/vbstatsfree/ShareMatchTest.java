/*
 * Tests online sharing of the fixture match against a loopback server object whose maps record the
 * posted match data by follow URL, the announced matches and the uploaded summaries. Each test
 * writes the match with writeMatch, opens it, fires a menu action and waits with await or
 * awaitStart, because the app's requests finish on another thread and post their result to the
 * main looper. Asserts then read the server's records, the chooser's send intent, the latest toast
 * or the saved match file. The follow URL is built before each test from the host the app is
 * pointed at.
 */
package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;


/**
 * Sharing a match online, against the stats server stand-in on loopback.
 */
public class ShareMatchTest extends MatchFixture {

	/**
	 * The follow URL the app gives this match: host, the match path, and the description with
	 * spaces turned into underscores, followed by the date.
	 */
	private String mUrl;

	@Before
	public void followUrl() throws Exception {
		mUrl = "http://" + McApp.mHost + "/VBStats/Match/Eagles_vs_Hawks_03-15-2024";
	}

	/**
	 * What the server holds for this match's follow URL.
	 */
	private String data() {
		return mServer.mMatchData.get(mUrl);
	}

	private void awaitStart() throws InterruptedException {
		// Peeks at the next started activity without taking it, so next() or nextIntent() can
		// still read it afterward.
		await(() -> shadowOf(mApp).peekNextStartedActivity() != null);
	}

	/** The text of the intent sent through the chooser the last step opened. */
	private String sentText() {
		// The chooser wraps the real send intent in EXTRA_INTENT; its text is what the user would
		// send.
		Intent send = nextIntent().getParcelableExtra(Intent.EXTRA_INTENT);
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	@Test
	public void shareMatchCreatesItAndSendsTheFollowUrl() throws Exception {
		// The URL is still UNKNOWN and sharing is off, so sharing has to create the match on the
		// server.
		File file = writeMatch(false, "UNKNOWN", false);
		VBGameControlActivity game = loadMatch();
		menu(game, R.id.action_sharematch);
		awaitStart();
		ShareMatchActivity share = next();
		// Creating the entry stores empty data under the follow URL.
		assertEquals("", data());

		click(share, R.id.sendurl);
		assertEquals("Follow Match -> " + mUrl, sentText());
		click(share, R.id.cancelshare);
		// Saved with its follow URL, no longer sharing.
		assertTrue(read(file).contains(";true;" + mUrl + ";UNKNOWN;;false\n"));
		click(share, R.id.resumematch);
		assertTrue(share.isFinishing());

		// Shared again, the match keeps its follow URL.
		menu(game, R.id.action_sharematch);
		awaitStart();
		share = next();
		click(share, R.id.sendurl);
		assertEquals("Follow Match -> " + mUrl, sentText());
		// The second share reused the saved URL, so the server still holds just one entry.
		assertEquals(1, mServer.mMatchData.size());
	}

	@Test
	public void whileSharingEachChangePostsTheMatch() throws Exception {
		// Shared earlier; game 2 is about to start at 0-0.
		writeMatch(false, mUrl, true);
		// The match is saved as already shared, so loading it starts posting to this existing
		// entry right away.
		mServer.mMatchData.put(mUrl, "");
		VBGameControlActivity game = loadMatch();
		await(() -> !data().isEmpty());
		assertTrue(data(), data().contains("\"scoreboard\":{\"gamenumber\":2,\"hometeam\":{\"name\":\"Eagles\",\"score\":\"0\""));
		// Home rotation: 7 in position one and 12 in position six, shown with a leading *, all the
		// others blank.
		assertTrue(data(), data().contains("\"positions\":[\"7\",\" \",\" \",\" \",\" \",\"*12\"]"));
		assertTrue(data(), data().contains("\"positions\":[\"3\",\"9\",\" \",\" \",\" \",\" \"]"));

		// A name with the form's own characters arrives whole.
		menu(game, R.id.action_changeopponentname);
		enter("Hawks & Owls+1");
		// The home side is clicked before the timeout, so the timeout and its count go to the home
		// team.
		game.findViewById(R.id.home).performClick();
		idle();
		game.findViewById(R.id.teamtimeout).performClick();
		await(() -> data().contains("\"timeoutsused\":1"));
		assertTrue(data(), data().contains("\"name\":\"Hawks & Owls+1\""));

		game.findViewById(R.id.teampoint).performClick();
		await(() -> data().contains("\"score\":\"1\""));
		// The play-by-play HTML is sent inside a JSON string, so every closing tag shows as an
		// escaped slash.
		assertTrue(data(), data().contains("Team Point<\\/td><td>1-0<"));

		menu(game, R.id.action_removelaststat);
		// Removing the last stat (the team point) brings the score back and leaves the timeout at
		// 0-0 as the last play, but the used timeout stays counted.
		await(() -> !data().contains("\"score\":\"1\"") && data().contains("Timeout<\\/td><td>0-0<"));
		assertTrue(data(), data().contains("\"timeoutsused\":1"));
	}

	@Test
	public void gameControlAnnouncesTheMatch() throws Exception {
		writeMatch(false, "UNKNOWN", false);
		loadMatch();
		await(() -> !mServer.mAddedMatches.isEmpty());
		Map<String, String> added = mServer.mAddedMatches.get(0);
		assertEquals("Eagles_vs_Hawks_03-15-2024", added.get("name"));
		// The three flags are joined with | so that one assert checks system 0, free 1 and
		// maxpreps 0 together.
		assertEquals("0|1|0", added.get("system") + "|" + added.get("free") + "|" + added.get("maxpreps"));
	}

	@Test
	public void sendSummaryUploadsThePageAndMailsItsLink() throws Exception {
		writeMatch(true, "UNKNOWN", false);
		pickMatch().findViewById(R.id.summary).performClick();
		MatchSummaryActivity summary = next();
		idle(200);
		menu(summary, R.id.action_sendsummary);
		awaitStart();
		String name = mServer.mSummaries.keySet().iterator().next();
		// The uploaded page name ends in a number between "Summary" and ".html".
		assertTrue(name, name.matches("Eagles_vs_Hawks_Summary\\d+\\.html"));
		String link = "http://" + McApp.mHost + "/VBStats/MatchSummary/" + name;
		assertEquals("See Attachment or Follow Link -> " + link, sentText());
	}

	@Test
	public void withNoServerOrNetworkNothingIsSharedAndTheSummaryGoesWithoutLink() throws Exception {
		File file = writeMatch(false, "UNKNOWN", false);
		// Binding port 0 gets a free loopback port, and closing the socket right away leaves
		// nothing listening there, so the app's requests are refused.
		try (ServerSocket closed = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			McApp.mHost = "127.0.0.1:" + closed.getLocalPort();
		}
		VBGameControlActivity game = loadMatch();
		menu(game, R.id.action_sharematch);
		// The toast text ends in a space, and the wait compares it exactly.
		await(() -> "Unable to share match online ".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("Unable to share match online ", ShadowToast.getTextOfLatestToast());
		assertNull(nextIntent());

		menu(game, R.id.action_matchsummary);
		MatchSummaryActivity summary = next();
		idle(200);
		menu(summary, R.id.action_sendsummary);
		awaitStart();
		// With no server, the summary goes out with only the attachment text and no link.
		assertEquals(mApp.getString(R.string.See_Attachments), sentText());

		ConnectivityManager cm = (ConnectivityManager) mApp.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Once the network is marked disconnected, sharing is refused at once with a toast and no
		// request, so no wait is needed.
		shadowOf(cm.getActiveNetworkInfo()).setConnectionStatus(NetworkInfo.State.DISCONNECTED);
		menu(game, R.id.action_sharematch);
		assertEquals("Internet connection not available, unable to share game.", ShadowToast.getTextOfLatestToast());
		assertNull(nextIntent());
		menu(game, R.id.action_exitmatch);
		// Exiting saves the match, and its URL field is still UNKNOWN because nothing was shared.
		assertTrue(read(file).contains(";true;UNKNOWN;"));
	}
}
