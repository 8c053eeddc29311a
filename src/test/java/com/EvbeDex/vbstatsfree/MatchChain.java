package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertNotNull;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Steps shared by the home screen and match options tests: the new-match chain.
 */
abstract class MatchChain extends AppTest {

	/** Builds the activity the last step started and keeps its controller (to pause and resume it). */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> ActivityController<T> control(Intent intent) throws Exception {
		assertNotNull("no activity was started", intent);
		Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
		ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
		idle();
		return controller;
	}

	/** The launcher's home screen, with its controller. */
	protected ActivityController<VBStatsFreeActivity> home() throws Exception {
		return control(mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName()));
	}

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
