package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class GameControlScoringTest extends AppTest {

	private Object mServer;
	private VBGameControlActivity mGc;

	@Before
	public void startServer() throws Exception {
		// The stand-in server (stubs/, default package) for the addmatch call game control makes.
		mServer = Class.forName("StatsServer").getConstructor(int.class).newInstance(0);
		McApp.mHost = "127.0.0.1:" + mServer.getClass().getMethod("port").invoke(mServer);
	}

	@After
	public void stopServer() throws Exception {
		mServer.getClass().getMethod("stop").invoke(mServer);
	}

	@Test
	public void selectingEnablesTheStatsThatApply() throws Exception {
		open("Select", 3, 1, "UNKNOWN;UNKNOWN", "");
		// The home team is selected at the start: with a full court only team stats apply.
		assertEquals(View.VISIBLE, mGc.findViewById(R.id.teamstatslayout).getVisibility());
		assertFalse(enabled(R.id.attackkill));
		tapPlayer(true, 2);
		assertEquals(View.INVISIBLE, mGc.findViewById(R.id.teamstatslayout).getVisibility());
		assertTrue(enabled(R.id.attackkill) && enabled(R.id.blocksolo));
		assertFalse(enabled(R.id.servicegood) || enabled(R.id.servicepoint) || enabled(R.id.servicereceiveerror));
		tapPlayer(true, 6);
		assertFalse(enabled(R.id.blocksolo));
		tapPlayer(false, 11);
		assertTrue(enabled(R.id.servicereceiveerror));
		assertFalse(enabled(R.id.serviceace));
		tapPlayer(true, 1);
		assertTrue(enabled(R.id.servicegood) && enabled(R.id.serviceace) && enabled(R.id.serviceerror)
				&& enabled(R.id.servicepoint));
	}

	@Test
	public void matchDecidedInItsLastGameGetsItsWinner() throws Exception {
		// Game 4 of 4 at 14-0, the winner of it having two of the three games played: it wins 3-1.
		for (String winner : new String[] {"HOME", "VISITOR"}) {
			String other = winner.equals("HOME") ? "VISITOR" : "HOME";
			open("Final", 4, 4, winner + ";" + other + ";" + winner, points(4, winner, 14));
			tap(winner.equals("HOME") ? R.id.home : R.id.visitor);
			tap(R.id.teampoint);
			assertEquals(View.VISIBLE, mGc.findViewById(R.id.gamecomplete).getVisibility());
			menu(mGc, R.id.action_exitmatch);
			String[] header = read(new File(mApp.getFilesDir(), "Teams/Eagles/Final_03-15-2024.vbm")).split("\n")[0].split(";");
			assertEquals("true", header[2]);
			assertEquals(winner, header[8]);
		}
	}

	/** Writes both teams and a match at game `game` with both courts full, and loads it through Team Management. */
	private void open(String desc, int games, int game, String winners, String stats) throws Exception {
		write("Teams/Eagles/team.vbt", team("Eagles", "UNKNOWN", false, 1));
		write("Teams/Hawks/team.vbt", team("Hawks", "UNKNOWN", false, 11));
		StringBuilder pt = new StringBuilder();
		String[] spots = {"ONE", "TWO", "THREE", "FOUR", "FIVE", "SIX"};
		for (int i = 0; i < 12; i++)
			pt.append("PT;" + (i < 6 ? 1 + i : 5 + i) + "_1;" + game + ",0,0,H;" + (i < 6 ? "HOME" : "VISITOR")
					+ "\n" + spots[i % 6] + ";OUT;NOT_PLAYED;false\n");
		write("Teams/Eagles/" + desc + "_03-15-2024.vbm", desc + ";03-15-2024;false;false;true;HIGH_SCHOOL;"
				+ game + ";" + game + ";UNKNOWN;HOME;true;UNKNOWN;UNKNOWN;;false\n"
				+ team("Eagles", "HOME", true, 1) + team("Hawks", "VISITOR", false, 11)
				+ winners + ";UNKNOWN;UNKNOWN;UNKNOWN\n" + (12 + stats.split("\n").length / 2) + "\n" + pt + stats
				+ "6;1;true;" + games + ";12;25;15;0;0;true;2;false;false;false;false;false;<NOT_USED>;<NOT_USED>;<NOT_USED>;<NOT_USED>\n");
		Activity home = launch();
		button(home.getWindow().getDecorView(), "Team Management").performClick();
		idle();
		TeamManagementActivity tm = next();
		idle(1000);
		ListView teams = (ListView) tm.findViewById(R.id.teamList);
		shadowOf(teams).performItemClick(0);
		idle();
		shadowOf((ListView) tm.findViewById(R.id.matchList)).performItemClick(0);
		idle();
		click(tm, R.id.loadMatch);
		mGc = next();
		idle(3500);
	}

	private void tap(int id) {
		click(mGc, id);
	}

	private boolean enabled(int id) {
		return mGc.findViewById(id).isEnabled();
	}

	/** Taps the player button with this number in the home or visitor list. */
	private void tapPlayer(boolean home, int number) {
		GridView grid = (GridView) mGc.findViewById(home ? R.id.homePlayers : R.id.visitorPlayers);
		button(grid, Integer.toString(number)).performClick();
		idle();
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
		for (int n = first; n < first + 6; n++)
			s.append(n + ";P" + n + ";;;;\nfalse\n");
		return s.toString();
	}

	private static Button button(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = button(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}
}
