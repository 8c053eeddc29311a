/*
 * Calls mApp.saveMatch() on an AsyncTask background thread; assign mApp before calling execute.
 */
package com.EvbeDex.vbstatsfree;

import android.os.AsyncTask;

public class saveMatchTask extends AsyncTask <String, Void, String>
{
	public McApp mApp;
	@Override
	protected String doInBackground(String... params) 
	{
		mApp.saveMatch();
		return "";
	}
}
