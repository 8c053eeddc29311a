package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

/**
 * Base of the screens that show a grid of player buttons (ButtonAdapter). The adapter hands each
 * tap and touch on a player button to its activity.
 */
public abstract class ControlActivity extends Activity {

	/**
	 * A player button (or the "T" team button) was tapped.
	 */
	public abstract void playerClick( View v );

	/**
	 * A touch on a player button; parent is the player grid. Ignored unless a screen needs it.
	 */
	public void playerTouch( View v, ViewGroup parent, MotionEvent m )
	{
	}
}
