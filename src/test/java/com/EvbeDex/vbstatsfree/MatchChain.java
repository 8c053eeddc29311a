package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;

/**
 * Steps shared by the home screen and match options tests: the new-match chain.
 */
abstract class MatchChain extends AppTest {

	/** New Match, the date 03-15-2024, then the team picker entry (null: its "None" button). */
	protected void newMatch(Activity home, String team) {
		tap(home, "New Match");
		((DatePickerDialog) dialog()).updateDate(2024, 2, 15);
		press(DialogInterface.BUTTON_POSITIVE);
		if (team == null)
			press(DialogInterface.BUTTON_NEGATIVE);
		else
			pick(team);
	}

	/** The whole chain for team Eagles: opponent, description, location and conference. */
	protected void eaglesMatch(Activity home, String opponent, String location) {
		newMatch(home, "Eagles");
		enter(opponent);
		press(DialogInterface.BUTTON_POSITIVE);
		pick(2);
		enter(location);
		press(DialogInterface.BUTTON_POSITIVE);
	}
}
