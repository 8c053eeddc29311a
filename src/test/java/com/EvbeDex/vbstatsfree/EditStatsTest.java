/*
 * Loads a match through Team Management, opens the stats editor from View Stats and exercises it.
 * It filters by player and stat type, moves an attack error from #7 to #12 and deletes a dig after
 * confirmation. It then checks the match file written on exit.
 */
package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import java.io.File;

import org.junit.Test;

/**
 * Edit stats, opened from game control's View Stats on a loaded match (in game 2).
 */
public class EditStatsTest extends MatchFixture {

	/** The list's rows as "game player stat", e.g. "2 7 Attack: ERROR". */
	private static String rows(EditStatsActivity edit) {
		// Only the grid's laid-out rows are read, taking child views 1, 2 and 4 of each row.
		GridView list = (GridView) edit.findViewById(R.id.statlist);
		String rows = "";
		for (int i = 0; i < list.getChildCount(); i++) {
			ViewGroup row = (ViewGroup) list.getChildAt(i);
			rows += ((TextView) row.getChildAt(1)).getText() + " " + ((TextView) row.getChildAt(2)).getText() + " "
					+ ((TextView) row.getChildAt(4)).getText() + ";";
		}
		return rows;
	}

	private void tapRow(EditStatsActivity edit, int row) {
		GridView list = (GridView) edit.findViewById(R.id.statlist);
		list.performItemClick(list.getChildAt(row), row, row);
		idle();
	}

	private void tapPlayer(EditStatsActivity edit, String text) {
		GridView players = (GridView) edit.findViewById(R.id.selectplayers);
		for (int i = 0; i < players.getChildCount(); i++) {
			if (((TextView) players.getChildAt(i)).getText().toString().equals(text)) {
				players.getChildAt(i).performClick();
				idle();
				return;
			}
		}
		throw new AssertionError("no player button " + text);
	}

	@Test
	public void editStatsFiltersMovesAndDeletesStats() throws Exception {
		File file = writeMatch(true, "UNKNOWN", false);
		VBGameControlActivity game = loadMatch();
		menu(game, R.id.action_viewstats);
		press(DialogInterface.BUTTON_NEGATIVE);
		EditStatsActivity edit = next();
		// Gives the editor time for work it posts for later before its rows are read.
		idle(3100);
		assertTrue(rows(edit), rows(edit).startsWith("1 7 Rotate To: ONE;1 12 Rotate To: SIX;1 7 Service: ACE;1 7 Service: ERROR;1 12 Set: ASSIST;"));

		tapPlayer(edit, "7");
		edit.findViewById(R.id.attack).performClick();
		idle();
		// With #7 and the attack filter on, only Ann's two attacks are left, one per game.
		assertEquals("1 7 Attack: KILL;2 7 Attack: ERROR;", rows(edit));

		// Ann's attack error goes to Beth.
		tapRow(edit, 1);
		tap(edit, "Change Player");
		pick("12 Beth Ray");
		assertEquals("1 7 Attack: KILL;", rows(edit));
		tapPlayer(edit, "12");
		assertEquals("2 12 Attack: ERROR;", rows(edit));

		// Beth's dig is deleted after the confirmation.
		edit.findViewById(R.id.ballhandling).performClick();
		idle();
		assertEquals("2 12 Ball Handling: DIG;", rows(edit));
		tapRow(edit, 0);
		tap(edit, "Delete Stat");
		// Deleting takes the positive button of the confirmation, after which the filtered list is
		// empty.
		press(DialogInterface.BUTTON_POSITIVE);
		assertEquals("", rows(edit));

		edit.onBackPressed();
		idle();
		// Leaving the editor and exiting the match writes the file that is read next.
		menu(game, R.id.action_exitmatch);
		String saved = read(file);
		assertTrue(saved, saved.contains("ATTACK;12_2;2,0,0,H;HOME\nERROR;-5.0,2.0;35.0,0.0\nTEAMPOINT;;2,0,0,V;VISITOR"));
		// Neither an ATTACK record tagged 7_2 nor one starting BALLHANDLING;12_1;2 may remain.
		assertFalse(saved, saved.contains("ATTACK;7_2") || saved.contains("BALLHANDLING;12_1;2"));
	}
}
