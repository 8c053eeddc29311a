/*
 * Draws a court in court units and overlays shots on it: a shot being entered, given as screen
 * points, and a player's recorded serves or attacks, given as court coordinates, along with the
 * matching stats text. setCourtFrame must run first. It loads the sizes, finds the stat TextViews
 * and radio buttons in the activity, and fixes how many court units the view spans, and onDraw
 * depends on all of these. getX and getY map court units to pixels, and getShotLocationFromScreen
 * maps back. The in/out methods test a point against the court rectangle (x ±29.5, y ±14.75, net
 * at x = 0). show, clear and remove choose the charted player and reset the pending points.
 */
package com.EvbeDex.vbstatsfree;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

public class ShotChart extends View {
	Paint mPaint = new Paint();
	/**
	 * Screen coordinates of the shot being entered, copied in by setStartPoint; null when there is
	 * none, and onDraw draws the end point only while this is set.
	 */
	public PointF mStartPoint;
	/**
	 * Whether the caller marks the start point as in; onDraw compares this flag with the point's
	 * computed location.
	 */
	public boolean mStartPointIn;
	public PointF mEndPoint;
	public boolean mEndPointIn;
	private VBPlayer mPlayer;
	private Activity mActivity;
	private McApp mApp;
	public boolean mShotChartActive;
	public boolean mSelectRequired;
	public boolean mViewOnly;
	public STAT_TYPE mChartType;
	enum SHOT_TYPE {POINT, ERROR, ATTEMPT};
	/**
	 * Shared with setPaintStyle: onDraw sets it for each recorded shot before drawing, and it
	 * picks the green, red or white paint.
	 */
	public SHOT_TYPE mType;
	/**
	 * Court units covered by the view's width and height, set in setCourtFrame and used as the
	 * divisor by every coordinate conversion.
	 */
	public float mChartFrameLength;
	public float mChartFrameWidth;
	
	public TextView mChartTitleText;
	public TextView mTotalText;
	public TextView mPointText;
	public TextView mErrorText;
	public TextView mTotalPercentText;
	public TextView mPointPercentText;
	public TextView mErrorPercentText;
	public RadioButton mSelectAll;
	public RadioButton mSelectPoint;
	public RadioButton mSelectError;
	public RadioGroup mChartDisplay;
	
	/**
	 * Court size in court units; in, out and drawCourt use the literal halves ±29.5 and ±14.75
	 * instead of these fields.
	 */
	public static float COURT_LENGTH = 59;
	public static float COURT_WIDTH = 29.50F;
	/**
	 * These are static and rewritten from resources on each setCourtFrame call, so every ShotChart
	 * instance shares them; SHOT_RADIUS is the side of each square marker.
	 */
	public static float SHOT_RADIUS = 60.0F;
	public static float SHOT_TEXT_SIZE = 1.0F;
	public static float OFFSET_X = 0.0F;
	public static float OFFSET_Y = -60.0F;
	public static float RADIUS = 20.0F;
	public static float LINE_WIDTH = 10.0F;
	
	public ShotChart(Context context)
	{
		super(context);
	}
	
	public ShotChart(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public ShotChart(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	/**
	 * Must run before the chart is shown or drawn. frame is the pixel rectangle the court should
	 * fill, and scaling the court size by view/frame gives the units the whole view covers. For
	 * example, a 1200 px view with a 1000 px frame spans 1.2 × 59 = 70.8 units, so the court sits
	 * centered with a margin. The drawing rect is read now, so a later size change of the view is
	 * not reflected.
	 */
	public void setCourtFrame(Rect frame, Activity act) {
		mActivity = act;
		mApp = (McApp) mActivity.getApplication();
		
		// Load drawing sizes for the current screen from resources
		SHOT_RADIUS = mApp.getResources().getDimension(R.dimen.shot_radius);
		SHOT_TEXT_SIZE = mApp.getResources().getDimension(R.dimen.shot_text_font_size);
		OFFSET_X = mApp.getResources().getDimension(R.dimen.chart_offset_x);
		OFFSET_Y = mApp.getResources().getDimension(R.dimen.chart_offset_y);
		LINE_WIDTH = mApp.getResources().getDimension(R.dimen.chart_line_width);
		
		mShotChartActive = false;
		mSelectRequired = false;
		
		Rect chartFrameRect = new Rect();
		getDrawingRect(chartFrameRect);
		mChartFrameLength = ((float)chartFrameRect.width()/frame.width()) * COURT_LENGTH;
		mChartFrameWidth = ((float)chartFrameRect.height()/frame.height()) * COURT_WIDTH;
		
		mChartTitleText = (TextView)mActivity.findViewById(R.id.charttitle);
		mTotalText = (TextView)mActivity.findViewById(R.id.charttotal);
		mPointText = (TextView)mActivity.findViewById(R.id.chartpoint);
		mErrorText = (TextView)mActivity.findViewById(R.id.charterror);
		mTotalPercentText = (TextView)mActivity.findViewById(R.id.charttotalpercent);
		mPointPercentText = (TextView)mActivity.findViewById(R.id.chartpointpercent);
		mErrorPercentText = (TextView)mActivity.findViewById(R.id.charterrorpercent);	
		mSelectAll = (RadioButton)mActivity.findViewById(R.id.chartradioall);
		mSelectPoint = (RadioButton)mActivity.findViewById(R.id.chartradiopoint);
		mSelectError = (RadioButton)mActivity.findViewById(R.id.chartradioerror);
		
		
		mChartDisplay = (RadioGroup)mActivity.findViewById(R.id.chartdisplaygroup);
		// Changing the All/Point/Error filter only redraws, because onDraw reads the radio buttons
		// directly.
		mChartDisplay.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				refresh();
			}
			
		});
	}
	public void refresh() {
		invalidate();
	}
	/**
	 * Copies the point so later changes to the caller's object don't move the marker; a null point
	 * leaves the previous start point and its flag unchanged.
	 */
	public void setStartPoint(PointF point, boolean in) {
		if (point != null) {
			mStartPoint = new PointF(point.x, point.y);
			mStartPointIn = in;
		}
	}
	
	public void setEndPoint(PointF point, boolean in) {
		if (point != null) {
			mEndPoint = new PointF(point.x, point.y);
			mEndPointIn = in;
		}
	}
	
	/**
	 * Resets the stroke width and fill style, then picks the color from mType: green for POINT,
	 * red for ERROR, white for ATTEMPT.
	 */
	private void setPaintStyle() {
		mPaint.setColor(Color.WHITE);
		mPaint.setStrokeWidth(LINE_WIDTH);
		mPaint.setStyle(Paint.Style.FILL);
		if (mType == SHOT_TYPE.POINT) {
			mPaint.setColor(Color.GREEN);
		}
		else if (mType == SHOT_TYPE.ERROR) {
			mPaint.setColor(Color.RED);
		}
	}
	@Override
	public void onDraw(Canvas canvas) {
		drawCourt(canvas);		

		// Half the marker side, used to center squares and crosses on a point.
		float w2 = SHOT_RADIUS/2;
		if (mStartPoint != null) {
			// Any chart type other than ATTACK uses the serve rule for the start point.
			boolean service = true;
			if (mChartType == STAT_TYPE.ATTACK) {
				service = false;
			}
			setPaintStyle();
			// Pending points are screen coordinates. They are drawn shifted by the same offsets
			// that getShotLocationFromScreen adds, so the marker and the computed location refer
			// to the same spot.
			float x= mStartPoint.x + OFFSET_X;
			float y = mStartPoint.y + OFFSET_Y;
			mPaint.setColor(Color.BLACK);
			// Draws a black square when the caller's in/out flag agrees with the computed
			// location, otherwise a red X. For a serve flagged out that starts at court x = -31,
			// out() returns true, so a square is drawn.
			if (mStartPointIn && in(getShotLocationFromScreen(mStartPoint.x, mStartPoint.y)) || 
				!mStartPointIn && out(getShotLocationFromScreen(mStartPoint.x, mStartPoint.y), service)) {
				canvas.drawRect(x - w2, y - w2, x + w2, y + w2, mPaint);
			}
			else {
				mPaint.setColor(Color.RED);
				canvas.drawLine(x - w2, y - w2, x + w2, y + w2, mPaint);
				canvas.drawLine(x - w2, y + w2, x + w2, y - w2, mPaint);
			}
			if (mEndPoint != null) {
				setPaintStyle();
				float x2 = mEndPoint.x + OFFSET_X;
				float y2 = mEndPoint.y + OFFSET_Y;
				// The line to the end point takes mType's color from setPaintStyle.
				canvas.drawLine(x, y, x2, y2, mPaint);
				// The end point counts as in only inside the court half opposite the start, so a
				// point on the starting side that is flagged in gets a red X.
				if (mEndPointIn && 
					in(getShotLocationFromScreen(mEndPoint.x, mEndPoint.y), getShotLocationFromScreen(mStartPoint.x, mStartPoint.y)) || 
					!mEndPointIn && out(getShotLocationFromScreen(mEndPoint.x, mEndPoint.y), 
							 		    getShotLocationFromScreen(mStartPoint.x, mStartPoint.y))) {
					canvas.drawRect(x2 - w2, y2 - w2, x2 + w2, y2 + w2, mPaint);
				}
				else {
					mPaint.setColor(Color.RED);
					canvas.drawLine(x2 - w2, y2 - w2, x2 + w2, y2 + w2, mPaint);
					canvas.drawLine(x2 - w2, y2 + w2, x2 + w2, y2 - w2, mPaint);
				}
			}
		}
		if (mPlayer != null) {
			Rect chartFrameRect = new Rect();
			getDrawingRect(chartFrameRect);
			if (mChartType == STAT_TYPE.SERVICE) {
				for (int i = 0; i < mPlayer.mServiceDataList.size(); i++) {
					ServiceData service = mPlayer.mServiceDataList.get(i);
					PointF startPt = service.getStartLocation();
					PointF endPt = service.getEndLocation();
					// (0,0) is the unset marker, which is why getShotLocationFromScreen never
					// returns it.
					if (startPt.equals(0.0F,0.0F) || endPt.equals(0.0F, 0.0F)) {
						// Don't display location of shots that don't have both start and end data
					}
					else {
						// All shows every shot; aces show unless Error is selected, and errors
						// show unless Point is selected, so plain attempts appear only under All.
						boolean display = false;
						if (mSelectAll.isChecked()) {
							display = true;
						}
						mType = SHOT_TYPE.ATTEMPT;
						if (service.getService() == SERVICE_TYPE.ACE && !mSelectError.isChecked()) {
							mType = SHOT_TYPE.POINT;
							display = true;
						}
						else if (service.getService() == SERVICE_TYPE.ERROR && !mSelectPoint.isChecked()) {
							mType = SHOT_TYPE.ERROR;
							display = true;
						}
						if (display) {
							PointF startLoc = getShotLocation(startPt.x, startPt.y);
							PointF endLoc = getShotLocation(endPt.x, endPt.y);
							setPaintStyle();
							// The start square is always black; the line and the end square take
							// the shot type's color.
							canvas.drawLine(startLoc.x, startLoc.y, endLoc.x, endLoc.y, mPaint);
							mPaint.setColor(Color.BLACK);
							canvas.drawRect(startLoc.x - w2, startLoc.y - w2, startLoc.x + w2, startLoc.y + w2, mPaint);
							setPaintStyle();
							canvas.drawRect(endLoc.x - w2, endLoc.y - w2, endLoc.x + w2, endLoc.y + w2, mPaint);
						}
					}
				}
				String title = new String(mPlayer.getName());
				// A negative number means the player has no number, so the title is the name
				// alone.
				if (mPlayer.getNumber() >= 0)
					title = Integer.toString(mPlayer.getNumber()) + " - " + title;
				mChartTitleText.setText("Service Chart: " + title);
				// Totals come from the match for game Match.mGame, the player's team type and
				// number; passing null as the type counts all serves.
				mTotalText.setText("Total Serves: " + Integer.toString(mApp.mMatch.getTotalServes(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber(), null)));
				mPointText.setText("Aces: " + Integer.toString(mApp.mMatch.getTotalServes(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber(), SERVICE_TYPE.ACE)));
				mErrorText.setText("Errors: " + Integer.toString(mApp.mMatch.getTotalServes(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber(), SERVICE_TYPE.ERROR)));
				mTotalPercentText.setText("Serve %: " + mApp.mMatch.getServicePercentage(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber()));
				mPointPercentText.setText("Ace %: " + mApp.mMatch.getServiceAcePercentage(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber()));
				mErrorPercentText.setText("Error %: " + mApp.mMatch.getServiceErrorPercentage(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber()));
			
				mSelectPoint.setText("Show Aces");
			}
			else if (mChartType == STAT_TYPE.ATTACK) {
				for (int i = 0; i < mPlayer.mAttackDataList.size(); i++) {
					AttackData attack = mPlayer.mAttackDataList.get(i);
					PointF startPt = attack.getStartLocation();
					PointF endPt = attack.getEndLocation();
					if (startPt.equals(0.0F,0.0F) || endPt.equals(0.0F, 0.0F)) {
						// Don't display location of shots that don't have both start and end data
					}
					else {
						boolean display = false;
						if (mSelectAll.isChecked()) {
							display = true;
						}
						mType = SHOT_TYPE.ATTEMPT;
						if (attack.getAttack() == ATTACK_TYPE.KILL && !mSelectError.isChecked()) {
							mType = SHOT_TYPE.POINT;
							display = true;
						}
						else if ((attack.getAttack() == ATTACK_TYPE.ERROR || attack.getAttack() == ATTACK_TYPE.BLOCKED) && !mSelectPoint.isChecked()) {
							mType = SHOT_TYPE.ERROR;
							display = true;
						}
						if (display) {
							PointF startLoc = getShotLocation(startPt.x, startPt.y);
							PointF endLoc = getShotLocation(endPt.x, endPt.y);
							setPaintStyle();
							canvas.drawLine(startLoc.x, startLoc.y, endLoc.x, endLoc.y, mPaint);
							mPaint.setColor(Color.BLACK);
							canvas.drawRect(startLoc.x - w2, startLoc.y - w2, startLoc.x + w2, startLoc.y + w2, mPaint);
							setPaintStyle();
							canvas.drawRect(endLoc.x - w2, endLoc.y - w2, endLoc.x + w2, endLoc.y + w2, mPaint);
						}
					}
				}
				String title = new String(mPlayer.getName());
				if (mPlayer.getNumber() >= 0)
					title = Integer.toString(mPlayer.getNumber()) + " - " + title;
				mChartTitleText.setText("Attack Chart: " + title);
				mTotalText.setText("Total Attacks: " + Integer.toString(mApp.mMatch.getTotalAttacks(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber(), null)));
				mPointText.setText("Kills: " + Integer.toString(mApp.mMatch.getTotalAttacks(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber(), ATTACK_TYPE.KILL)));
				mErrorText.setText("Errors: " + Integer.toString(mApp.mMatch.getTotalAttacks(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber(), ATTACK_TYPE.ERROR)));
				mTotalPercentText.setText("Hit %: " + mApp.mMatch.getHittingPercentage(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber()));
				mPointPercentText.setText("Kill %: " + mApp.mMatch.getAttackKillPercentage(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber()));
				mErrorPercentText.setText("Error %: " + mApp.mMatch.getAttackErrorPercentage(Match.mGame, mPlayer.getTeam().mTeamType, mPlayer.getNumber()));
			
				mSelectPoint.setText("Show Kills");
			}
		}
	}
	
	/**
	 * RectF.contains includes the left and top edges but not the right and bottom ones, so x =
	 * 29.5 or y = 14.75 counts as outside while x = -29.5 counts as inside.
	 */
	public boolean in(PointF point) {
		RectF court = new RectF();
		court.set(-29.5F, -14.75F, 29.5F, 14.75F);
		return court.contains(point.x, point.y);
	}
	
	/**
	 * For a rally shot, out means outside the court. For a serve only the x range matters: x = -31
	 * is out, while (-20, 20), beside the court, is not.
	 */
	public boolean out(PointF point, boolean isServe) {
		boolean ret = true;
		if (!isServe) {
			if (in(point)) {
				ret = false;
			}
		}
		else {
			// A serve is out only when it starts behind an end line
			if (!(point.x < -29.5) && !(point.x > 29.5) || in(point)) {
				ret = false;
			}
		}
		return ret;
	}
	
	
	/**
	 * True only for a point in the court on the far side of the net from start. A start with x
	 * below 0 needs 0 ≤ x < 29.5, otherwise the point needs -29.5 ≤ x < 0. For example, with start
	 * (-31, 2), point (10, 5) is in and point (-5, 5) is out. A start exactly at x = 0 takes the
	 * else branch.
	 */
	public boolean in(PointF point, PointF start) {
		boolean ret = true;
		if (in(point)) {
			RectF court = new RectF();
			if (start.x < 0) {
				court.set(0.0F, -14.75F, 29.5F, 14.75F);
				if (!court.contains(point.x, point.y)) {
					ret = false;
				}
			}
			else {
				court.set(-29.5F, -14.75F, 0.0F, 14.75F);
				if (!court.contains(point.x, point.y)) {
					ret = false;
				}
			}
		}
		else {
			ret = false;
		}
		return ret;
	}
	
	/**
	 * Exact negation of in(point, start), with no separate serve rule.
	 */
	public boolean out(PointF point, PointF start) {
		boolean ret = false;
		if (!in(point, start)) {
			ret = true;
		}
		return ret;
	}
	
	/**
	 * Draws in court units through getShotLocation: a gray court with a black outline, a box for
	 * the lines at x = ±10, then the net.
	 */
	private void drawCourt(Canvas canvas) {		
		setPaintStyle();

		PointF start = getShotLocation(-29.50F, 14.75F);
		PointF end = getShotLocation(29.50F, -14.75F);
		RectF court = new RectF();
		court.set(start.x, start.y, end.x, end.y);
		mPaint.setColor(Color.GRAY);
		mPaint.setStrokeWidth(LINE_WIDTH);
		mPaint.setStyle(Paint.Style.FILL);
		canvas.drawRect(court, mPaint);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(court, mPaint);
		
		start = getShotLocation(-10.0F, 14.75F);
		end = getShotLocation(10.0F, -14.75F);
		court.set(start.x, start.y, end.x, end.y);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(court, mPaint);
		
		// The net spans x ±0.5 and y ±16, so it extends past the court's sides. 32 white strokes,
		// each one unit tall and one unit wide, fill the 32 units from y = 16 down to -16 before
		// the black outline is drawn.
		start = getShotLocation(-0.5F, 16.0F);
		end = getShotLocation(0.5F, -16.0F);
		float w = getWidth(1.0F);
		float h = getHeight(1.0F);
		mPaint.setColor(Color.WHITE);
		mPaint.setStyle(Paint.Style.STROKE);
		float x = start.x;
		float y = start.y;
		for (int i = 0; i < 32; i++) {
			canvas.drawLine(x, y, x + w, y + h, mPaint);
			y += h;
		}
		court.set(start.x, start.y, end.x, end.y);
		mPaint.setColor(Color.BLACK);
		mPaint.setStyle(Paint.Style.STROKE);
		canvas.drawRect(court, mPaint);
	}
	
	/**
	 * Drops the pending points, so the next draw shows only the court and any charted player's
	 * shots.
	 */
	public void clear() {
		mStartPoint = null;
		mEndPoint = null;
		invalidate(); // Calls draw court
	}
	
	/**
	 * A null player means entry mode: stats and filter are hidden and only the title changes,
	 * without clearing pending points or redrawing. Otherwise the stats are shown, pending points
	 * are cleared and a redraw is queued.
	 */
	public void show(VBPlayer player) {
		mShotChartActive = true;
		mPlayer = player;
		if (mPlayer == null) {
			removeText();
			if (mChartType == STAT_TYPE.SERVICE)
				mChartTitleText.setText("Add Service");
			else
				mChartTitleText.setText("Add Attack");
		}
		else {
			addText();
			mStartPoint = null;
			mEndPoint = null;
			invalidate(); // Calls draw court
		}
	}
	
	/**
	 * Clears the pending points and resets both state flags; the player set by show is kept.
	 */
	public void remove() {
		clear();
		mShotChartActive = false;
		mSelectRequired = false;
	}
	
	/**
	 * Converts court units to view pixels, without the offsets.
	 */
	public PointF getShotLocation(float xp, float yp) {
		float x = getX(xp);
		float y = getY(yp);
		PointF location = new PointF(x,y);
		
		return location;
	}
	
	/**
	 * Inverse of getShotLocation after adding the offsets. With a 1200 × 600 view, 70.8 × 35.4
	 * units and zero offsets, a touch at (600, 150) gives xLoc = 70.8·0.5 − 35.4 = 0 and yLoc =
	 * 17.7 − 35.4·0.25 = 8.85.
	 */
	public PointF getShotLocationFromScreen(float x, float y) {
		Rect chartRect = new Rect();
		getDrawingRect(chartRect);
		
		x += OFFSET_X;
		y += OFFSET_Y;
		
		// fraction of chart width and height
		float xp = x/chartRect.width();
		float yp = y/chartRect.height();
		
		float xLoc = (mChartFrameLength*xp) - (mChartFrameLength/2);
		float yLoc = (mChartFrameWidth/2) -(mChartFrameWidth*yp);
		// Keeps the result off (0,0), the value onDraw treats as an unset location.
		if (xLoc == 0 && yLoc == 0)
			xLoc = 0.001F;
		
		PointF location = new PointF(xLoc,yLoc);
		return location;
	}
	
	public void addText() {
		mTotalText.setVisibility(View.VISIBLE);
		mPointText.setVisibility(View.VISIBLE);
		mErrorText.setVisibility(View.VISIBLE);
		mTotalPercentText.setVisibility(View.VISIBLE);
		mPointPercentText.setVisibility(View.VISIBLE);
		mErrorPercentText.setVisibility(View.VISIBLE);
		mChartDisplay.setVisibility(View.VISIBLE);
	}
	
	public void removeText() {
		mTotalText.setVisibility(View.INVISIBLE);
		mPointText.setVisibility(View.INVISIBLE);
		mErrorText.setVisibility(View.INVISIBLE);
		mTotalPercentText.setVisibility(View.INVISIBLE);
		mPointPercentText.setVisibility(View.INVISIBLE);
		mErrorPercentText.setVisibility(View.INVISIBLE);		
		mChartDisplay.setVisibility(View.INVISIBLE);
	}
	
	private float getX(float x) {
		Rect chartRect = new Rect();
		getDrawingRect(chartRect);
		
		// Shifts x by half the span so court x = 0 lands mid-view. For example, x = -29.5 with a
		// span of 70.8 gives xp ≈ 0.083, about 100 px in a 1200 px view.
		float xp = (x + mChartFrameLength/2)/mChartFrameLength;
		float xLoc = xp * chartRect.width();
		
		return xLoc;
	}
	
	private float getY(float y) {
		Rect chartRect = new Rect();
		getDrawingRect(chartRect);
		
		// Screen y grows downward, so a larger court y maps to a smaller pixel y, and y = W/2
		// lands at 0.
		float yp = (mChartFrameWidth/2 - y)/mChartFrameWidth;
		float yLoc = yp * chartRect.height();
		
		return yLoc;
	}
		
	/**
	 * Converts a length rather than a position, so no centering shift is applied.
	 */
	private float getWidth(float w) {
		Rect chartRect = new Rect();
		getDrawingRect(chartRect);

		float xp = w/mChartFrameLength;
		float width = xp * chartRect.width();
		
		return width;
	}
	
	private float getHeight(float h) {
		Rect chartRect = new Rect();
		getDrawingRect(chartRect);

		float yp = h/mChartFrameWidth;
		float height = yp * chartRect.height();
		
		return height;
	}
}
