package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Steps shared by the home screen and match options tests: the home screen's buttons, the dialogs'
 * text fields and the new-match chain. Game control reaches the stats server, so the stand-in runs.
 */
abstract class MatchChain extends AppTest {

	private Object mServer;
	private String mHost;

	@Before
	public void startServer() throws Exception {
		mServer = Class.forName("StatsServer").getConstructor(int.class).newInstance(0);
		mHost = McApp.mHost;
		McApp.mHost = "127.0.0.1:" + mServer.getClass().getMethod("port").invoke(mServer);
	}

	@After
	public void stopServer() throws Exception {
		McApp.mHost = mHost;
		VBPlayer.mSortType = SORT_TYPE.BY_NUMBER;
		mServer.getClass().getMethod("stop").invoke(mServer);
	}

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

	/** Taps the button that shows this text. */
	protected void tap(Activity activity, String text) {
		View v = find(activity.getWindow().getDecorView(), text);
		assertNotNull("no button " + text, v);
		v.performClick();
		idle();
	}

	private static View find(View v, String text) {
		if (v instanceof TextView && text.equals(((TextView) v).getText().toString()))
			return v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				View found = find(((ViewGroup) v).getChildAt(i), text);
				if (found != null)
					return found;
			}
		return null;
	}

	/** The text field of the latest dialog. */
	protected EditText field() {
		return field(dialog().getWindow().getDecorView());
	}

	private static EditText field(View v) {
		if (v instanceof EditText)
			return (EditText) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				EditText found = field(((ViewGroup) v).getChildAt(i));
				if (found != null)
					return found;
			}
		return null;
	}

	/** Types into the latest dialog's text field and presses OK. */
	protected void enter(String text) {
		field().setText(text);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	protected String title() {
		return shadowOf((AlertDialog) dialog()).getTitle().toString();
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
