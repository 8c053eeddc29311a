/*
 * Shows the strings of an ArrayAdapter as text rows of fixed height and pixel font size. getView
 * keeps the latest TextView for each position in mTextViewList, which getItem returns and
 * clearSelected repaints. setSelected only stores a position; the green highlight appears the next
 * time getView draws that row. clearSelected also resets the background on rows already drawn.
 */
package com.EvbeDex.vbstatsfree;

import android.content.Context;
import android.graphics.Color;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.TextView;

import java.util.ArrayList;

public class FileListAdapter extends BaseAdapter {

	private ArrayAdapter mFileList;
	private float mFontSize;
	private int mTextHeight;
	private Context mContext;
	private ArrayList<TextView> mTextViewList;
	private int mSelected;

	public FileListAdapter(Context context, ArrayAdapter fileList, float fontSize, int height) {
		super();
		mContext = context;
		mFileList = fileList;
		mFontSize = fontSize;
		mTextHeight = height;
		mTextViewList = new ArrayList<TextView>();
		// Null placeholders let getView use set(pos) at any position below the count taken here.
		for(int i=0; i < mFileList.getCount(); i++) mTextViewList.add(null); 
		mSelected = -1;
	}
	
	@Override
	public int getCount() {
		return mFileList.getCount();
	}

	@Override
	public Object getItem(int position) {
		// Gives the row's view, or null if the row has not been drawn yet or the position is out
		// of range.
		if(position < mTextViewList.size() && position >= 0) return mTextViewList.get(position);
		else return null;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int pos, View convertView, ViewGroup parent) {
		TextView tv;
		// Only new views get the size, font and colour; a recycled view keeps its own and only has
		// its text and line limit set.
		if (convertView == null && pos < mFileList.getCount()) {
			tv = new TextView(mContext);
			tv.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, mTextHeight));
			tv.setText((String) mFileList.getItem(pos));
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mFontSize);
			tv.setTextColor(Color.BLACK);
			tv.setMaxLines(2);
		} else {
			tv = (TextView) convertView;
			tv.setMaxLines(2);
			tv.setText((String) mFileList.getItem(pos));
		}
		// The default background is applied every time because a recycled view may still be green
		// from another row.
		tv.setBackgroundColor(mContext.getResources().getColor(android.R.color.holo_blue_light));
		if(pos == mSelected) tv.setBackgroundColor(Color.GREEN);
		// The view's ID is its position in the list.
		tv.setId(pos);
		mTextViewList.set(pos, tv);
		return tv;
	}
	
	public void setSelected(int pos) {
		mSelected = pos;
	}
	public void clearSelected() {
		mSelected = -1;
		for(int i=0; i < mTextViewList.size(); i++) if(mTextViewList.get(i) != null) mTextViewList.get(i).setBackgroundColor(mContext.getResources().getColor(android.R.color.holo_blue_light));
	}

}
