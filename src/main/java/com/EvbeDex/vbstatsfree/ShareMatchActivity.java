/*
 * Screen for sharing the current match. Sending the match URL through the Android share chooser
 * sets mMatch.mSharing on the application's match. Cancelling clears that flag and saves the
 * match, and resume closes the screen. The cancel button and the action-bar icon both mirror
 * mSharing: onCreate sets them, and onResume refreshes them when the screen returns.
 */
package com.EvbeDex.vbstatsfree;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

public class ShareMatchActivity extends Activity {
	McApp mApp;

	Button mShareButton;
	Button mCancelShareButton;
	Button mResumeMatch;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_share_match);

		mApp = (McApp) getApplication();

		mShareButton = (Button) findViewById(R.id.sendurl);

		mShareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				shareMatch();
			}
		});

		mCancelShareButton = (Button) findViewById(R.id.cancelshare);

		mCancelShareButton.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				cancelShareMatch();
			}
		});

		mResumeMatch = (Button) findViewById(R.id.resumematch);

		mResumeMatch.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				resumeMatch();
			}
		});

		ActionBar toolbar = getActionBar();

		toolbar.setDisplayShowHomeEnabled(true);

		if (mApp.mMatch.mSharing) {
			mCancelShareButton.setVisibility(View.VISIBLE);
			toolbar.setIcon(R.drawable.online);
		} else {
			mCancelShareButton.setVisibility(View.INVISIBLE);
			toolbar.setIcon(R.drawable.ic_launcher);
		}

		setTitle("McStats-VBall Share Match");
	}

	@Override
	public void onResume() {
		super.onResume();

		ActionBar toolbar = getActionBar();

		toolbar.setDisplayShowHomeEnabled(true);

		// Only shows the cancel button here; hiding it is left to onCreate and cancelShareMatch.
		if (mApp.mMatch.mSharing) {
			mCancelShareButton.setVisibility(View.VISIBLE);
			toolbar.setIcon(R.drawable.online);
		} else {
			toolbar.setIcon(R.drawable.ic_launcher);
		}
	}

	public void shareMatch() {

		// Set before the chooser opens, so it stays true even if no app is picked; unlike
		// cancelShareMatch, this does not call saveMatch.
		mApp.mMatch.mSharing = true;

		final Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		String def = "";
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { def });
		intent.putExtra(Intent.EXTRA_SUBJECT, "McStats VBall - Share Match: " + mApp.mMatch.getDescription());
		intent.putExtra(Intent.EXTRA_TEXT, "Follow Match -> " + mApp.mMatch.mMatchURL);
		startActivity(Intent.createChooser(intent, "Send Match URL ..."));
	}

	public void cancelShareMatch() {

		// Clears the flag and saves the match, then hides the cancel button and restores the
		// launcher icon to match the non-sharing state.
		mApp.mMatch.mSharing = false;
		mApp.saveMatch();

		mCancelShareButton.setVisibility(View.INVISIBLE);
		ActionBar toolbar = getActionBar();

		toolbar.setDisplayShowHomeEnabled(true);
		toolbar.setIcon(R.drawable.ic_launcher);
	}

	public void resumeMatch() {
		// Closes this screen, returning to the activity beneath it.
		finish();
	}

}
