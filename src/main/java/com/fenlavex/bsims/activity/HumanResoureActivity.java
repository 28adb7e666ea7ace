/*
 * Lets the user choose a month and open one of five monthly staff reports in a WebView.
 * baseSetContentView shows the selector view and wires the previous/next month labels. initView
 * then fills the month text and title. bindViewsListener routes each report tile to onClick.
 * onClick builds a URL from the chosen month, then swaps the selector for the report view. The
 * header back image and the back key reverse that swap. ViewState records which of the two views
 * is showing, and the month text is the state that every handler reads and writes.
 */
package com.fenlavex.bsims.activity;

import android.content.Context;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenlavex.bsims.R;
import com.fenlavex.bsims.time.ScreenInfo;
import com.fenlavex.bsims.time.WheelMain;
import com.fenlavex.bsims.utils.DateUtils;
import com.fenlavex.bsims.utils.UrlUtil;
import com.fenlavex.bsims.utils.ext.CustomLog;
import com.fenlavex.bsims.view.BSDialog;
import com.fenlavex.bsims.view.BsWebview;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * 人力资源报告
 */

public class HumanResoureActivity extends BaseActivity implements OnClickListener {

	private Context context;
	private TextView top_changedate_txt;
	/**
	 * Selector view with the month controls and report tiles; it stays in mContentLayout whenever
	 * ViewState is false.
	 */
	private View Partentview;// 父类view(选择报表界面)
	private View Chirldview;// 单独报表界面
	private boolean ViewState = false;// true为子view的界面，反之为父view的界面
	private WebView webview;// 加载报表的webview
	private String webviewurl = "";// 参数报表的URL
	private LinearLayout monthlyoverview, monthlyrecruitment,
			human_resource_report_monthlyleavework,
			human_resource_report_monthlysalarychange,
			human_resource_report_monthlymoneychange, timetopbtn1;
	private TextView human_resource_report_title_text, last, next;
	/**
	 * lastcount and nextcount are the month numbers (1 to 12) on the labels either side of the
	 * selected month; year is the selected month's year.
	 */
	private int year, lastcount, nextcount;

	Map<String, String> paramsMap = null;
	private BSDialog timedialog;

	@Override
	public void baseSetContentView() {
		context = this;
		Partentview = getLayoutInflater().inflate(R.layout.personworkreport,
				null);
		mContentLayout.addView(Partentview);
		mLoadingLayout.setVisibility(View.GONE);
		mContentLayout.setVisibility(View.VISIBLE);

		monthlyoverview=(LinearLayout) Partentview.findViewById(R.id.monthlyoverview);
		monthlyrecruitment=(LinearLayout) Partentview.findViewById(R.id.monthlyrecruitment);
		human_resource_report_monthlyleavework=(LinearLayout) Partentview.findViewById(R.id.human_resource_report_monthlyleavework);
		human_resource_report_monthlysalarychange=(LinearLayout) Partentview.findViewById(R.id.human_resource_report_monthlysalarychange);
		human_resource_report_monthlymoneychange=(LinearLayout) Partentview.findViewById(R.id.human_resource_report_monthlymoneychange);
		timetopbtn1 = (LinearLayout) Partentview.findViewById(R.id.timetopbtn1);
		human_resource_report_title_text = (TextView) Partentview
				.findViewById(R.id.human_resource_report_title_text);
		last = (TextView) Partentview.findViewById(R.id.last2);
		next = (TextView) Partentview.findViewById(R.id.next2);
		// DateUtils.getLastMonthYYYYM is read as "year-month" with no zero padding expected, since
		// parseInt handles either form; the selected month starts as last month.
		year = Integer.parseInt(DateUtils.getLastMonthYYYYM()
				.split("-")[0]);
		lastcount = Integer.parseInt(DateUtils.getLastMonthYYYYM()
				.split("-")[1]) - 1;
		// A selected month of 1 gives lastcount 0, which wraps to 12; likewise a selected month of
		// 12 gives nextcount 13, which wraps to 1 below.
		if (lastcount < 1) {
			lastcount = 12;
		}
		last.setText(lastcount + "月");
		nextcount = Integer.parseInt(DateUtils.getLastMonthYYYYM()
				.split("-")[1]) + 1;
		if (nextcount > 12) {
			nextcount = 1;
		}
		next.setText(nextcount + "月");
		
		last.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Both labels step back one. Only one of them can wrap here, because they always
				// differ by two.
				lastcount = lastcount - 1;
				nextcount=nextcount-1;

				if (lastcount < 1) {
					lastcount = 12;
				} else if (nextcount < 1) {
					nextcount = 12;
				}
				// nextcount of 1 means the selected month is now 12 of the prior year. For
				// example, lastcount 12 and nextcount 2 step to 11 and 1, so year drops by one.
				if ((nextcount - 1) == 0) {
					year = year - 1;
				}
				last.setText(lastcount + "月");
				next.setText(nextcount + "月");
				// lastcount 12 means the selected month is 1, so the month text is written as
				// "year-1" instead of "year-13".
				if (lastcount+1==13) {
					// top_changedate_txt is assigned in initView, so these handlers require
					// initView to have run before any click.
					top_changedate_txt.setText(year + "-" + 1);
				} else {
					top_changedate_txt.setText(year + "-" + (lastcount + 1));
				}

				human_resource_report_title_text.setText(year
						+ "年"
						+ top_changedate_txt.getText().toString().split("-")[1]
								+ "月人力资源报告情况");
			}
		});
		next.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				nextcount=nextcount+1;
				lastcount=lastcount+1;

				if (nextcount > 12) {
					nextcount = 1;
				}else if(lastcount>12) {
					lastcount = 1;
				}
				last.setText(lastcount + "月");
				next.setText(nextcount + "月");
				// After stepping forward, lastcount 12 means the selected month has moved from 12
				// to 1. For example, lastcount 11 and nextcount 1 step to 12 and 2, and year rises
				// by one.
				if (lastcount+1==13) {
					year = year + 1;
				}
				if (lastcount+1==13) {
					top_changedate_txt.setText(year + "-" + 1);
				} else {
					top_changedate_txt.setText(year + "-" + (lastcount + 1));
				}

				human_resource_report_title_text.setText(year
						+ "年"
						+ top_changedate_txt.getText().toString().split("-")[1]
								+ "月人力资源报告情况");
			}
		});
	}

	@Override
	public boolean getDataResult() {
		return false;
	}

	@Override
	public void updateUi() {
	}

	@Override
	public void initView() {
		// This uses Partentview and human_resource_report_title_text, so baseSetContentView must
		// have run before this method.
		top_changedate_txt = (TextView) Partentview
				.findViewById(R.id.top_changedate_txt);
		paramsMap = new HashMap<String, String>();
		Chirldview = getLayoutInflater().inflate(R.layout.humanresoureproter,
				null);
		mTitleTv.setText("人力资源报告");

		top_changedate_txt.setText(DateUtils.getLastMonthYYYYM());
		// The title is rebuilt from the two halves of the "year-month" text, so the text must hold
		// exactly one dash.
		human_resource_report_title_text.setText(top_changedate_txt.getText()
				.toString().split("-")[0]
				+ "年"
				+ top_changedate_txt.getText().toString().split("-")[1]
				+ "月人力资源报告情况");
		getOnclick();
	}

	public void getOnclick() {

		mHeadBackImag.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (ViewState) {
					// Loading the blank endpoint replaces the current report page in the WebView
					// before it is detached.
					webview = (WebView) Chirldview
							.findViewById(R.id.reouseproterwebview);
					BsWebview.SetWebview(webview, UrlUtil.getUrlByMap(
							"api.php/Personnelstatistics/blank",
							null));
					mContentLayout.removeView(Chirldview);
					mContentLayout.addView(Partentview);
					mTitleTv.setText("人力资源报告");

					// Clearing webview means each report open looks the WebView up again from
					// Chirldview.
					webview = null;
					ViewState = false;
				} else {
					HumanResoureActivity.this.finish();
				}
			}
		});
	}

	@Override
	public void bindViewsListener() {
		monthlyoverview.setOnClickListener(this);
		monthlyrecruitment.setOnClickListener(this);
		human_resource_report_monthlyleavework.setOnClickListener(this);
		human_resource_report_monthlysalarychange.setOnClickListener(this);
		human_resource_report_monthlymoneychange.setOnClickListener(this);
		timetopbtn1.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateDialog();
			}
		});
	}

	@Override
	public void onClick(View v) {
		// Swapping happens before the switch, so any view routed here shows the report view;
		// ViewState is set only if a URL exists.
		webview = (WebView) Chirldview.findViewById(R.id.reouseproterwebview);
		mContentLayout.removeView(Partentview);
		mContentLayout.addView(Chirldview);
		// The "d" parameter carries the month currently shown in top_changedate_txt, so each
		// report is built for that month.
		paramsMap.put("d", top_changedate_txt.getText().toString().trim());
		CustomLog.e("ss", top_changedate_txt.getText().toString().trim());
		switch (v.getId()) {
		
		case R.id.monthlyoverview:
			webviewurl = UrlUtil.getUrlByMap(
					"api.php/Personnelstatistics/Personnel",
					paramsMap);
			mTitleTv.setText(getResources().getString(R.string.human_resource_report_monthlyoverview));
			break;
			
		case R.id.monthlyrecruitment:
			webviewurl = UrlUtil.getUrlByMap(
					"api.php/Personnelstatistics/NewHires",
					paramsMap);
			mTitleTv.setText(getResources().getString(R.string.human_resource_report_monthlyrecruitment));
			break;
			
		case R.id.human_resource_report_monthlyleavework:
			webviewurl = UrlUtil.getUrlByMap(
					"api.php/Personnelstatistics/Resignation",
					paramsMap);
			mTitleTv.setText(getResources().getString(R.string.human_resource_report_monthlyleavework));
			break;
			
		case R.id.human_resource_report_monthlysalarychange:
			webviewurl = UrlUtil.getUrlByMap(
					"api.php/Personnelstatistics/Trains",
					paramsMap);
			mTitleTv.setText(getResources().getString(R.string.human_resource_report_monthlysalarychange));
			break;
			
		case R.id.human_resource_report_monthlymoneychange:
			webviewurl = UrlUtil.getUrlByMap(
					"api.php/Personnelstatistics/UserPay",
					paramsMap);
			mTitleTv.setText(getResources().getString(R.string.human_resource_report_monthlymoneychange));
			break;
		default:
			break;
		}

		// webviewurl keeps its value between clicks, so once one report has opened, an unmatched
		// id reloads the previous report URL.
		if (!webviewurl.equals("")) {
			CustomLog.e("webviewMap", webviewurl);
			BsWebview.SetWebview(webview, webviewurl);
			ViewState = true;
		}
	}

	/**
	 * 选择时间
	 */
	public void showDateDialog() {
		LayoutInflater inflater = LayoutInflater.from(this);
		final View timepickerview = inflater.inflate(R.layout.timepicker, null);
		ScreenInfo screenInfo = new ScreenInfo(this);
		final WheelMain wheelMain = new WheelMain(timepickerview, false, false);
		wheelMain.screenheight = screenInfo.getHeight();
		Calendar calendar = Calendar.getInstance();
		// This local year shadows the field; Calendar.MONTH is zero-based, so the month passed on
		// is one less than the calendar month.
		int year = calendar.get(Calendar.YEAR);
		int month = calendar.get(Calendar.MONTH);
		wheelMain.initDateTimePickerMaxCMonth(year, month, context);

		timedialog = new BSDialog(this, "选择时间", timepickerview,
				new OnClickListener() {

					@Override
					public void onClick(View v) {
						String yearandmonth = wheelMain.getYearAndMonth();
						// Only the month text and title change here; year, lastcount and nextcount
						// keep their earlier values.
						top_changedate_txt.setText(yearandmonth);
						human_resource_report_title_text.setText(yearandmonth
								.split("-")[0]
								+ "年"
								+ top_changedate_txt.getText().toString()
										.split("-")[1]
								+ "月人力资源报告情况");
						timedialog.dismiss();
					}
				});
		timedialog.show();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Any other key, and repeated events from a held back key, go to the default handling.
		if (keyCode != KeyEvent.KEYCODE_BACK
				|| event.getRepeatCount() != 0) { // 只处理返回键的首次按下
			return super.onKeyDown(keyCode, event);
		}
		// The steps match the header back image, except that webview is left set to the child
		// WebView.
		if (ViewState) {
			webview = (WebView) Chirldview.findViewById(R.id.reouseproterwebview);
			BsWebview.SetWebview(webview, UrlUtil.getUrlByMap(
					"api.php/Personnelstatistics/blank",
					null));
			mContentLayout.removeView(Chirldview);
			mContentLayout.addView(Partentview);
			mTitleTv.setText("人力资源报告");
			ViewState = false;
		} else {
			finish();
		}
		// Returning true consumes the back press, so the activity closes only through finish.
		return true;
	}
}
