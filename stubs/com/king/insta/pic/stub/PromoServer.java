// Stand-in for the promo-list web server behind the AppHelper URL fields.
package com.king.insta.pic.stub;

import com.king.insta.pic.AppHelper;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.NoSuchFileException;
import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * Serves the files of stubs/promo (paths relative to the project root) over HTTP on 127.0.0.1
 * with the JDK's built-in server. In the JSON lists "{base}" becomes this server's base URL, so
 * their icon links point back at it.
 */
public class PromoServer {

	/**
	 * Starts the server on the given port (0 picks a free one) and returns its base URL,
	 * e.g. http://127.0.0.1:8080.
	 */
	public static String start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
		String base = "http://127.0.0.1:" + server.getAddress().getPort();
		server.createContext("/", exchange -> {
			Path file = Paths.get("stubs/promo", exchange.getRequestURI().getPath());
			try {
				byte[] body = Files.readAllBytes(file);
				if (file.toString().endsWith(".json")) {
					body = new String(body, StandardCharsets.UTF_8).replace("{base}", base)
							.getBytes(StandardCharsets.UTF_8);
				}
				exchange.sendResponseHeaders(200, body.length);
				try (OutputStream out = exchange.getResponseBody()) {
					out.write(body);
				}
			} catch (NoSuchFileException e) {
				exchange.sendResponseHeaders(404, -1);
			}
			exchange.close();
		});
		server.start();
		return base;
	}

	/**
	 * Points the app's two home promo lists and its exit list at the server at base.
	 */
	public static void pointAppAt(String base) {
		AppHelper.home_static_left_url = base + "/home_static_left.json";
		AppHelper.home_static_right_url = base + "/home_static_right.json";
		AppHelper.staticlink = base + "/static.json";
	}
}
