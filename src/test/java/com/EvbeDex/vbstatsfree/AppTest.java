package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import stubs.StatsServer;

/**
 * Runs the app as its user does: from the launcher activity, through clicks, menus and dialogs.
 * Screens stack as on a device: a started screen pauses and stops the one under it, and a finished
 * one gives the screen under it back. The stats server stand-in runs on loopback, and the app's
 * server setting points at it.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected McApp mApp;
	protected StatsServer mServer;
	private String mHost;
	private final ArrayList<ActivityController<?>> mScreens = new ArrayList<ActivityController<?>>();

	@Before
	public void startApp() throws IOException {
		mApp = (McApp) RuntimeEnvironment.getApplication();
		Match.mGame = 1;
		mServer = new StatsServer(0);
		mHost = McApp.mHost;
		McApp.mHost = "127.0.0.1:" + mServer.port();
	}

	@After
	public void stopServer() {
		McApp.mHost = mHost;
		VBPlayer.mSortType = SORT_TYPE.BY_NUMBER;
		mServer.stop();
	}

	/** Starts the MAIN/LAUNCHER activity the manifest names, as the launcher does. */
	protected <T extends Activity> T launch() {
		Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		assertNotNull("no launcher activity", intent);
		return start(intent);
	}

	/** Starts a screen over the current one, which pauses and stops as on a device. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<?> under = mScreens.isEmpty() ? null : mScreens.get(mScreens.size() - 1);
			if (under != null)
				under.pause();
			ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
			if (under != null)
				under.stop();
			mScreens.add(controller);
			idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Builds the activity that the last step started, as the system would. */
	protected <T extends Activity> T next() {
		Intent intent = nextIntent();
		assertNotNull("no activity was started", intent);
		return start(intent);
	}

	/** The intent that the last step started, without starting it. */
	protected Intent nextIntent() {
		return shadowOf(mApp).getNextStartedActivity();
	}

	/** The top screen has finished: it goes and the screen under it comes back. */
	@SuppressWarnings("unchecked")
	protected <T extends Activity> T returned() {
		ActivityController<?> top = mScreens.remove(mScreens.size() - 1);
		assertTrue("screen did not finish", top.get().isFinishing());
		top.pause();
		ActivityController<?> under = mScreens.get(mScreens.size() - 1);
		under.restart().resume();
		top.stop().destroy();
		idle();
		return (T) under.get();
	}

	/** The top screen goes to the background, as with the device's home key: it pauses and stops. */
	protected void leave() {
		mScreens.get(mScreens.size() - 1).pause().stop();
		idle();
	}

	/** Runs what is due on the main thread, and what the screens post for later within ms. */
	protected void idle(long ms) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	protected void click(Activity activity, int id) {
		View v = activity.findViewById(id);
		assertNotNull("no view " + id, v);
		v.performClick();
		idle();
	}

	/** Clicks the button with this text (the buttons that have no id). */
	protected void tap(Activity activity, String text) {
		Button b = find(activity.getWindow().getDecorView(), Button.class, text);
		assertNotNull("no button " + text, b);
		b.performClick();
		idle();
	}

	/** The button with this text inside the view. */
	protected static Button button(View v, String text) {
		return find(v, Button.class, text);
	}

	@SuppressWarnings("unchecked")
	private static <V extends View> V find(View v, Class<V> type, String text) {
		if (type.isInstance(v) && (text == null || ((Button) v).getText().toString().equals(text)))
			return (V) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				V found = find(((ViewGroup) v).getChildAt(i), type, text);
				if (found != null)
					return found;
			}
		return null;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	protected void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	protected Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	protected String title() {
		return shadowOf((AlertDialog) dialog()).getTitle().toString();
	}

	/** Presses a button of the latest dialog (DialogInterface.BUTTON_POSITIVE, ...). */
	protected void press(int which) {
		AlertDialog d = (AlertDialog) dialog();
		d.getButton(which).performClick();
		idle();
	}

	/** The text field of the latest dialog. */
	protected EditText field() {
		return find(dialog().getWindow().getDecorView(), EditText.class, null);
	}

	/** Types into the latest dialog's text field and presses OK. */
	protected void enter(String text) {
		field().setText(text);
		press(DialogInterface.BUTTON_POSITIVE);
	}

	/** Picks the index'th entry of the latest dialog's list. */
	protected void pick(int index) {
		ListView list = ((AlertDialog) dialog()).getListView();
		shadowOf(list).performItemClick(index);
		idle();
	}

	/** Picks the entry of the latest dialog's list with this text. */
	protected void pick(String text) {
		ListView list = ((AlertDialog) dialog()).getListView();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).toString().equals(text)) {
				pick(i);
				return;
			}
		}
		throw new AssertionError("no entry " + text);
	}

	/** From the home screen: Team Management. */
	protected TeamManagementActivity teamManagement() {
		VBStatsFreeActivity home = launch();
		tap(home, "Team Management");
		return next();
	}

	/** From the home screen: Team Management, the first team, its newest match. */
	protected TeamManagementActivity pickMatch() {
		TeamManagementActivity teams = teamManagement();
		shadowOf((ListView) teams.findViewById(R.id.teamList)).performItemClick(0);
		idle();
		shadowOf((ListView) teams.findViewById(R.id.matchList)).performItemClick(0);
		idle();
		return teams;
	}

	/** Loads the first team's newest match into game control and waits for its layout. */
	protected VBGameControlActivity loadMatch() {
		click(pickMatch(), R.id.loadMatch);
		VBGameControlActivity game = next();
		idle(3500);
		return game;
	}

	/** A finger event at (x, y) sent to the view. */
	protected void touch(View v, int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		MotionEvent m = MotionEvent.obtain(now, now, action, x, y, 0);
		v.dispatchTouchEvent(m);
		m.recycle();
		idle();
	}

	/** A finger swiped 120 px sideways across the view. */
	protected void swipe(View v) {
		touch(v, MotionEvent.ACTION_DOWN, 10, 10);
		touch(v, MotionEvent.ACTION_MOVE, 130, 10);
		touch(v, MotionEvent.ACTION_UP, 130, 10);
	}

	/**
	 * Writes a match into Eagles' folder in the match file format: the description and date, the
	 * header's other fields, both teams with their rosters, the games' winners (the rest of five
	 * UNKNOWN), the count of stat records (two lines each), the records and the options line.
	 */
	protected File writeMatch(String desc, String header, String teams, String winners, String stats, String options)
			throws IOException {
		return write("Teams/Eagles/" + desc + "_03-15-2024.vbm", desc + ";03-15-2024;" + header + "\n" + teams + winners
				+ ";UNKNOWN;UNKNOWN;UNKNOWN;UNKNOWN;UNKNOWN\n" + stats.split("\n").length / 2 + "\n" + stats + options + "\n");
	}

	/** Writes a file under the app's files folder, e.g. "Teams/Eagles/team.vbt". */
	protected File write(String path, String text) throws IOException {
		File file = new File(mApp.getFilesDir(), path);
		file.getParentFile().mkdirs();
		try (FileWriter out = new FileWriter(file)) {
			out.write(text);
		}
		return file;
	}

	protected String read(File file) throws IOException {
		return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
	}

	/** Eagles with #7 Ann Lee and #12 Beth Ray (libero). */
	protected static final String EAGLES =
			"Eagles;;;;;UNKNOWN;HIGH_SCHOOL;false;2\n7;Ann Lee;;;;\nfalse\n12;Beth Ray;16;5-10;140;OH\ntrue\n";
}
