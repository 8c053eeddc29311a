/*
 * Shows an example match or season summary. The "summary" intent extra picks which HTML asset to
 * load. The font placeholders in it are replaced with the app's summary font settings, and the
 * result is shown in a WebView.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SummaryHelpActivity extends Activity {

	private WebView mWebView;
	private String mType;
	private McApp mApp;
	protected Context mContext;
	
	private Handler mHandler;
	private Runnable mHelpComplete = new Runnable() {
		public void run() {
		}
	};
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_summary_help);
		mApp = (McApp) getApplication();
		
		// Defaults to the match example when the intent has no extras, and any value other than
		// "Match" selects the season example.
		mType = "Match";

	    Bundle extras = getIntent().getExtras();
	    if(extras != null) {
	    	mType = extras.getString("summary");
	    }
		mContext = this;
		
		// Title reflects the summary type
		String title = new String();
		if(mType.compareTo("Match") == 0)
			title = getResources().getString(R.string.Example_Match_Summary);
		else
			title = getResources().getString(R.string.Example_Season_Summary);
		setTitle(title);
		
		mWebView = (WebView) findViewById(R.id.help_summary);
	    if(mWebView != null) {
	    	mWebView.setWebViewClient(new WebViewClient(){
	    		@Override
	    		public boolean shouldOverrideUrlLoading(WebView view, String url) {
	    			// Returning false lets the WebView load clicked links itself.
	    			return false;
	    		}
	    	});
	    	
	    	String htmlString;
	    	if(mType.compareTo("Match") == 0)
	    		htmlString = getAssetString("help_matchsummary.html");
	    	else
	    		htmlString = getAssetString("help_seasonsummary.html");
	    	
	    	// The placeholders must appear in the asset text exactly as written here, or they are
	    	// left unreplaced.
	    	htmlString = htmlString.replace("_DIVFONT_", mApp.getMatchSummaryDivFont(false));
	    	htmlString = htmlString.replace("_TABLEFONT_", mApp.getMatchSummaryTableFont(false));
	    	htmlString = htmlString.replace("_TABLEHEADERFONT_", mApp.getMatchSummaryTableHeaderFont(false));
	    	
	    	mWebView.loadData(htmlString, "text/html; charset=UTF-8", null);
	    }
	}
	
	/**
	 * Reads a UTF-8 asset line by line and joins the lines without separators. If opening or
	 * reading fails, it returns an empty string and any partial text is discarded.
	 */
	public String getAssetString( String asset ) {
		StringBuilder buf = new StringBuilder();
		String result = "";
		try {
			InputStream assetFile = this.getAssets().open(asset);
			BufferedReader in =
				new BufferedReader(new InputStreamReader(assetFile, "UTF-8"));
		    String str;
		    while ((str = in.readLine()) != null) {
		        buf.append(str);
		    }
		    in.close();
		    result = buf.toString();
		} catch( IOException e ) {
			// Missing asset: display nothing
		}
		return result;
	}
}
