/*
 * Shows the bundled match-control help page in a WebView. The title joins the application's name
 * with a translated label, and the menu comes from its own resource.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Menu;
import android.webkit.WebView;

public class MatchControlHelpActivity extends Activity {

	protected Context mContext;
	private McApp mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_control_help);
		
	    mContext = this; 
	    mApp = (McApp) this.getApplication();
	    String title = new String(mApp.mAppName);
		title = title.concat(" " + VBStatsFreeActivity.GetString(R.string.Match_Control_Help));
		setTitle(title);
	    
	    WebView webView = (WebView) findViewById(R.id.help_matchcontrol);
	    // If the layout has no such view, the screen shows no page.
	    if( webView != null ) {
	        String url = new String("file:///android_asset/help_matchcontrol.html");
	        webView.loadUrl(url);
	    }
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.match_control_help, menu);
		return true;
	}

}
