package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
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
		HelpTest.clickButton(home, "New Match");
		press(DialogInterface.BUTTON_POSITIVE);	// today's date
		pick("Eagles");
		type("Hawks");
		press(DialogInterface.BUTTON_POSITIVE);	// opponent
		press(DialogInterface.BUTTON_POSITIVE);	// "Eagles vs Hawks"
		pick(0);								// Home
		press(DialogInterface.BUTTON_NEGATIVE);	// not a conference match
		VBGameControlActivity game = next();
		idle(3500);

		menu(game, R.id.action_editplayers);
		AddPlayersActivity players = next();
		((EditText) players.findViewById(R.id.playernumber)).setText("9");
		((EditText) players.findViewById(R.id.playername)).setText("Cara Fox");
		HelpTest.clickButton(players, "Add Player");
		players.finish();
		returnTo(game);
		idle(3500);

		String buttons = texts(game.findViewById(R.id.homePlayers));
		assertEquals("7|9|12|", buttons);
	}

	private void type(String text) {
		EditText field = (EditText) find(((AlertDialog) dialog()).getWindow().getDecorView(), EditText.class);
		field.setText(text);
	}

	private static View find(View v, Class<?> type) {
		if (type.isInstance(v)) {
			return v;
		}
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), type);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	private static String texts(View v) {
		GridView grid = (GridView) v;
		StringBuilder all = new StringBuilder();
		for (int i = 0; i < grid.getChildCount(); i++) {
			all.append(((TextView) grid.getChildAt(i)).getText()).append('|');
		}
		return all.toString();
	}
}
