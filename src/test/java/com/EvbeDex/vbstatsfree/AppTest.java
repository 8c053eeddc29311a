package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Runs the app as its user does: from the launcher activity, through clicks, menus and dialogs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected McApp mApp;
	private final Map<Activity, ActivityController<?>> mControllers = new HashMap<Activity, ActivityController<?>>();

	@Before
	public void resetStatics() {
		mApp = (McApp) RuntimeEnvironment.getApplication();
		Match.mGame = 1;
	}

	/** Starts the MAIN/LAUNCHER activity the manifest names, as the launcher does. */
	protected <T extends Activity> T launch() {
		Intent intent = mApp.getPackageManager().getLaunchIntentForPackage(mApp.getPackageName());
		assertNotNull("no launcher activity", intent);
		return start(intent);
	}

	@SuppressWarnings("unchecked")
	protected <T extends Activity> T start(Intent intent) {
		try {
			Class<T> cls = (Class<T>) Class.forName(intent.getComponent().getClassName());
			ActivityController<T> controller = Robolectric.buildActivity(cls, intent).setup();
			mControllers.put(controller.get(), controller);
			idle();
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Builds the activity that the last step started, as the system would. */
	protected <T extends Activity> T next() {
		Intent intent = shadowOf(mApp).getNextStartedActivity();
		assertNotNull("no activity was started", intent);
		return start(intent);
	}

	/** Comes back to an activity that another one covered, as the system does. */
	protected void returnTo(Activity activity) {
		mControllers.get(activity).pause().stop().restart().resume();
		idle();
	}

	/** The intent that the last step started, without starting it. */
	protected Intent nextIntent() {
		return shadowOf(mApp).getNextStartedActivity();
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

	protected void menu(Activity activity, int id) {
		shadowOf(activity).clickMenuItem(id);
		idle();
	}

	protected Dialog dialog() {
		return ShadowDialog.getLatestDialog();
	}

	/** Presses a button of the latest dialog (DialogInterface.BUTTON_POSITIVE, ...). */
	protected void press(int which) {
		AlertDialog d = (AlertDialog) dialog();
		d.getButton(which).performClick();
		idle();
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

	/** The team of jobs.md's example: Eagles with #7 Ann Lee and #12 Beth Ray (libero). */
	protected static final String EAGLES =
			"Eagles;;;;;UNKNOWN;HIGH_SCHOOL;false;2\n7;Ann Lee;;;;\nfalse\n12;Beth Ray;16;5-10;140;OH\ntrue\n";
}
