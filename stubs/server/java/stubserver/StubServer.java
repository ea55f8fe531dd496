/*
 * Stand-in for the app's backend, which can't be had: a small working replacement server (JDK
 * com.sun.net.httpserver, JSON through gson). It answers the endpoints that the app calls from the state
 * in State, seeded from stubs/server/seed.json. https on 8012 and 810 (keystore: system property
 * stub.keystore, password changeit), http on 8002 and 80. The host names of the app's URLs reach it
 * through stubs/server/hosts (-Djdk.net.hosts.file). Started once per test JVM by StubServerListener;
 * main() runs it alone.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.net.SocketException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StubServer {

	/** An endpoint: computes the answer (a JsonElement, or Raw for other content) from the request. */
	public interface Handler {
		Object handle(Req req) throws Exception;
	}

	/** A non-JSON answer. */
	public static final class Raw {
		final String type;
		final byte[] body;

		public Raw(String type, byte[] body) {
			this.type = type;
			this.body = body;
		}
	}

	private static final Map<String, Handler> ROUTES = new LinkedHashMap<>();
	private static final Map<String, Handler> PREFIXES = new LinkedHashMap<>();
	private static final List<Object> SERVERS = new ArrayList<>();
	private static boolean started;

	private StubServer() {
	}

	/** The route table: one line per area handler class. */
	private static void registerAreas() {
		LoginApi.register();
		HomeApi.register();
		LevelApi.register();
		UserApi.register();
		ShoppingApi.register();
		OrdersApi.register();
		CreditApi.register();
		AccountApi.register();
		MessagesApi.register();
	}

	/** Adds an endpoint; path as the app writes it ("Login/Login", "/api/HomeAPI/get", "User/GetPoints"). */
	public static void route(String path, Handler handler) {
		ROUTES.put(normalise(path), handler);
	}

	/** Adds a handler for every path under the folder (e.g. "img"). */
	public static void routePrefix(String folder, Handler handler) {
		PREFIXES.put(normalise(folder) + "/", handler);
	}

	/** Doubled '/' collapsed, no leading or trailing '/', a leading "api" segment dropped, lower case. */
	static String normalise(String path) {
		String p = path.replaceAll("/+", "/");
		p = p.replaceAll("^/|/$", "");
		if (p.equalsIgnoreCase("api") || p.regionMatches(true, 0, "api/", 0, 4)) {
			p = p.length() > 3 ? p.substring(4) : "";
		}
		return p.toLowerCase();
	}

	public static synchronized void start() {
		if (started) {
			return;
		}
		started = true;
		State.reset();
		registerAreas();
		routePrefix("img", StubServer::image);
		ExecutorService pool = Executors.newCachedThreadPool(r -> {
			Thread t = new Thread(r, "stub-server");
			t.setDaemon(true);
			return t;
		});
		SSLContext ssl = sslContext();
		for (int port : new int[] {8012, 810}) {
			bind(port, ssl, pool);
		}
		for (int port : new int[] {8002, 80}) {
			bind(port, null, pool);
		}
	}

	private static SSLContext sslContext() {
		String path = System.getProperty("stub.keystore");
		if (path == null) {
			throw new IllegalStateException("stub server: system property stub.keystore is not set");
		}
		try {
			char[] pass = "changeit".toCharArray();
			KeyStore ks = KeyStore.getInstance(new File(path), pass);
			KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
			kmf.init(ks, pass);
			SSLContext ctx = SSLContext.getInstance("TLS");
			ctx.init(kmf.getKeyManagers(), null, null);
			return ctx;
		} catch (Exception e) {
			throw new IllegalStateException("stub server: can't load keystore " + path, e);
		}
	}

	/**
	 * Binds one port on 127.0.0.1. Another JVM holding the port (a parallel test run) is waited for, up
	 * to five minutes, so that two runs never talk to each other's server.
	 */
	private static void bind(int port, SSLContext ssl, ExecutorService pool) {
		InetSocketAddress addr = new InetSocketAddress("127.0.0.1", port);
		long until = System.currentTimeMillis() + 300_000;
		boolean told = false;
		while (true) {
			try {
				HttpServer server;
				if (ssl != null) {
					HttpsServer https = HttpsServer.create(addr, 50);
					https.setHttpsConfigurator(new HttpsConfigurator(ssl));
					server = https;
				} else {
					server = HttpServer.create(addr, 50);
				}
				server.createContext("/", StubServer::serve);
				server.setExecutor(pool);
				server.start();
				SERVERS.add(server);
				return;
			} catch (BindException e) {
				String msg = String.valueOf(e.getMessage());
				if (msg.contains("ermission") || msg.contains("denied")) {
					System.err.println("[stub-server] can't bind port " + port + " (" + msg + "), going on without it");
					return;
				}
				if (System.currentTimeMillis() > until) {
					throw new IllegalStateException("stub server: port " + port + " stays in use", e);
				}
				if (!told) {
					System.err.println("[stub-server] port " + port + " in use (another stub server?), waiting");
					told = true;
				}
				sleep(1000);
			} catch (SocketException e) {
				System.err.println("[stub-server] can't bind port " + port + " (" + e.getMessage() + "), going on without it");
				return;
			} catch (Exception e) {
				throw new IllegalStateException("stub server: port " + port, e);
			}
		}
	}

	private static void sleep(long ms) {
		try {
			Thread.sleep(ms);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void serve(HttpExchange ex) {
		try {
			URI uri = ex.getRequestURI();
			// "//api/x" in the request line parses as authority "api" + path "/x": put it back
			String rawPath = uri.getRawPath() == null ? "" : uri.getRawPath();
			if (uri.getScheme() == null && uri.getRawAuthority() != null) {
				rawPath = "//" + uri.getRawAuthority() + rawPath;
			}
			String path = normalise(Req.decode(rawPath, StandardCharsets.UTF_8));
			Handler h = ROUTES.get(path);
			if (h == null) {
				for (Map.Entry<String, Handler> e : PREFIXES.entrySet()) {
					if (path.startsWith(e.getKey())) {
						h = e.getValue();
						break;
					}
				}
			}
			if (h == null) {
				System.err.println("[stub-server] 404 " + ex.getRequestMethod() + " "
						+ ex.getRequestHeaders().getFirst("Host") + rawPath);
				send(ex, 404, "text/plain; charset=utf-8", "not found".getBytes(StandardCharsets.UTF_8));
				return;
			}
			Req req = new Req(ex, path);
			Object answer;
			synchronized (State.class) {
				answer = h.handle(req);
			}
			if (answer instanceof Raw) {
				send(ex, 200, ((Raw) answer).type, ((Raw) answer).body);
			} else {
				send(ex, 200, "application/json; charset=utf-8", Api.GSON.toJson(answer).getBytes(StandardCharsets.UTF_8));
			}
		} catch (Throwable t) {
			System.err.println("[stub-server] 500 " + ex.getRequestURI());
			t.printStackTrace();
			try {
				send(ex, 500, "text/plain; charset=utf-8", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
			} catch (Exception ignored) {
				// the client has gone
			}
		} finally {
			ex.close();
		}
	}

	private static void send(HttpExchange ex, int code, String type, byte[] body) throws java.io.IOException {
		ex.getResponseHeaders().set("Content-Type", type);
		ex.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
		try (OutputStream out = ex.getResponseBody()) {
			out.write(body);
		}
	}

	/** /img/<name>.png: a small solid picture, its colour made from the name. */
	private static Object image(Req req) throws Exception {
		String name = req.path.substring(req.path.lastIndexOf('/') + 1).replaceAll("\\.[a-z]+$", "");
		int rgb = 0x404040 | (name.hashCode() & 0xBFBFBF);
		BufferedImage img = new BufferedImage(120, 120, BufferedImage.TYPE_INT_RGB);
		for (int y = 0; y < 120; y++) {
			for (int x = 0; x < 120; x++) {
				img.setRGB(x, y, rgb);
			}
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(img, "png", out);
		return new Raw("image/png", out.toByteArray());
	}

	/** Runs the server alone: java -Dstub.keystore=target/stub-server.jks -cp ... stubserver.StubServer */
	public static void main(String[] args) throws Exception {
		start();
		System.err.println("[stub-server] listening on 8012, 810 (https), 8002, 80 (http)");
		Thread.currentThread().join();
	}
}
