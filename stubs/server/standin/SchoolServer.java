// Stand-in for the school's SOAP service (Services.svc, operation OverseasExam) and its upload
// handler (ashx/UploadService.ashx): a small HTTP server on 127.0.0.1 for tests and the console device.
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.NodeList;

/**
 * Stand-in for the school's SOAP service (Services.svc, operation OverseasExam) and its upload
 * handler (ashx/UploadService.ashx), for tests and the console device on this machine only.
 * It keeps the school's data in memory, loaded from the JSON files in stubs/server/seed, and
 * answers every module/method pair the app calls: reads filter and page the stored data, writes
 * change it. Start it with main(port) or start(port); point the app at it with the system property
 * imanager.host = "http://127.0.0.1:PORT/".
 */
public class SchoolServer {

	public interface Handler {
		JsonElement handle(Req req);
	}

	/** An answer with a code other than 1000. */
	public static class ApiException extends RuntimeException {
		final String code;

		public ApiException(String code, String msg) {
			super(msg);
			this.code = code;
		}
	}

	private static final Map<String, Handler> HANDLERS = new HashMap<>();

	static {
		UserApi.register();
		StudentApi.register();
		TeacherApi.register();
		SaApi.register();
		ManageApi.register();
	}

	static void on(String module, String method, Handler handler) {
		HANDLERS.put(key(module, method), handler);
	}

	private static String key(String module, String method) {
		return (module + "/" + method).toLowerCase(Locale.ROOT);
	}

	private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

	private final HttpServer http;
	private final int port;
	final Store store;

	private SchoolServer(int port) throws IOException {
		http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		this.port = http.getAddress().getPort();
		store = new Store(this.port);
		http.createContext("/", this::serve);
		http.setExecutor(Executors.newFixedThreadPool(4));
	}

	/** Starts a server on 127.0.0.1:port (0 = any free port) with fresh seed data. */
	public static SchoolServer start(int port) {
		try {
			SchoolServer server = new SchoolServer(port);
			server.http.start();
			return server;
		} catch (IOException e) {
			throw new IllegalStateException("cannot listen on 127.0.0.1:" + port, e);
		}
	}

	public int getPort() {
		return port;
	}

	/** The host string the app takes in imanager.host. */
	public String getHost() {
		return "http://127.0.0.1:" + port + "/";
	}

	public void stop() {
		http.stop(0);
		((java.util.concurrent.ExecutorService) http.getExecutor()).shutdownNow();
	}

	/** Adds a row to a table of the data (JSON, seed tokens allowed). */
	public void addRow(String table, String json) {
		store.add(table, json);
	}

	/** Reloads the seed data, dropping every change made since. */
	public void reset() {
		store.reset();
	}

	public static void main(String[] args) {
		int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
		SchoolServer server = start(port);
		System.out.println("School stand-in listening on " + server.getHost());
	}

	private void serve(HttpExchange ex) throws IOException {
		try {
			String path = ex.getRequestURI().getPath();
			String method = ex.getRequestMethod();
			if ("GET".equals(method) && store.find("versions", "FilePath", path.substring(1)) != null) {
				// the package of a version: a stand-in file, not an installable package
				send(ex, 200, "application/vnd.android.package-archive", "stand-in package " + path);
				return;
			}
			if ("GET".equals(method) && path.startsWith("/upload/")) {
				Path file = store.uploadFile(path.substring("/upload/".length()));
				if (file == null) {
					send(ex, 404, "text/plain", "not found");
				} else {
					ex.getResponseHeaders().set("Content-Type", "image/jpeg");
					byte[] bytes = Files.readAllBytes(file);
					ex.sendResponseHeaders(200, bytes.length);
					try (OutputStream out = ex.getResponseBody()) {
						out.write(bytes);
					}
				}
				return;
			}
			if (!"POST".equals(method)) {
				send(ex, 405, "text/plain", "POST only");
				return;
			}
			byte[] body = readAll(ex.getRequestBody());
			if (path.equalsIgnoreCase("/reset")) {
				reset();
				send(ex, 200, "text/plain", "reset");
			} else if (path.toLowerCase(Locale.ROOT).endsWith("uploadservice.ashx")) {
				String json = new String(body, StandardCharsets.UTF_8).trim();
				if (!json.startsWith("{")) {
					json = URLDecoder.decode(json, "UTF-8");
				}
				// the app reads this answer in the platform charset: keep it ASCII
				StringBuilder ascii = new StringBuilder();
				for (char c : answer(json).toCharArray()) {
					ascii.append(c < 128 ? String.valueOf(c) : String.format("\\u%04x", (int) c));
				}
				send(ex, 200, "text/plain; charset=utf-8", ascii.toString());
			} else {
				String json = requestJson(body);
				String result = answer(json).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
				String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
						+ "<s:Envelope xmlns:s=\"http://schemas.xmlsoap.org/soap/envelope/\"><s:Body>"
						+ "<OverseasExamResponse xmlns=\"http://tempuri.org/\"><OverseasExamResult>" + result
						+ "</OverseasExamResult></OverseasExamResponse></s:Body></s:Envelope>";
				send(ex, 200, "text/xml; charset=utf-8", xml);
			}
		} catch (Exception e) {
			e.printStackTrace();
			send(ex, 500, "text/plain", String.valueOf(e));
		}
	}

	/** The text of the requestJson element of a SOAP envelope. */
	private static String requestJson(byte[] body) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		f.setNamespaceAware(true);
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(body));
		NodeList nodes = doc.getElementsByTagNameNS("*", "requestJson");
		if (nodes.getLength() == 0) {
			nodes = doc.getElementsByTagName("requestJson");
		}
		return nodes.getLength() == 0 ? "" : nodes.item(0).getTextContent();
	}

	/** Runs one API json and gives the answer json {"Code","Msg","Data"}. */
	String answer(String apiJson) {
		JsonObject out = new JsonObject();
		try {
			JsonObject api = JsonParser.parseString(apiJson).getAsJsonObject();
			Req req = new Req(api, store);
			Handler h = HANDLERS.get(key(req.module, req.method));
			if (h == null) {
				throw new ApiException("-1", "未知的接口 " + req.module + "/" + req.method);
			}
			JsonElement data;
			synchronized (store) {
				data = h.handle(req);
			}
			out.addProperty("Code", "1000");
			out.addProperty("Msg", "成功");
			out.add("Data", data == null ? JsonNull.INSTANCE : data);
		} catch (ApiException e) {
			out.addProperty("Code", e.code);
			out.addProperty("Msg", e.getMessage());
			out.add("Data", JsonNull.INSTANCE);
		} catch (RuntimeException e) {
			e.printStackTrace();
			out.addProperty("Code", "-2");
			out.addProperty("Msg", "请求有误: " + e);
			out.add("Data", JsonNull.INSTANCE);
		}
		return GSON.toJson(out);
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			bytes.write(buf, 0, n);
		}
		return bytes.toByteArray();
	}

	private static void send(HttpExchange ex, int status, String type, String text) throws IOException {
		byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(bytes);
		}
	}
}
