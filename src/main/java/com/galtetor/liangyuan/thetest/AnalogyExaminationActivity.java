/*
 * Runs a timed mock exam. The paper from the launching intent is split into pager pages of five
 * questions, and one Timer runs two tasks each second: a 45-minute text countdown and a progress
 * bar that shrinks. Both tasks post to handlers, so the views change on the thread that created
 * the activity. A submission either comes through submithandler, which is handed to the pager
 * adapter, or from the confirm dialog. It posts TestTime.params to the server, and an "ok" reply
 * opens the score screen and closes this one.
 */
package com.galtetor.liangyuan.thetest;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.dorvator.http.VollyJsonObjectRequest;
import com.dorvator.utils.Constants;
import com.dorvator.utils.Tools;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.app.MyActivity;
import com.galtetor.liangyuan.entity.ExamPaperEntity;
import com.galtetor.liangyuan.thetest.adapter.ExaminationSubmitAdapter;
import com.galtetor.liangyuan.thetest.bean.PutPaperEntity;
import com.galtetor.liangyuan.thetest.bean.SaveQuestionInfo;
import com.galtetor.liangyuan.thetest.bean.TestTime;
import com.galtetor.liangyuan.thetest.database.DBManager;
import com.galtetor.liangyuan.thetest.util.ViewPagerScroller;
import com.galtetor.liangyuan.thetest.view.VoteSubmitViewPager;
import com.galtetor.liangyuan.utils.DateUtils;
import com.galtetor.liangyuan.view.ProgressBar;
import com.galtetor.liangyuan.view.SubmitTestDialog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class AnalogyExaminationActivity extends MyActivity implements View.OnClickListener {

	private TextView right;// 时间
	SeekBar skbProgress;// playbar

	private TextView tvCourse;
	VoteSubmitViewPager viewPager;
	List<View> viewItems = new ArrayList<View>();
	List<ExamPaperEntity.Result> dataItems = new ArrayList<ExamPaperEntity.Result>();
	ExaminationSubmitAdapter pagerAdapter;

	/**
	 * Cleared in onDestroy, so showSubmitDialog builds no dialog for a destroyed activity.
	 */
	private boolean isShow;// 弹框标识
	Timer timer;
	TimerTask timerTask;
	public List<Map<String, SaveQuestionInfo>> list = new ArrayList<Map<String, SaveQuestionInfo>>();

	/**
	 * Countdown state, changed only by handlerTime and starting at 45:00.
	 */
	int minute = 45;
	int second = 0;
	DBManager dbManager;
	/**
	 * Counts the ticks seen at 00:00, so the time-up dialog opens on the first one only.
	 */
	int isFirst;

	private long courseCode;
	private String name;
	/**
	 * This is static, so all instances share one submit progress dialog; it is created only when
	 * null and set back to null after each reply.
	 */
	private static ProgressBar progress;
	private ExamPaperEntity result;

	/**
	 * What 1 asks for confirmation, with the dialog title carried in obj; what 2 submits at once,
	 * with no dialog or progress indicator.
	 */
	Handler submithandler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				String title = (String) msg.obj;
				showSubmitDialog("submit", title);
				break;
			case 2:// 提交
				putExanPaper(TestTime.params);
				break;
			}
			return true;
		}
	});

	Handler handlerTime = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			// When both parts are zero, this cancels the timer, which also ends mTimerTask.
			// Otherwise it counts down one second and zero-pads each part below 10. For example,
			// 10:00 goes through the second == 0 branch and becomes minute 9, second 59, shown as
			// "09:59".
			if (minute == 0) {
				if (second == 0) {
					isFirst++;
					if (isFirst == 1) {
						showSubmitDialog("over", "时间到，系统已经自动提交试卷");
					}
					right.setText("00:00");
					if (timer != null) {
						timer.cancel();
						timer = null;
					}
					// The timer was cancelled just above, which discards its tasks, so only the
					// reference is dropped here.
					if (timerTask != null) {
						timerTask = null;
					}
				} else {
					second--;
					if (second >= 10) {
						right.setText("0" + minute + ":" + second);
					} else {
						right.setText("0" + minute + ":" + "0" + second);
					}
				}

			} else {
				if (second == 0) {
					second = 59;
					minute--;
					if (minute >= 10) {
						right.setText(minute + ":" + second);
					} else {
						right.setText("0" + minute + ":" + second);
					}
				} else {
					second--;
					if (second >= 10) {
						if (minute >= 10) {
							right.setText(minute + ":" + second);
						} else {
							right.setText("0" + minute + ":" + second);
						}
					} else {
						if (minute >= 10) {
							right.setText(minute + ":" + "0" + second);
						} else {
							right.setText("0" + minute + ":" + "0" + second);
						}
					}
				}
			}

		}

	};

	/**
	 * Scheduled once in startExam on the countdown's timer; a TimerTask can never be scheduled a
	 * second time.
	 */
	TimerTask mTimerTask = new TimerTask() {

		@Override
		public void run() {
			try {
				// A skipped tick is not made up later, so secondsLeft then falls behind the text
				// countdown.
				if (skbProgress.isPressed()) {
					return;
				}
				handleProgress.sendEmptyMessage(0);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};
	/**
	 * Both start at 45 minutes to match minute and second.
	 */
	private long secondsLeft = 45 * 60;
	private long totalSeconds = 45 * 60;

	Handler handleProgress = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			try {
				// Scales the remaining seconds to the bar: with max 100 and secondsLeft 1350 of 2700,
				// position is 100 * 1350 / 2700 = 50. The product is a long, so it cannot overflow
				// int.
				long position = skbProgress.getMax() * secondsLeft-- / totalSeconds;
				skbProgress.setProgress((int) position);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If this extra is missing, no timer starts and no pages are built.
		result = (ExamPaperEntity) getIntent().getSerializableExtra("result");
		name = getIntent().getStringExtra("name");
		Window window = this.getWindow();
		window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		isShow = true;
		TestTime.startTime = DateUtils.getThisdate();
		// Window features must be requested before setContentView adds content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_practice_test);
		courseCode = getIntent().getLongExtra("courseCode", 0);
		// initView needs name already read, and it must come before startExam, which sets the
		// pager adapter.
		initView();
		if (result != null) {
			startExam();
		}
		dbManager = new DBManager(this);
		dbManager.openDB();
		// The bar starts full and is disabled, so the user cannot drag it.
		skbProgress.setProgress(100);
		skbProgress.setEnabled(false);
		// Rows left in the local database from an earlier run are deleted whenever queryAllData
		// returns non-null.
		if (dbManager.queryAllData() != null) {
			dbManager.deleteAllData();
		}
	}

	public void initView() {
		skbProgress = (SeekBar) findViewById(R.id.skbProgress);
		right = (TextView) findViewById(R.id.right);
		viewPager = (VoteSubmitViewPager) findViewById(R.id.vote_submit_viewpager);
		tvCourse = (TextView) findViewById(R.id.tvCourse);
		tvCourse.setText(name);
		initViewPagerScroll();
	}

	/** 启动计时并为每五道题创建一页 **/
	private void startExam() {
		// startTime creates the timer that mTimerTask is scheduled on next, so the order of these
		// two calls matters.
		startTime();
		timer.schedule(mTimerTask, 0, 1000);
		dataItems = result.getResult();
		if (dataItems != null) {
			// Rounded up: 12 results give 3 pages, the last with 2.
			for (int i = 0; i < (dataItems.size() + 4) / 5; i++) {
				View vi = getLayoutInflater().inflate(R.layout.vote_submit_viewpager_item, null);
				viewItems.add(vi);
			}
			pagerAdapter = new ExaminationSubmitAdapter(AnalogyExaminationActivity.this, viewItems, dataItems,
					courseCode, submithandler);
			viewPager.setAdapter(pagerAdapter);
			// Passing false leaves the parent free to intercept touches.
			viewPager.getParent().requestDisallowInterceptTouchEvent(false);

		}

	}

	/** 通过反射替换 ViewPager 的 mScroller **/
	private void initViewPagerScroll() {
		// This must run after viewPager is assigned. If reflection fails, the exception is
		// swallowed and the pager keeps its default scroller.
		try {
			Field mScroller = ViewPager.class.getDeclaredField("mScroller");
			mScroller.setAccessible(true);
			ViewPagerScroller scroller = new ViewPagerScroller(viewPager.getContext());
			mScroller.set(viewPager, scroller);
		} catch (NoSuchFieldException e) {
		} catch (IllegalArgumentException e) {
		} catch (IllegalAccessException e) {
		}
	}

	public void setCurrentView(int postion) {
		viewPager.setCurrentItem(postion);
	}

	/** 退出或交卷的对话框 **/
	private void showSubmitDialog(final String type, String title) {
		try {
			if (isShow) {

				SubmitTestDialog.Builder builder = new SubmitTestDialog.Builder(AnalogyExaminationActivity.this);

				builder.setTitle(title);

				// "over" only marks the adapter and adds no buttons; "back" asks before leaving;
				// any other type, such as "submit", asks before submitting.
				if (type.equals("over")) {
					pagerAdapter.setDate("over");
				} else if (type.equals("back")) {
					builder.setPositiveButton("确认", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							finish();
						}
					});
					builder.setPositiveButton2("取消", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});

				} else {
					builder.setPositiveButton("确认提交", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();
							// Stopping the timer first keeps the countdown from reaching zero and
							// opening the time-up dialog while the request is in flight.
							stopTime();
							// If the static field already holds a progress dialog, that dialog is
							// neither replaced nor shown again.
							if (progress == null) {
								progress = new ProgressBar(AnalogyExaminationActivity.this);
								if (!progress.isShowing()) {
									progress.show();
								}
							}
							putExanPaper(dialog, TestTime.params);
						}
					});
					builder.setPositiveButton2("取消返回", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
				}
				builder.create().show();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	 * Used for submithandler's what 2. Unlike the overload, it shows no progress and catches parse
	 * failures, such as a reply with no error message.
	 */
	public void putExanPaper(Map map) {

		String url = new Constants().PUT_EXAN_PAPER;
		new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
			@Override
			public void onResponse(String json) {
				try {
					Gson gson = new Gson();
					PutPaperEntity resultEntity = gson.fromJson(json, PutPaperEntity.class);
					if (resultEntity.getErrorMessage().equals("ok")) {
						Intent intent = new Intent(AnalogyExaminationActivity.this, ScoreActivity.class);
						intent.putExtra("result", resultEntity);
						startActivity(intent);
						finish();
					} else {
						Tools.showTools(resultEntity.getErrorMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			@Override
			public void onError(String error) {
				Tools.showTools(error);
			}
		}).postRequest(url, map);
	}

	/**
	 * Used by the submit dialog. The progress dialog is dismissed and cleared before parsing, so
	 * it is hidden even when the reply cannot be read.
	 */
	public void putExanPaper(final DialogInterface dialog, Map map) {

		String url = new Constants().PUT_EXAN_PAPER;
		new VollyJsonObjectRequest(new VollyJsonObjectRequest.MyHttpListener() {
			@Override
			public void onResponse(String json) {
				Gson gson = new Gson();
				if (progress != null) {
					progress.dismiss();
					progress = null;
				}
				PutPaperEntity resultEntity = gson.fromJson(json, PutPaperEntity.class);
				if (resultEntity.getErrorMessage().equals("ok")) {
					Intent intent = new Intent(AnalogyExaminationActivity.this, ScoreActivity.class);
					intent.putExtra("result", resultEntity);
					startActivity(intent);
					finish();
				} else {
					Tools.showTools(resultEntity.getErrorMessage());
				}

				dialog.dismiss();
			}

			@Override
			public void onError(String error) {
				if (progress != null) {
					progress.dismiss();
					progress = null;
				}
				Tools.showTools(error);
			}
		}).postRequest(url, map);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// dataItems starts as an empty list and becomes null only when getResult returns null, so
		// in every other case the back key opens the confirm dialog.
		if (dataItems != null) {
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				showSubmitDialog("back", "您未提交考试，是否确定退出？");
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isShow = false;
		// Cancelling here stops both per-second tasks once the activity is gone.
		stopTime();
	}

	/**
	 * A cancelled Timer cannot schedule again, so both fields are set to null and startTime will
	 * make new ones.
	 */
	private void stopTime() {
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
		if (timerTask != null) {
			timerTask.cancel();
			timerTask = null;
		}
	}

	/**
	 * Any existing timer and task are reused. The task posts what 0 to handlerTime every second,
	 * starting at once.
	 */
	private void startTime() {
		if (timer == null) {
			timer = new Timer();
		}

		if (timerTask == null) {

			timerTask = new TimerTask() {

				@Override
				public void run() {
					Message message = new Message();
					message.what = 0;
					handlerTime.sendMessage(message);

				}
			};
		}
		if (timer != null && timerTask != null)
			timer.schedule(timerTask, 0, 1000);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.tvBack:
			finish();
			break;
		default:
			break;
		}

	}

}
