/*
 * Part of the stub server (stand-in for the app's backend): one request, its parameters taken from the
 * query string and the form-encoded body (UTF-8 unless the Content-Type names another charset).
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

public final class Req {

	public final String method;
	/** The normalised path (see StubServer.normalise). */
	public final String path;
	public final Map<String, String> params = new LinkedHashMap<>();
	private final HttpExchange exchange;

	Req(HttpExchange ex, String path) throws IOException {
		this.exchange = ex;
		this.method = ex.getRequestMethod();
		this.path = path;
		String type = ex.getRequestHeaders().getFirst("Content-Type");
		Charset charset = StandardCharsets.UTF_8;
		if (type != null && type.toLowerCase().contains("charset=")) {
			charset = Charset.forName(type.substring(type.toLowerCase().indexOf("charset=") + 8).split(";")[0].trim());
		}
		parse(ex.getRequestURI().getRawQuery(), StandardCharsets.UTF_8);
		byte[] body = ex.getRequestBody().readAllBytes();
		if (body.length > 0 && (type == null || type.toLowerCase().startsWith("application/x-www-form-urlencoded"))) {
			parse(new String(body, StandardCharsets.ISO_8859_1), charset);
		}
	}

	private void parse(String raw, Charset charset) {
		if (raw == null || raw.isEmpty()) {
			return;
		}
		for (String pair : raw.split("&")) {
			if (pair.isEmpty()) {
				continue;
			}
			int eq = pair.indexOf('=');
			String k = eq < 0 ? pair : pair.substring(0, eq);
			String v = eq < 0 ? "" : pair.substring(eq + 1);
			params.put(decode(k, charset), decode(v, charset));
		}
	}

	static String decode(String s, Charset charset) {
		return URLDecoder.decode(s, charset);
	}

	/** The parameter, or "" when it was not sent. */
	public String p(String name) {
		String v = params.get(name);
		return v == null ? "" : v;
	}

	/** The parameter as an int, or the default when it is missing or not a number. */
	public int i(String name, int def) {
		try {
			return Integer.parseInt(p(name).trim());
		} catch (NumberFormatException e) {
			return def;
		}
	}

	public String header(String name) {
		return exchange.getRequestHeaders().getFirst(name);
	}
}
