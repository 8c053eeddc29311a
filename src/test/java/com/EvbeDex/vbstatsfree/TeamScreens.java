package com.EvbeDex.vbstatsfree;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ListView;
import android.widget.TextView;



/**
 * Steps shared by the team screens' tests.
 */
public abstract class TeamScreens extends AppTest {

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
}
