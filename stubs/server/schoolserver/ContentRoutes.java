/*
 * Part of the school-server stand-in (see SchoolServer): the catalogue. Index, subjects, courses,
 * chapters, directories, search, albums and news, computed from seed/catalogue.json, and the
 * media, image and page files those answers point to (stubs/server/media, img, pages).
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

/**
 * Reads the catalogue seed once, and the routes registered in the constructor answer from it on
 * each request. The plays map is the only state that changes, and the only calls that change it
 * are chapter reports through pay(); they raise the clickNum seen by later answers and the order
 * hot() gives.
 */
public class ContentRoutes {
	private final SchoolServer server;
	/**
	 * Kept for the server's life and read by every answer. The only answer that edits seed objects
	 * is albumTabs(), and it works on a deep copy, so this object never changes.
	 */
	private final JsonObject catalogue = SchoolServer.seed("catalogue.json").getAsJsonObject();
	/** Times each chapter was reported played (course/chapter/pay). */
	private final Map<Integer, Integer> plays = new LinkedHashMap<>();

	ContentRoutes(SchoolServer server) {
		this.server = server;
		server.route("GET", "index", r -> ok(index()));
		// The same course rows are served without chapters here and with chapters at
		// subject/course/directory/<subject>. The directory routes of three numbers page those
		// lists by page number and page size.
		server.route("GET", "subject/course/(\\d+)", r -> ok(courseRows(coursesOf(r.intArg(1)), false)));
		server.route("GET", "course/one/(\\d+)", r -> ok(courseDetail(course(r.longArg(1)))));
		server.route("GET", "course/chapter/one/(\\d+)", r -> ok(chapterDetail(r.intArg(1))));
		server.route("GET", "course/chapter/pay/(\\d+)", r -> pay(r.intArg(1)));
		server.route("GET", "course/hot", r -> ok(hot()));
		server.route("GET", "course/list/(\\d+)/(\\d+)", r -> ok(search(r.query("keyword"), r.intArg(1), r.intArg(2))));
		server.route("GET", "subject/course/directory/(\\d+)/(\\d+)/(\\d+)",
				r -> ok(page(courseRows(coursesOf(r.intArg(1)), false), r.intArg(2), r.intArg(3))));
		server.route("GET", "subject/course/directory/(\\d+)", r -> ok(courseRows(coursesOf(r.intArg(1)), true)));
		// Here the first number is a course code, not a subject code, and the pages are that
		// course's chapters.
		server.route("GET", "subject/course/directory/chapter/(\\d+)/(\\d+)/(\\d+)",
				r -> ok(page(chapterRows(course(r.longArg(1))), r.intArg(2), r.intArg(3))));
		server.route("GET", "subject/course/chapter/page/(\\d+)/(\\d+)/(\\d+)",
				r -> ok(page(courseRows(coursesOf(r.intArg(1)), true), r.intArg(2), r.intArg(3))));
		server.route("GET", "album/tab", r -> ok(albumTabs()));
		server.route("GET", "album/list/(\\d+)", r -> ok(albumsOf(r.longArg(1))));
		server.route("GET", "album/list/(\\d+)/(\\d+)/(\\d+)", r -> ok(page(albumsOf(r.longArg(1)), r.intArg(2), r.intArg(3))));
		server.route("GET", "album/one/(\\d+)", r -> ok(album(r.longArg(1))));
		server.route("GET", "news/one/(\\d+)", r -> ok(news(r.longArg(1))));
		// The name part of both media patterns takes letters, digits, underscores, dots and
		// hyphens but no slash. The second pattern accepts any chapter number in the path and
		// serves the same file in media, which is the address chapterMedia() hands out.
		server.route("GET", "(media|img|pages)/([\\w.-]+)", r -> file(r.arg(1), r.arg(2)));
		server.route("GET", "media/\\d+/([\\w.-]+)", r -> file("media", r.arg(1)));
	}

	/** The items of one of the catalogue's lists whose key holds the code (all of them when key is null), in seed order. */
	private List<JsonObject> items(String list, String key, long code) {
		List<JsonObject> found = new ArrayList<>();
		for (JsonElement e : catalogue.getAsJsonArray(list)) {
			// Codes are compared as longs, so an int field in the seed matches a long code of the
			// same value.
			if (key == null || e.getAsJsonObject().get(key).getAsLong() == code) {
				found.add(e.getAsJsonObject());
			}
		}
		return found;
	}

	/** The first item of the list whose key holds the code. */
	private JsonObject item(String list, String key, long code) {
		List<JsonObject> found = items(list, key, code);
		if (found.isEmpty()) {
			// An unknown code, such as course/one with a course code missing from the seed, ends
			// here with an exception rather than an empty answer.
			throw new IllegalArgumentException("no " + key + " " + code + " in " + list);
		}
		return found.get(0);
	}

	private List<JsonObject> courses() {
		return items("courses", null, 0);
	}

	private List<JsonObject> coursesOf(int subject) {
		return items("courses", "subjectCode", subject);
	}

	public JsonObject course(long code) {
		return item("courses", "courseCode", code);
	}

	/**
	 * Searches the chapters of every course in seed order and returns the first chapter with the
	 * code, so chapter codes are expected to be unique across courses.
	 */
	private JsonObject chapter(int code) {
		for (JsonObject c : courses()) {
			for (JsonElement ch : c.getAsJsonArray("chapters")) {
				if (ch.getAsJsonObject().get("chapterCode").getAsInt() == code) {
					return ch.getAsJsonObject();
				}
			}
		}
		throw new IllegalArgumentException("no chapter " + code);
	}

	/** The item's file (a path under the server root) as a full address; "" when it names none. */
	private String url(JsonObject item, String key) {
		// The stored path is appended to the server root. For example, "img/x.png" becomes the
		// root followed by "img/x.png".
		return item.has(key) ? server.root() + item.get(key).getAsString() : "";
	}

	private Map<String, Object> chapterRow(JsonObject ch) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("chapterCode", ch.get("chapterCode").getAsInt());
		row.put("chapterName", ch.get("chapterName").getAsString());
		// Every chapter row shows the same placeholder image, whatever the seed holds.
		row.put("chapterImgUrl", server.root() + "img/placeholder.png");
		// The seed count plus the plays recorded since start. For example, a seed clickNum of 10
		// and three reports give 13.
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
		return item("subjects", "subjectCode", code).get("subjectName").getAsString();
	}

	private Map<String, Object> courseDetail(JsonObject c) {
		Map<String, Object> detail = courseRow(c, true);
		detail.put("teacher", c.get("teacher").getAsString());
		detail.put("courseDesc", c.get("courseDesc").getAsString());
		return detail;
	}

	private Map<String, Object> chapterDetail(int code) {
		JsonObject ch = chapter(code);
		Map<String, Object> detail = chapterRow(ch);
		detail.put("content", ch.get("content").getAsString());
		String audio = chapterMedia(ch, "audio");
		String video = chapterMedia(ch, "video");
		detail.put("audioUrl", audio);
		detail.put("videoUrl", video);
		// Video wins when a chapter has both. With only audio, mediaUrl is the audio address, and
		// with neither it is "".
		detail.put("mediaUrl", video.isEmpty() ? audio : video);
		return detail;
	}

	/**
	 * The chapter's media file under an address of its own, media/<chapterCode>/<file>, as a server
	 * with a file per chapter gives (the app keys a download by its URL); "" when it has none.
	 */
	private String chapterMedia(JsonObject ch, String key) {
		String url = url(ch, key);
		// For example, chapter 12 with "media/a.mp3" gives the root followed by "media/12/a.mp3".
		return url.isEmpty() ? url : url.replace("media/", "media/" + ch.get("chapterCode").getAsInt() + "/");
	}

	/**
	 * Records the play (it adds to the chapter's clickNum). Nothing is paid for here, so the answer
	 * is always unpaid; the app reads nothing of it.
	 */
	private Object pay(int code) {
		// Called only for its check: an unknown chapter throws before plays is touched, so plays
		// only ever counts chapters that exist.
		chapter(code);
		// The first report stores 1, and each later one adds 1.
		plays.merge(code, 1, Integer::sum);
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("chapterCode", code);
		result.put("paid", false);
		return ok(result);
	}

	/** The six courses whose chapters were clicked most. */
	private List<Object> hot() {
		List<JsonObject> sorted = new ArrayList<>(courses());
		// Sorts a copy, so the seed list keeps its order. List.sort is stable, so courses with
		// equal clicks keep their seed order.
		sorted.sort(Comparator.comparingInt(this::clicks).reversed());
		// With fewer than six courses, all of them are returned.
		return courseRows(sorted.subList(0, Math.min(6, sorted.size())), false);
	}

	private int clicks(JsonObject course) {
		int sum = 0;
		for (Object row : chapterRows(course)) {
			// The sum is read back from the built rows, so it includes the recorded plays as well
			// as the seed counts.
			sum += (Integer) ((Map<?, ?>) row).get("clickNum");
		}
		return sum;
	}

	/** Courses whose name or a chapter's name holds the keyword, matches start to end (exclusive). */
	private Map<String, Object> search(String keyword, int start, int end) {
		List<Object> found = new ArrayList<>();
		// A null keyword is treated like an empty one, and surrounding spaces are dropped before
		// matching.
		String word = keyword == null ? "" : keyword.trim();
		for (JsonObject c : courses()) {
			boolean hit = c.get("courseName").getAsString().contains(word);
			for (JsonElement ch : c.getAsJsonArray("chapters")) {
				hit |= ch.getAsJsonObject().get("chapterName").getAsString().contains(word);
			}
			// Since every name contains "", an empty keyword would match every course, and this
			// check makes it find none instead. Matching is case-sensitive.
			if (hit && !word.isEmpty()) {
				found.add(courseRow(c, false));
			}
		}
		Map<String, Object> result = new LinkedHashMap<>();
		// Both bounds are capped at the number of matches. With 3 matches, start 2 and end 10 give
		// one course. A start above the end, such as 5 and 1, gives bounds 3 and 1, and subList
		// throws.
		result.put("content", found.subList(Math.min(start, found.size()), Math.min(end, found.size())));
		return result;
	}

	/** Page pageNum (1-based) of the rows, pageSize a page, with totalPages. */
	private static Map<String, Object> page(List<Object> rows, int pageNum, int pageSize) {
		if (pageNum < 1 || pageSize < 1) {
			throw new IllegalArgumentException("pages are numbered from 1");
		}
		// For example, with 7 rows, pageSize 3 and pageNum 3: from is 6, content is the single
		// last row, and totalPages is (7+2)/3 = 3. Page 4 starts at 9, so its content is empty.
		int from = (pageNum - 1) * pageSize;
		Map<String, Object> result = new LinkedHashMap<>();
		result.put("content", from >= rows.size() ? new ArrayList<>() : rows.subList(from, Math.min(rows.size(), from + pageSize)));
		// Rounds up, and gives 0 when there are no rows.
		result.put("totalPages", (rows.size() + pageSize - 1) / pageSize);
		return result;
	}

	private Map<String, Object> albumRow(JsonObject a) {
		Map<String, Object> row = new LinkedHashMap<>();
		row.put("albumCode", a.get("albumCode").getAsLong());
		row.put("title", a.get("title").getAsString());
		// The same seed title is sent under both names.
		row.put("albumTitle", a.get("title").getAsString());
		// The subject name comes from the album tabs, not the course subjects. An album whose
		// subjectCode has no tab throws here.
		row.put("subjectName", item("albumTabs", "subjectCode", a.get("subjectCode").getAsLong()).get("subjectName").getAsString());
		row.put("dateTime", a.get("dateTime").getAsString());
		row.put("imgUrl", server.root() + "img/placeholder.png");
		return row;
	}

	/** The album tabs with each child's image as a full address. */
	private JsonArray albumTabs() {
		// Without the copy, each request would rewrite the shared seed, and the next request would
		// prefix the root a second time.
		JsonArray tabs = catalogue.getAsJsonArray("albumTabs").deepCopy();
		for (JsonElement tab : tabs) {
			for (JsonElement child : tab.getAsJsonObject().getAsJsonArray("children")) {
				// A child with no imgUrl gets "".
				child.getAsJsonObject().addProperty("imgUrl", url(child.getAsJsonObject(), "imgUrl"));
			}
		}
		return tabs;
	}

	private List<Object> albumsOf(long subject) {
		List<Object> rows = new ArrayList<>();
		for (JsonObject a : items("albums", "subjectCode", subject)) {
			rows.add(albumRow(a));
		}
		return rows;
	}

	private Map<String, Object> album(long code) {
		JsonObject a = item("albums", "albumCode", code);
		Map<String, Object> detail = albumRow(a);
		detail.put("content", a.get("content").getAsString());
		detail.put("fileUrl", url(a, "file"));
		return detail;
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
			banner.put("url", url(b, "url"));
			banners.add(banner);
		}
		List<Object> albums = new ArrayList<>();
		for (JsonElement code : catalogue.getAsJsonArray("indexAlbums")) {
			// Albums appear in the order indexAlbums lists their codes, and any code without an
			// album throws.
			albums.add(albumRow(item("albums", "albumCode", code.getAsLong())));
		}
		index.put("banners", banners);
		index.put("albums", albums);
		// Only the courses of the one subject named by sampleSubject are sent, each with its
		// chapters.
		index.put("subjects", courseRows(coursesOf(catalogue.get("sampleSubject").getAsInt()), true));
		return index;
	}

	private Map<String, Object> news(long code) {
		Map<String, Object> news = new LinkedHashMap<>();
		news.put("newsContent", item("news", "newsCode", code).get("newsContent").getAsString());
		return news;
	}

	private Object file(String folder, String name) throws Exception {
		File file = new File(SchoolServer.STUBS, folder + "/" + name);
		// The type is picked by extension alone. Any name not ending in .png, .mp3 or .mp4 is sent
		// as UTF-8 HTML.
		String type = name.endsWith(".png") ? "image/png" : name.endsWith(".mp3") ? "audio/mpeg"
				: name.endsWith(".mp4") ? "video/mp4" : "text/html; charset=utf-8";
		// Reads the whole file into memory. A missing file makes readAllBytes throw an
		// IOException.
		return new SchoolServer.Raw(Files.readAllBytes(file.toPath()), type);
	}
}
