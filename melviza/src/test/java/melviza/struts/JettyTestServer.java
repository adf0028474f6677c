package melviza.struts;

import java.net.CookieManager;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/** Test helper: a web application in Jetty 9.4 on a free localhost port, and a browser-like client with one session. */
public class JettyTestServer {
	/**
	 * Port 0 asks for any free port; uri() reads the actual port back from the first connector.
	 */
	private final Server server = new Server(new InetSocketAddress("127.0.0.1", 0));
	/**
	 * Redirects are followed, so callers receive the final page.
	 */
	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NORMAL).build();

	public JettyTestServer(String webappDir) throws Exception {
		WebAppContext context = new WebAppContext(webappDir, "/");
		// Parent loader priority makes the webapp load classes from the test class path first,
		// before its own libraries.
		context.setParentLoaderPriority(true);
		// the JSP engine starts through its ServletContainerInitializer
		Configuration.ClassList.setServerDefault(server).addBefore(
				"org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
		server.setHandler(context);
		// Once start returns, the application is deployed and requests can be sent.
		server.start();
	}

	public String get(String path) throws Exception {
		return send(HttpRequest.newBuilder(uri(path)).GET().build()).body();
	}

	/** Posts name, value, name, value, ... as a url-encoded form. */
	public String post(String path, String... fields) throws Exception {
		StringBuilder body = new StringBuilder();
		// Fields must come in name and value pairs, since i + 1 is read for each name. For
		// example, ("a", "1", "b", "x y") gives a=1&b=x+y.
		for (int i = 0; i < fields.length; i += 2) {
			body.append(i == 0 ? "" : "&").append(URLEncoder.encode(fields[i], StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(fields[i + 1], StandardCharsets.UTF_8));
		}
		return send(HttpRequest.newBuilder(uri(path)).header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body.toString())).build()).body();
	}

	public HttpResponse<String> send(HttpRequest request) throws Exception {
		// The body is decoded as a String and the status is not checked here; callers that need it
		// use send directly.
		return client.send(request, HttpResponse.BodyHandlers.ofString());
	}

	public URI uri(String path) {
		// The bound port is looked up on each call and only exists after start.
		return URI.create("http://127.0.0.1:" + ((ServerConnector)server.getConnectors()[0]).getLocalPort() + "/" + path);
	}

	public void stop() throws Exception {
		server.stop();
	}
}
