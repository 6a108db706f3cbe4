// Stand-in for the "MobiSoft" app server (http://appserver.example/MobiSoft/...), answering from stubs/data/mobisoft.json.
package tsou.stub;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Reader;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

public class MobiSoftServer {

	private static final int PAGE_SIZE = 10;
	private static final String TEXT = "text/plain; charset=utf-8";
	// item fields the data may leave out, with their values then
	private static final String[] ITEM_DEFAULTS = {"title", "", "logo", "0.gif", "des", "", "regtime", "", "endtime", "",
			"starttime", "", "price1", "0.0", "price2", "0.0", "numsale", "0", "isHot", "0", "isNew", "0", "tel", "",
			"address", "", "gid", "", "uid", "", "status", ""};
	private static final List<String> ITEM_TYPES = Arrays.asList("news", "needs", "company", "product", "group", "show", "image", "blog");
	private static MobiSoftServer sRunning;

	private final Gson mGson = new GsonBuilder().disableHtmlEscaping().create();
	private final HttpServer mServer;
	private final ExecutorService mExecutor;
	private final File mUploadDir;
	private String mMapApp;
	private final List<JsonObject> mChannels = new ArrayList<JsonObject>(), mAds = new ArrayList<JsonObject>(),
			mItems = new ArrayList<JsonObject>(), mUsers = new ArrayList<JsonObject>(),
			mComments = new ArrayList<JsonObject>(), mCart = new ArrayList<JsonObject>();
	private final List<String> mKeywords = new ArrayList<String>();
	private int mNextId = 1;

	public static synchronized MobiSoftServer start(int port) {
		if (sRunning != null) {
			return sRunning;
		}
		try {
			sRunning = new MobiSoftServer(port);
		} catch (BindException e) {
			// served already by the stand-in of another class loader of this JVM (e.g. another Robolectric sandbox)
			if (String.valueOf(port).equals(System.getProperty("mobisoft.running"))) {
				return new MobiSoftServer();
			}
			throw new IllegalStateException("MobiSoft stand-in: port " + port + " is taken", e);
		} catch (IOException e) {
			throw new IllegalStateException("MobiSoft stand-in: " + e, e);
		}
		System.setProperty("mobisoft.running", String.valueOf(port));
		return sRunning;
	}

	public static void main(String[] args) throws InterruptedException {
		start(Integer.getInteger("mobisoft.port", 80));
		System.out.println("MobiSoft stand-in listening on port " + Integer.getInteger("mobisoft.port", 80));
		Thread.currentThread().join();
	}

	private MobiSoftServer() {
		mServer = null;
		mExecutor = null;
		mUploadDir = null;
	}

	private MobiSoftServer(int port) throws IOException {
		File data = new File(System.getProperty("mobisoft.data", "stubs/data/mobisoft.json"));
		mUploadDir = new File(data.getAbsoluteFile().getParentFile(), "upload");
		load(data);
		HttpServer server;
		try {
			server = HttpServer.create(new InetSocketAddress(port), 0);
		} catch (IOException e) {
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		}
		mServer = server;
		mExecutor = Executors.newCachedThreadPool();
		mServer.setExecutor(mExecutor);
		mServer.createContext("/", new HttpHandler() {
			@Override
			public void handle(HttpExchange ex) throws IOException {
				serve(ex);
			}
		});
		mServer.start();
	}

	public void stop() {
		synchronized (MobiSoftServer.class) {
			if (mServer == null) {
				return;
			}
			mServer.stop(0);
			mExecutor.shutdownNow();
			sRunning = null;
			System.clearProperty("mobisoft.running");
		}
	}

	private void load(File file) throws IOException {
		JsonObject root;
		try (Reader r = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
			root = JsonParser.parseReader(r).getAsJsonObject();
		}
		mMapApp = str(root, "mapapp");
		addAll(mChannels, root, "channels");
		addAll(mAds, root, "ads");
		addAll(mUsers, root, "users");
		addAll(mComments, root, "comments");
		addAll(mItems, root, "items");
		for (JsonElement e : root.getAsJsonArray("keywords")) {
			mKeywords.add(e.getAsString());
		}
		for (JsonObject item : mItems) {
			JsonObject channel = find(mChannels, "chid", str(item, "chid"));
			fillItem(item, channel == null ? "" : str(channel, "type"));
		}
		for (List<JsonObject> list : Arrays.asList(mItems, mUsers, mComments)) {
			for (JsonObject o : list) {
				mNextId = Math.max(mNextId, Integer.parseInt(str(o, "id")) + 1);
			}
		}
	}

	private static void addAll(List<JsonObject> list, JsonObject root, String key) {
		for (JsonElement e : root.getAsJsonArray(key)) {
			list.add(e.getAsJsonObject());
		}
	}

	private static void fillItem(JsonObject item, String type) {
		for (int i = 0; i < ITEM_DEFAULTS.length; i += 2) {
			if (!item.has(ITEM_DEFAULTS[i])) {
				item.addProperty(ITEM_DEFAULTS[i], ITEM_DEFAULTS[i + 1]);
			}
		}
		String id = str(item, "id"), content = str(item, "des").isEmpty() ? str(item, "title") : str(item, "des");
		for (String[] kv : new String[][] {{"iid", id}, {"proid", id}, {"bid", id}, {"type", type}, {"content", content}}) {
			if (!item.has(kv[0])) {
				item.addProperty(kv[0], kv[1]);
			}
		}
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath(), answer = null;
			if (path.startsWith("/MobiSoftManage/upload/")) {
				String name = path.substring("/MobiSoftManage/upload/".length());
				File f = upload(name);
				if (f != null) {
					send(ex, 200, name.endsWith(".png") ? "image/png" : name.endsWith(".gif") ? "image/gif"
							: name.equals(mMapApp) ? "application/vnd.android.package-archive" : "application/octet-stream",
							Files.readAllBytes(f.toPath()));
					return;
				}
			} else if (path.startsWith("/MobiSoft/")) {
				synchronized (this) {
					answer = answer(path.substring("/MobiSoft/".length()), query(ex.getRequestURI().getRawQuery()));
				}
			}
			if (answer == null) {
				send(ex, 404, TEXT, "not found: " + path);
			} else {
				send(ex, 200, answer.startsWith("<html>") ? "text/html; charset=utf-8" : answer.startsWith("[")
						|| answer.startsWith("{") ? "application/json; charset=utf-8" : TEXT, answer);
			}
		} catch (RuntimeException e) {
			send(ex, 500, TEXT, e.toString());
		} finally {
			ex.close();
		}
	}

	/** The answer of an endpoint, null when there is no such endpoint. */
	private String answer(String endpoint, Map<String, String> q) {
		String id = q.getOrDefault("id", "");
		switch (endpoint) {
		case "Channel_List":
			return json(filter(mChannels, "chid1", id));
		case "Channel_Json":
			return json(find(mChannels, "chid", id));
		case "Adv_List":
			return json(filter(mAds, "chid", id));
		case "Adv_Page": {
			JsonObject ad = find(mAds, "id", id);
			String title = ad == null ? null : str(ad, "title").replace("&", "&amp;").replace("<", "&lt;");
			return ad == null ? null : "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
					+ "</h1></body></html>";
		}
		case "Info_List":
			return json(page(filter(mItems, "chid", id), q));
		case "Search": {
			String key = q.getOrDefault("key", ""), type = q.getOrDefault("type", "");
			List<JsonObject> found = new ArrayList<JsonObject>();
			for (JsonObject item : mItems) {
				if (str(item, "title").contains(key) && (type.isEmpty() || type.equals(str(item, "type")))) {
					found.add(item);
				}
			}
			return json(page(found, q));
		}
		case "SchKey_Cid": {
			List<JsonObject> words = new ArrayList<JsonObject>();
			for (String w : mKeywords) {
				words.add(obj("str", w));
			}
			return json(page(words, q));
		}
		case "List":
			return json(withWriter(page("comment".equals(q.get("type")) ? filter(mComments, "linkid", id)
					: new ArrayList<JsonObject>(), q)));
		case "DisAll_Add":
			return addComment(q);
		case "DisAll_Del":
			return mComments.remove(find(mComments, "id", id)) ? "1" : "0";
		case "User_Login": {
			JsonObject user = find(mUsers, "username", q.getOrDefault("username", ""));
			return user != null && str(user, "password").equals(q.get("password")) ? str(user, "id") : "0";
		}
		case "User_Reg":
			return register(q);
		case "User_Logo":
			return userLogo(find(mUsers, "id", id));
		case "Cart_Add":
			return q.getOrDefault("gid", "").isEmpty() || q.getOrDefault("uid", "").isEmpty() ? "0"
					: mCart.add(mGson.toJsonTree(q).getAsJsonObject()) ? "1" : "0";
		case "Blog_Add":
			return publish("blog", q);
		case "Needs_Add":
			return publish("needs", q);
		default:
			if (endpoint.endsWith("_Json") && ITEM_TYPES.contains(endpoint.substring(0, endpoint.length() - 5).toLowerCase())) {
				return json(find(mItems, "id", id));
			}
			return null;
		}
	}

	private String addComment(Map<String, String> q) {
		String content = q.getOrDefault("obj.content", ""), uid = q.getOrDefault("obj.uid", "");
		if (content.isEmpty() || uid.isEmpty()) {
			return "0";
		}
		// the app sends line breaks as the two escapes \r\n
		mComments.add(0, obj("id", String.valueOf(mNextId++), "cid", q.getOrDefault("obj.cid", ""), "linkid",
				q.getOrDefault("obj.linkid", ""), "type", q.getOrDefault("obj.type", ""), "title",
				q.getOrDefault("obj.title", ""), "content", content.replace("\\r\\n", "\r\n"), "uid", uid, "score",
				q.getOrDefault("obj.score", ""), "regtime", now()));
		return "1";
	}

	private String register(Map<String, String> q) {
		String name = q.getOrDefault("username", ""), pwd = q.getOrDefault("password", ""),
				realname = q.getOrDefault("realname", "");
		if (name.isEmpty() || pwd.isEmpty() || realname.isEmpty() || find(mUsers, "username", name) != null) {
			return "0";
		}
		mUsers.add(obj("id", String.valueOf(mNextId), "username", name, "password", pwd, "realname", realname, "logo", ""));
		return String.valueOf(mNextId++);
	}

	private String userLogo(JsonObject user) {
		File f = user == null ? null : upload(str(user, "logo"));
		try {
			return f == null ? "" : Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath()));
		} catch (IOException e) {
			return "";
		}
	}

	private String publish(String type, Map<String, String> q) {
		String chid = q.getOrDefault("chid", ""), title = q.getOrDefault("title", ""),
				content = q.getOrDefault("content", ""), uid = q.getOrDefault("uid", "");
		if (chid.isEmpty() || title.isEmpty() || content.isEmpty() || uid.isEmpty() || find(mChannels, "chid", chid) == null) {
			return "0";
		}
		JsonObject item = obj("id", String.valueOf(mNextId++), "chid", chid, "title", title, "des",
				content.length() > 50 ? content.substring(0, 50) : content, "content", content, "uid", uid, "regtime", now());
		fillItem(item, type);
		mItems.add(0, item);
		return "1";
	}

	private List<JsonObject> withWriter(List<JsonObject> comments) {
		List<JsonObject> list = new ArrayList<JsonObject>();
		for (JsonObject c : comments) {
			JsonObject user = find(mUsers, "id", str(c, "uid"));
			c = c.deepCopy();
			c.add("user", obj("realname", user == null ? "" : str(user, "realname")));
			list.add(c);
		}
		return list;
	}

	private String json(Object o) {
		return o == null ? "" : mGson.toJson(o);
	}

	private static List<JsonObject> page(List<JsonObject> list, Map<String, String> q) {
		String page = q.getOrDefault("page", "").trim();
		int from = (page.matches("[1-9][0-9]{0,5}") ? Integer.parseInt(page) - 1 : 0) * PAGE_SIZE;
		return from >= list.size() ? new ArrayList<JsonObject>()
				: list.subList(from, Math.min(list.size(), from + PAGE_SIZE));
	}

	private static List<JsonObject> filter(List<JsonObject> list, String key, String value) {
		List<JsonObject> found = new ArrayList<JsonObject>();
		for (JsonObject o : list) {
			if (str(o, key).equals(value)) {
				found.add(o);
			}
		}
		return found;
	}

	private static JsonObject find(List<JsonObject> list, String key, String value) {
		List<JsonObject> found = filter(list, key, value);
		return found.isEmpty() ? null : found.get(0);
	}

	private static JsonObject obj(String... keyValues) {
		JsonObject o = new JsonObject();
		for (int i = 0; i < keyValues.length; i += 2) {
			o.addProperty(keyValues[i], keyValues[i + 1]);
		}
		return o;
	}

	private static String str(JsonObject o, String key) {
		JsonElement e = o.get(key);
		return e == null || e.isJsonNull() ? "" : e.getAsString();
	}

	private static String now() {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()) + ".0";
	}

	private static Map<String, String> query(String raw) {
		Map<String, String> q = new HashMap<String, String>();
		if (raw != null) {
			for (String pair : raw.split("&")) {
				int eq = pair.indexOf('=');
				String key = eq < 0 ? pair : pair.substring(0, eq), value = eq < 0 ? "" : pair.substring(eq + 1);
				q.put(decode(key), decode(value));
			}
		}
		return q;
	}

	private static String decode(String s) {
		try {
			return URLDecoder.decode(s, "UTF-8");
		} catch (IllegalArgumentException | java.io.UnsupportedEncodingException e) {
			return s;
		}
	}

	private File upload(String name) {
		File f = new File(mUploadDir, name);
		return name.isEmpty() || name.contains("/") || name.contains("\\") || name.startsWith(".") || !f.isFile() ? null : f;
	}

	private static void send(HttpExchange ex, int code, String type, String body) throws IOException {
		send(ex, code, type, body.getBytes(StandardCharsets.UTF_8));
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		if (body.length > 0) {
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}
}
