/*
 * Defines the six-column layout used by the stat list and fills a single header row with its
 * labels. Each column gets a weight, a gravity and a left margin, appended in column order. The
 * weights total 8.7, so the stat column at 4.5 takes about half the width.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.view.Gravity;

public class StatListHeaderAdapter extends SpanGridViewAdapter {

	public StatListHeaderAdapter(Activity context) {
		super(context);
		
		mFontSize = mContext.getResources().getDimension(R.dimen.viewstatslist_font_size);
		mCols = 6;
		// The three lists are indexed by column, so each branch must add one entry to each of
		// them.
		for(int i=0; i<mCols; i++) {
			if(i == 0) {
				mWeightList.add(new Float(1.1));
				mGravityList.add(new Integer(Gravity.CENTER));
				mLeftMarginList.add(new Integer(0));
			} else if(i == 1) {
				mWeightList.add(new Float(0.6));
				mGravityList.add(new Integer(Gravity.CENTER));
				mLeftMarginList.add(new Integer(20));
			} else if(i == 2) {
				mWeightList.add(new Float(1.25));
				mGravityList.add(new Integer(Gravity.CENTER));
				mLeftMarginList.add(new Integer(0));
			} else if(i == 3) {
				mWeightList.add(new Float(0.25));
				mGravityList.add(new Integer(Gravity.LEFT));
				mLeftMarginList.add(new Integer(0));
			} else if(i == 4) {
				mWeightList.add(new Float(4.5));
				mGravityList.add(new Integer(Gravity.LEFT));
				mLeftMarginList.add(new Integer(0));
			} else if(i == 5) {
				mWeightList.add(new Float(1.0));
				mGravityList.add(new Integer(Gravity.CENTER));
				mLeftMarginList.add(new Integer(0));
			}
		}
		// Game, score, and player headers
		mTextList.add(VBStatsFreeActivity.mApp.getResources().getString(R.string.Match));
		mTextList.add(VBStatsFreeActivity.mApp.getResources().getString(R.string.Gm));
		mTextList.add(VBStatsFreeActivity.mApp.getResources().getString(R.string.Player));
		mTextList.add(" ");
		mTextList.add(VBStatsFreeActivity.mApp.getResources().getString(R.string.Stat));
		mTextList.add(VBStatsFreeActivity.mApp.getResources().getString(R.string.Score));
	}
	
	@Override
	public int getCount() {
		// Only the single header row is shown.
		return 1;
	}
}
