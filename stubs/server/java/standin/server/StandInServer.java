package standin.server;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's backend (interface.php on every host the app names) and for WeChat's
 * sign-in server: one server on port 80 (http) and 443 (https). interface.php is routed on its m
 * and a parameters, other paths on the path; /files/NAME serves stubs/server/files/NAME and
 * /upload/NAME what users uploaded. State starts from stubs/server/seed each time it starts.
 * stubs/hosts points the app's hosts here (-Djdk.net.hosts.file), and the JVM trusts its
 * certificate through -Djavax.net.ssl.trustStore=stubs/server/truststore.p12.
 */
public class StandInServer {

	/** The folder of seed/, files/ and the key store; the system property standin.root can move it. */
	static final File ROOT = new File(System.getProperty("standin.root", "stubs/server"));

	private static final List<String> LOG = Collections.synchronizedList(new ArrayList<String>());
	private static HttpServer http;
	private static HttpsServer https;
	private static Store store;
	private static Map<String, Action> actions;

	static Module[] modules() {
		return new Module[] { new VersionActions(), new WeChatActions(), new HomeActions(),
				new EvaluationActions(), new AccountActions(), new ProductActions(), new AddressOrderActions(),
				new TrialActions(), new DealActions() };
	}

	/** Starts on ports 80 and 443 with the seed state; a running server is restarted. */
	public static synchronized void start() throws Exception {
		stop();
		LOG.clear();
		store = new Store(new File(ROOT, "seed"));
		actions = new HashMap<>();
		for (Module m : modules()) {
			m.register(actions);
		}
		http = HttpServer.create(new InetSocketAddress(80), 0);
		http.createContext("/", StandInServer::handle);
		http.setExecutor(Executors.newCachedThreadPool());
		http.start();
		https = HttpsServer.create(new InetSocketAddress(443), 0);
		https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
		https.createContext("/", StandInServer::handle);
		https.setExecutor(Executors.newCachedThreadPool());
		https.start();
	}

	public static synchronized void stop() {
		if (http != null) {
			http.stop(0);
			https.stop(0);
			http = null;
			https = null;
		}
	}

	/** The running server's state. */
	public static Store store() {
		return store;
	}

	/** What the server logged since it started (SMS codes among them). */
	public static List<String> log() {
		return new ArrayList<>(LOG);
	}

	/** Writes a line to the server's log (standard output). */
	public static void log(String line) {
		LOG.add(line);
		System.out.println("[stand-in] " + line);
	}

	public static void main(String[] args) throws Exception {
		start();
		log("listening on :80 and :443, seed from " + new File(ROOT, "seed").getAbsolutePath());
	}

	private static SSLContext sslContext() throws Exception {
		KeyStore keys = KeyStore.getInstance("PKCS12");
		try (InputStream in = new FileInputStream(new File(ROOT, "standin.p12"))) {
			keys.load(in, "standin".toCharArray());
		}
		KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
		kmf.init(keys, "standin".toCharArray());
		SSLContext context = SSLContext.getInstance("TLS");
		context.init(kmf.getKeyManagers(), null, null);
		return context;
	}

	private static void handle(HttpExchange exchange) throws IOException {
		try {
			String path = exchange.getRequestURI().getPath();
			if (path.startsWith("/files/") || path.startsWith("/upload/")) {
				String name = path.substring(path.indexOf('/', 1) + 1);
				File file = new File(new File(ROOT, "files"), name);
				byte[] data = path.startsWith("/upload/") ? store.upload(name)
						: file.isFile() && !name.contains("..") ? Files.readAllBytes(file.toPath()) : null;
				send(exchange, data == null ? 404 : 200, contentType(name), data == null ? new byte[0] : data);
				return;
			}
			Request request = new Request(path, exchange.getRequestURI().getRawQuery(),
					exchange.getRequestHeaders().getFirst("Content-Type"), exchange.getRequestBody());
			String key = path.endsWith("/interface.php") ? request.get("m") + "." + request.get("a") : path;
			Action action = actions.get(key);
			if (action == null) {
				// a key ending in "/" serves the paths under it
				action = actions.get(path.substring(0, path.lastIndexOf('/') + 1));
			}
			if (action == null) {
				log("no action " + key);
				send(exchange, 404, "text/plain", ("no action " + key).getBytes(StandardCharsets.UTF_8));
				return;
			}
			Object answer;
			synchronized (store) {
				answer = action.handle(request, store);
			}
			if (answer instanceof String) {
				send(exchange, 200, "text/html; charset=utf-8", ((String) answer).getBytes(StandardCharsets.UTF_8));
			} else {
				send(exchange, 200, "application/json; charset=utf-8",
						Json.GSON.toJson(Json.tree(answer)).getBytes(StandardCharsets.UTF_8));
			}
		} catch (RuntimeException e) {
			log("error " + e);
			e.printStackTrace();
			send(exchange, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
		}
	}

	private static String contentType(String name) {
		return name.endsWith(".png") ? "image/png" : name.endsWith(".jpg") ? "image/jpeg"
				: name.endsWith(".apk") ? "application/vnd.android.package-archive"
				: name.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream";
	}

	private static void send(HttpExchange exchange, int code, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
