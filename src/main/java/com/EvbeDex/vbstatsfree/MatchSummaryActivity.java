/*
 * Shows a match's statistics as an HTML page in a WebView and lets the user switch on game-by-game
 * and play-by-play sections, email the summary or an import file, and view shot charts. The HTML
 * is built by filling placeholders in a string-resource template with tables from Summary objects.
 * The build runs in layoutComplete, which a Handler posts 100 ms after onCreate or after a menu
 * toggle. The result is cached in mApp.mSummaryString, so a recreated activity reuses it until a
 * toggle or onBackPressed clears it. Sending builds a separate chart-enabled copy and uploads it
 * through shareGame when online, and processFinish then decides whether the email carries a link.
 */
package com.EvbeDex.vbstatsfree;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.io.BufferedWriter;
import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint({ "SetJavaScriptEnabled", "ClickableViewAccessibility" })
public class MatchSummaryActivity extends Activity implements HttpRequestInterface
{
	// Game index of the match when the activity opened; onBackPressed writes it back and calls
	// setGame with it, after onCreate called setGameSummary.
	private int mCurGame;
	// Used only as a list of HTML strings; createMatchSummary clears it and adds one complete
	// page, which layoutComplete joins into the cached string.
	private ArrayAdapter<String> mMatchSummary_html;
	private WebView mHTMLMatchSummary;
	private TextView mLoading;
	// True only while sendSummaryPage runs; selectPlayer offers a "None" button only when it is
	// set.
	private boolean mSendFlag;
	// Local copies of the app's section flags; onOptionsItemSelected flips these and writes them
	// back to mApp so a recreated activity keeps the choice.
	private boolean mPlayByPlay;
	private boolean mGameByGame;
	String mTitle;
	
	// Delays the summary build so it runs after the content view has been laid out.
	private Handler mLayoutHandler;
	
	// Need handler for callbacks to the UI thread
	private Runnable mLayoutComplete = new Runnable() 
	{
		public void run() {
			layoutComplete();
		}
	};
	
	// Shared application state: match, active team, options, public folder and the cached summary
	// HTML.
	McApp mApp;

	@Override
	protected void onCreate(Bundle savedInstanceState) 
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_match_summary);
		
		mApp = (McApp) this.getApplication();
		// Registers this activity with the application and with VBStatsFreeActivity's static app
		// reference.
		mApp.mActivity = this;
		VBStatsFreeActivity.mApp = mApp;
		
		// On recreation the match is reloaded from what onPause saved with saveMatchInfo.
		if(savedInstanceState != null)
			mApp.restoreMatchInfo();
		
		mCurGame = mApp.mMatch.mGame;
		mApp.mMatch.setGameSummary();
		
		mMatchSummary_html = new ArrayAdapter<String>(mApp.getApplicationContext(), android.R.layout.simple_list_item_1);
		
		mLoading = (TextView) findViewById(R.id.loading);
		
		// Load the summary web view
        mHTMLMatchSummary = (WebView) findViewById(R.id.matchSummaryHTML);
        // Scripts and DOM storage are enabled because the template can carry chart scripts.
        mHTMLMatchSummary.getSettings().setJavaScriptEnabled(true);
        mHTMLMatchSummary.getSettings().setDomStorageEnabled(true);
        
        mSendFlag = false;
        mPlayByPlay = mApp.mPlayByPlay;
        mGameByGame = mApp.mGameByGame;
        
		// Need to change the default sort type before creating sorted player list
		VBPlayer.mSortType = SORT_TYPE.BY_NUMBER;
		// Players are re-sorted by number for the summary and dialogs; onBackPressed restores
		// BY_STATUS order.
		mApp.mActiveTeam.sortPlayers();
		
		mTitle = new String(getResources().getString(R.string.Summary) + ": ");
		mTitle = mTitle.concat(mApp.mMatch.getDescription());
		setPageTitle();
		
		// File names in mApp.mPublicFolder that emailSummary attaches; each send path clears it
		// first.
		mSummaryList = new ArrayList<String>();
		
		mLayoutHandler = new Handler();
		// Removing before posting leaves at most one pending build on this handler; the 100 ms
		// delay lets the views get their size first.
		mLayoutHandler.removeCallbacks(mLayoutComplete);
		mLayoutHandler.postAtTime(mLayoutComplete, SystemClock.uptimeMillis() + 100);
	}

	// Back first closes an open shot chart; only a second press leaves the activity.
	public void onBackPressed() 
	{
		if(mChart != null && mChart.mShotChartActive)
			removeChart();
		else
		{
			// A layout still pending would build the summary after the match is gone.
			mLayoutHandler.removeCallbacks(mLayoutComplete);
			if(mShareSummary != null)
			{
				// The pending upload loses its delegate and is cancelled so this activity is no
				// longer its target once it closes.
				mShareSummary.mDelegate = null;
				mShareSummary.cancel(true);
			}
			if(mAddMaxPreps != null)
				mAddMaxPreps.mDelegate = null;
			VBPlayer.mSortType = SORT_TYPE.BY_STATUS;
			mApp.mActiveTeam.sortPlayers();
			mApp.mPlayByPlay = false;
			mApp.mGameByGame = false;
			// Dropping the cached HTML makes the next opening of the summary rebuild it from the
			// match.
			mApp.mSummaryString = null;
			mApp.mMatch.mGame = mCurGame;
			mApp.mMatch.setGame(mApp.mMatch.mGame);
			super.onBackPressed();
		}
	}
	
	@Override
	public boolean onCreateOptionsMenu(Menu menu) 
	{
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.match_summary, menu);
		menu.findItem(R.id.action_sendmaxprep).setEnabled(true);
		menu.findItem(R.id.action_playbyplay).setEnabled(true);
		menu.findItem(R.id.action_gamebygame).setEnabled(true);
		
		// Items are addressed by position, so the menu resource must keep game-by-game first and
		// play-by-play second.
		menu.getItem(0).setChecked(mGameByGame);
		menu.getItem(1).setChecked(mPlayByPlay);
		
		return true;
	}

	public void layoutComplete()
	{
		// A cached page from an earlier build is loaded as is; otherwise the page is built and
		// cached.
		if(mApp.mSummaryString != null)
			mHTMLMatchSummary.loadData(mApp.mSummaryString, "text/html; charset=UTF-8", null);
		else
		{
			createMatchSummary(mMatchSummary_html,mPlayByPlay,mGameByGame);	// Load first
			// The adapter holds one item after createMatchSummary, so the cache ends up as that
			// single page string.
			mApp.mSummaryString = new String();
			for(int i=0; i < mMatchSummary_html.getCount(); i++)
				mApp.mSummaryString = mApp.mSummaryString.concat(mMatchSummary_html.getItem(i));
			mHTMLMatchSummary.loadData(mApp.mSummaryString, "text/html; charset=UTF-8", null);
		}
		// Charting is set up here, not in onCreate, because initCharting measures the court image,
		// which needs a finished layout.
		initCharting();
		mLoading.setVisibility(View.INVISIBLE);
		mHTMLMatchSummary.setVisibility(View.VISIBLE);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
		// Handle item selection
		switch (item.getItemId()) 
		{
			case R.id.action_gamebygame:
				// Each toggle flips its flag, clears the cache and schedules a rebuild, showing
				// the loading text until layoutComplete swaps the views back.
				mGameByGame = !mGameByGame;
				mApp.mGameByGame = mGameByGame;
				item.setChecked(mGameByGame);
				mApp.mSummaryString = null;
				mLayoutHandler = new Handler();
				mLayoutHandler.removeCallbacks(mLayoutComplete);
				mLayoutHandler.postAtTime(mLayoutComplete, SystemClock.uptimeMillis() + 100);
				mLoading.setVisibility(View.VISIBLE);
				mHTMLMatchSummary.setVisibility(View.INVISIBLE);
				return true;
				
			case R.id.action_playbyplay:
				mPlayByPlay = !mPlayByPlay;
				mApp.mPlayByPlay = mPlayByPlay;
				item.setChecked(mPlayByPlay);
				mApp.mSummaryString = null;
				mLayoutHandler = new Handler();
				mLayoutHandler.removeCallbacks(mLayoutComplete);
				mLayoutHandler.postAtTime(mLayoutComplete, SystemClock.uptimeMillis() + 100);
				mLoading.setVisibility(View.VISIBLE);
				mHTMLMatchSummary.setVisibility(View.INVISIBLE);
				return true;
				
			case R.id.action_sendsummary:
				sendSummary();
				return true;
			
			case R.id.action_sendmaxprep:
				sendMaxPreps();
				return true;
			
			case R.id.action_servicechart:
				// Charts need an active team; without one the item does nothing.
				if(mApp.mActiveTeam != null)
				{
					mChartType = STAT_TYPE.SERVICE;
					selectPlayer();
				}
				return true;
				
			case R.id.action_attackchart:
				if(mApp.mActiveTeam != null)
				{
					mChartType = STAT_TYPE.ATTACK;
					selectPlayer();
				}
				return true;
				
			default:
				return super.onOptionsItemSelected(item);
		}
	}
	
	// Kept apart from the display adapter so sending never replaces the page shown on screen.
	private ArrayAdapter<String> mEmailMatchSummary_html;
	// Puts createMatchSummary into email mode: email fonts, chart scripts and chart data. It is
	// true only during the call in sendSummary.
	private boolean mEmailSummary = false;
	private ArrayList<String> mSummaryList;
	private String mEmailSubject;
	private shareGame mShareSummary;
	public String mSummaryPostData;
	
	// Builds the email copy of the summary and names its web page if needed. If online it uploads
	// the copy, and the reply reaches processFinish, which calls sendSummaryPage; offline it calls
	// sendSummaryPage(false) at once.
	public void sendSummary()
	{
		mSummaryList.clear();
		mEmailSummary = true;
		mEmailMatchSummary_html = new ArrayAdapter<String>(mApp.getApplicationContext(), android.R.layout.simple_list_item_1);
		createMatchSummary(mEmailMatchSummary_html, mPlayByPlay, mGameByGame);
		mEmailSummary = false;
	
		// "UNKNOWN" marks a match with no summary page name yet. For a description "Home vs Away"
		// and random value 42, the name becomes "Home_vs_Away_Summary42.html".
		if(mApp.mMatch.mMatchSummaryURL.compareTo("UNKNOWN") == 0)
		{
			Random num = new Random();
			int val = num.nextInt(100);
			mApp.mMatch.mMatchSummaryURL = mApp.mMatch.getDescription().concat("_Summary").concat(Integer.toString(val)).concat(".html");
			mApp.mMatch.mMatchSummaryURL = mApp.mMatch.mMatchSummaryURL.replace(" ", "_");
		}
		
		if(mApp.CheckEnabledInternet())
		{
			JSONObject summaryData = new JSONObject();
			try 
			{
				summaryData.put("matchname", mApp.mMatch.mMatchSummaryURL);
				String str = "";
				// The whole page goes into the JSON as one "summary" string, next to the page name
				// under "matchname".
				for(int i=0; i < mEmailMatchSummary_html.getCount(); i++)
					str += mEmailMatchSummary_html.getItem(i);
				summaryData.put("summary", str);
			} 
			catch (JSONException e) { sendSummaryPage(false); }
			
			String sURL = "http://" + McApp.mHost + "/VBStats/matchsummary.php"; 
			// The entire JSON text is URL-encoded and used as the POST data.
			try { mSummaryPostData = URLEncoder.encode(summaryData.toString(), "UTF-8"); }
			catch (UnsupportedEncodingException e) { sendSummaryPage(false); }
			
			mShareSummary = new shareGame(mApp, this);
			// The request name "summarydata" is what processFinish checks before acting on the
			// reply.
			mShareSummary.execute(new String[] { "summarydata", sURL, mSummaryPostData });
		}
		else
			sendSummaryPage(false);
	}
	
	// Needs mEmailMatchSummary_html already built by sendSummary. Writes it line by line to
	// description + "_MatchSummary.html" in the public folder, lists the file for attachment and
	// opens the email chooser.
	public void sendSummaryPage(boolean includeLink)
	{
		mSendFlag = true;
		String summaryFileName = mApp.mMatch.getDescription().concat("_MatchSummary.html");
		
		BufferedWriter outFile = null;
		outFile = TeamIO.openOutputFile(mApp.mPublicFolder, summaryFileName);
		if(outFile != null)
		{	
			for(int i=0; i < mEmailMatchSummary_html.getCount(); i++)
				TeamIO.writeLine(outFile, mEmailMatchSummary_html.getItem(i));
			TeamIO.closeFile(outFile);
		}
		mSummaryList.add(summaryFileName);
		
		mSendFlag = false;
		mEmailSubject = new String("McStats-VBall Free- " + VBStatsFreeActivity.GetString(R.string.Match_Summary));
			emailSummary(includeLink);
	}
	
	private shareGame mAddMaxPreps;

	// Clears the attachment list and writes the import file only when mApp.mFull is set, so
	// otherwise the email has no attachment. It then opens the email and, as a separate step,
	// sends an "ADD" request.
	public void sendMaxPreps()
	{
		mSummaryList.clear();

		if(mApp.mFull)
			maxPrepsExport();
		
		mEmailSubject = new String("McStats-VBall - " + VBStatsFreeActivity.GetString(R.string.MaxPreps_Import_File));
		emailSummary(false);
	
		// The match file name loses ".vbm" and spaces become underscores; for example, "Game
		// 1.vbm" becomes "Game_1".
		String matchName = mApp.mMatch.getMatchFilename().replace(".vbm","").replace(" ","_");
		Uri.Builder builder = new Uri.Builder();
		builder.scheme("http").encodedAuthority(McApp.mHost).appendEncodedPath("VBStats/addmatch.php");
		builder.appendQueryParameter("name", matchName);
		builder.appendQueryParameter("version", mApp.mVersion);
		builder.appendQueryParameter("system", "1");
		builder.appendQueryParameter("maxpreps", "1");
		Uri uri = builder.build();
		
		mAddMaxPreps = new shareGame(mApp, this);
		mAddMaxPreps.execute(new String[] { "ADD", uri.toString(), "" });
	}

	// Turns each listed file name into a readable file Uri in the public folder and offers them
	// all through one ACTION_SEND_MULTIPLE chooser, with no recipient filled in.
	void emailSummary(boolean includeLink)
	{
		ArrayList<Uri> uris = new ArrayList<Uri>();

		for(int i=0; i < mSummaryList.size(); i++)
		{
			File sFile = new File(mApp.mPublicFolder, mSummaryList.get(i));
			sFile.setReadable(true);
			Uri uri = Uri.fromFile(sFile);
			uris.add(uri);
		}
		
		Intent intent = new Intent(android.content.Intent.ACTION_SEND_MULTIPLE);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[] { "" });
		intent.putExtra(android.content.Intent.EXTRA_SUBJECT, mEmailSubject);
		if(!includeLink)
		{
			intent.putExtra(android.content.Intent.EXTRA_TEXT, getString(R.string.See_Attachments));
		}
		else
		{
			// The link is built from the host and the page name set in sendSummary, the same name
			// sent with the upload.
			String link = "http://" + McApp.mHost + "/VBStats/MatchSummary/" + mApp.mMatch.mMatchSummaryURL;
			intent.putExtra(android.content.Intent.EXTRA_TEXT, "See Attachment or Follow Link -> " + link);
		}
		intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, uris);
		startActivity(Intent.createChooser(intent, "Send email..."));
	}
	
    protected void setPageTitle() 
    {
    	setTitle(mTitle);
    }

	// Replaces the adapter's content with one page. Template placeholders get the title and fonts,
	// and scripts only in email mode. The whole-match tables from Summary(mApp, 0) follow in
	// home-then-visitor order, then optional per-game and play-by-play sections. _SUMMARY_ is
	// filled last with all the tables together.
	public void createMatchSummary(ArrayAdapter<String> summary_html, boolean showPlayByPlay, boolean showGameByGame)
	{
		String str;
		summary_html.clear();

		// Total games played is taken from the last game reached before any tables are built.
		mApp.mMatch.mTotalGamesPlayed = mApp.mMatch.mLastGame;
		
		Match theMatch = mApp.mMatch;
		Team team1 = theMatch.mHomeTeam;
		Team team2 = theMatch.mVisitorTeam;
		
        // Load and build the html and CSS
 		str = new String(getResources().getString(R.string.summary_html));
 		str = str.replace("_TITLE_","McStats-VBall: " + theMatch.getDescription());
 		str = str.replace("_DIVFONT_",mApp.getMatchSummaryDivFont(mEmailSummary));
 		str = str.replace("_TABLEFONT_",mApp.getMatchSummaryTableFont(mEmailSummary));
 		str = str.replace("_TABLEHEADERFONT_",mApp.getMatchSummaryTableHeaderFont(mEmailSummary));
 		
 		if(!mEmailSummary)
 		{
 			str = str.replace("_SCRIPT_","");
 			str = str.replace("_CHARTSCRIPT_","");
 		}
 		else
 		{
 			String s = getResources().getString(R.string.summary_chart_script);
 			str = str.replace("_SCRIPT_", s);
 			s = getResources().getString(R.string.chart_script);
 			str = str.replace("_CHARTSCRIPT_", s);
 		}

		Summary thisMatch = new Summary(mApp, 0);
 		String summaryTables = thisMatch.matchSummary_table();
 		summaryTables += thisMatch.matchPointsEarned_table(team1);
 		summaryTables += thisMatch.matchTotals_table(team1);
 		if(mEmailSummary)
 			summaryTables += getResources().getString(R.string.homechart_html);
 		summaryTables += thisMatch.matchPointsEarned_table(team2);
 		summaryTables += thisMatch.matchTotals_table(team2);
 		if(mEmailSummary)
 			summaryTables += getResources().getString(R.string.visitorchart_html);
 		
 		if(mEmailSummary)
 		{
 			str = str.replace("_HOME_TEAMDATA_",thisMatch.playerData_JSON(team1));
 			if(mApp.mOptions.mServiceChart)
 				str = str.replace("_HOME_SERVICECHART_",thisMatch.serviceChart_JSON(team1));
 			else
 				str = str.replace("_HOME_SERVICECHART_","");
 			if(mApp.mOptions.mAttackChart)
 				str = str.replace("_HOME_ATTACKCHART_",thisMatch.attackChart_JSON(team1));
 			else
 				str = str.replace("_HOME_ATTACKCHART_","");
 			
 			str = str.replace("_VISITOR_TEAMDATA_",thisMatch.playerData_JSON(team2));
 			// Visitor charts need opponent charting turned on as well as the chart option itself.
 			if(mApp.mOptions.mServiceChart && mApp.mOptions.mOpponentCharting)
 				str = str.replace("_VISITOR_SERVICECHART_",thisMatch.serviceChart_JSON(team2));
 			else
 				str = str.replace("_VISITOR_SERVICECHART_","");
 			if(mApp.mOptions.mAttackChart && mApp.mOptions.mOpponentCharting)
 				str = str.replace("_VISITOR_ATTACKCHART_",thisMatch.attackChart_JSON(team2));
 			else
 				str = str.replace("_VISITOR_ATTACKCHART_","");
 		}

		if(showGameByGame)
		{
 			// Games are numbered from 1. With mLastGame 3 there are three headers, "GAME: 1
 			// Summary" to "GAME: 3 Summary", each followed by six tables for the home team and
 			// then six for the visitors.
 			for(int i=1; i <= mApp.mMatch.mLastGame; i++)
 			{
				Summary thisGame = new Summary(mApp,i);
				String s = "<br><table class=\"tableheader\"><tr><th>_GAME_</th></tr></table>";
				String title = "GAME: " + Integer.toString(i) + " Summary";
				s = s.replace("_GAME_", title);	
				summaryTables += s;
	
				summaryTables += thisGame.matchServiceTotals_table(team1);
				summaryTables += thisGame.matchAttackTotals_table(team1);
				summaryTables += thisGame.matchSetTotals_table(team1);
				summaryTables += thisGame.matchBlockTotals_table(team1);
				summaryTables += thisGame.matchServiceReceiveTotals_table(team1);
				summaryTables += thisGame.matchPassingTotals_table(team1);
				summaryTables += thisGame.matchServiceTotals_table(team2);
				summaryTables += thisGame.matchAttackTotals_table(team2);
				summaryTables += thisGame.matchSetTotals_table(team2);
				summaryTables += thisGame.matchBlockTotals_table(team2);
				summaryTables += thisGame.matchServiceReceiveTotals_table(team2);
				summaryTables += thisGame.matchPassingTotals_table(team2);
 			}
		}
		
		if(showPlayByPlay)
		{
			String title = "<br><table class=\"tableheader\"><tr><th>Play by Play</th></tr></table>";
			summaryTables += title;
			summaryTables += thisMatch.playByPlay_table(mApp.mMatch.mGameList,false,true,true);
		}
		
		// Replace the overall summary placeholder
		str = str.replace("_SUMMARY_",summaryTables);
		
		summary_html.add(str);
	}
	
	// Writes two header lines from string resources, then one "|"-separated row per sorted player
	// of the active team. Each row holds the display number and then counts from the match: games
	// played, serves, attacks, service receive, blocks, sets and ball handling. The last column
	// adds dig errors and ball-handling errors together. The file is listed for attachment only if
	// it could be opened.
	public void maxPrepsExport()
	{
		String d = mApp.mMatch.getDescription().concat("_MaxPrepsImport.txt");
		
		BufferedWriter outFile = null;
		outFile = TeamIO.openOutputFile(mApp.mPublicFolder, d);
		if(outFile != null)
		{
			Team team = mApp.mActiveTeam;
			Match match = mApp.mMatch;
			TEAM_ID tid = team.mTeamType;
			
			String str = new String(getResources().getString(R.string.mp_stat_supplier_id));
			TeamIO.writeLine(outFile, str);
			str = new String(getResources().getString(R.string.mp_fields));
			TeamIO.writeLine(outFile, str);

			for(int i=0; i < team.mSortedPlayers.size(); i++)
			{
				VBPlayer p = team.mSortedPlayers.get(i);
				int pNum = p.getNumber();
				
				StringOrderedVector mpData = new StringOrderedVector(p.getDisplayNumber(),"|");
				mpData.addString(Integer.toString(match.getGamesPlayed(tid, pNum)));
				mpData.addString(Integer.toString(match.getTotalServes(0,tid,pNum,null)));
				mpData.addString(Integer.toString(match.getTotalServes(0,tid,pNum,SERVICE_TYPE.ACE)));
				mpData.addString(Integer.toString(match.getTotalServes(0,tid,pNum,SERVICE_TYPE.ERROR)));
				mpData.addString(Integer.toString(match.getTotalServes(0,tid,pNum,SERVICE_TYPE.POINTS)));
				mpData.addString(Integer.toString(match.getTotalAttacks(0,tid,pNum,null)));
				mpData.addString(Integer.toString(match.getTotalAttacks(0,tid,pNum,ATTACK_TYPE.KILL)));
				mpData.addString(Integer.toString(match.getTotalAttacks(0,tid,pNum,ATTACK_TYPE.ERROR)));
				mpData.addString(Integer.toString(match.getTotalServiceReceive(0,tid,pNum,null)));
				mpData.addString(Integer.toString(match.getTotalServiceReceive(0,tid,pNum,SERVICERECEIVE_TYPE.ERROR)));
				mpData.addString(Integer.toString(match.getTotalBlocks(0,tid,pNum,BLOCK_TYPE.SOLO)));
				mpData.addString(Integer.toString(match.getTotalBlocks(0,tid,pNum,BLOCK_TYPE.ASSIST)));
				mpData.addString(Integer.toString(match.getTotalBlocks(0,tid,pNum,BLOCK_TYPE.ERROR)));
				mpData.addString(Integer.toString(match.getTotalSets(0,tid,pNum,null)));
				mpData.addString(Integer.toString(match.getTotalSets(0,tid,pNum,SET_TYPE.ASSIST)));
				mpData.addString(Integer.toString(match.getTotalSets(0,tid,pNum,SET_TYPE.ERROR)));
				mpData.addString(Integer.toString(match.getTotalBallHandling(0,tid,pNum,BALLHANDLING_TYPE.DIG)));
				mpData.addString(Integer.toString(match.getTotalBallHandling(0,tid,pNum,BALLHANDLING_TYPE.DIGERROR) +
						match.getTotalBallHandling(0,tid,pNum,BALLHANDLING_TYPE.ERROR)));
				
				TeamIO.writeLine(outFile, mpData.getFullString());
			}
			
			TeamIO.closeFile(outFile);
			mSummaryList.add(d);
		}
	}

	//*********************************************************************************************
	// Charting Support and Methods
	//*********************************************************************************************
	public STAT_TYPE mChartType;
	private LinearLayout mMainLayout;
	private LinearLayout mChartLayout;
	private RelativeLayout mChartFrameLayout;
	private ShotChart mChart;
	private ImageView mCourt;
	public boolean mShowAllServers;
	public boolean mShowAllAttackers;
	public VBPlayer mSelectedServer;
	public VBPlayer mSelectedAttacker;
	
	// Looks up the chart views, hides the chart layout and gives the chart the court image's
	// drawing bounds. Any touch on the chart frame closes the chart.
	public void initCharting()
	{
		mMainLayout = (LinearLayout) findViewById(R.id.summaryLayout);
		mChartLayout = (LinearLayout) findViewById(R.id.chartLayout);
		mChartLayout.setVisibility(View.INVISIBLE);
		mChartFrameLayout = (RelativeLayout) findViewById(R.id.chartframe);
		mCourt = (ImageView) findViewById(R.id.chartimage);
		mChart = (ShotChart) findViewById(R.id.chartdrawview);
		
		Rect r = new Rect();
		mCourt.getDrawingRect(r);
		
		mChart.setCourtFrame(r, this);
		
		mChartFrameLayout.setOnTouchListener(new View.OnTouchListener() 
		{
			@Override
			public boolean onTouch(View v, MotionEvent m) 
			{
				removeChart();
				return true;
			}
		} );
	}

	// Charts are view-only here. The summary layout is hidden and the chart layout shown only when
	// a team is active.
	public void showChart(VBPlayer player)
	{
		mChart.mChartType = mChartType;
		mChart.mViewOnly = true;
		if(mApp.mActiveTeam != null)
		{
			mMainLayout.setVisibility(View.INVISIBLE);
			mChartLayout.setVisibility(View.VISIBLE);
			mChart.show(player);
		}
	}
	
	public void removeChart()
	{
		mChartLayout.setVisibility(View.INVISIBLE);
		mMainLayout.setVisibility(View.VISIBLE);
		mChart.remove();
	}

	// Lists the sorted players as "number name", so the index of a tapped item is the same index
	// in mSortedPlayers. "Team" charts the active team itself, which is passed as a VBPlayer.
	public void selectPlayer()
	{
		// Prompt user for selection
		String pList[] = new String[mApp.mActiveTeam.mSortedPlayers.size()];
		ArrayList<String> playerList = new ArrayList<String>();
		for(int i=0; i < mApp.mActiveTeam.mSortedPlayers.size(); i++)
		{
			VBPlayer p = mApp.mActiveTeam.mSortedPlayers.get(i);
			String pString = new String(p.getDisplayNumber()).concat(" ").concat(p.getName());
			playerList.add(pString);
		}
		
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		if(!mSendFlag)
			builder.setTitle("Select Player");
		else
		{
			builder.setTitle("Select Player");
			builder.setPositiveButton("None", new DialogInterface.OnClickListener() 
			{ 
				public void onClick(DialogInterface dialog, int ndx) 
				{ 
					showChart(null);
				}
			});
		}
		builder.setNegativeButton("Team", new DialogInterface.OnClickListener() 
		{ 
			public void onClick(DialogInterface dialog, int ndx) 
			{ 
				VBPlayer player = mApp.mActiveTeam;
				mTitle = new String("Match Summary: Team Chart");
				showChart(player);
			}
		});
		
		// pList was sized to the player count, so toArray fills it in place.
		playerList.toArray(pList);
		builder.setItems(pList, new DialogInterface.OnClickListener() 
		{ 
			public void onClick(DialogInterface dialog, int ndx) 
			{ 
				VBPlayer player = mApp.mActiveTeam.mSortedPlayers.get(ndx);
				mTitle = new String("Match Summary: ");
				mTitle = mTitle.concat(player.getName());
				mTitle = mTitle.concat(" Chart");
				showChart(player);
			}
		});
		builder.show();
	}
	
	//*********************************************************************************************
	// External Interface Methods
	//*********************************************************************************************

	@Override
	public void processFinish(Object sender, String requestName, String output) 
	{
		// Acts only on this activity's summary upload. A reply starting "OK:" adds the web link to
		// the email; any other reply, including one shorter than three characters, sends
		// attachments only.
		if(sender == mShareSummary && output != null && requestName.compareTo("summarydata") == 0)
		{
			if(output.length() >= 3 && output.substring(0,3).compareTo("OK:") == 0)
				sendSummaryPage(true);
			else
				sendSummaryPage(false);
		}
	}
	
	// Need to save the data when the app goes to the background
	@Override
	public void onPause()
	{
		super.onPause();
		// Saves the match so onCreate can restore it through restoreMatchInfo if the activity is
		// recreated.
		mApp.saveMatchInfo();
	}
}
