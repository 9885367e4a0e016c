/*
 * Stand-in for the promotion server (promo-host.example) and the statistics server (stats.example),
 * whose names stubs/hosts points at this machine. It answers on 127.0.0.1:80 from the data file
 * stubs/server/apps.properties (or the one it is given), serves the promotion image sheet stubs/server/sheet.png, and keeps
 * and prints each statistics report.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.CopyOnWriteArrayList;

public class PromoServer {

	public static final String DATA = "stubs/server/apps.properties";

	public static final List<String> reports = new CopyOnWriteArrayList<String>();

	private static HttpServer server;

	public static void main(String[] args) throws IOException {
		start(args.length > 0 ? args[0] : DATA);
	}

	/** Starts the server on the given data file, unless it runs already. */
	public static synchronized void start(String data) throws IOException {
		if (server != null) {
			return;
		}
		final Properties apps = new Properties();
		try (Reader in = Files.newBufferedReader(Paths.get(data))) {
			apps.load(in);
		}
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 80), 0);
		server.createContext("/ad/get-ad.php", exchange -> {
			String promotion = apps.getProperty(appId(exchange) + ".promotion");
			answer(exchange, "application/json", json(promotion, "\"" + promotion + "\""));
		});
		server.createContext("/ad/get-app-sspad.php", exchange -> {
			String ad = apps.getProperty(appId(exchange) + ".ad");
			answer(exchange, "application/json", json(ad, "[" + ad + "]"));
		});
		server.createContext("/ad/sheet.png", exchange ->
			answer(exchange, "image/png", Files.readAllBytes(Paths.get("stubs/server/sheet.png"))));
		server.createContext("/ad/analysis.php", exchange -> {
			try (InputStream in = exchange.getRequestBody()) {
				String report = URLDecoder.decode(new String(in.readAllBytes(), StandardCharsets.UTF_8), "UTF-8");
				reports.add(report);
				System.out.println("stats server: report " + report);
			}
			answer(exchange, "text/plain", "OK".getBytes(StandardCharsets.UTF_8));
		});
		server.start();
	}

	public static synchronized void stop() {
		if (server != null) {
			server.stop(0);
			server = null;
		}
	}

	private static String appId(HttpExchange exchange) {
		String query = exchange.getRequestURI().getQuery();
		for (String pair : (query == null ? "" : query).split("&")) {
			if (pair.startsWith("i=")) {
				return pair.substring(2);
			}
		}
		return "";
	}

	private static byte[] json(String known, String result) {
		String body = known == null ? "{\"errorCode\":1,\"result\":\"unknown app\"}"
				: "{\"errorCode\":0,\"result\":" + result + "}";
		return body.getBytes(StandardCharsets.UTF_8);
	}

	private static void answer(HttpExchange exchange, String type, byte[] body) throws IOException {
		exchange.getResponseHeaders().set("Content-Type", type);
		exchange.sendResponseHeaders(200, body.length);
		try (OutputStream out = exchange.getResponseBody()) {
			out.write(body);
		}
	}
}
