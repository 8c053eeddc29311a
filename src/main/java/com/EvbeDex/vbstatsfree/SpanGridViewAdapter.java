/*
 * Supplies one row of text cells for a grid-like view. getView builds a horizontal LinearLayout of
 * mCols TextViews and fills cell c of row pos from mTextList[pos × mCols + c], using that column's
 * gravity, weight and left margin. The lists start empty and mCols starts at 0, so they must be
 * filled before the first getView. getCount is fixed at 1, so only row 0 is requested.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

public class SpanGridViewAdapter extends BaseAdapter {
	protected Activity mContext;
	protected ArrayList<String> mTextList;
	protected ArrayList<Float> mWeightList;
	protected ArrayList<Integer> mGravityList;
	protected ArrayList<Integer> mLeftMarginList;
	/**
	 * Cells per row; at 0 the row gets no cells.
	 */
	protected int mCols;
	/**
	 * A pixel size, applied with COMPLEX_UNIT_PX because getDimension already returns pixels.
	 */
	protected float mFontSize;
	
	public SpanGridViewAdapter(Activity context) 
	{
	    super();
	    mContext = context;
	    mTextList = new ArrayList<String>();
	    mWeightList = new ArrayList<Float>();
	    mGravityList = new ArrayList<Integer>();
	    mLeftMarginList = new ArrayList<Integer>();
	    
	    mFontSize = mContext.getResources().getDimension(R.dimen.summary_font_size);
	}
	
	public SpanGridViewAdapter(Activity context, float fontSize) 
	{
	    super();
	    mContext = context;
	    mTextList = new ArrayList<String>();
	    mWeightList = new ArrayList<Float>();
	    mGravityList = new ArrayList<Integer>();
	    mLeftMarginList = new ArrayList<Integer>();
	    
	    mFontSize = fontSize;
	}
	
	@Override
	public int getCount() {
		return 1;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
    public View getView(final int pos, View convertView, ViewGroup parent)
	{
		LinearLayout ll;
		LinearLayout.LayoutParams layout;
		
		// A new row needs mTextList to hold at least (pos + 1) × mCols entries and each column
		// list to hold mCols entries, or get throws.
		if (convertView == null) {
			ll = new LinearLayout(mContext);
			ll.setOrientation(LinearLayout.HORIZONTAL);
			
			int i;
			int startIndex = pos * mCols;
			int endIndex = startIndex + mCols;
			for (i=startIndex; i < endIndex; i++) {
				int colIndex = i - startIndex;
			
				TextView	text = new TextView(mContext);
			    text.setLines(1);
			    text.setText(mTextList.get(i));
			    text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
			    text.setGravity(mGravityList.get(colIndex));
			    text.setTextColor(Color.BLACK);
			    // A zero width with a weight splits the row's width among the cells in proportion
			    // to their weights.
			    layout = new LinearLayout.LayoutParams(0, 
			    									   LinearLayout.LayoutParams.FILL_PARENT,
			    									   mWeightList.get(colIndex));
			    layout.leftMargin = mLeftMarginList.get(colIndex);
			    
			    text.setLayoutParams(layout);
			    ll.addView(text);
			    }
		}
		else {
			// A recycled row only gets new text; gravity, weights and margins stay as built, and
			// the size check skips cells past the end of the list.
			ll = (LinearLayout) convertView;
			int startIndex = pos * mCols;
			int endIndex = startIndex + mCols;
			int j=0;
			for (int i = startIndex; i < endIndex; i++) {
	            TextView btnTxt = (TextView) ll.getChildAt(j++);
	            if (btnTxt != null && i < mTextList.size()) {
	            	btnTxt.setText(mTextList.get(i));
	            }
	        }
		}
		// The row's id is its position.
		ll.setId(pos);
		return ll;
	}

	public int getNumColumns() {
		return mCols;
	}


}
