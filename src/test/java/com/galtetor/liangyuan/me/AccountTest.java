/*
 * Drives the account screens under Robolectric by typing into their fields and clicking their
 * buttons, then checks prefs, toasts, started screens and the requests the server recorded. The
 * static helpers wrap view lookups so that each test reads as a sequence of user steps. Steps that
 * go through the server are awaited with waitFor, while local validation refusals are checked
 * right after the click. Login state is set by writing userCode to PrefUtils before a screen
 * opens. Sent codes are read back from server.accounts using the same digit as the request path: 1
 * in the registration tests and 2 in the reset tests.
 */
package com.galtetor.liangyuan.me;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.WebView;
import android.widget.EditText;

import com.dorvator.utils.PrefUtils;
import com.galtetor.liangyuan.R;
import com.galtetor.liangyuan.ServerTest;
import com.galtetor.liangyuan.app.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account jobs through the me/ screens, against the stand-in's accounts (seed/account.json). */
public class AccountTest extends ServerTest {

	/**
	 * setup() runs the activity through create, start and resume and returns the live instance; no
	 * intent is given, so screens that read extras get none.
	 */
	private static <T extends Activity> T open(Class<T> type) {
		return Robolectric.buildActivity(type).setup().get();
	}

	/**
	 * Replaces the field's whole text; the id must belong to an EditText or the cast fails.
	 */
	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	private static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/**
	 * String.valueOf turns a missing hint into the text "null" instead of throwing, so a missing
	 * hint fails the assertion rather than crashing the test.
	 */
	private static String hint(Activity a, int id) {
		return String.valueOf(((EditText) a.findViewById(id)).getHint());
	}

	/**
	 * Only the latest toast is compared, so a matching toast that a later one replaced would not
	 * satisfy the wait.
	 */
	private static void waitForToast(String text) {
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/**
	 * True if any broadcast sent by the application so far had the refresh action; neither the
	 * count nor the timing is checked.
	 */
	private static boolean refreshSent() {
		return shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
				.anyMatch(i -> "the.refresh.data".equals(i.getAction()));
	}

	/** Does the captcha page's part: it answers through prompt() with its JSON, and its script waits until the prompt is answered. */
	private static void passCaptcha(Activity a) {
		WebView web = a.findViewById(R.id.web_view);
		// Confirms the send-code click revealed the web view before the test answers for the page.
		assertEquals(View.VISIBLE, web.getVisibility());
		boolean[] answered = {false};
		// onJsPrompt is called directly with the page's JSON as the default-value argument; the
		// JsPromptResult receiver flips the flag when the screen confirms or cancels the prompt.
		shadowOf(web).getWebChromeClient().onJsPrompt(web, "", "{\"status\":\"ok\",\"randstr\":\"r1\",\"ticket\":\"t1\"}", "",
				new JsPromptResult(r -> answered[0] = true));
		// If the client never completes the prompt, the page script would keep waiting, so this
		// fails instead.
		assertTrue(answered[0]);
	}

	/** A refused field: the message is its hint, which is drawn only while the field is empty. */
	private static void refused(Activity a, int id, String message) {
		assertEquals(message, hint(a, id));
		// Empty text confirms that the screen cleared the field; otherwise the hint would not be
		// drawn.
		assertEquals("", text(a, id));
	}

	/**
	 * Checks two refusals in order: a five-character password (one short of six), then two
	 * six-character passwords that differ in the last character. new_password is retyped in the
	 * second step because the first refusal emptied it.
	 */
	private static void refusesShortAndMismatchedPasswords(Activity a, int submit) {
		type(a, R.id.new_password, "abc12");
		type(a, R.id.ed_confirmPassword, "abc12");
		click(a, submit);
		refused(a, R.id.new_password, "请输入六位或以上密码");
		type(a, R.id.new_password, "abc123");
		type(a, R.id.ed_confirmPassword, "abc124");
		click(a, submit);
		refused(a, R.id.ed_confirmPassword, "两次输入密码不一致");
	}

	/**
	 * Login answers asynchronously, so the test waits for the screen to finish before reading the
	 * stored prefs and looking for the refresh broadcast.
	 */
	@Test
	public void loginStoresTheUserAndFinishes() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.ed_mobile_phone, "13800138000");
		type(login, R.id.ed_password, "123456");
		click(login, R.id.btn_login);
		waitFor(login::isFinishing);
		assertEquals("10001", PrefUtils.getString("userCode", ""));
		assertEquals("李明", PrefUtils.getString("userName", ""));
		assertEquals("李明", PrefUtils.getString("citationName", ""));
		assertTrue(refreshSent());
	}

	/**
	 * With the password empty, the click only sets that field's hint, and the server receives no
	 * request at all.
	 */
	@Test
	public void loginWithEmptyFieldOnlyMarksIt() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.ed_mobile_phone, "13800138000");
		click(login, R.id.btn_login);
		assertEquals("请输入密码", hint(login, R.id.ed_password));
		assertTrue(server.requests.isEmpty());
	}

	/**
	 * The server's refusal comes back as a toast; the screen stays open and no userCode is
	 * written.
	 */
	@Test
	public void loginWithWrongPasswordShowsServerMessage() {
		LoginActivity login = open(LoginActivity.class);
		type(login, R.id.ed_mobile_phone, "13800138000");
		type(login, R.id.ed_password, "wrong1");
		click(login, R.id.btn_login);
		waitForToast("密码错误");
		assertFalse(login.isFinishing());
		assertEquals("", PrefUtils.getString("userCode", ""));
	}

	/**
	 * Phone registration: send-code first shows the captcha, and the code request is checked only
	 * after passCaptcha answers it.
	 */
	@Test
	public void registerByPhoneThroughCaptchaAndCode() {
		RegisterActivity reg = open(RegisterActivity.class);
		type(reg, R.id.ed_mobile_phone, "13912345678");
		click(reg, R.id.tv_send_code);
		passCaptcha(reg);
		waitForToast("验证码发送成功");
		assertTrue(server.requests.contains("GET user/get/code/1/13912345678"));
		// The second tap is refused locally, so its toast is read at once without waiting.
		click(reg, R.id.tv_send_code);
		assertEquals("您已发送验证码，请勿重复发送", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.ed_code, server.accounts.code("1", "13912345678"));
		type(reg, R.id.ed_user_name, "赵新");
		type(reg, R.id.new_password, "abc123");
		type(reg, R.id.ed_confirmPassword, "abc123");
		// cx_submit is clicked before btn_register in every registration path in this file.
		click(reg, R.id.cx_submit);
		click(reg, R.id.btn_register);
		waitFor(reg::isFinishing);
		started(MainActivity.class);
		// The new user is looked up on the server by the userCode the app stored, which shows both
		// that the account was created and that its code was saved.
		assertEquals("赵新", server.accounts.user(PrefUtils.getString("userCode", "")).get("userName"));
		assertTrue(refreshSent());
	}

	/**
	 * Runs the shared password checks on each screen that sets a new password, then checks the
	 * reset screen's single field; the empty request list at the end shows that none of these
	 * refusals reached the server.
	 */
	@Test
	public void shortOrMismatchedPasswordsAreShownAndSendNothing() {
		RegisterActivity reg = open(RegisterActivity.class);
		type(reg, R.id.ed_mobile_phone, "13912345678");
		type(reg, R.id.ed_code, "123456");
		type(reg, R.id.ed_user_name, "赵新");
		click(reg, R.id.cx_submit);
		refusesShortAndMismatchedPasswords(reg, R.id.btn_register);
		RegisterTwoActivity mail = open(RegisterTwoActivity.class);
		type(mail, R.id.ed_mobile_phone, "zhao@mail.example");
		type(mail, R.id.ed_code, "123456");
		type(mail, R.id.ed_user_name, "赵新");
		click(mail, R.id.cx_submit);
		refusesShortAndMismatchedPasswords(mail, R.id.btn_register);
		SubmitRegisterActivity submit = open(SubmitRegisterActivity.class);
		type(submit, R.id.ed_user_name, "赵新");
		click(submit, R.id.cx_submit);
		refusesShortAndMismatchedPasswords(submit, R.id.btn_register);
		// Logs in through the pref before opening the change-password screen, as
		// changePasswordWhileLoggedIn does.
		PrefUtils.putString("userCode", "10001");
		ForgotPasswordTwoActivity change = open(ForgotPasswordTwoActivity.class);
		type(change, R.id.old_password, "123456");
		refusesShortAndMismatchedPasswords(change, R.id.btn_submit);
		ForgotPasswordActivity reset = open(ForgotPasswordActivity.class);
		type(reset, R.id.ed_mobile_phone, "13800138000");
		type(reset, R.id.ed_code, "123456");
		type(reset, R.id.ed_password, "abc12");
		click(reset, R.id.btn_submit);
		refused(reset, R.id.ed_password, "请输入六位或以上密码");
		assertTrue(server.requests.isEmpty());
	}

	/**
	 * Mail registration has no captcha step: the code request goes out straight from the click.
	 */
	@Test
	public void registerByMailWithTheMailedCode() {
		RegisterTwoActivity reg = open(RegisterTwoActivity.class);
		type(reg, R.id.ed_mobile_phone, "zhao@mail.example");
		click(reg, R.id.tv_send_code);
		waitForToast("验证码发送成功");
		type(reg, R.id.ed_code, server.accounts.code("1", "zhao@mail.example"));
		type(reg, R.id.ed_user_name, "赵新");
		type(reg, R.id.new_password, "abc123");
		type(reg, R.id.ed_confirmPassword, "abc123");
		click(reg, R.id.cx_submit);
		click(reg, R.id.btn_register);
		waitFor(reg::isFinishing);
		started(MainActivity.class);
		assertEquals("赵新", PrefUtils.getString("userName", ""));
	}

	/**
	 * A successful reset finishes the screen and starts MainActivity with the TAG extra
	 * "password".
	 */
	@Test
	public void resetByPhoneThroughCaptchaAndCode() {
		ForgotPasswordActivity reset = open(ForgotPasswordActivity.class);
		type(reset, R.id.ed_mobile_phone, "13800138000");
		click(reset, R.id.tv_send_code);
		passCaptcha(reset);
		waitForToast("验证码发送成功");
		assertTrue(server.requests.contains("GET user/get/code/2/13800138000"));
		type(reset, R.id.ed_code, server.accounts.code("2", "13800138000"));
		type(reset, R.id.ed_password, "newpass");
		click(reset, R.id.btn_submit);
		waitFor(reset::isFinishing);
		assertEquals("password", started(MainActivity.class).getStringExtra("TAG"));
	}

	/**
	 * The mail reset toast names the address. A five-digit code is refused by the server, and then
	 * the issued code succeeds through the email reset endpoint.
	 */
	@Test
	public void resetByMailRefusesAWrongCode() {
		ForgotPasswordActivity reset = open(ForgotPasswordActivity.class);
		type(reset, R.id.ed_mobile_phone, "wang@mail.example");
		click(reset, R.id.tv_send_code);
		waitForToast("验证码已发送至wang@mail.example");
		type(reset, R.id.ed_code, "12345");
		type(reset, R.id.ed_password, "newpass");
		click(reset, R.id.btn_submit);
		waitForToast("验证码错误");
		type(reset, R.id.ed_code, server.accounts.code("2", "wang@mail.example"));
		click(reset, R.id.btn_submit);
		waitFor(reset::isFinishing);
		assertTrue(server.requests.contains("POST user/reset/password/email"));
	}

	/**
	 * The title confirms that the screen opened in change mode. After the server refuses the wrong
	 * old password, only the old password is retyped, and the new ones stay in place for the
	 * second submit.
	 */
	@Test
	public void changePasswordWhileLoggedIn() {
		PrefUtils.putString("userCode", "10001");
		ForgotPasswordTwoActivity change = open(ForgotPasswordTwoActivity.class);
		assertEquals("修改密码", text(change, R.id.tvCourse));
		type(change, R.id.old_password, "wrong1");
		type(change, R.id.new_password, "abcdef");
		type(change, R.id.ed_confirmPassword, "abcdef");
		click(change, R.id.btn_submit);
		waitForToast("原密码错误");
		type(change, R.id.old_password, "123456");
		click(change, R.id.btn_submit);
		waitFor(change::isFinishing);
		assertEquals("password", started(MainActivity.class).getStringExtra("TAG"));
	}

	/**
	 * The lin_mycollection row opens the change-password screen. Logging out needs the dialog's
	 * tv_dete button, which clears both prefs, hides the log-out button and finishes settings.
	 */
	@Test
	public void settingsLogOutThroughDialog() {
		PrefUtils.putString("userCode", "10001");
		PrefUtils.putString("citationName", "李明");
		SettingActivity settings = open(SettingActivity.class);
		click(settings, R.id.lin_mycollection);
		started(ForgotPasswordTwoActivity.class);
		click(settings, R.id.btn_back_login);
		ShadowDialog.getLatestDialog().findViewById(R.id.tv_dete).performClick();
		assertEquals("", PrefUtils.getString("userCode", ""));
		assertEquals("", PrefUtils.getString("citationName", ""));
		assertEquals(View.GONE, settings.findViewById(R.id.btn_back_login).getVisibility());
		assertTrue(settings.isFinishing());
	}

	/**
	 * Only the agreement text's length (over 100 characters) is checked, not its wording.
	 */
	@Test
	public void agreementShowsItsTextAndCloses() {
		AgreementActivity agreement = open(AgreementActivity.class);
		assertTrue(text(agreement, R.id.tv_agreement).length() > 100);
		click(agreement, R.id.tvBack);
		assertTrue(agreement.isFinishing());
	}

	/**
	 * The test waits for the user name loaded from the server before submitting. The first submit,
	 * with an empty citation name, only sets that field's hint to R.string.hint_text. The second
	 * submit saves the name both locally and on the server, then broadcasts a refresh.
	 */
	@Test
	public void myInfoShowsAndSavesTheCitationName() {
		PrefUtils.putString("userCode", "10002");
		MyInfoActivity info = open(MyInfoActivity.class);
		waitFor(() -> "王芳".equals(((EditText) info.findViewById(R.id.ed_user_name)).getText().toString()));
		click(info, R.id.btn_submit);
		assertEquals(getString(R.string.hint_text), hint(info, R.id.ed_citation_name));
		type(info, R.id.ed_citation_name, "王芳");
		click(info, R.id.btn_submit);
		waitFor(info::isFinishing);
		assertEquals("王芳", PrefUtils.getString("citationName", ""));
		assertEquals("王芳", server.accounts.user("10002").get("citationName"));
		assertTrue(refreshSent());
	}

	/**
	 * Resolves the resource from the application, so the expected hint follows whatever the
	 * resource holds.
	 */
	private static String getString(int id) {
		return RuntimeEnvironment.getApplication().getString(id);
	}

	/**
	 * This screen takes its code and phone from the intent instead of sending a code, so the code
	 * is issued beforehand by calling the endpoint directly.
	 */
	@Test
	public void submitRegisterWithTheCodeItIsGiven() throws Exception {
		// A plain HTTP GET on the send-code path with captcha query values makes the server hold a
		// code for this number; the response body is discarded.
		new java.net.URL(server.apiUrl() + "user/get/code/1/13911112222?rendStr=r&ticket=t").openStream().close();
		// The issued code and phone arrive as extras, so only the name and the passwords are
		// typed.
		SubmitRegisterActivity reg = Robolectric.buildActivity(SubmitRegisterActivity.class, new Intent()
				.putExtra("code", server.accounts.code("1", "13911112222")).putExtra("mobile_phone", "13911112222")).setup().get();
		type(reg, R.id.ed_user_name, "钱新");
		type(reg, R.id.new_password, "abc123");
		type(reg, R.id.ed_confirmPassword, "abc123");
		click(reg, R.id.cx_submit);
		click(reg, R.id.btn_register);
		waitFor(reg::isFinishing);
		started(MainActivity.class);
		assertEquals("钱新", server.accounts.user(PrefUtils.getString("userCode", "")).get("userName"));
	}
}
