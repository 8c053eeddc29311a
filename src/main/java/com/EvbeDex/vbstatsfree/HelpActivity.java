/*
 * Shows the bundled help page in a WebView, with the app name plus a help string as the title.
 * Links whose URL contains certain keywords open other help screens instead of loading in the
 * view. An optional "anchor" extra is applied by reloading the page with that fragment 500 ms
 * after the first load starts.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.webkit.WebView;
import android.webkit.WebViewClient;

public class HelpActivity extends Activity {
	
	protected Context mContext;
	private String mAnchor;
	private Handler mHandler;
	private WebView mWebView;
	private McApp mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_help);
		
		mApp = (McApp) this.getApplication();
		
		mAnchor = null;
	    Bundle args = getIntent().getExtras();
	    if (args != null) {
	    	mAnchor = args.getString("anchor");
	    }
	    
	    mContext = this; 
	    String title = new String(mApp.mAppName);
		title = title.concat(" " + VBStatsFreeActivity.GetString(R.string.help));
		setTitle(title);
	    
	    mWebView = (WebView) findViewById(R.id.help_vballstats);
	    if( mWebView != null ) {
	    	mWebView.setWebViewClient(new WebViewClient() {
	    		@Override
	    		public boolean shouldOverrideUrlLoading(WebView view, String url){
		    		// Returning true stops the WebView from loading the link; any link without a
		    		// keyword loads normally.
		    		boolean handled = true;
		    		if (url.contains("matchcontrol")){
		    			Intent help = new Intent(mContext, MatchControlHelpActivity.class);
		                startActivity(help);
				    	} else if (url.contains("matchsummary")){
		    			Intent help = new Intent(mContext, SummaryHelpActivity.class);
		    			// Passes "Match" or "Season" under the "summary" key, so one activity
		    			// serves both summary pages.
		    			help.putExtra("summary", "Match");
		                startActivity(help);
				    	} else if (url.contains("seasonsummary")){
		    			Intent help = new Intent(mContext, SummaryHelpActivity.class);
		    			help.putExtra("summary", "Season");
		                startActivity(help);
				    	} else {
		    			handled = false;
				    	}
		    		return handled;
	    		}
	    	});
	    	String url = new String("file:///android_asset/help_vballstats.html");
	    	mWebView.loadUrl(url);
	    	
	    	//  Hack to allow webview to render prior to attempting the
	        //		jump to anchor tag
	        mHandler = new Handler();
	        // Drops any pending jump before queuing a new one, so at most one is scheduled.
	        mHandler.removeCallbacks(mHelpComplete);
	        // The delay is measured on the uptime clock that postAtTime uses.
	        mHandler.postAtTime(mHelpComplete, SystemClock.uptimeMillis() + 500);
	    }
	}

    private Runnable mHelpComplete = new Runnable()
    {
        @Override
        public void run()
        {
            helpComplete();
        }
    };

	// --------------------------------------------------------------------------------
    // helpComplete()
    //
    // Force anchor jump after web content has had a chance to render.
    // --------------------------------------------------------------------------------
    public void helpComplete()
    {
        // Without an anchor extra, the first page load stands.
        if(( mAnchor != null ) && ( mWebView != null )) {
            String url = new String("file:///android_asset/help_vballstats.html#");
            url = url.concat( mAnchor );
            mWebView.loadUrl( url );
        }
    }
	

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.help, menu);
		return true;
	}

}
