/*
 * Part of the school-server stand-in (see SchoolServer): the course feedback paths. The
 * questionnaire comes from seed/opinions.json (first question answered with the course's name,
 * questions 2-9 with five options, the last free text); submitted questionnaires are kept in
 * submitted.
 */
package schoolserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static schoolserver.SchoolServer.fail;
import static schoolserver.SchoolServer.ok;

public class OpinionRoutes {
	private final SchoolServer server;
	private final JsonObject seed = SchoolServer.seed("opinions.json").getAsJsonObject();
	/** The bodies of the submitted questionnaires, in order. */
	public final List<JsonObject> submitted = new ArrayList<>();

	OpinionRoutes(SchoolServer server) {
		this.server = server;
		server.route("POST", "opinion/([^/]*)/(\\d+)", r -> ok(questions(r.longArg(2))));
		server.route("POST", "submit/opinion", r -> submit(r.json()));
	}

	private List<Object> questions(long courseCode) {
		String courseName = server.content.course(courseCode).get("courseName").getAsString();
		List<Object> rows = new ArrayList<>();
		for (JsonElement e : seed.getAsJsonArray("questions")) {
			JsonObject q = e.getAsJsonObject();
			Map<String, Object> row = new LinkedHashMap<>();
			row.put("title", q.get("title").getAsString());
			row.put("answer", rows.isEmpty() ? courseName : null);
			row.put("seqNum", q.get("seqNum").getAsInt());
			List<Object> options = new ArrayList<>();
			if (q.has("options")) {
				for (JsonElement o : q.getAsJsonArray("options")) {
					Map<String, Object> option = new LinkedHashMap<>();
					option.put("val", o.getAsString());
					options.add(option);
				}
			}
			row.put("optionVos", options);
			rows.add(row);
		}
		return rows;
	}

	private Object submit(JsonObject body) {
		String courseName = server.content.course(body.get("courseCode").getAsLong()).get("courseName").getAsString();
		if (!body.has("userCode") || body.get("userCode").getAsString().isEmpty()) {
			return fail("请先登录");
		}
		submitted.add(body);
		return ok("感谢您对《" + courseName + "》的意见");
	}
}
