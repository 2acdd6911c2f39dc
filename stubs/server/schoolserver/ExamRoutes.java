/*
 * Part of the school-server stand-in (see SchoolServer): the exam paths. Papers, answer keys
 * and rules come from seed/exams.json (course names from catalogue.json, or from exams.json for
 * the exam-only courses); a submitted paper is scored against its key and kept as an attempt per
 * user and course, and every score, state and certificate below is derived from those attempts
 * and from the promotions, claims and exemption forms stored here.
 *
 * Rules (taken from the screens' texts, kept small):
 * - A paper scores round(100 * right / questions); 60 or more passes.
 * - 启航 (subject 1): two attempts per course; once passed, or after two attempts, the course's
 *   paper is an empty list (expired), and an unused attempt after a pass shows "已过期".
 *   Praise citation 1 at 3 passed courses (this also enables the hub's prize button),
 *   citation 2 when all 启航 courses are passed, which also opens 本科.
 * - 本科/进深 (subjects 2, 3): four levels, each a list of courses in exams.json. A level may be
 *   promoted (and its medal claimed) once all but one of its courses are passed (at least 1:
 *   9 of the ten courses of 本科 level 1, as the level dialog says); at exactly that count the
 *   user may instead "continue" to sit the last course. Levels open one by one; promoting a level
 *   closes its courses not yet passed (empty paper, "已过期"). A failed course may be retaken
 *   after RETAKE_WAIT. Praise citation n (1-5) at 8n courses of the subject scoring 80 or more;
 *   the graduation certificate once level 4 is promoted. Promoting 本科 level 4 opens 进深.
 * - Claims: not reached → refused; first claim of a praise citation or the certificate answers
 *   the image URL, a later one "领取成功"; a medal claim answers "领取成功".
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static schoolserver.SchoolServer.fail;
import static schoolserver.SchoolServer.ok;

public class ExamRoutes {
	/** Wait before a failed 本科/进深 course may be sat again. */
	private static final long RETAKE_WAIT = 24 * 3600 * 1000L;
	private static final int PASS = 60;
	private static final int PRAISE = 80;

	private final SchoolServer server;
	private final JsonObject seed = SchoolServer.seed("exams.json").getAsJsonObject();
	private final Map<Long, Course> courses = new LinkedHashMap<>();
	private final List<Attempt> attempts = new ArrayList<>();
	/** "uc/subject/level" of promoted levels, and of levels where the user chose to continue. */
	private final Set<String> promoted = new HashSet<>();
	private final Set<String> continued = new HashSet<>();
	/** Claim time by "uc/subject/kind/level". */
	private final Map<String, Date> claims = new HashMap<>();
	/** Exemption forms and their times by "uc/subject". */
	private final Map<String, JsonObject> exemptions = new HashMap<>();
	private final Map<String, Date> exemptionTimes = new HashMap<>();
	private int nextExamCode = 1;

	private static class Course {
		long code;
		int subject;
		int level;
		String name;
		JsonArray questions;
	}

	private static class Attempt {
		String examCode, uc;
		Course course;
		int score;
		Map<Integer, String> answers;
		Date time;
	}

	ExamRoutes(SchoolServer server) {
		this.server = server;
		for (JsonElement e : seed.getAsJsonArray("courses")) {
			JsonObject o = e.getAsJsonObject();
			Course c = new Course();
			c.code = o.get("courseCode").getAsLong();
			c.subject = (int) (c.code / 100);
			c.level = o.has("level") ? o.get("level").getAsInt() : 1;
			c.name = o.has("courseName") ? o.get("courseName").getAsString()
					: server.content.course(c.code).get("courseName").getAsString();
			c.questions = o.getAsJsonArray("questions");
			courses.put(c.code, c);
		}
		server.route("POST", "my/exam/score/([^/]*)/(\\d+)", r -> score(r.arg(1), r.intArg(2)));
		server.route("GET", "subject/exam/rule/(\\d+)",
				r -> seed.getAsJsonObject("rules").has(r.arg(1)) ? ok(seed.getAsJsonObject("rules").get(r.arg(1))) : fail("暂无考试须知"));
		server.route("GET", "exam/can/(\\d+)/([^/]*)", r -> ok(can(r.longArg(1), r.arg(2))));
		server.route("GET", "exam/paper/(\\d+)/([^/]*)", r -> paper(r.longArg(1), r.arg(2)));
		server.route("POST", "exam/subject/paper", r -> submit(r.json()));
		server.route("POST", "my/exam/record/([^/]+)", r -> record(r.arg(1)));
		server.route("POST", "my/exam/continue/([^/]*)/(\\d+)/(\\d+)", r -> carryOn(r.arg(1), r.intArg(2), r.intArg(3)));
		server.route("POST", "my/exam/rise/([^/]*)/(\\d+)/(\\d+)", r -> rise(r.arg(1), r.intArg(2), r.intArg(3)));
		server.route("GET", "my/exam/to/pick/citation/([^/]*)/(\\d+)/", r -> toPick(r.arg(1), r.intArg(2)));
		server.route("GET", "my/exam/pick/pass/citation/([^/]*)/(\\d+)/(\\d+)/",
				r -> claim(r.arg(1), r.intArg(2), "pass", r.intArg(3)));
		server.route("GET", "my/exam/pick/praise/citation/([^/]*)/(\\d+)/(\\d+)/",
				r -> claim(r.arg(1), r.intArg(2), "praise", r.intArg(3)));
		server.route("GET", "my/exam/pick/graduation/([^/]*)/(\\d+)", r -> claim(r.arg(1), r.intArg(2), "graduation", 0));
		server.route("GET", "my/exam/avoid/apply/([^/]*)/(\\d+)", r -> {
			JsonObject form = exemptions.get(r.arg(1) + "/" + r.arg(2));
			return ok(form == null ? new JsonObject() : form);
		});
		server.route("POST", "my/exam/avoid/apply/submit", r -> exemption(r.json()));
		server.route("POST", "my/exam/pick/citation/subject",
				r -> r.json().get("userCode").getAsString().isEmpty() ? fail("请先登录") : ok(null));
	}

	/** The answer key of a course's paper: question number (from 1) to option letter. */
	public Map<Integer, String> answerKey(long courseCode) {
		Map<Integer, String> key = new LinkedHashMap<>();
		JsonArray questions = courses.get(courseCode).questions;
		for (int i = 0; i < questions.size(); i++) {
			key.put(i + 1, questions.get(i).getAsJsonObject().get("answer").getAsString());
		}
		return key;
	}

	/** Scores and records a paper (the PUT_EXAN_PAPER work): the envelope sent back. */
	public Map<String, Object> submit(String uc, long courseCode, Map<Integer, String> answers) {
		synchronized (server) {
			Course c = courses.get(courseCode);
			String refused = refusal(uc, courseCode);
			if (refused != null) {
				return fail(refused);
			}
			if (over(uc, c)) {
				return fail("该考试已过期");
			}
			int right = 0;
			for (Map.Entry<Integer, String> e : answerKey(courseCode).entrySet()) {
				if (e.getValue().equals(answers.get(e.getKey()))) {
					right++;
				}
			}
			Attempt a = new Attempt();
			a.examCode = String.valueOf(nextExamCode++);
			a.uc = uc;
			a.course = c;
			a.score = Math.round(100f * right / c.questions.size());
			a.answers = answers;
			a.time = new Date();
			attempts.add(a);
			Map<String, Object> result = new LinkedHashMap<>();
			result.put("score", a.score);
			return ok(result);
		}
	}

	/** Promotes a level of subject 2 or 3 (my/exam/rise). */
	public Map<String, Object> rise(String uc, int subject, int level) {
		synchronized (server) {
			String refused = levelRefusal(uc, subject, level);
			if (refused != null) {
				return fail(refused);
			}
			if (levelPasses(uc, subject, level) < threshold(subject, level)) {
				return fail("本级及格科数未达到晋级要求");
			}
			promoted.add(uc + "/" + subject + "/" + level);
			return ok("晋级成功");
		}
	}

	private Map<String, Object> submit(JsonObject body) {
		Map<Integer, String> answers = new HashMap<>();
		for (JsonElement e : body.getAsJsonArray("answers")) {
			JsonObject o = e.getAsJsonObject();
			answers.put(o.get("seqNum").getAsInt(), o.get("answer").getAsString());
		}
		return submit(body.get("userCode").getAsString(), body.get("courseCode").getAsLong(), answers);
	}

	private List<Attempt> attemptsOf(String uc, Course c) {
		List<Attempt> list = new ArrayList<>();
		for (Attempt a : attempts) {
			if (a.uc.equals(uc) && a.course == c) {
				list.add(a);
			}
		}
		return list;
	}

	private Attempt last(String uc, Course c) {
		List<Attempt> list = attemptsOf(uc, c);
		return list.isEmpty() ? null : list.get(list.size() - 1);
	}

	private int best(String uc, Course c) {
		int best = -1;
		for (Attempt a : attemptsOf(uc, c)) {
			best = Math.max(best, a.score);
		}
		return best;
	}

	private boolean passed(String uc, Course c) {
		return best(uc, c) >= PASS;
	}

	private List<Course> coursesOf(int subject, int level) {
		List<Course> list = new ArrayList<>();
		for (Course c : courses.values()) {
			if (c.subject == subject && (level == 0 || c.level == level)) {
				list.add(c);
			}
		}
		return list;
	}

	private int passes(String uc, List<Course> list) {
		int n = 0;
		for (Course c : list) {
			if (passed(uc, c)) {
				n++;
			}
		}
		return n;
	}

	private int levelPasses(String uc, int subject, int level) {
		return passes(uc, coursesOf(subject, level));
	}

	/** Passes a level needs: all but one of its courses, at least one. */
	private int threshold(int subject, int level) {
		return Math.max(1, coursesOf(subject, level).size() - 1);
	}

	private boolean isPromoted(String uc, int subject, int level) {
		return promoted.contains(uc + "/" + subject + "/" + level);
	}

	private boolean benkeOpen(String uc) {
		return passes(uc, coursesOf(1, 0)) == coursesOf(1, 0).size();
	}

	private boolean jinshenOpen(String uc) {
		return isPromoted(uc, 2, 4);
	}

	private int currentLevel(String uc, int subject) {
		int level = 1;
		while (level < 4 && isPromoted(uc, subject, level)) {
			level++;
		}
		return level;
	}

	/** Why the subject's level is shut to the user; null when it is open. */
	private String levelRefusal(String uc, int subject, int level) {
		if (uc.isEmpty()) {
			return "请先登录";
		}
		if (subject == 2 && !benkeOpen(uc)) {
			return "请先完成启航课程考试";
		}
		if (subject == 3 && !jinshenOpen(uc)) {
			return "请先完成本科课程考试";
		}
		if (subject > 1 && level > currentLevel(uc, subject)) {
			return "请先晋级到第" + level + "级";
		}
		return null;
	}

	/** Why the user may not sit the course now; null when he may. */
	private String refusal(String uc, long courseCode) {
		Course c = courses.get(courseCode);
		if (uc.isEmpty()) {
			return "请先登录";
		}
		if (c == null) {
			return "该课程暂无考试";
		}
		String refused = levelRefusal(uc, c.subject, c.level);
		if (refused != null) {
			return refused;
		}
		if (c.subject > 1 && !over(uc, c) && retakeWait(uc, c) > 0) {
			return "补考时间未到";
		}
		return null;
	}

	/** The course's exam is closed: passed, attempts used up (启航) or level promoted. */
	private boolean over(String uc, Course c) {
		if (passed(uc, c)) {
			return true;
		}
		return c.subject == 1 ? attemptsOf(uc, c).size() >= 2 : isPromoted(uc, c.subject, c.level);
	}

	/** Milliseconds left before a failed course may be sat again. */
	private long retakeWait(String uc, Course c) {
		Attempt a = last(uc, c);
		return a == null || a.score >= PASS ? 0 : Math.max(0, a.time.getTime() + RETAKE_WAIT - System.currentTimeMillis());
	}

	private Map<String, Object> can(long courseCode, String uc) {
		String refused = refusal(uc, courseCode);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("flag", refused == null);
		result.put("reason", refused == null ? "" : refused);
		return result;
	}

	private Map<String, Object> paper(long courseCode, String uc) {
		String refused = refusal(uc, courseCode);
		if (refused != null) {
			return fail(refused);
		}
		Course c = courses.get(courseCode);
		List<Object> list = new ArrayList<>();
		if (!over(uc, c)) {
			for (int i = 0; i < c.questions.size(); i++) {
				JsonObject q = c.questions.get(i).getAsJsonObject();
				Map<String, Object> item = new LinkedHashMap<>();
				item.put("seqNum", i + 1);
				item.put("title", q.get("title").getAsString());
				item.put("optionVos", options(q));
				list.add(item);
			}
		}
		return ok(list);
	}

	private List<Object> options(JsonObject q) {
		List<Object> list = new ArrayList<>();
		JsonArray options = q.getAsJsonArray("options");
		for (int i = 0; i < options.size(); i++) {
			Map<String, Object> o = new LinkedHashMap<>();
			o.put("key", String.valueOf((char) ('A' + i)));
			o.put("val", options.get(i).getAsString());
			list.add(o);
		}
		return list;
	}

	private Map<String, Object> record(String examCode) {
		for (Attempt a : attempts) {
			if (a.examCode.equals(examCode)) {
				List<Object> list = new ArrayList<>();
				for (int i = 0; i < a.course.questions.size(); i++) {
					JsonObject q = a.course.questions.get(i).getAsJsonObject();
					Map<String, Object> item = new LinkedHashMap<>();
					item.put("title", q.get("title").getAsString());
					item.put("answer", a.answers.containsKey(i + 1) ? a.answers.get(i + 1) : "");
					item.put("correctAnswer", q.get("answer").getAsString());
					item.put("optionVos", options(q));
					list.add(item);
				}
				return ok(list);
			}
		}
		return fail("没有该考试记录");
	}

	private Map<String, Object> score(String uc, int subject) {
		if (uc.isEmpty()) {
			return fail("请先登录");
		}
		Map<String, Object> result = new LinkedHashMap<>();
		List<Object> rows = new ArrayList<>();
		result.put("passCourseCount", passes(uc, coursesOf(subject, 0)));
		if (subject == 1) {
			result.put("canPickCitation", praiseStatus(uc, 1, 1) > 0);
			result.put("canBenkeExam", benkeOpen(uc));
			for (Course c : coursesOf(1, 0)) {
				List<Attempt> list = attemptsOf(uc, c);
				List<Object> vos = new ArrayList<>();
				for (int i = 0; i < 2; i++) {
					Map<String, Object> vo = new LinkedHashMap<>();
					Attempt a = i < list.size() ? list.get(i) : null;
					vo.put("score", a != null ? String.valueOf(a.score) : over(uc, c) ? "已过期" : "未考试");
					vo.put("status", a == null ? "" : a.score >= PASS ? "及格" : "不及格");
					vo.put("examCode", a == null ? "" : a.examCode);
					vos.add(vo);
				}
				Map<String, Object> row = new LinkedHashMap<>();
				row.put("courseName", c.name);
				row.put("courseCode", c.code);
				row.put("examResultVos", vos);
				rows.add(row);
			}
		} else {
			boolean open = levelRefusal(uc, subject, 1) == null;
			List<Object> rises = new ArrayList<>();
			boolean canPick = praiseStatus(uc, subject, 1) > 0 || isPromoted(uc, subject, 4);
			for (int level = 1; level <= 4; level++) {
				int count = levelPasses(uc, subject, level);
				canPick |= count >= threshold(subject, level);
				Map<String, Object> rise = new LinkedHashMap<>();
				rise.put("courseLevel", level);
				rise.put("passCount", count);
				rise.put("status", isPromoted(uc, subject, level) ? "已晋级" : continued.contains(uc + "/" + subject + "/" + level)
						? "继续参考" : count >= threshold(subject, level) ? "未晋级" : "未达标");
				rise.put("subjectCode", subject);
				rises.add(rise);
				for (Course c : coursesOf(subject, level)) {
					rows.add(otherRow(uc, c, open && level <= currentLevel(uc, subject)));
				}
			}
			result.put("canPickCitation", canPick);
			result.put("canJinshenExam", jinshenOpen(uc));
			result.put("subjectCode", subject);
			result.put("riseVos", rises);
		}
		result.put("resultVos", rows);
		return ok(result);
	}

	private Map<String, Object> otherRow(String uc, Course c, boolean open) {
		Attempt a = last(uc, c);
		long wait = retakeWait(uc, c);
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("courseLevel", c.level);
		row.put("courseCode", c.code);
		row.put("courseName", c.name);
		row.put("score", !open ? "未开始" : a != null ? String.valueOf(a.score) : over(uc, c) ? "已过期" : "未考试");
		row.put("status", a == null ? "" : a.score >= PASS ? "及格" : wait > 0 || over(uc, c) ? "不及格" : "重考");
		row.put("examCode", a == null ? "" : a.examCode);
		row.put("countDown", over(uc, c) ? 0 : wait / 1000);
		row.put("lastExamTime", a == null ? "" : time(a.time, "yyyy-MM-dd HH:mm:ss"));
		return row;
	}

	private Map<String, Object> carryOn(String uc, int subject, int level) {
		String refused = levelRefusal(uc, subject, level);
		if (refused != null) {
			return fail(refused);
		}
		int count = levelPasses(uc, subject, level);
		if (isPromoted(uc, subject, level)) {
			return fail("该级已晋级");
		}
		if (count < threshold(subject, level) || count >= coursesOf(subject, level).size()) {
			return fail("本级没有可以继续参考的课程");
		}
		continued.add(uc + "/" + subject + "/" + level);
		return ok("继续参考");
	}

	private int praiseCount(String uc, int subject) {
		int n = 0;
		for (Course c : coursesOf(subject, 0)) {
			if (best(uc, c) >= PRAISE) {
				n++;
			}
		}
		return n;
	}

	/** 0 not reached, 1 may be claimed, 2 claimed. */
	private int status(String uc, int subject, String kind, int level, boolean reached) {
		return claims.containsKey(uc + "/" + subject + "/" + kind + "/" + level) ? 2 : reached ? 1 : 0;
	}

	private int praiseStatus(String uc, int subject, int level) {
		boolean reached = subject == 1
				? passes(uc, coursesOf(1, 0)) >= (level == 1 ? 3 : coursesOf(1, 0).size())
				: praiseCount(uc, subject) >= 8 * level;
		return status(uc, subject, "praise", level, reached);
	}

	private int statusOf(String uc, int subject, String kind, int level) {
		if (kind.equals("praise")) {
			return praiseStatus(uc, subject, level);
		}
		if (kind.equals("pass")) {
			return status(uc, subject, kind, level, levelPasses(uc, subject, level) >= threshold(subject, level));
		}
		return status(uc, subject, kind, level, isPromoted(uc, subject, 4));
	}

	private static final String[] STATUS_NAMES = {"未达到", "领取", "已领取"};

	private Map<String, Object> citation(String uc, int subject, String kind, int level) {
		Map<String, Object> vo = new LinkedHashMap<>();
		int status = statusOf(uc, subject, kind, level);
		vo.put("level", level);
		vo.put("status", status);
		vo.put("statusName", STATUS_NAMES[status]);
		return vo;
	}

	private Map<String, Object> toPick(String uc, int subject) {
		if (uc.isEmpty()) {
			return fail("请先登录");
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("totalPassCount", passes(uc, coursesOf(subject, 0)));
		List<Object> praise = new ArrayList<>();
		if (subject == 1) {
			Date applied = exemptionTimes.get(uc + "/1");
			result.put("avoidApplyTime", applied == null ? "" : time(applied, "yyyy-MM-dd HH:mm"));
			List<Object> records = new ArrayList<>();
			for (int level = 1; level <= 2; level++) {
				praise.add(citation(uc, 1, "praise", level));
				Date claimed = claims.get(uc + "/1/praise/" + level);
				Map<String, Object> record = new LinkedHashMap<>();
				record.put("label", "第" + level + "级奖状");
				record.put("statusName", claimed == null ? "未领取" : "已领取");
				record.put("createTime", claimed == null ? "" : time(claimed, "yyyy-MM-dd HH:mm"));
				records.add(record);
			}
			result.put("praiseCitationVos", praise);
			result.put("pickRecordVos", records);
			return ok(result);
		}
		List<Object> pass = new ArrayList<>();
		for (int level = 1; level <= 4; level++) {
			pass.add(citation(uc, subject, "pass", level));
		}
		for (int level = 1; level <= 5; level++) {
			praise.add(citation(uc, subject, "praise", level));
		}
		result.put("totalPraiseCount", praiseCount(uc, subject));
		result.put("passCitationVos", pass);
		result.put("praiseCitationVos", praise);
		result.put("graduationPickStatus", statusOf(uc, subject, "graduation", 0));
		return ok(result);
	}

	private Map<String, Object> claim(String uc, int subject, String kind, int level) {
		if (uc.isEmpty()) {
			return fail("请先登录");
		}
		int status = statusOf(uc, subject, kind, level);
		if (status == 0) {
			return fail("未达到领取条件");
		}
		if (status == 2 || kind.equals("pass")) {
			claims.putIfAbsent(uc + "/" + subject + "/" + kind + "/" + level, new Date());
			return ok("领取成功");
		}
		claims.put(uc + "/" + subject + "/" + kind + "/" + level, new Date());
		return ok(server.root() + "img/placeholder.png");
	}

	private Map<String, Object> exemption(JsonObject form) {
		String uc = form.get("userCode").getAsString();
		if (uc.isEmpty()) {
			return fail("请先登录");
		}
		String key = uc + "/" + form.get("subjectCode").getAsString();
		exemptions.put(key, form);
		exemptionTimes.put(key, new Date());
		return ok(null);
	}

	private static String time(Date date, String pattern) {
		return new SimpleDateFormat(pattern).format(date);
	}
}
