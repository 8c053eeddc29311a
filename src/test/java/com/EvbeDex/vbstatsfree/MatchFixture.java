package com.EvbeDex.vbstatsfree;



import java.io.File;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;

/**
 * A match of Eagles (#7 Ann Lee, #12 Beth Ray) and Hawks (#3 Cara Diaz, #9 Dana Fox) with stats
 * of both teams, written in the match file format into the team folders and opened as the user
 * opens it: Team Management, pick team, pick match.
 */
abstract class MatchFixture extends AppTest {

	static final String HAWKS = "Hawks;;;;;UNKNOWN;HIGH_SCHOOL;false;2\n3;Cara Diaz;;;;\nfalse\n9;Dana Fox;;;;\nfalse\n";

	/** Game 1, won 25-2 by Eagles: #7 ace and serve error, #9 kill, #3 serve, #12 set assist, #7 kill, 23 team points. */
	static String game1() {
		String s = "PT;7_1;1,0,0,U;HOME\nONE;OUT;NOT_PLAYED;false\nPT;12_1;1,0,0,U;HOME\nSIX;OUT;NOT_PLAYED;true\n"
				+ "PT;3_1;1,0,0,U;VISITOR\nONE;OUT;NOT_PLAYED;false\nPT;9_1;1,0,0,U;VISITOR\nTWO;OUT;NOT_PLAYED;false\n"
				+ "SERVICE;7_1;1,0,0,H;HOME\nACE;-31.0,2.0;15.0,-5.0\n"
				+ "SERVICE;7_2;1,1,0,H;HOME\nERROR;-31.0,-3.0;35.0,0.0\nTEAMPOINT;;1,1,0,V;VISITOR\nGENERIC\n"
				+ "ATTACK;9_1;1,1,1,V;VISITOR\nKILL;5.0,3.0;-12.0,6.0\n"
				+ "SERVICE;3_1;1,1,2,V;VISITOR\nGOOD;31.0,0.0;-20.0,4.0\n"
				+ "SET;12_1;1,1,2,V;HOME\nASSIST\n"
				+ "ATTACK;7_1;1,1,2,V;HOME\nKILL;-5.0,0.0;14.0,-6.0\n";
		for (int h = 2; h < 25; h++) {
			s += "TEAMPOINT;;1," + h + ",2,H;HOME\nPOINT\n";
		}
		return s;
	}

	/** Game 2's line-ups, and (played) Hawks lead 2-0: #7 attack error, #3 solo block, #7 receive, #12 dig. */
	static String game2(boolean played) {
		String s = "PT;7_2;2,0,0,U;HOME\nONE;OUT;NOT_PLAYED;false\nPT;12_2;2,0,0,U;HOME\nSIX;OUT;NOT_PLAYED;true\n"
				+ "PT;3_2;2,0,0,U;VISITOR\nONE;OUT;NOT_PLAYED;false\nPT;9_2;2,0,0,U;VISITOR\nTWO;OUT;NOT_PLAYED;false\n";
		if (played) {
			s += "ATTACK;7_2;2,0,0,H;HOME\nERROR;-5.0,2.0;35.0,0.0\nTEAMPOINT;;2,0,0,V;VISITOR\nGENERIC\n"
					+ "BLOCK;3_1;2,0,1,V;VISITOR\nSOLO\n"
					+ "SERVICERECEIVE;7_1;2,0,2,V;HOME\nTOTARGET\n"
					+ "BALLHANDLING;12_1;2,0,2,V;HOME\nDIG\n";
		}
		return s;
	}

	/** Writes both teams and the match (in game 2, charts and opponent charting on) into Eagles' folder. */
	File writeMatch(boolean game2Played, String url, boolean sharing) throws IOException {
		write("Teams/Eagles/team.vbt", EAGLES);
		write("Teams/Hawks/team.vbt", HAWKS);
		return writeMatch("Eagles vs Hawks", "false;false;true;HIGH_SCHOOL;2;2;UNKNOWN;HOME;true;" + url + ";UNKNOWN;;" + sharing,
				EAGLES.replace("UNKNOWN", "HOME") + HAWKS.replace("UNKNOWN", "VISITOR"), "HOME", game1() + game2(game2Played),
				"6;1;true;5;18;25;15;0;0;true;2;false;true;true;true;false;<NOT_USED>;<NOT_USED>;<NOT_USED>;<NOT_USED>");
	}

	/**
	 * Runs the main looper until done holds, at most 5 s: the app's requests run on a background
	 * thread and post their result to the main looper.
	 */
	void await(BooleanSupplier done) throws InterruptedException {
		for (int i = 0; i < 250 && !done.getAsBoolean(); i++) {
			idle();
			Thread.sleep(20);
		}
		// Lets the server finish its reply and the app take it.
		Thread.sleep(100);
		idle();
	}

	@After
	public void clearStatics() {
		McApp.mSeasonSummaryMatchList.clear();
		VBPlayer.mSortType = SORT_TYPE.BY_NUMBER;
	}
}
