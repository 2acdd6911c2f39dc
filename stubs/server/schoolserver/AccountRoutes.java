/*
 * Part of the school-server stand-in (see SchoolServer): the account paths. Accounts (a phone
 * number or an e-mail address as the account) start from seed/account.json and live in memory;
 * passwords are checked; a six-digit code is issued per type and account, "sent" by writing it
 * to the server log, and checked on register and reset.
 */
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Random;

import static schoolserver.SchoolServer.fail;
import static schoolserver.SchoolServer.ok;

public class AccountRoutes {
	private final SchoolServer server;
	/** Accounts by userCode. */
	private final Map<String, User> users = new LinkedHashMap<>();
	/** Codes issued and not yet used, by "type/account". */
	private final Map<String, String> codes = new HashMap<>();
	private final Random random = new Random();
	private long nextUserCode;

	private static class User {
		String userCode, account, userName, password, citationName;
	}

	AccountRoutes(SchoolServer server) {
		this.server = server;
		for (JsonElement e : SchoolServer.seed("account.json").getAsJsonObject().getAsJsonArray("users")) {
			JsonObject o = e.getAsJsonObject();
			nextUserCode = o.get("userCode").getAsLong();
			User u = add(o.get("account").getAsString(), o.get("userName").getAsString(), o.get("password").getAsString());
			u.citationName = o.get("citationName").getAsString();
		}
		server.route("GET", "user/get/code/(\\d+)/([^/]+)",
				r -> empty(r.query("ticket")) ? fail("请先完成图片验证") : sendCode(r.arg(1), r.arg(2)));
		server.route("GET", "user/get/code/(\\d+)", r -> empty(r.query("mail")) ? fail("请输入邮箱") : sendCode(r.arg(1), r.query("mail")));
		server.route("POST", "user/login", r -> login(r.json()));
		server.route("POST", "user/register", r -> register(r.json(), "mobile"));
		server.route("POST", "user/register/mail", r -> register(r.json(), "mail"));
		server.route("POST", "user/reset/password", r -> reset(r.json(), "mobile"));
		server.route("POST", "user/reset/password/email", r -> reset(r.json(), "email"));
		server.route("POST", "user/update/password", r -> update(r.json()));
		server.route("GET", "user/get/info/(\\d+)", r -> users.containsKey(r.arg(1)) ? ok(view(users.get(r.arg(1)))) : fail("用户不存在"));
		server.route("POST", "user/save/info", r -> saveInfo(r.json()));
	}

	/** The account's userName and citationName; null if there is none. */
	public Map<String, Object> user(String userCode) {
		User u = users.get(userCode);
		if (u == null) {
			return null;
		}
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userName", u.userName);
		map.put("citationName", u.citationName);
		return map;
	}

	/** The code last sent for the type ("1" register, "2" reset) and account, not yet used; null if none. */
	public String code(String type, String account) {
		return codes.get(type + "/" + account);
	}

	private User add(String account, String userName, String password) {
		User u = new User();
		u.userCode = String.valueOf(nextUserCode++);
		u.account = account;
		u.userName = userName;
		u.password = password;
		u.citationName = "";
		users.put(u.userCode, u);
		return u;
	}

	/** The account whose phone or e-mail, or whose userCode, is the text. */
	private User find(String account) {
		for (User u : users.values()) {
			if (u.account.equals(account) || u.userCode.equals(account)) {
				return u;
			}
		}
		return null;
	}

	private Object sendCode(String type, String account) {
		if (type.equals("1") && find(account) != null) {
			return fail("该账号已注册");
		}
		if (!type.equals("1") && find(account) == null) {
			return fail("该账号未注册");
		}
		String code = String.format("%06d", random.nextInt(1000000));
		codes.put(type + "/" + account, code);
		server.log("code " + code + " sent to " + account + " (type " + type + ")");
		return ok("验证码已发送至" + account);
	}

	/** Takes the code if it is the one sent for the type and account. */
	private boolean useCode(String type, String account, String code) {
		if (code == null || !code.equals(codes.get(type + "/" + account))) {
			return false;
		}
		codes.remove(type + "/" + account);
		return true;
	}

	private Object login(JsonObject body) {
		User u = find(text(body, "mobile"));
		if (u == null) {
			return fail("账号不存在");
		}
		if (!u.password.equals(text(body, "password"))) {
			return fail("密码错误");
		}
		return ok(view(u));
	}

	private Object register(JsonObject body, String accountField) {
		String account = text(body, accountField);
		if (find(account) != null) {
			return fail("该账号已注册");
		}
		if (mismatch(body)) {
			return fail("两次输入密码不一致");
		}
		if (!useCode("1", account, text(body, "code"))) {
			return fail("验证码错误");
		}
		User u = add(account, text(body, "userName"), text(body, "password"));
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("userCode", u.userCode);
		result.put("userName", u.userName);
		return ok(result);
	}

	private Object reset(JsonObject body, String accountField) {
		User u = find(text(body, accountField));
		if (u == null) {
			return fail("该账号未注册");
		}
		if (mismatch(body)) {
			return fail("两次输入密码不一致");
		}
		if (!useCode("2", text(body, accountField), text(body, "code"))) {
			return fail("验证码错误");
		}
		u.password = text(body, "password");
		return ok(null);
	}

	private Object update(JsonObject body) {
		User u = users.get(text(body, "userCode"));
		if (u == null) {
			return fail("请先登录");
		}
		if (!u.password.equals(text(body, "oldPassword"))) {
			return fail("原密码错误");
		}
		if (mismatch(body)) {
			return fail("两次输入密码不一致");
		}
		u.password = text(body, "password");
		return ok(null);
	}

	private Object saveInfo(JsonObject body) {
		User u = users.get(text(body, "userCode"));
		if (u == null) {
			return fail("请先登录");
		}
		u.userName = text(body, "userName");
		u.citationName = text(body, "citationName");
		return ok(null);
	}

	/** The user as LoginEntity reads it: userCode, userName, infoVo.citationName. */
	private static Map<String, Object> view(User u) {
		Map<String, Object> infoVo = new LinkedHashMap<>();
		infoVo.put("citationName", u.citationName);
		Map<String, Object> map = new LinkedHashMap<>();
		map.put("userCode", u.userCode);
		map.put("userName", u.userName);
		map.put("infoVo", infoVo);
		return map;
	}

	/** The password and its confirmation differ. */
	private static boolean mismatch(JsonObject body) {
		return !text(body, "password").equals(text(body, "confirmPassword"));
	}

	private static String text(JsonObject body, String name) {
		JsonElement e = body.get(name);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static boolean empty(String s) {
		return s == null || s.isEmpty();
	}
}
