// Stand-in for the app's own servers (news feeds, weather and the push server): one small HTTP
// server on this machine. It serves the files of a folder by URL path (and query), whatever the
// host, since the app reaches it through the JVM's proxy settings; it keeps the ids posted to
// /Push/register, drops those posted to /Push/unregister, and answers 404 for what it lacks.
// In the files it serves, {server} stands for its own address (for clients that ignore the proxy).
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

public class StubServer {

	private final HttpServer server;
	private final File root;
	public final Set<String> registeredIds = Collections.synchronizedSet(new LinkedHashSet<String>());

	public StubServer(File root) throws IOException {
		this.root = root.getCanonicalFile();
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this::handle);
		server.start();
	}

	public int getPort() {
		return server.getAddress().getPort();
	}

	/** Sends this JVM's HttpURLConnection requests, for any host, to this server. */
	public void useAsProxy() {
		System.setProperty("http.proxyHost", "127.0.0.1");
		System.setProperty("http.proxyPort", String.valueOf(getPort()));
	}

	public void stop() {
		server.stop(0);
	}

	private void handle(HttpExchange exchange) throws IOException {
		URI uri = exchange.getRequestURI();
		String path = uri.getRawPath();
		byte[] body = null;
		if (exchange.getRequestMethod().equals("POST")) {
			String regId = formValue(read(exchange.getRequestBody()), "regId");
			if (path.equals("/Push/register") && regId != null) {
				registeredIds.add(regId);
				body = new byte[0];
			} else if (path.equals("/Push/unregister") && regId != null) {
				registeredIds.remove(regId);
				body = new byte[0];
			}
		} else {
			String name = URLDecoder.decode(path, "UTF-8") + (uri.getRawQuery() == null ? "" : "?" + uri.getRawQuery());
			File file = new File(root, name).getCanonicalFile();
			if (file.isFile() && file.getPath().startsWith(root.getPath() + File.separator)) {
				body = Files.readAllBytes(file.toPath());
				boolean png = file.getName().endsWith(".png");
				exchange.getResponseHeaders().set("Content-Type", png ? "image/png" : "text/xml; charset=utf-8");
				if (!png)
					body = new String(body, "UTF-8").replace("{server}", "127.0.0.1:" + getPort()).getBytes("UTF-8");
			}
		}
		if (body == null) {
			exchange.sendResponseHeaders(404, -1);
		} else {
			exchange.sendResponseHeaders(200, body.length == 0 ? -1 : body.length);
			OutputStream out = exchange.getResponseBody();
			out.write(body);
			out.close();
		}
		exchange.close();
	}

	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		in.transferTo(out);
		return out.toString("UTF-8");
	}

	private static String formValue(String form, String key) throws IOException {
		for (String pair : form.split("&")) {
			int eq = pair.indexOf('=');
			if (eq > 0 && pair.substring(0, eq).equals(key))
				return URLDecoder.decode(pair.substring(eq + 1), "UTF-8");
		}
		return null;
	}
}
