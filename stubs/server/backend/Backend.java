// Backend stand-in for the tests and the start script (stubs/start): a small HTTP server on
// 127.0.0.1:80 that answers every path the app requests with the JSON its parsers read. It starts
// from seed.json beside it and keeps what is posted in memory for its lifetime. The app reaches it
// by the host names of stubs/hosts or through the proxy setting (then the request line holds the
// absolute URL); either way it dispatches on the path alone, without regard to case. Parameters
// come from the query string and from form-urlencoded or multipart bodies (file parts are kept
// as uploads). The general cases, their documents and reviews live in Cases.java.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Backend {

	/** Where uploads are served back; the host is one of stubs/hosts. */
	static final String FILES = "http://app.example/upload/";
	static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
	static final Map<String, Function<Req, Reply>> routes = new HashMap<>();

	/** The paths asked for, in order, for tests that check what was sent. */
	public static final List<String> requested = Collections.synchronizedList(new ArrayList<>());

	private static HttpServer server;
	/** The tables of seed.json (arrays of flat objects), changed by what is posted. */
	static JsonObject db;
	/** Bytes of the uploads, by the id in their URL. */
	static Map<String, byte[]> blobs;

	/** Starts the server once (later calls do nothing) with the seed data. */
	public static synchronized void start() {
		if (server != null) {
			return;
		}
		reset();
		try {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 80), 0);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		server.createContext("/", Backend::serve);
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	/** Drops everything posted and goes back to the seed data. */
	public static synchronized void reset() {
		try (InputStream in = Backend.class.getResourceAsStream("seed.json")) {
			db = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		blobs = new HashMap<>();
		for (String t : new String[] { "cases", "spots" }) {
			for (JsonObject c : rows(t)) {
				if (!c.has("AddTime")) {
					c.addProperty("AddTime", now());
				}
				c.addProperty("department", s(user(s(c, "cPsnCode")), "department"));
				Cases.derive(c);
			}
		}
	}

	/**
	 * Publishes a version: the update checks compare its code (a number, or any text as a server
	 * may give it) with the installed versionCode.
	 */
	public static synchronized void setVersion(Object code, String content) {
		db.add("version", obj("versioncode", code, "updatecontent", content));
	}

	public static void main(String[] args) {
		start();
		System.out.println("backend stand-in on http://127.0.0.1:80/");
	}

	// ---- requests and replies ----

	static final class Upload {
		final String name;
		final byte[] bytes;

		Upload(String name, byte[] bytes) {
			this.name = name;
			this.bytes = bytes;
		}
	}

	static final class Req {
		final String path;
		final Map<String, String> p = new LinkedHashMap<>();
		final Map<String, Upload> files = new LinkedHashMap<>();

		Req(HttpExchange ex) throws IOException {
			URI u = ex.getRequestURI();
			path = u.getPath() == null ? "/" : u.getPath();
			if (u.getRawQuery() != null) {
				form(u.getRawQuery().getBytes(StandardCharsets.ISO_8859_1), p);
			}
			byte[] body = ex.getRequestBody().readAllBytes();
			String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
			Matcher m = Pattern.compile("boundary=\"?([^\";]+)").matcher(type);
			if (type.toLowerCase().startsWith("multipart/") && m.find()) {
				multipart(body, m.group(1), this);
			} else if (body.length > 0) {
				form(body, p);
			}
		}

		String get(String k) {
			String v = p.get(k);
			return v == null ? "" : v;
		}

		Upload file(String k) {
			Upload f = files.get(k);
			return f != null || files.isEmpty() ? f : files.values().iterator().next();
		}
	}

	static final class Reply {
		final int status;
		final String type;
		final byte[] body;

		Reply(int status, String type, byte[] body) {
			this.status = status;
			this.type = type;
			this.body = body;
		}
	}

	/**
	 * Reads k=v pairs; each is percent-decoded byte by byte and then read as UTF-8, so encoded
	 * text, raw UTF-8 (the app's HttpConnection writes values unencoded) and both mixed come out
	 * right.
	 */
	static void form(byte[] raw, Map<String, String> out) {
		for (String pair : new String(raw, StandardCharsets.ISO_8859_1).split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			out.put(decode(eq < 0 ? pair : pair.substring(0, eq)), eq < 0 ? "" : decode(pair.substring(eq + 1)));
		}
	}

	private static String decode(String s) {
		ByteArrayOutputStream b = new ByteArrayOutputStream();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if (c == '+') {
				b.write(' ');
			} else if (c == '%' && i + 2 < s.length() && Character.digit(s.charAt(i + 1), 16) >= 0
					&& Character.digit(s.charAt(i + 2), 16) >= 0) {
				b.write(Integer.parseInt(s.substring(i + 1, i + 3), 16));
				i += 2;
			} else {
				b.write(c);
			}
		}
		return new String(b.toByteArray(), StandardCharsets.UTF_8);
	}

	static void multipart(byte[] b, String boundary, Req q) {
		byte[] dash = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
		byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
		int i = indexOf(b, dash, 0);
		while (i >= 0) {
			int start = i + dash.length + 2;
			int next = indexOf(b, dash, start);
			int head = indexOf(b, blank, start);
			if (next < 0 || head < 0 || head > next) {
				break;
			}
			String h = new String(b, start, head - start, StandardCharsets.UTF_8);
			byte[] content = Arrays.copyOfRange(b, head + 4, Math.max(head + 4, next - 2));
			String name = attr(h, "name"), file = attr(h, "filename");
			if (file != null) {
				q.files.put(name, new Upload(file, content));
			} else if (name != null) {
				q.p.put(name, new String(content, StandardCharsets.UTF_8));
			}
			i = next;
		}
	}

	private static String attr(String head, String key) {
		Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(head);
		return m.find() ? m.group(1) : null;
	}

	private static int indexOf(byte[] b, byte[] d, int from) {
		outer: for (int i = Math.max(0, from); i <= b.length - d.length; i++) {
			for (int j = 0; j < d.length; j++) {
				if (b[i + j] != d[j]) {
					continue outer;
				}
			}
			return i;
		}
		return -1;
	}

	private static void serve(HttpExchange ex) throws IOException {
		Reply r;
		try {
			Req q = new Req(ex);
			requested.add(q.path);
			String path = q.path.toLowerCase();
			Function<Req, Reply> h = path.startsWith("/upload/") ? Backend::download
					: path.startsWith("/images/weather/") ? Backend::icon : routes.get(path);
			synchronized (Backend.class) {
				r = h == null ? new Reply(404, "text/plain", ("no such path: " + q.path).getBytes()) : h.apply(q);
			}
		} catch (RuntimeException e) {
			e.printStackTrace();
			r = new Reply(500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
		ex.getResponseHeaders().set("Content-Type", r.type);
		ex.sendResponseHeaders(r.status, r.body.length == 0 ? -1 : r.body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(r.body);
		}
	}

	static Reply json(Object o) {
		String s = o instanceof String ? (String) o : GSON.toJson((JsonElement) o);
		return new Reply(200, "application/json;charset=utf-8", s.getBytes(StandardCharsets.UTF_8));
	}

	static Reply text(String type, String s, Charset cs) {
		return new Reply(200, type + ";charset=" + cs.name(), s.getBytes(cs));
	}

	/** The posting screens parse only the first 14 characters: exactly {"result":"0"}. */
	static Reply result(boolean ok) {
		return json(ok ? "{\"result\":\"0\"}" : "{\"result\":\"1\"}");
	}

	static Reply list(List<JsonObject> rows) {
		JsonArray a = new JsonArray();
		rows.forEach(a::add);
		JsonObject o = new JsonObject();
		o.add("list", a);
		return json(o);
	}

	static void on(Function<Req, Reply> h, String... paths) {
		for (String p : paths) {
			routes.put(p.toLowerCase(), h);
		}
	}

	// ---- data helpers ----

	static JsonArray table(String name) {
		if (!db.has(name)) {
			db.add(name, new JsonArray());
		}
		return db.getAsJsonArray(name);
	}

	static List<JsonObject> rows(String name) {
		List<JsonObject> l = new ArrayList<>();
		table(name).forEach(e -> l.add(e.getAsJsonObject()));
		return l;
	}

	/** Rows that match, newest (last posted) first. */
	static List<JsonObject> newest(String name, Predicate<JsonObject> f) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : rows(name)) {
			if (f.test(o)) {
				l.add(o);
			}
		}
		Collections.reverse(l);
		return l;
	}

	static JsonObject find(String name, String key, String value) {
		for (JsonObject o : rows(name)) {
			if (s(o, key).equals(value)) {
				return o;
			}
		}
		return null;
	}

	static JsonObject user(String uid) {
		return find("users", "uid", uid);
	}

	/** A field as text; "" when absent. */
	static String s(JsonObject o, String k) {
		JsonElement e = o == null ? null : o.get(k);
		return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
	}

	static JsonObject obj(Object... kv) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < kv.length; i += 2) {
			Object v = kv[i + 1];
			if (v instanceof Number) {
				o.addProperty((String) kv[i], (Number) v);
			} else if (v instanceof JsonElement) {
				o.add((String) kv[i], (JsonElement) v);
			} else {
				o.addProperty((String) kv[i], v == null ? "" : v.toString());
			}
		}
		return o;
	}

	/** Copies the named fields (absent ones as ""). */
	static JsonObject pick(JsonObject o, String... keys) {
		JsonObject r = new JsonObject();
		for (String k : keys) {
			r.addProperty(k, s(o, k));
		}
		return r;
	}

	static <T> List<T> page(List<T> l, String start, int count) {
		int from = Math.min(l.size(), Math.max(0, num(start, 0)));
		return l.subList(from, from + Math.min(l.size() - from, Math.max(0, count)));
	}

	static int num(String s, int def) {
		try {
			return Integer.parseInt(s.trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
	}

	static String next(String table, String key) {
		int max = 0;
		for (JsonObject o : rows(table)) {
			max = Math.max(max, num(s(o, key), 0));
		}
		return String.valueOf(max + 1);
	}

	// ---- the paths ----

	/** Review sections of an administrative approval: role, opinion, sign, time, flag. */
	private static final String[][] XZSP = {
			{ "大队长", "managementOpinion", "managementSign", "managementtime", "managementIsCheck" },
			{ "法规科", "administrativeOpinion", "administrativeSign", "administrativetime", "administrativeIsCheck" },
			{ "局长", "chiefSignOpinion", "chiefSign", "chiefSigntime", "chieIsCheck" } };

	static {
		on(q -> {
			JsonObject u = find("users", "uname", q.get("uname"));
			if (u == null || !s(u, "password").equals(q.get("upasswd"))) {
				return json(obj("error", -1, "msg", "用户名或密码错误"));
			}
			JsonObject r = obj("error", 0);
			for (String k : new String[] { "uid", "user_name", "phone", "user_group", "department" }) {
				r.addProperty(k, s(u, k));
			}
			return json(r);
		}, "/api/Login.aspx");

		// The update checks read these bytes as GBK.
		on(q -> {
			JsonObject v = db.getAsJsonObject("version");
			return text("text/plain", GSON.toJson(obj("versioncode", s(v, "versioncode"),
					"updatecontent", s(v, "updatecontent"))), Charset.forName("GBK"));
		}, "/apk/nyzfhgversion.txt", "/andriod/nyzfhgversion.txt");

		on(q -> json(obj("uname", s(user(q.get("uid")), "user_name"))), "/api/user.aspx");

		// Staff of the user's department (everyone for an unknown uid), for the pickers.
		on(q -> {
			String dept = s(user(q.get("uid")), "department");
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject u : rows("users")) {
				if (dept.isEmpty() || dept.equals(s(u, "department"))) {
					l.add(obj("cPsnCode", s(u, "uid"), "cPsnName", s(u, "user_name"), "DeptName",
							s(u, "department"), "cMemo", s(u, "cMemo"), "RoleName", s(u, "user_group")));
				}
			}
			return list(l);
		}, "/api/person.aspx");

		// Address book: groups whose "children" is the array of sub-groups, or "" for a leaf.
		on(q -> json(groups(table("groups"))), "/api/group.aspx");
		on(q -> list(contacts(o -> s(o, "groupid").equals(q.get("groupid")))), "/api/TXL.aspx");
		on(q -> {
			if (q.get("name").trim().isEmpty() || q.get("phone").trim().isEmpty()) {
				return json("[{\"result\":-1}]");
			}
			table("contacts").add(obj("TXLid", next("contacts", "TXLid"), "TXLname", q.get("name").trim(),
					"TXLtel", q.get("phone").trim(), "groupid", q.get("groupid")));
			return json("[{\"result\":0}]");
		}, "/api/txladd.aspx");
		on(q -> {
			String name = q.get("name").trim(), phone = q.get("phone").trim();
			List<JsonObject> l = contacts(o -> !name.isEmpty() ? s(o, "TXLname").contains(name)
					: !phone.isEmpty() && s(o, "TXLtel").contains(phone));
			// SelectPersonActivity reads an empty TXLid in the first row as "not found".
			return list(l.isEmpty() ? List.of(obj("TXLid", "", "TXLname", "", "TXLtel", "")) : l);
		}, "/api/txlserch.aspx");

		on(q -> list(newest("notices", o -> true)), "/api/tzgg.aspx");
		on(q -> {
			if (q.get("title").isEmpty() || q.get("content").isEmpty()) {
				return result(false);
			}
			table("notices").add(obj("ZDAJtitle", q.get("title"), "ZDAJcontent", q.get("content"),
					"ZDAJtime", q.get("time").isEmpty() ? now() : q.get("time"), "ZDAJsendee", q.get("sendee"),
					"cPsnCode", q.get("cPsnCode"), "cDeptCode", s(user(q.get("cPsnCode")), "department")));
			return result(true);
		}, "/api/tzggadd.aspx");
		on(q -> list(newest("news", o -> true)), "/api/hotnews.aspx");
		on(q -> list(newest("reports", o -> true)), "/api/report.aspx");

		// Policies: fenlei=1 the categories, fenlei=2 the names of one category; then the paragraphs.
		on(q -> {
			Set<String> seen = new LinkedHashSet<>();
			for (JsonObject o : rows("policies")) {
				if (q.get("fenlei").equals("1")) {
					seen.add(s(o, "category"));
				} else if (s(o, "category").equals(q.get("type"))) {
					seen.add(s(o, "name"));
				}
			}
			List<JsonObject> l = new ArrayList<>();
			seen.forEach(v -> l.add(obj(q.get("fenlei").equals("1") ? "ZCfenlei" : "ZCname", v)));
			return list(l);
		}, "/api/policy.aspx");
		on(q -> {
			List<JsonObject> l = new ArrayList<>();
			JsonObject p = find("policies", "name", q.get("name"));
			if (p != null) {
				p.getAsJsonArray("paragraphs").forEach(e -> l.add(obj("content", e.getAsString())));
			}
			return list(l);
		}, "/api/policyname.aspx");

		// Penalty templates of one category (TemplateTitle).
		on(q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : rows("templates")) {
				if (q.get("title").isEmpty() || s(o, "TemplateTitle").equals(q.get("title"))) {
					l.add(o);
				}
			}
			return list(l);
		}, "/api/template.aspx");

		// Pesticide registrations: a page (start, strip), or those of a company or number.
		on(q -> {
			List<JsonObject> l = new ArrayList<>();
			for (JsonObject o : rows("pesticides")) {
				if (s(o, "Companyname").contains(q.get("Companyname"))
						&& s(o, "Registrationnumber").contains(q.get("Registrationnumber"))) {
					l.add(o);
				}
			}
			return list(q.p.containsKey("start") ? page(l, q.get("start"), num(q.get("strip"), 10)) : l);
		}, "/api/Pesticides.aspx");

		// Tasks: statue 1 those the user sent, 2 those the user received.
		on(q -> {
			String uid = q.get("Uid");
			List<JsonObject> l = newest("tasks", o -> q.get("statue").equals("1") ? s(o, "cPsnCode").equals(uid)
					: q.get("statue").equals("2") ? s(o, "taskaccept").equals(uid)
							: s(o, "cPsnCode").equals(uid) || s(o, "taskaccept").equals(uid));
			return list(l);
		}, "/api/task.aspx");
		on(q -> {
			if (q.get("tasktitle").isEmpty() || q.get("taskaccept").isEmpty()) {
				return result(false);
			}
			JsonObject t = obj("taskid", num(next("tasks", "taskid"), 1));
			for (String k : new String[] { "tasktitle", "taskcontent", "taskaccept", "cPsnCode", "tasklevel",
					"supervision", "endtime" }) {
				t.addProperty(k, q.get(k));
			}
			t.addProperty("taskstate", "未查看");
			t.addProperty("sendtime", q.get("sendtime").isEmpty() ? now() : q.get("sendtime"));
			t.addProperty("taskreply", "");
			table("tasks").add(t);
			return result(true);
		}, "/api/taskadd.aspx");
		on(q -> {
			JsonObject t = find("tasks", "taskid", q.get("taskid"));
			if (t == null) {
				return result(false);
			}
			t.addProperty("taskreply", q.get("taskreply"));
			t.addProperty("taskstate", "已回复");
			return result(true);
		}, "/api/taskreply.aspx");

		// Work reports: posted by cPsnCode to reporter; listed for either.
		on(q -> {
			if (q.get("title").isEmpty()) {
				return result(false);
			}
			table("works").add(obj("title", q.get("title"), "jobcontent", q.get("content"), "time",
					q.get("time").isEmpty() ? now() : q.get("time"), "reporter", q.get("reporter"), "cPsnCode",
					q.get("cPsnCode"), "other1", q.get("other"), "other2", "", "other3", ""));
			return result(true);
		}, "/api/workreport.aspx");
		on(q -> list(newest("works", o -> s(o, "cPsnCode").equals(q.get("uname"))
				|| s(o, "reporter").equals(q.get("uname")))), "/api/worklist.aspx");

		// Staff positions for the map: a plain array; a posted fix moves (or adds) its person.
		on(q -> json(table("drivers")), "/json/driverlist.json");
		on(q -> result(fix(q.get("name"), q.get("tel"), q.get("latitude"), q.get("longtitude"), q.get("address"))),
				"/api/locationadd.aspx");
		on(q -> text("text/xml", "<boolean>true</boolean>", StandardCharsets.UTF_8),
				"/AndroidService.asmx/webServiceAvailable");
		on(q -> {
			boolean ok = fix(q.get("name"), q.get("tel"), e6(q.get("latitude")), e6(q.get("longtude")), "");
			return text("text/xml", "<boolean>" + ok + "</boolean>", StandardCharsets.UTF_8);
		}, "/AndroidService.asmx/getGpsInfo");

		// Administrative approval: reviews by 大队长 (management), 法规科 (administrative), 局长 (chief);
		// "1" agreed, "0" refused, "2" not yet reviewed.
		on(q -> list(newest("xzsp", o -> true)), "/API/approvesList.aspx");
		on(q -> {
			if (q.get("applicant").isEmpty()) {
				return result(false);
			}
			JsonObject a = obj("id", next("xzsp", "id"), "applicant", q.get("applicant"), "application",
					q.get("application"), "personOpinion", q.get("personOpinion"), "personSign", q.get("personSign"),
					"PersonTime", q.get("PersonTime"), "Remarks", q.get("Remarks"));
			for (String[] r : XZSP) {
				a.addProperty(r[1], "");
				a.addProperty(r[2], "");
				a.addProperty(r[3], "");
				a.addProperty(r[4], "2");
			}
			table("xzsp").add(a);
			return result(true);
		}, "/API/approves.aspx");
		on(q -> {
			JsonObject a = find("xzsp", "id", q.get("id"));
			for (String[] r : XZSP) {
				if (a != null && q.get("role").contains(r[0])) {
					a.addProperty(r[1], q.get("option"));
					a.addProperty(r[2], q.get("sign"));
					a.addProperty(r[3], q.get("time"));
					a.addProperty(r[4], q.get("through").equals("1") ? "1" : "0");
					return result(true);
				}
			}
			return result(false);
		}, "/API/approvesforcaptain.aspx");

		// Enforcement manual, ten a page from pageindex 1: a plain array as Gson reads it into ZFSC.
		on(q -> {
			List<JsonObject> l = new ArrayList<>();
			List<JsonObject> all = rows("manual");
			for (int i = 0; i < all.size(); i++) {
				JsonObject m = all.get(i);
				if (s(m, "type").equals(q.get("type")) && s(m, "ltype").equals(q.get("ltype"))) {
					l.add(obj("Row", l.size() + 1, "id", i + 1, "Name", s(m, "Name"), "Xkxm", s(m, "Xkxm"), "Zfyj",
							s(m, "Zfyj"), "Zfqx", s(m, "Zfqx"), "Zftj", s(m, "Zftj"), "Zfcd", s(m, "Zfcd"), "Zfzr",
							s(m, "Zfzr"), "type_id", s(m, "ltype"), "type_name", s(m, "ltype"), "type_pid",
							s(m, "type"), "type_pname", s(m, "type")));
				}
			}
			JsonArray a = new JsonArray();
			page(l, String.valueOf((num(q.get("pageindex"), 1) - 1) * 10), 10).forEach(a::add);
			return json(a);
		}, "/api/xzzfsc.ashx");

		// Uploads. upfile: evidence of a case (zfxh), filed under the case's officer; scene: the
		// officer's own (an unknown uid or a missing file is refused); audioupload: voice messages.
		on(q -> {
			JsonObject c = Cases.any(q.get("zfxh"));
			String uid = c != null ? s(c, "cPsnCode") : q.get("uid");
			return result(upload(q.file("file"), uid, q.get("zfxh")));
		}, "/api/upfile.aspx");
		on(q -> result(user(q.get("uid")) != null && upload(q.file("file"), q.get("uid"), "")), "/api/scene.aspx");
		on(q -> result(upload(q.file("audiofile"), q.get("uid"), "")), "/server/index.php/article_interface/audioupload");
		on(q -> list(page(files(o -> s(o, "uid").equals(q.get("uid"))), q.get("start"),
				q.p.containsKey("over") ? num(q.get("over"), 0) - num(q.get("start"), 0) : Integer.MAX_VALUE)),
				"/api/pictureshow.aspx");
		on(q -> list(files(o -> s(o, "zfxh").equals(q.get("zfxh")) && s(o, "picture").matches("(?i).*\\.(mp3|amr|aac|m4a|3gp|wav)"))),
				"/api/Sound.aspx");

		// Web pages of the WebView screens.
		on(q -> html("规范查询", "<form>证件编号：<input name=\"no\"/> <input type=\"submit\" value=\"查询\"/></form>"),
				"/A1.aspx");
		on(q -> {
			StringBuilder b = new StringBuilder("<ul>");
			for (JsonObject c : newest("cases", o -> s(o, "cPsnCode").equals(q.get("username")))) {
				b.append("<li>").append(s(c, "YBZFXH")).append(" ").append(s(c, "YBCasename")).append("（状态 ")
						.append(s(c, "CaseStatus")).append("）</li>");
			}
			return html("案件文书", b.append("</ul>").toString());
		}, "/WsMethodlist.asp");

		// Baidu's weather of a city (the home headers): results[0].weather_data[0], from the seed's
		// weather of that city, with day and night icons served by icon().
		on(q -> {
			JsonObject w = find("weather", "city", q.get("location"));
			if (w == null) {
				return json(obj("error", -3, "status", "No result available"));
			}
			String icon = "http://api.map.baidu.com/images/weather/%s/" + s(w, "icon") + ".png";
			JsonArray data = new JsonArray();
			data.add(obj("weather", s(w, "weather"), "wind", s(w, "wind"), "temperature", s(w, "temperature"),
					"dayPictureUrl", String.format(icon, "day"), "nightPictureUrl", String.format(icon, "night")));
			JsonArray results = new JsonArray();
			results.add(obj("currentCity", s(w, "city"), "weather_data", data));
			return json(obj("error", 0, "status", "success", "results", results));
		}, "/telematics/v3/weather");

		Cases.register();
	}

	/** A weather icon: the placeholder PNG of its kind (weather/), by day and by night alike. */
	private static Reply icon(Req q) {
		String name = q.path.substring(q.path.lastIndexOf('/') + 1);
		try (InputStream in = Backend.class.getResourceAsStream("weather/" + name)) {
			return in == null ? new Reply(404, "text/plain", ("no such icon: " + name).getBytes())
					: new Reply(200, "image/png", in.readAllBytes());
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static JsonArray groups(JsonArray in) {
		JsonArray out = new JsonArray();
		for (JsonElement e : in) {
			JsonObject g = e.getAsJsonObject();
			JsonArray ch = g.has("children") ? groups(g.getAsJsonArray("children")) : new JsonArray();
			out.add(obj("groupid", s(g, "groupid"), "groupname", s(g, "groupname"), "children",
					ch.isEmpty() ? "" : ch));
		}
		return out;
	}

	private static List<JsonObject> contacts(Predicate<JsonObject> f) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : rows("contacts")) {
			if (f.test(o)) {
				l.add(pick(o, "TXLid", "TXLname", "TXLtel"));
			}
		}
		return l;
	}

	private static String e6(String v) {
		return v.isEmpty() ? "" : String.valueOf(num(v, 0) / 1e6);
	}

	private static boolean fix(String name, String tel, String lat, String lng, String addr) {
		if (lat.isEmpty() || lng.isEmpty()) {
			return false;
		}
		JsonObject d = null;
		for (JsonObject o : rows("drivers")) {
			if (!tel.isEmpty() ? s(o, "phone").equals(tel) : s(o, "name").equals(name)) {
				d = o;
			}
		}
		if (d == null) {
			table("drivers").add(d = obj("name", name, "phone", tel));
		}
		d.addProperty("lat", lat);
		d.addProperty("lng", lng);
		if (!addr.isEmpty()) {
			d.addProperty("addr", addr);
		}
		return true;
	}

	private static boolean upload(Upload f, String uid, String zfxh) {
		if (f == null || f.bytes.length == 0) {
			return false;
		}
		String id = next("files", "id");
		String ext = f.name.contains(".") ? f.name.substring(f.name.lastIndexOf('.')).toLowerCase() : "";
		blobs.put(id + ext, f.bytes);
		table("files").add(obj("id", id, "picture", f.name, "zhengju", FILES + id + ext, "uid", uid, "zfxh", zfxh));
		return true;
	}

	private static List<JsonObject> files(Predicate<JsonObject> f) {
		List<JsonObject> l = new ArrayList<>();
		for (JsonObject o : newest("files", f)) {
			l.add(pick(o, "picture", "zhengju"));
		}
		return l;
	}

	private static Reply download(Req q) {
		String name = q.path.substring("/upload/".length()).toLowerCase();
		byte[] b = blobs.get(name);
		if (b == null) {
			return new Reply(404, "text/plain", ("no such file: " + name).getBytes());
		}
		String type = name.matches(".*\\.(jpg|jpeg)") ? "image/jpeg" : name.endsWith(".png") ? "image/png"
				: name.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
		return new Reply(200, type, b);
	}

	private static Reply html(String title, String body) {
		return text("text/html", "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h3>"
				+ title + "</h3>" + body + "</body></html>", StandardCharsets.UTF_8);
	}
}
