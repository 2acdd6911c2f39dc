/*
 * Part of the school-server stand-in (see SchoolServer): the catalogue. Index, subjects, courses,
 * chapters, directories, search, albums and news, computed from seed/catalogue.json (and the
 * courses of seed/courses.json), and the media, image and page files those answers point to
 * (stubs/server/media, img, pages).
 */
package schoolserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.ok;

public class ContentRoutes {
	private final SchoolServer server;
	private final JsonObject catalogue = SchoolServer.seed("catalogue.json").getAsJsonObject();
	/** Times each chapter was reported played (course/chapter/pay). */
	public final Map<Integer, Integer> plays = new LinkedHashMap<>();

	ContentRoutes(SchoolServer server) {
		this.server = server;
		// seed/courses.json: more 启航 courses, so that the course directory (25 a page) has a second page.
		catalogue.getAsJsonArray("courses").addAll(SchoolServer.seed("courses.json").getAsJsonArray());
		server.route("GET", "index", r -> ok(index()));
		server.route("GET", "subject/course/(\\d+)", r -> ok(courseRows(coursesOf(r.intArg(1)), false)));
		server.route("GET", "course/one/(\\d+)", r -> ok(courseDetail(course(r.longArg(1)))));
		server.route("GET", "course/chapter/one/(\\d+)", r -> ok(chapterDetail(r.intArg(1))));
		server.route("GET", "course/chapter/pay/(\\d+)", r -> pay(r.intArg(1)));
		server.route("GET", "course/hot", r -> ok(hot()));
		server.route("GET", "course/list/(\\d+)/(\\d+)", r -> ok(search(r.query("keyword"), r.intArg(1), r.intArg(2))));
		server.route("GET", "subject/course/directory/(\\d+)/(\\d+)/(\\d+)",
				r -> ok(page(courseRows(coursesOf(r.intArg(1)), false), r.intArg(2), r.intArg(3))));
		server.route("GET", "subject/course/directory/(\\d+)", r -> ok(courseRows(coursesOf(r.intArg(1)), true)));
		server.route("GET", "subject/course/directory/chapter/(\\d+)/(\\d+)/(\\d+)",
				r -> ok(page(chapterRows(course(r.longArg(1))), r.intArg(2), r.intArg(3))));
		server.route("GET", "subject/course/chapter/page/(\\d+)/(\\d+)/(\\d+)",
				r -> ok(page(courseRows(coursesOf(r.intArg(1)), true), r.intArg(2), r.intArg(3))));
		server.route("GET", "album/tab", r -> ok(albumTabs()));
		server.route("GET", "album/list/(\\d+)", r -> ok(albumsOf(r.longArg(1))));
		server.route("GET", "album/list/(\\d+)/(\\d+)/(\\d+)", r -> ok(page(albumsOf(r.longArg(1)), r.intArg(2), r.intArg(3))));
		server.route("GET", "album/one/(\\d+)", r -> ok(album(r.longArg(1))));
		server.route("GET", "news/one/(\\d+)", r -> ok(news(r.longArg(1))));
		server.route("GET", "(media|img|pages)/([\\w.-]+)", r -> file(r.arg(1), r.arg(2)));
	}

	/** All courses of the catalogue, in seed order. */
	public List<JsonObject> courses() {
		List<JsonObject> list = new ArrayList<>();
		for (JsonElement e : catalogue.getAsJsonArray("courses")) {
			list.add(e.getAsJsonObject());
		}
		return list;
	}

	List<JsonObject> coursesOf(int subject) {
		List<JsonObject> list = new ArrayList<>();
		for (JsonObject c : courses()) {
			if (c.get("subjectCode").getAsInt() == subject) {
				list.add(c);
			}
		}
		return list;
	}

	public JsonObject course(long code) {
		for (JsonObject c : courses()) {
			if (c.get("courseCode").getAsLong() == code) {
				return c;
			}
		}
		throw new IllegalArgumentException("no course " + code);
	}

	/** The chapter with this code and the course it belongs to. */
	JsonObject[] chapter(int code) {
		for (JsonObject c : courses()) {
			for (JsonElement ch : c.getAsJsonArray("chapters")) {
				if (ch.getAsJsonObject().get("chapterCode").getAsInt() == code) {
					return new JsonObject[]{ch.getAsJsonObject(), c};
				}
			}
		}
		throw new IllegalArgumentException("no chapter " + code);
	}

	private String url(JsonObject item, String key) {
		return item.has(key) ? server.root() + item.get(key).getAsString() : "";
	}

	private Map<String, Object> chapterRow(JsonObject ch) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("chapterCode", ch.get("chapterCode").getAsInt());
		row.put("chapterName", ch.get("chapterName").getAsString());
		row.put("chapterImgUrl", server.root() + "img/placeholder.png");
		row.put("clickNum", ch.get("clickNum").getAsInt() + plays.getOrDefault(ch.get("chapterCode").getAsInt(), 0));
		return row;
	}

	private List<Object> chapterRows(JsonObject course) {
		List<Object> rows = new ArrayList<>();
		for (JsonElement ch : course.getAsJsonArray("chapters")) {
			rows.add(chapterRow(ch.getAsJsonObject()));
		}
		return rows;
	}

	private Map<String, Object> courseRow(JsonObject c, boolean withChapters) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("courseCode", c.get("courseCode").getAsLong());
		row.put("courseName", c.get("courseName").getAsString());
		row.put("subjectCode", c.get("subjectCode").getAsInt());
		row.put("subjectName", subjectName(c.get("subjectCode").getAsInt()));
		if (withChapters) {
			row.put("chapters", chapterRows(c));
		}
		return row;
	}

	private List<Object> courseRows(List<JsonObject> courses, boolean withChapters) {
		List<Object> rows = new ArrayList<>();
		for (JsonObject c : courses) {
			rows.add(courseRow(c, withChapters));
		}
		return rows;
	}

	private String subjectName(int code) {
		for (JsonElement s : catalogue.getAsJsonArray("subjects")) {
			if (s.getAsJsonObject().get("subjectCode").getAsInt() == code) {
				return s.getAsJsonObject().get("subjectName").getAsString();
			}
		}
		return "";
	}

	private Map<String, Object> courseDetail(JsonObject c) {
		Map<String, Object> detail = courseRow(c, true);
		detail.put("teacher", c.get("teacher").getAsString());
		detail.put("courseDesc", c.get("courseDesc").getAsString());
		return detail;
	}

	private Map<String, Object> chapterDetail(int code) {
		JsonObject[] found = chapter(code);
		JsonObject ch = found[0];
		Map<String, Object> detail = chapterRow(ch);
		detail.put("courseCode", found[1].get("courseCode").getAsLong());
		detail.put("courseName", found[1].get("courseName").getAsString());
		detail.put("content", ch.get("content").getAsString());
		detail.put("audioUrl", url(ch, "audio"));
		detail.put("videoUrl", url(ch, "video"));
		String media = url(ch, "video");
		detail.put("mediaUrl", media.isEmpty() ? url(ch, "audio") : media);
		return detail;
	}

	/** Records the play; no chapter is paid for here, so the answer is always unpaid. */
	private Object pay(int code) {
		chapter(code);
		plays.merge(code, 1, Integer::sum);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("chapterCode", code);
		result.put("paid", false);
		return ok(result);
	}

	/** The six courses whose chapters were clicked most. */
	private List<Object> hot() {
		List<JsonObject> sorted = new ArrayList<>(courses());
		sorted.sort(Comparator.comparingInt(this::clicks).reversed());
		return courseRows(sorted.subList(0, Math.min(6, sorted.size())), false);
	}

	private int clicks(JsonObject course) {
		int sum = 0;
		for (Object row : chapterRows(course)) {
			sum += (Integer) ((Map<?, ?>) row).get("clickNum");
		}
		return sum;
	}

	/** Courses whose name or a chapter's name holds the keyword, matches start to end (exclusive). */
	private Map<String, Object> search(String keyword, int start, int end) {
		List<Object> found = new ArrayList<>();
		String word = keyword == null ? "" : keyword.trim();
		for (JsonObject c : courses()) {
			boolean hit = c.get("courseName").getAsString().contains(word);
			for (JsonElement ch : c.getAsJsonArray("chapters")) {
				hit |= ch.getAsJsonObject().get("chapterName").getAsString().contains(word);
			}
			if (hit && !word.isEmpty()) {
				found.add(courseRow(c, false));
			}
		}
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("content", found.subList(Math.min(start, found.size()), Math.min(end, found.size())));
		result.put("totalElements", found.size());
		return result;
	}

	/** Page pageNum (1-based) of the rows, pageSize a page, with totalPages. */
	static Map<String, Object> page(List<Object> rows, int pageNum, int pageSize) {
		int from = Math.max(0, (pageNum - 1) * pageSize);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("content", from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + pageSize)));
		result.put("totalPages", (rows.size() + pageSize - 1) / pageSize);
		result.put("totalElements", rows.size());
		result.put("number", pageNum);
		return result;
	}

	private Map<String, Object> albumRow(JsonObject a) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("albumCode", a.get("albumCode").getAsLong());
		row.put("title", a.get("title").getAsString());
		row.put("albumTitle", a.get("title").getAsString());
		row.put("subjectCode", a.get("subjectCode").getAsLong());
		row.put("subjectName", tabName(a.get("subjectCode").getAsLong()));
		row.put("dateTime", a.get("dateTime").getAsString());
		row.put("imgUrl", server.root() + "img/placeholder.png");
		return row;
	}

	private String tabName(long code) {
		for (JsonElement t : catalogue.getAsJsonArray("albumTabs")) {
			if (t.getAsJsonObject().get("subjectCode").getAsLong() == code) {
				return t.getAsJsonObject().get("subjectName").getAsString();
			}
		}
		return "";
	}

	/** The album tabs with each child's image as a full address. */
	private JsonArray albumTabs() {
		JsonArray tabs = catalogue.getAsJsonArray("albumTabs").deepCopy();
		for (JsonElement tab : tabs) {
			for (JsonElement child : tab.getAsJsonObject().getAsJsonArray("children")) {
				child.getAsJsonObject().addProperty("imgUrl", url(child.getAsJsonObject(), "imgUrl"));
			}
		}
		return tabs;
	}

	private List<Object> albumsOf(long subject) {
		List<Object> rows = new ArrayList<>();
		for (JsonElement e : catalogue.getAsJsonArray("albums")) {
			if (e.getAsJsonObject().get("subjectCode").getAsLong() == subject) {
				rows.add(albumRow(e.getAsJsonObject()));
			}
		}
		return rows;
	}

	private Map<String, Object> album(long code) {
		for (JsonElement e : catalogue.getAsJsonArray("albums")) {
			JsonObject a = e.getAsJsonObject();
			if (a.get("albumCode").getAsLong() == code) {
				Map<String, Object> detail = albumRow(a);
				detail.put("content", a.get("content").getAsString());
				detail.put("fileUrl", url(a, "file"));
				return detail;
			}
		}
		throw new IllegalArgumentException("no album " + code);
	}

	private Map<String, Object> index() {
		Map<String, Object> index = new LinkedHashMap<>();
		List<Object> banners = new ArrayList<>();
		for (JsonElement e : catalogue.getAsJsonArray("banners")) {
			JsonObject b = e.getAsJsonObject();
			Map<String, Object> banner = new LinkedHashMap<>();
			banner.put("newsTitle", b.get("newsTitle").getAsString());
			banner.put("newsImgUrl", url(b, "image"));
			banner.put("isUrl", b.get("isUrl").getAsBoolean());
			banner.put("url", b.get("isUrl").getAsBoolean() ? url(b, "url") : "");
			banners.add(banner);
		}
		List<Object> albums = new ArrayList<>();
		for (JsonElement code : catalogue.getAsJsonArray("indexAlbums")) {
			albums.add(albumRow(albumSeed(code.getAsLong())));
		}
		index.put("banners", banners);
		index.put("albums", albums);
		index.put("subjects", courseRows(coursesOf(catalogue.get("sampleSubject").getAsInt()), true));
		return index;
	}

	private JsonObject albumSeed(long code) {
		for (JsonElement e : catalogue.getAsJsonArray("albums")) {
			if (e.getAsJsonObject().get("albumCode").getAsLong() == code) {
				return e.getAsJsonObject();
			}
		}
		throw new IllegalArgumentException("no album " + code);
	}

	private Map<String, Object> news(long code) {
		for (JsonElement e : catalogue.getAsJsonArray("news")) {
			if (e.getAsJsonObject().get("newsCode").getAsLong() == code) {
				Map<String, Object> news = new LinkedHashMap<>();
				news.put("newsCode", code);
				news.put("newsContent", e.getAsJsonObject().get("newsContent").getAsString());
				return news;
			}
		}
		throw new IllegalArgumentException("no news " + code);
	}

	private Object file(String folder, String name) throws Exception {
		File file = new File(SchoolServer.STUBS, folder + "/" + name);
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg"
				: name.endsWith(".mp4") ? "video/mp4" : "text/html; charset=utf-8";
		return new SchoolServer.Raw(Files.readAllBytes(file.toPath()), type);
	}
}
