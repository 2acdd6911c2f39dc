/*
 * Robolectric tests of the certificate, medal and exemption flows. Each test logs a user in
 * through preferences and records passed or failed papers on the server. It then opens the prize,
 * medal, form or certificate screen with a built intent and checks the dialogs, toasts, requests
 * and intents that follow. Helpers from ExamCase supply the login, passing, row and dialog steps.
 */
package com.galtetor.liangyuan.thetest;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorvator.utils.Constants;
import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.activity.GetDiplomaActivity;
import com.galtetor.liangyuan.activity.GetMedalActivity;
import com.galtetor.liangyuan.app.MyApplication;
import com.galtetor.liangyuan.entity.MyExamPick;
import com.galtetor.liangyuan.home.WebViewActivity;
import com.galtetor.liangyuan.me.AnyExemptionsActivity;
import com.galtetor.liangyuan.me.MyInfoActivity;
import com.galtetor.liangyuan.me.RecognitionAwardsActivity;
import com.galtetor.liangyuan.me.ThePrizesActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** Level-1 certificates, the exemption form, medals of levels 2/3 and the certificate screen. */
public class CertificateTest extends ExamCase {

	/**
	 * status1 stays empty until the server's answer is bound, so waiting on it means later checks
	 * see loaded state. Each call builds a new activity, which is how tests read the state after a
	 * claim.
	 */
	private ThePrizesActivity prizes() {
		ThePrizesActivity prizes = start(ThePrizesActivity.class, new Intent());
		waitFor(() -> !text(prizes, R.id.status1).isEmpty());
		return prizes;
	}

	/**
	 * ExamCase.row lays the list out first, so holders far down the list, such as position 12, are
	 * bound.
	 */
	private static View medalRow(GetMedalActivity medals, int position) {
		return row((RecyclerView) medals.findViewById(R.id.recycler_view), position);
	}

	@Test
	public void claimWithoutCitationNameAsksForMyInfo() {
		login();
		// Three passed level-1 papers make the first certificate claimable while the second stays
		// unclickable.
		pass(101, 102, 103);
		ThePrizesActivity prizes = prizes();
		assertEquals("总及格3科", text(prizes, R.id.total_pass));
		assertFalse(prizes.findViewById(R.id.status2).isClickable());
		prizes.findViewById(R.id.status1).performClick();
		// With no citation name saved, claiming shows a dialog whose positive button leads to
		// MyInfoActivity.
		tapDialog(R.id.dialog_positive);
		started(MyInfoActivity.class);
		prizes.findViewById(R.id.start_web).performClick();
		Intent web = started(WebViewActivity.class);
		assertEquals("填写个人信息", web.getStringExtra("title"));
		WebViewActivity page = start(WebViewActivity.class, web);
		// The web screen is built from the captured intent and must load exactly the url it was
		// given.
		assertEquals(web.getStringExtra("url"), shadowOf((WebView) page.findViewById(R.id.web)).getLastLoadedUrl());
	}

	@Test
	public void claimedCitationOpensCertificateAndIsRecorded() {
		login();
		// With the citation name saved, the claim opens the certificate screen straight away.
		PrefUtils.putString("citationName", "李明");
		pass(101, 102, 103);
		prizes().findViewById(R.id.status1).performClick();
		Intent diploma = started(GetDiplomaActivity.class);
		assertEquals(server.root() + "img/placeholder.png", diploma.getStringExtra("Result"));
		// A new prize screen reloads from the server, so the claimed state and the level-1 line
		// come from the recorded claim.
		ThePrizesActivity again = prizes();
		waitFor(() -> "已领取".equals(text(again, R.id.status1)));
		assertEquals(View.VISIBLE, again.findViewById(R.id.lin_1).getVisibility());
		assertEquals("第1级奖状", text(again, R.id.list_nums1));
	}

	@Test
	public void exemptionFormIsSentAndAwaitsApproval() {
		login();
		ThePrizesActivity prizes = prizes();
		// fill_statues going hidden shows that the form status has loaded before the button is
		// tapped.
		waitFor(() -> prizes.findViewById(R.id.fill_statues).getVisibility() == View.GONE);
		prizes.findViewById(R.id.fillOutTheForm).performClick();
		// The intent started by the tap is used to build the form screen itself.
		AnyExemptionsActivity screen = start(AnyExemptionsActivity.class, started(AnyExemptionsActivity.class));
		int[] fields = {R.id.ed_name, R.id.ed_gender, R.id.ed_ethnic, R.id.ed_professional, R.id.ed_education, R.id.ed_phone,
				R.id.ed_zipcode, R.id.ed_address, R.id.ed_answer1, R.id.ed_answer2, R.id.ed_answer3, R.id.ed_answer4, R.id.ed_answer5};
		for (int id : fields) {
			((EditText) screen.findViewById(id)).setText("填写");
		}
		// Each date field opens a DatePickerDialog, which is set to 1 January 1980 (month 0 is
		// January) and confirmed. tv_baptism is then expected to read just 1980.
		for (int id : new int[]{R.id.tv_yearbirth, R.id.tv_Believing, R.id.tv_baptism}) {
			screen.findViewById(id).performClick();
			DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
			picker.updateDate(1980, 0, 1);
			picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		}
		waitFor(() -> "1980".equals(text(screen, R.id.tv_baptism)));
		screen.findViewById(R.id.checkbox1).performClick();
		screen.findViewById(R.id.btn_submit).performClick();
		// The form stays open while the confirmation dialog is up and finishes only after its
		// positive button is tapped.
		waitFor(() -> "已提交，等待学院审核".equals(dialogTitle()));
		assertFalse(screen.isFinishing());
		tapDialog(R.id.dialog_positive);
		waitFor(screen::isFinishing);
		ThePrizesActivity after = prizes();
		// Once the form is submitted, start_web gains a filled-form prefix and the form button
		// answers with a wait toast.
		waitFor(() -> text(after, R.id.start_web).startsWith("已填表:"));
		after.findViewById(R.id.fillOutTheForm).performClick();
		assertEquals("请耐心等候学院审批", ShadowToast.getTextOfLatestToast());
		// Reopening the form loads back the text and the year that were sent.
		AnyExemptionsActivity again = start(AnyExemptionsActivity.class, new Intent());
		waitFor(() -> "填写".equals(text(again, R.id.ed_name)) && "1980".equals(text(again, R.id.tv_baptism)));
	}

	@Test
	public void medalAndPraiseCitationAreClaimed() {
		login();
		PrefUtils.putString("citationName", "李明");
		openBenke();
		// Nine level-2 passes give the total shown in row 0 of the medal screen opened for
		// SubjectCode 2.
		pass(201, 202, 203, 207, 208, 209, 210, 211, 212);
		GetMedalActivity medals = start(GetMedalActivity.class, new Intent().putExtra("SubjectCode", 2));
		assertEquals("领取奖章", text(medals, R.id.tvCourse));
		assertEquals("总及格9科", text(medalRow(medals, 0), R.id.tv_num));
		// Row 1 is claimed in place with a toast, and its button text changes. Row 6 instead opens
		// the certificate screen at level 1.
		medalRow(medals, 1).findViewById(R.id.btn_status).performClick();
		waitFor(() -> "已领取".equals(ShadowToast.getTextOfLatestToast()));
		waitFor(() -> "已领取".equals(text(medalRow(medals, 1), R.id.btn_status)));
		medalRow(medals, 6).findViewById(R.id.btn_status).performClick();
		Intent diploma = started(GetDiplomaActivity.class);
		assertEquals(1, diploma.getIntExtra("level", 0));
	}

	@Test
	public void unreachedMedalAndCitationCannotBeTapped() {
		login();
		// With nothing passed, the medal at row 1 and the citation at row 6 both show as unreached
		// and ignore taps.
		GetMedalActivity medals = start(GetMedalActivity.class, new Intent().putExtra("SubjectCode", 2));
		assertEquals("未达到", text(medalRow(medals, 1), R.id.btn_status));
		assertFalse(medalRow(medals, 1).findViewById(R.id.btn_status).isClickable());
		assertFalse(medalRow(medals, 6).findViewById(R.id.btn_status).isClickable());
	}

	@Test
	public void graduationAfterLevelFourOpensJinshenAndNeedsCitationName() {
		login();
		openBenke();
		pass(201, 202, 203, 207, 208, 209, 210, 211, 212);
		// Each level above 1 first passes one more course, 202 + level (204, 205, 206), before the
		// server raises the user. Levels 1 to 4 are thus all reached.
		for (int level = 1; level <= 4; level++) {
			if (level > 1) {
				pass(202 + level);
			}
			server.exams.rise(UC, 2, level);
		}
		GetMedalActivity medals = start(GetMedalActivity.class, new Intent().putExtra("SubjectCode", 2));
		// Row 12 is tapped twice. The first tap, without a citation name, goes to MyInfoActivity.
		// The second, after the name is saved, opens the certificate.
		medalRow(medals, 12).findViewById(R.id.btn_status).performClick();
		tapDialog(R.id.dialog_positive);
		started(MyInfoActivity.class);
		PrefUtils.putString("citationName", "李明");
		medalRow(medals, 12).findViewById(R.id.btn_status).performClick();
		started(GetDiplomaActivity.class);
		ResultsTheQueryActivity hub = hub();
		hub.findViewById(R.id.jinshen).performClick();
		// After graduating, the third tab is open, so tapping it moves the pager to page 2.
		assertEquals(2, ((android.support.v4.view.ViewPager) hub.findViewById(R.id.viewpager)).getCurrentItem());
	}

	@Test
	public void certificateShowsItsPathAndDownloads() {
		// Only the certificate screen is driven here, built with an image URL and without logging
		// in.
		GetDiplomaActivity diploma = start(GetDiplomaActivity.class, new Intent().putExtra("Result", server.root() + "img/placeholder.png"));
		assertEquals("证书存储路径:" + Constants.getFilePath(), text(diploma, R.id.tv_patch));
		diploma.findViewById(R.id.btn_download).performClick();
		// Waiting for any toast and then checking its text makes a failure message show up as a
		// mismatch instead of a timeout.
		waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals("下载完成", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void recognitionFormFromItsResultIsSent() {
		login();
		// The Result is parsed with the app's Gson and passed as an extra. Submitting it must post
		// once and close the form.
		MyExamPick.Result result = MyApplication.getGson().fromJson("{\"userName\":\"李明\",\"address\":\"北京\","
				+ "\"phone\":\"13800138000\",\"email\":\"li@mail.example\",\"postalCode\":\"100000\",\"passCountType\":1,"
				+ "\"status\":1,\"subjectCode\":1}", MyExamPick.Result.class);
		RecognitionAwardsActivity form = start(RecognitionAwardsActivity.class, new Intent().putExtra("result", result));
		form.findViewById(R.id.btn_submit).performClick();
		waitFor(form::isFinishing);
		assertEquals(1, requests("POST my/exam/pick/citation/subject"));
	}
}
