/*
 * Date picker screen that lists months in a scrolling list and lets the user pick a single date
 * or, when type is 2, a period. It reads its setup and selection from the shared CcbCalendar
 * instance and reports results to CalendarSelector.current.listener. The list always holds 200
 * years of months (2400 rows) centred on the field year, with row 1200 being January of that year.
 * When scrolling stops, the list is rebuilt around the year of the most visible month and
 * repositioned, so the 100-year margin is kept on both sides.
 */
package com.symetor.framework.ui.component.calendar;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AbsListView;

import com.symetor.cloudauthentication.R;
import com.symetor.framework.app.CcbActivity;
import com.symetor.framework.ui.widget.CcbListView;
import com.symetor.framework.ui.widget.CcbTextView;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

public class CalendarActivity extends CcbActivity {
	
	static final String TAG = CalendarActivity.class.getSimpleName();
	
	public NBSTraceUnit _nbs_trace;
	
	private CcbListView monthList;
	CalendarMonthAdapter monthAdapter;
	
	/**
	 * Shared state: type, defaultValues, selected, locateDate and section are read from here.
	 */
	CcbCalendar calendar = CcbCalendar.getInstance();
	
	Handler handler = new Handler(Looper.getMainLooper());
	
	private CcbTextView titleLabel;
	CcbTextView fromLabel;
	CcbTextView toLabel;

	CcbTextView yearLabel;
	
	/**
	 * Centre year of the list. Row index r stands for year - 100 + r / 12, month r % 12.
	 */
	int year;
	private int month;
	
	/**
	 * Rebuilds the list around the new year and selects January of it. For example, with year 2020
	 * and a call for 2019, offset is 12 and pageOffset is 99, giving 12 + 1188 = 1200. For a call
	 * for 2021, offset is -12 and pageOffset is 101, again giving 1200.
	 */
	final void scrollToYear(int year) {
		yearLabel.setText(Integer.toString(year));

		// the list holds every month from 100 years before to 100 years after the given year
		monthAdapter.clear();
		for (int y = year - 100; y < year + 100; y++) {
			for (int m = 0; m < 12; m++) {
				// Row keys are "year/month" with a zero-based month, as Calendar.MONTH gives it.
				monthAdapter.add(y + "/" + m);
			}
		}
		monthAdapter.notifyDataSetChanged();
		
		// Both values use the old year, so they must be worked out before this.year is
		// overwritten.
		int offset = year < this.year ? 12 : -12;
		int pageOffset = year - this.year + 100;
		this.year = year;
		// One-step calls from the year buttons always give 99 or 101, so these guards only stop
		// larger jumps.
		if (pageOffset < 0) return;
		if (pageOffset >= 200) return;
		monthList.setSelection(offset + pageOffset * 12);
	}
	
	/**
	 * Same rebuild as scrollToYear without moving the selection. Callers set the position
	 * themselves.
	 */
	private void setupYear(int year) {
		yearLabel.setText(Integer.toString(year));

		monthAdapter.clear();
		for (int y = year - 100; y < year + 100; y++) {
			for (int m = 0; m < 12; m++) {
				monthAdapter.add(y + "/" + m);
			}
		}
		monthAdapter.notifyDataSetChanged();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState){
		NBSTraceEngine.startTracing(getClass().getName());
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setTheme(R.style.translucent_window);
		setContentView(R.layout.ccb_calendar_act);
		
		List<String> defaultValues = calendar.defaultValues;
		SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd");
		
		Calendar current = Calendar.getInstance();
		Date today = null;
		// The first default value, parsed as yyyy/MM/dd, sets the starting year and month. An
		// empty list or a parse failure falls back to today.
		if (defaultValues.isEmpty()) {
			today = new Date();
		} else {
			try {
				today = format.parse(defaultValues.get(0));
			} catch (ParseException e) {
				today = new Date();
			}
		}
		current.setTime(today);
		year = current.get(Calendar.YEAR);
		month = current.get(Calendar.MONTH);
		
		titleLabel = (CcbTextView)findViewById(R.id._title_);
		fromLabel = (CcbTextView)findViewById(R.id._dateFrom_);
		toLabel = (CcbTextView)findViewById(R.id._dateTo_);
		View dateBar = findViewById(R.id._dateBar_);
		View divider = findViewById(R.id._divider2_);
		// type 2 selects a period with a start and an end date
		if (calendar.type == 2) {
			titleLabel.setText("选择时段");
			dateBar.setVisibility(View.VISIBLE);
			divider.setVisibility(View.VISIBLE);
			// The first two defaults fill the from and to labels, and a missing one clears its
			// label.
			if (defaultValues.size() > 0) {
				fromLabel.setText(defaultValues.get(0));
			} else {
				fromLabel.setText(null);
			}
			if (defaultValues.size() > 1) {
				toLabel.setText(defaultValues.get(1));
			} else {
				toLabel.setText(null);
			}
		} else {
			titleLabel.setText("选择日期");
			dateBar.setVisibility(View.GONE);
			divider.setVisibility(View.GONE);
		}

		yearLabel = (CcbTextView)findViewById(R.id._year_);

		findViewById(R.id._yearDown_).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				scrollToYear(year - 1);
				NBSActionInstrumentation.onClickEventExit();
			}
			
		});
		findViewById(R.id._yearUp_).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				scrollToYear(year + 1);
				NBSActionInstrumentation.onClickEventExit();
			}
			
		});
		
		findViewById(R.id._close_).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
			
		});
		
		findViewById(R.id._confirm_).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				NBSActionInstrumentation.onClickEventEnter(v, this);
				// Each selected date becomes its getDateString form, and the strings are sorted as
				// text. An empty selection sends an empty list.
				final List<String> selected = new ArrayList<String>();
				if (!calendar.selected.isEmpty()) {
					for (CalendarDate date : calendar.selected) {
						selected.add(date.getDateString());
					}
					Collections.sort(selected);
				}
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (CalendarSelector.current.listener != null) {
							CalendarSelector.current.listener.onDatesSelected(selected);
						}
					}
					
				});
				finish();
				NBSActionInstrumentation.onClickEventExit();
			}
			
		});
		
		monthList = (CcbListView)findViewById(R.id._monthList_);
		monthAdapter = new CalendarMonthAdapter(this, dateClickListener);
		monthList.setAdapter(monthAdapter);
		monthList.setOnScrollListener(new AbsListView.OnScrollListener() {

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			}

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Works only once the list stops, so the rebuild does not fight an active fling.
				if (scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE) return;

				int firsttVisibleIndex = monthList.getFirstVisiblePosition();
				int lastVisibleIndex = monthList.getLastVisiblePosition();
				
				// Finds the first row whose top is within 1px of the list top. If none is found,
				// the first visible row is used.
				int fullyVisibleIndex = firsttVisibleIndex;
				for (int index = firsttVisibleIndex; index <= lastVisibleIndex; index++) {
					View child = view.getChildAt(index - firsttVisibleIndex);
					if (Math.abs(child.getY()) < 1f) {
						fullyVisibleIndex = index;
						break;
					}
				}
				
				// A row's visible height is its height minus the part above the list and the part
				// below it. For example, a 300px row at y = -100 in an 800px list shows 200px.
				// Ties keep the earlier row.
				int mostVisibleIndex = fullyVisibleIndex;
				int maxVisibleHeight = 0;
				for (int index = firsttVisibleIndex; index <= fullyVisibleIndex; index++) {
					View child = view.getChildAt(index - firsttVisibleIndex);
					int visibility = (int) (child.getHeight() - Math.max(0, -child.getY())
							- Math.max(0, child.getY() + child.getHeight() - view.getHeight()));
					if (visibility > maxVisibleHeight) {
						maxVisibleHeight = visibility;
						mostVisibleIndex = index;
					}
				}
				
				// recenter the list on the year of the month that is shown the most
				int offset = mostVisibleIndex % 12;
				// For example, with year 2020, row 1213 gives 2020 - 100 + 101 = 2021 with month
				// offset 1. The list is rebuilt around 2021, and row 1201 is selected.
				int visibleYear = year - 100 + mostVisibleIndex / 12;
				year = visibleYear;
				setupYear(visibleYear);
				monthList.setSelection(100 * 12 + offset);
			}
			
		});
		setupYear(year);
		// The row to open on is selected once the list is laid out: a selection made before then is lost
		// when the window's touch mode changes at its first layout.
		int first = -1;
		
		// locateDate is cleared once read, so it only sets the opening month this one time. For
		// example, with year 2020 and March 2021, the row is 101 * 12 + 2 = 1214.
		if (calendar.locateDate != null) {
			Date date = calendar.locateDate;
			calendar.locateDate = null;
			
			current.setTime(date);
			int pageYear = current.get(Calendar.YEAR);
			int pageMonth = current.get(Calendar.MONTH);
			
			int pageOffset = pageYear - year + 100;
			if (pageOffset >= 0 && pageOffset < 200) {
				first = pageOffset * 12 + pageMonth;
			}
		} else if (calendar.section != null && calendar.section.getMin() != null) {
			current.setTime(calendar.section.getMin());
			int pageYear = current.get(Calendar.YEAR);
			int pageMonth = current.get(Calendar.MONTH);
			
			int pageOffset = pageYear - year + 100;
			if (pageOffset >= 0 && pageOffset < 200) {
				first = pageOffset * 12 + pageMonth;
			}
		} else {
			// With no date to locate, the list opens on the default month of the centre year.
			first = month + 100 * 12;
		}
		final int firstRow = first;
		// A date outside the 200-year window leaves first at -1, and no row is selected.
		if (firstRow >= 0) {
			monthList.post(new Runnable() {

				@Override
				public void run() {
					monthList.setSelection(firstRow);
				}

			});
		}
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, getClass().getName());
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(getClass().getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(getClass().getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(getClass().getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(getClass().getName());
		super.onStop();
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		getWindow().setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
	}

	/**
	 * In period mode, a tap with nothing selected yet sets the start and clears the end, and
	 * otherwise sets the end. In single mode, the tapped date is reported at once and the screen
	 * finishes.
	 */
	private CalendarDateAdapter.OnDateClickListener dateClickListener = new CalendarDateAdapter.OnDateClickListener() {

		@Override
		public void onDateClick(final CalendarDate date) {
			if (calendar.type == 2) {
				if (calendar.selected.isEmpty()) {
					fromLabel.setText(date.getShortDateString());
					toLabel.setText(null);
				} else {
					toLabel.setText(date.getShortDateString());
				}
			} else {
				handler.post(new Runnable() {

					@Override
					public void run() {
						if (CalendarSelector.current.listener != null) {
							CalendarSelector.current.listener.onDatesSelected(Arrays.asList(date.getDateString()));
						}
					}
					
				});
				finish();
			}
		}
		
	};
	
}
