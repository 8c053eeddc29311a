/*
 * Writes the Eagles team with #7 and #12, creates a match against Hawks through the New Match
 * dialogs, opens the player editor from game control's menu, adds #9 and checks that the home
 * player buttons then read 7, 9 and 12 in that order.
 */
package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertEquals;

import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.junit.Test;

/**
 * Edit Players from game control: the player added shows among the team's player buttons.
 */
public class AddPlayersTest extends AppTest {

	@Test
	public void playerAddedFromGameControlShowsInItsPlayerButtons() throws Exception {
		write("Teams/Eagles/team.vbt", EAGLES);
		VBStatsFreeActivity home = launch();
		tap(home, "New Match");
		press(DialogInterface.BUTTON_POSITIVE);	// today's date
		pick("Eagles");
		enter("Hawks");						// opponent
		press(DialogInterface.BUTTON_POSITIVE);	// "Eagles vs Hawks"
		pick(0);								// Home
		press(DialogInterface.BUTTON_NEGATIVE);	// not a conference match
		VBGameControlActivity game = next();
		// Waits out work the game screen posts for later, so its player grids exist before the
		// menu is used.
		idle(3500);

		menu(game, R.id.action_editplayers);
		AddPlayersActivity players = next();
		((EditText) players.findViewById(R.id.playernumber)).setText("9");
		((EditText) players.findViewById(R.id.playername)).setText("Cara Fox");
		tap(players, "Add Player");
		players.finish();
		returned();
		idle(3500);

		String buttons = texts(game.findViewById(R.id.homePlayers));
		assertEquals("7|9|12|", buttons);
	}

	/**
	 * Joins each laid-out grid child's text with a trailing bar, e.g. "7|9|12|".
	 */
	private static String texts(View v) {
		GridView grid = (GridView) v;
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			all.append(((TextView) grid.getChildAt(i)).getText()).append('|');
		}
		return all.toString();
	}
}
