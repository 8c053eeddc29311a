/*
 * Builds a season report for the active team by reading each non-empty saved match named in the
 * app's season match list, keeping running win and loss records and merging each match's players
 * and stats into one accumulating Match, then showing the rendered HTML in a WebView. onCreate
 * zeroes the team's counters and posts layoutComplete 250 ms later; layoutComplete builds the HTML
 * once and caches it in the application object. Menu items either write the HTML to a file in the
 * public folder and offer it through an email chooser, or open a shot chart for a player picked
 * from the merged roster. McApp fields (mMatch, mActiveTeam, mSummaryString) carry state between
 * these steps and are cleared on back.
 */
package com.EvbeDex.vbstatsfree;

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
import java.util.ArrayList;

public class SeasonSummaryActivity extends Activity {
	private McApp mApp;
	/**
	 * Names of files to attach, relative to the public folder; sendSummary fills it and
	 * emailSummary turns each into a Uri.
	 */
	private ArrayList<String> mSummaryList;
	/**
	 * True only while sendSummary runs, so seasonSummary_html picks the larger email fonts instead
	 * of the on-screen ones.
	 */
	private boolean mEmailSummary = false;
	private WebView mHTMLSeasonSummary;
	private LinearLayout mHTMLSeasonSummaryLayout;
	/**
	 * Used as a plain list of HTML chunks: after a build it holds the single page from
	 * seasonSummary_html, or "No matches found".
	 */
	private ArrayAdapter<String> mSeasonSummary_html;
	/**
	 * The match-by-match table, built by seasonSummary and appended after the record table in
	 * seasonSummary_html.
	 */
	private String mMatchList_html;
	private String mTitle;
	private Handler mLayoutHandler;
	private ImageView mCourt;
	private RelativeLayout mChartFrameLayout;
	private LinearLayout mChartLayout;
	private LinearLayout mMainLayout;
	private ShotChart mChart;
	public STAT_TYPE mChartType;
	private TextView mLoading;
	/**
	 * The first match read becomes the season accumulator that later matches are merged into;
	 * while it is non-null seasonSummary returns at once, so the counters are never added twice.
	 */
	private Match mSeason;
	/**
	 * Sum of mLastGame over every match read; copied onto the season match when the page is
	 * rendered.
	 */
	private int mTotalGamesPlayed;
	private int mTotalHomeScore;
	private int mTotalVisitorScore;
	private int mSummaryPage;
	
	/**
	 * Posted from onCreate so the summary is built after the first layout pass; onBackPressed
	 * removes it if it has not yet run.
	 */
	private Runnable mLayoutComplete = new Runnable() {
		public void run() {
			layoutComplete();
		}
	};	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_season_summary);

		mApp = (McApp) getApplication();
		mApp.mActivity = this;
		VBStatsFreeActivity.mApp = mApp;
		// A non-null bundle means the activity is being recreated, so match info saved in onPause
		// is reloaded first.
		if (savedInstanceState != null) {
			mApp.restoreMatchInfo();
		}
		mTotalGamesPlayed = 0;
		// Title is the team name plus mName when both are set, else getTitle(); for example
		// "Eagles" and "Varsity" give "Eagles Varsity".
		mTitle = new String(mApp.mActiveTeam.mTeamName);
		if(mTitle.isEmpty()) {
			mTitle = mApp.mActiveTeam.getTitle();
		} else if(!mApp.mActiveTeam.mName.isEmpty()) {
			mTitle = mTitle + " " + mApp.mActiveTeam.mName;
		}
		
		setPageTitle();
		mSummaryList = new ArrayList<String>();
		mSeasonSummary_html = new ArrayAdapter<String>(mApp.getApplicationContext(), android.R.layout.simple_list_item_1);
		mHTMLSeasonSummary = (WebView) findViewById(R.id.seasonSummaryHTML);
		mHTMLSeasonSummaryLayout = (LinearLayout) findViewById(R.id.seasonSummaryHTMLLayout);
		mHTMLSeasonSummaryLayout.setVisibility(View.INVISIBLE);	
		mLoading = (TextView) findViewById(R.id.loadingText);		
		mLoading.setVisibility(View.VISIBLE);
		
		// Players are sorted by number so the player picker in selectPlayer lists them in that
		// order.
		VBPlayer.mSortType = SORT_TYPE.BY_NUMBER;
		mApp.mActiveTeam.sortPlayers();
		
		// These counters are only ever incremented by seasonSummary, so they must start at zero or
		// a previous visit's record would be added in.
		mApp.mActiveTeam.mMatchesPlayed = 0;
		mTotalHomeScore = 0;
		mTotalVisitorScore = 0;
		mApp.mActiveTeam.getTitle();
		mSeason = null;
 		mApp.mActiveTeam.mWins = 0;
		mApp.mActiveTeam.mLosses = 0;
		mApp.mActiveTeam.mLeagueLosses = 0;
		mApp.mActiveTeam.mLeagueWins = 0;
		mApp.mActiveTeam.mHomeWins = 0;
		mApp.mActiveTeam.mHomeLosses = 0;
		mApp.mActiveTeam.mAwayWins = 0;
		mApp.mActiveTeam.mAwayLosses = 0;
		mApp.mActiveTeam.mNeutralWins = 0;
		mApp.mActiveTeam.mNeutralLosses = 0;
		
		mLayoutHandler = new Handler();
		// Removing before posting keeps at most one pending layout callback.
		mLayoutHandler.removeCallbacks(mLayoutComplete);

		mLayoutHandler.postAtTime(mLayoutComplete,
				SystemClock.uptimeMillis() + 250);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.season_summary, menu);
		return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
	    boolean retVal = true;
	    // Both chart items store the chart type before opening the picker, because showChart reads
	    // mChartType when a choice is made.
	    switch (item.getItemId()) {
            case R.id.action_sendsummary:
                sendSummary();
                break;
            case R.id.action_servicechart:
            	mChartType = STAT_TYPE.SERVICE;
            	selectPlayer();
                break;
            case R.id.action_attackchart:
            	mChartType = STAT_TYPE.ATTACK;
            	selectPlayer();
                break;
            default:
                retVal = super.onOptionsItemSelected(item);
                break;
	    }        
	    return retVal;
	}
	
	@Override
	public void onBackPressed() {
 		// While a chart is shown, back closes it. Otherwise a layout still pending is dropped, and
 		// the shared match, team and summary cache are cleared before leaving.
 		if(mChart != null && mChart.mShotChartActive) {
			removeChart();
		} else {
			mLayoutHandler.removeCallbacks(mLayoutComplete);
			mApp.mMatch = null;
			mApp.mActiveTeam = null;
			mApp.mSummaryString = null;
			super.onBackPressed();
		}
	}

	/**
	 * Builds the page on first run and caches the joined HTML in mApp.mSummaryString; later runs
	 * reuse the cache. Charting is set up here each time, so mChart stays null until this runs.
	 */
	public void layoutComplete() {
		String htmlString = new String();
		if (mApp.mSummaryString == null) {
			seasonSummary();
			// Joins the adapter's chunks in order; when seasonSummary returned early on an empty
			// match list this yields an empty string, which is still cached.
			for (int i = 0; i < mSeasonSummary_html.getCount(); i++) {
				htmlString = htmlString.concat(mSeasonSummary_html.getItem(i));
			}
			mApp.mSummaryString = new String(htmlString);
		} else {
			htmlString = new String(mApp.mSummaryString);
		}
		initCharting();
		mHTMLSeasonSummary.getSettings().setLoadWithOverviewMode(true);
		mHTMLSeasonSummary.loadData(htmlString, "text/html; charset=UTF-8",
				null);
		mLoading.setVisibility(View.INVISIBLE);		
		mHTMLSeasonSummaryLayout.setVisibility(View.VISIBLE);		
	}

	/**
	 * Regenerates the HTML with email fonts into a separate adapter, so the on-screen adapter is
	 * left as it was, then writes it line by line and opens the share chooser. For team "Eagles"
	 * titled "Varsity" the file is "Eagles Varsity - SeasonSummary.html".
	 */
	public void sendSummary() {
		mEmailSummary = true;
		mSummaryList.clear();
 		String summaryFileName = new String(mApp.mActiveTeam.mTeamName).concat(" ")
				.concat(mApp.mActiveTeam.getTitle()).concat(" - SeasonSummary.html");

		ArrayAdapter<String> emailSummaryStrings = new ArrayAdapter<String>(
				mApp.getApplicationContext(),
				android.R.layout.simple_list_item_1);
		seasonSummary_html(emailSummaryStrings);
	
		BufferedWriter outFile = TeamIO.openOutputFile(
				mApp.mPublicFolder, summaryFileName);
		if (outFile != null) {
			for (int i = 0; i < emailSummaryStrings.getCount(); i++) {
				TeamIO.writeLine(outFile, emailSummaryStrings.getItem(i));
			}
			TeamIO.closeFile(outFile);
		}		
		// The name is added whether or not the file could be opened.
		mSummaryList.add(summaryFileName);
		 
		emailSummary();
		
		// Reset so later on-screen renders use the small fonts again.
		mEmailSummary = false;
	}

	void emailSummary() {
		ArrayList<Uri> uris = new ArrayList<Uri>();
		for (int i = 0; i < mSummaryList.size(); i++) {
			File sFile = new File(mApp.mPublicFolder, mSummaryList.get(i));
			// Made readable so the app receiving the file Uri can read it.
			sFile.setReadable(true);
			Uri uri = Uri.fromFile(sFile);
			uris.add(uri);
		}

		String subject = new String(mApp.mActiveTeam.getTitle()).concat(" - Season Summary");

		// ACTION_SEND_MULTIPLE with an EXTRA_STREAM list lets all files in mSummaryList be
		// attached at once.
		Intent intent = new Intent(
				Intent.ACTION_SEND_MULTIPLE);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_EMAIL, new String[] { "" });

		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, "See attachement.");
		intent.putParcelableArrayListExtra(
				android.content.Intent.EXTRA_STREAM, uris);

		startActivity(Intent.createChooser(intent, "Send email..."));
	}

	/**
	 * Walks the match list from its last entry to its first, reading each match into mApp.mMatch,
	 * adding one table row, updating the team's records and merging the match into mSeason. Runs
	 * at most once per season match set because of the mSeason check.
	 */
	public void seasonSummary() {
		
		if(mSeason != null) return;
		if (McApp.mSeasonSummaryMatchList.size() == 0)
			return;

		String matchList = "<br><table class=\"matchlist\"><tr><th>Match</th><th>Date</th><th>Opponent</th><th>Score</th><th>Loc</th><th>Win / Loss</th><th>Record</th><th>*Conf</th></tr>";
		String matchStr = "<tr><td>_NUM_</td><td>_DATE_</td><td>_OPP_</td><td>_SCORE_</td><td>_LOC_</td><td>_WL_</td><td>_REC_</td><td>_CONFREC_</td></tr>";
		mMatchList_html = matchList;
		
		for (int i = McApp.mSeasonSummaryMatchList.size() - 1; i >= 0; i--) {
			if (!McApp.mSeasonSummaryMatchList.get(i).isEmpty()) {
				mApp.readMatch(McApp.mSeasonSummaryMatchList.get(i));
				Match m = mApp.mMatch;
				Team t = m.mHomeTeam;
				
				// Teams are swapped when needed so the active team is always the home side; the
				// win test and the stats merge below rely on that.
				mApp.mActiveTeam.mTeamType = TEAM_ID.HOME;
				if(mApp.mActiveTeam.mTeamName.compareTo(m.mHomeTeam.mTeamName) != 0) {
					m.swapTeams();
				}
				t = m.mHomeTeam;
				Team c = m.mVisitorTeam;
				m.setMatchWinner();
				m.setGame(0);
				// Accumulated here and copied onto the season match in seasonSummary_html.
				mTotalGamesPlayed += m.mLastGame;
				boolean leagueGame = m.getLeagueMatch();				
				mApp.mActiveTeam.mMatchesPlayed++;
				String teamSummary = matchStr;
				String wl = "W"; 
				// An unknown winner shows "?" and changes no win or loss counter.
				if (m.mWinner == TEAM_ID.UNKNOWN) {
					wl = "?";
				} else if (mApp.mMatch.mWinner == t.mTeamType) {
					mApp.mActiveTeam.mWins++;
					if (leagueGame) {
						mApp.mActiveTeam.mLeagueWins++;
					}
					// Location rule used for both records and the row: home when getHomeMatch is
					// true, away when no location is set, otherwise neutral with the location name
					// shown.
					if (m.getHomeMatch()) {
						mApp.mActiveTeam.mHomeWins++;
					} else if (m.mMatchLocation.isEmpty()) {
						mApp.mActiveTeam.mAwayWins++;
					} else {
						mApp.mActiveTeam.mNeutralWins++;
					}				
				} else {
					wl = "L";
					mApp.mActiveTeam.mLosses++;
					if (leagueGame) {
						mApp.mActiveTeam.mLeagueLosses++;
					}
					if (m.getHomeMatch()) {
						mApp.mActiveTeam.mHomeLosses++;
					} else if (m.mMatchLocation.isEmpty()) {
						mApp.mActiveTeam.mAwayLosses++;
					} else {
						mApp.mActiveTeam.mNeutralLosses++;
					}
				}
				// League matches get "*" after the result, matching the "*Conf" column header.
				if(leagueGame == true) wl = wl.concat("*");				
				teamSummary = teamSummary.replace("_NUM_", Integer.toString(mApp.mActiveTeam.mMatchesPlayed));
				teamSummary = teamSummary.replace("_DATE_", m.getDateString2());
				teamSummary = teamSummary.replace("_OPP_", c.mTeamName);
				teamSummary = teamSummary.replace("_SCORE_", m.getGameScoreString(null, t.mTeamType));
				if (m.getHomeMatch()) {
					teamSummary = teamSummary.replace("_LOC_", "Home");
				} else if (m.mMatchLocation.isEmpty()) {
					teamSummary = teamSummary.replace("_LOC_", "Away");
				} else {
					teamSummary = teamSummary.replace("_LOC_", m.mMatchLocation);
				}
				teamSummary = teamSummary.replace("_WL_", wl);

				// Record is the running total so far; after three wins and one loss this row reads
				// "3-1".
				String rec = new String(Integer.toString(mApp.mActiveTeam.mWins));
				rec = rec.concat("-").concat(Integer.toString(mApp.mActiveTeam.mLosses));
				teamSummary = teamSummary.replace("_REC_", rec);

				// The conference record cell is filled only on league rows and is a blank space
				// otherwise.
				if(leagueGame == true) {
					rec = new String(Integer.toString(mApp.mActiveTeam.mLeagueWins));
					rec = rec.concat("-").concat(Integer.toString(mApp.mActiveTeam.mLeagueLosses));
					teamSummary = teamSummary.replace("_CONFREC_", rec);
				} else {
					teamSummary = teamSummary.replace("_CONFREC_", " ");
				}
				mMatchList_html += teamSummary;
				
				// The first match read becomes the accumulator, seeded with its own games and
				// points played.
				if(mSeason == null) {
					mSeason = mApp.mMatch;
					mSeason.mHomeTeam.mGamesPlayed = m.mLastGame;
					mSeason.mHomeTeam.mTotalPointsPlayed = m.getTotalPointsPlayed(0);
				} else {
					
					// Keeps the largest game count seen so per-game indexes stay covered.
					if(mApp.mMatch.mLastGame > mSeason.mLastGame) {
						mSeason.mLastGame = mApp.mMatch.mLastGame;
					}
					
					// need to update/add players
					for(int j=0; j < t.mPlayers.size(); j++) {
						VBPlayer player = t.mPlayers.get(j);
						VBPlayer newPlayer = mSeason.mHomeTeam.getPlayer(player.getNumber());
						if(newPlayer == null) {
							mSeason.mHomeTeam.addPlayer(player);
						} else {
							newPlayer.mName = player.mName;
							newPlayer.mAge = player.mAge;
							newPlayer.mHeight = player.mHeight;
							newPlayer.mWeight = player.mWeight;
							newPlayer.mPosition = player.mPosition;
						}
					}
					
					// copy app match
					for(int j = 0; j < mApp.mMatch.mGameList.size(); j++) {
						Game g1 = mApp.mMatch.mGameList.get(j);
						for(int l = 0; l < g1.mStatList.size(); l++) {
							mSeason.mGameList.get(j).mStatList.add(g1.mStatList.get(l));
						}
					}
					mSeason.mHomeTeam.mGamesPlayed += m.mLastGame;
					mSeason.mHomeTeam.mTotalPointsPlayed += m.getTotalPointsPlayed(0);
				}
				
				// For every merged player the running totals are saved, the call fills in this
				// match's values, and the saved totals are added back; a player with 5 games who
				// plays 3 here ends on 8 and gains one match played.
				for(int j = 0; j < mSeason.mHomeTeam.mPlayers.size(); j++) {
					VBPlayer player = mSeason.mHomeTeam.mPlayers.get(j);
					int gp = player.mGamesPlayed;
					int pp = player.mTotalPointsPlayed;
					m.getTotalGamesAndPointsPlayed(t.mTeamType, player);
					if(player.mGamesPlayed > 0) {
						player.mMatchesPlayed++;						
					}
					player.mGamesPlayed += gp;
					player.mTotalPointsPlayed += pp;
				}
			}
		}

		// want to load current options
		mApp.mOptions.loadOptions(null);
		// but use the current match options
		mApp.mOptions.setOptions(mApp.mActiveTeam.mMatchOptionType); 
		// The match table is closed only when something was read; otherwise the page is just "No
		// matches found".
		if(mSeason != null) {
			mSeason.setGame(0);
			mMatchList_html += "</table>";
			seasonSummary_html(mSeasonSummary_html);
		} else {
			mSeasonSummary_html.add("No matches found");
		}
	}
	
	/**
	 * Clears the target adapter and fills it with one HTML page: the summary_html resource
	 * template with its placeholders replaced by the record table, the match list and, when a
	 * season exists, the points and totals tables from Summary.
	 */
	private void seasonSummary_html(ArrayAdapter<String> seasonSummary_html) {

		seasonSummary_html.clear();

		// write header
		String recordSummaryHeader = "<b>_TEAMTITLE_ _YEAR_ Season Summary</b><table class=\"seasonsummary\"><tr><th>_TEAM_</th><th>Total</th><th>Conf</th><th>Non Conf</th><th>Home</th><th>Away</th><th>Neutral</th></tr>";
		String recordSummary = "<tr><td>Wins</td><td>_TOTWINS_</td><td>_CONFWINS_</td><td>_NONCONFWINS_</td><td>_HOMEWINS_</td><td>_AWAYWINS_</td><td>_NEUTRALWINS_</td></tr><tr><td>Losses</td><td>_TOTLOSS_</td><td>_CONFLOSS_</td><td>_NONCONFLOSS_</td><td>_HOMELOSS_</td><td>_AWAYLOSS_</td><td>_NEUTRALLOSS_</td></tr>";

		String summary;
		summary = new String(getResources().getString(R.string.summary_html));
		summary = summary.replace("_TITLE_", "McStats-VBall: " + mApp.mActiveTeam.getTitle());
		// On-screen pages use small fonts; email pages use larger ones.
		if (mEmailSummary == false) {
			summary = summary.replace("_DIVFONT_", "small");
			summary = summary.replace("_TABLEFONT_", "x-small");
			summary = summary.replace("_TABLEHEADERFONT_", "small");
		} else {
			summary = summary.replace("_DIVFONT_", "x-large");
			summary = summary.replace("_TABLEFONT_", "large");
			summary = summary.replace("_TABLEHEADERFONT_", "large");
		}
		summary = summary.replace("_SCRIPT_", "");
		summary = summary.replace("_CHARTSCRIPT_", "");
		
	
		String seasonSummary = recordSummaryHeader;
		seasonSummary = seasonSummary.replace("_TEAMTITLE_", mTitle);
		seasonSummary = seasonSummary.replace("_YEAR_", mApp.mActiveTeam.mYear);
		seasonSummary = seasonSummary.replace("_TEAM_", mApp.mActiveTeam.getTitle());
		seasonSummary += recordSummary;
		seasonSummary = seasonSummary.replace("_TOTWINS_",
				Integer.toString(mApp.mActiveTeam.mWins));
		seasonSummary = seasonSummary.replace("_CONFWINS_",
				Integer.toString(mApp.mActiveTeam.mLeagueWins));
		// Non-conference counts are derived: 10 wins with 6 league wins gives 4.
		seasonSummary = seasonSummary.replace("_NONCONFWINS_",
				Integer.toString(mApp.mActiveTeam.mWins
						- mApp.mActiveTeam.mLeagueWins));
		seasonSummary = seasonSummary.replace("_HOMEWINS_",
				Integer.toString(mApp.mActiveTeam.mHomeWins));
		seasonSummary = seasonSummary.replace("_AWAYWINS_",
				Integer.toString(mApp.mActiveTeam.mAwayWins));
		seasonSummary = seasonSummary.replace("_NEUTRALWINS_",
				Integer.toString(mApp.mActiveTeam.mNeutralWins));

		seasonSummary = seasonSummary.replace("_TOTLOSS_",
				Integer.toString(mApp.mActiveTeam.mLosses));
		seasonSummary = seasonSummary.replace("_CONFLOSS_",
				Integer.toString(mApp.mActiveTeam.mLeagueLosses));
		seasonSummary = seasonSummary
				.replace("_NONCONFLOSS_",
						Integer.toString(mApp.mActiveTeam.mLosses
								- mApp.mActiveTeam.mLeagueLosses));
		seasonSummary = seasonSummary.replace("_HOMELOSS_",
				Integer.toString(mApp.mActiveTeam.mHomeLosses));
		seasonSummary = seasonSummary.replace("_AWAYLOSS_",
				Integer.toString(mApp.mActiveTeam.mAwayLosses));
		seasonSummary = seasonSummary.replace("_NEUTRALLOSS_",
				Integer.toString(mApp.mActiveTeam.mNeutralLosses));
		seasonSummary += "</table>";
		seasonSummary += mMatchList_html;

		// mApp.mMatch is pointed at the season accumulator before Summary is built, and game
		// totals are overwritten with the summed game count.
		if(mSeason != null) {
			mApp.mMatch = mSeason;
			Summary summary1 = new Summary(mApp);
		 	mApp.mMatch.setGameSummary(); 
		 	mSeason.mTotalGamesPlayed = mTotalGamesPlayed;
		 	mSeason.mHomeTeam.mGamesPlayed = mTotalGamesPlayed;
			
		 	// Games per match comes from the options set at the end of seasonSummary.
		 	mSeason.mLastGame = mApp.mOptions.mGamesPerMatch;
	
			seasonSummary += summary1.seasonPointsEarned_table(mSeason.mHomeTeam);
			seasonSummary += summary1.matchTotals_table(mSeason.mHomeTeam);
		}
		
		summary = summary.replace("_SUMMARY_", seasonSummary);
		seasonSummary_html.add(summary);

	}

	/**
	 * Page title is the Season_Summary resource string, a colon, and mTitle.
	 */
	protected void setPageTitle() {
		String pageTitle = getResources().getString(R.string.Season_Summary) + ": ";
		pageTitle = pageTitle + mTitle;
		setTitle(pageTitle);
	}
	
	/**
	 * Looks up the chart views and gives the chart the court image's drawing rect; any touch on
	 * the chart frame closes the chart.
	 */
	public void initCharting() {
		mMainLayout = (LinearLayout) findViewById(R.id.summaryLayout);
	
		mChartLayout = (LinearLayout) findViewById(R.id.chartLayout);
		mChartLayout.setVisibility(View.INVISIBLE);
		mChartFrameLayout = (RelativeLayout) findViewById(R.id.chartframe);
		mCourt = (ImageView) findViewById(R.id.chartimage);
		mChart = (ShotChart) findViewById(R.id.chartdrawview);
		
		Rect r = new Rect();
		mCourt.getDrawingRect(r);
		mChart.setCourtFrame(r, this);
		mChartFrameLayout.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View v, MotionEvent m) {
				removeChart();
				return true;
			}
		});
	}

	/**
	 * Charts are view-only and use the type chosen in the menu; the layout swap and show happen
	 * only while an active team exists.
	 */
	public void showChart(VBPlayer player) {
		mChart.mChartType = mChartType;
		mChart.mViewOnly = true;
		if (mApp.mActiveTeam != null) {
			mMainLayout.setVisibility(View.INVISIBLE);
			mChartLayout.setVisibility(View.VISIBLE);
			mChart.show(player);
		}
	}
	
	/**
	 * Reverses showChart: hides the chart, shows the summary again and tells the chart to remove
	 * itself.
	 */
	public void removeChart() {
		mChartLayout.setVisibility(View.INVISIBLE);
		mMainLayout.setVisibility(View.VISIBLE);
		
		mChart.remove();
	}
	
	 public void selectPlayer() {
		// There is no season to chart before the layout has run, or when no match was read.
		if(mSeason == null) return;
		// Dialog rows are built in mSortedPlayers order, so the clicked index maps straight back
		// to the same player.
		String[] pList = new String[mSeason.mHomeTeam.mSortedPlayers.size()];
		ArrayList<String> playerList = new ArrayList<String>();
		for (int i = 0; i < mSeason.mHomeTeam.mSortedPlayers.size(); i++) {
			VBPlayer p = mSeason.mHomeTeam.mSortedPlayers.get(i);
			String pString = new String(p.getDisplayNumber()).concat(" ").concat(p.getName());
			playerList.add(pString);
		}
		
	   AlertDialog.Builder builder = new AlertDialog.Builder(this);
	   builder.setTitle("Select Player");
		// "None" calls showChart with no player.
		builder.setPositiveButton("None",
			new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int ndx) {
					showChart(null);	
				}
			}
		);
		builder.setNegativeButton("Team",
			new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int ndx) {
					// The whole home team is passed where a player is expected, so the chart
					// covers the team.
					VBPlayer player = mSeason.mHomeTeam;
					
					mTitle = new String("Match Summary: Team Chart");
					showChart(player);
		
				}
			}
		);
		playerList.toArray(pList);
		builder.setItems(pList,
			new DialogInterface.OnClickListener() {			
				@Override
				public void onClick(DialogInterface dialog, int ndx) {
					VBPlayer player = mSeason.mHomeTeam.mSortedPlayers.get(ndx);
					mTitle = new String("Match Summary: ");
					mTitle = mTitle.concat(player.getName());
					mTitle = mTitle.concat(" Chart");
					showChart(player);
				}
			});
		builder.show();
	 }
	 
	
	/**
	 * Saves match info with the match and summary cache cleared, then puts the match back so the
	 * running activity keeps using it; the summary cache stays cleared.
	 */
	@Override
	public void onPause() {
		super.onPause();
		Match tmpMatch = mApp.mMatch;
		mApp.mMatch = null;
		mApp.mSummaryString = null;
		mApp.saveMatchInfo();
		mApp.mMatch = tmpMatch;
	}
	
}
