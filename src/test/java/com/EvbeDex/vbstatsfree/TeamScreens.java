package com.EvbeDex.vbstatsfree;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

/**
 * Runs the team screens as a device does: a started screen pauses and stops the one under it, and
 * a finished screen gives the one under it back (onRestart/onResume).
 */
public abstract class TeamScreens extends AppTest {

	private final ArrayList<ActivityController<?>> mScreens = new ArrayList<ActivityController<?>>();

	/** Starts a screen over the current one, which pauses and stops as on a device. */
	@Override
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

	/** Clicks the button with this text (the buttons that have no id). */
	protected void tap(Activity activity, String text) {
		Button b = find(activity.getWindow().getDecorView(), text);
		assertNotNull("no button " + text, b);
		b.performClick();
		idle();
	}

	private static Button find(View v, String text) {
		if (v instanceof Button && ((Button) v).getText().toString().equals(text))
			return (Button) v;
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				Button b = find(((ViewGroup) v).getChildAt(i), text);
				if (b != null)
					return b;
			}
		return null;
	}

	protected static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	/** Taps the row with this text, once the list has been laid out as on screen. */
	protected void pickRow(Activity activity, int listId, String text) {
		idle();
		ListView list = (ListView) activity.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++)
			if (rowText(list, i).equals(text)) {
				shadowOf(list).performItemClick(i);
				idle();
				return;
			}
		throw new AssertionError("no row " + text);
	}

	protected static String rowText(ListView list, int i) {
		return ((TextView) list.getAdapter().getView(i, null, list)).getText().toString();
	}

	protected TeamManagementActivity teamManagement() {
		VBStatsFreeActivity home = launch();
		tap(home, "Team Management");
		return next();
	}
}
