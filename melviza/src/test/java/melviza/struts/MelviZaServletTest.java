package melviza.struts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.net.http.HttpRequest;
import java.net.http.HttpResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** MelviZaServlet in Jetty with src/test/webapp: the directives of its ohtml-config.xml, over HTTP. */
public class MelviZaServletTest {
	/**
	 * One server serves all tests, and they share one session and therefore one form between
	 * tests.
	 */
	private static JettyTestServer server;

	@BeforeClass
	public static void start() throws Exception {
		server = new JettyTestServer("src/test/webapp");
	}

	@AfterClass
	public static void stop() throws Exception {
		server.stop();
	}

	private static String id(String page) {
		// show.jsp prints state(), so this returns the leading "id=N" part.
		return page.substring(0, page.indexOf(' '));
	}

	private static void assertEnds(String suffix, String page) {
		assertTrue(page, page.trim().endsWith(suffix));
	}

	private static void assertRefused(String path, String message) throws Exception {
		HttpResponse<String> response = server.send(HttpRequest.newBuilder(server.uri(path)).build());
		// A refused directive comes back as a 500 whose message is HTML-escaped, hence &lt; and
		// &gt; in the expected texts.
		assertEquals(500, response.statusCode());
		assertTrue(response.body(), response.body().contains(message));
	}

	/** keep.do: notexists, connecting the form's poked(String) to its first(String), then poke(m_txtFirst); renew.do: always */
	@Test
	public void createFormNotExistsKeepsAndConnectsAlwaysReplaces() throws Exception {
		// renew.do first replaces the form, so the log holds only this test's entries.
		String id = id(server.get("renew.do"));
		server.get("keep.do?m_txtFirst=a");
		// The id is unchanged, so the form survived; each poke reached first(String) exactly once.
		assertEquals(id + " second=null log=first:a;first:b;", server.get("keep.do?m_txtFirst=b").trim());
		assertNotEquals(id, id(server.get("renew.do")));
	}

	@Test
	public void createFormOtherConditionIsRefused() throws Exception {
		assertRefused("odd.do", "Could not process &lt;create-form&gt; directive, invalid &lt;condition&gt; specified: sometimes");
	}

	/** n to long, every v to int[], the session's form, the request */
	@Test
	public void invokeMethodArguments() throws Exception {
		// The single n is converted to long and the repeated v parameters are collected into an
		// int[].
		assertEnds("log=number:42;values:[1, 2];session:true;request:/args.do;", server.get("args.do?n=42&v=1&v=2"));
	}

	/** stash.do sets the attributes n and v and forwards to args.do */
	@Test
	public void invokeMethodMissingRequestParamTakesTheAttribute() throws Exception {
		// args.do gets no parameters here, so the values come from the attributes stash.do set.
		assertEnds("log=number:7;values:[3];session:true;request:/args.do;", server.get("stash.do"));
	}

	/** stray.do is a Struts mapping with no ohtml-action */
	@Test
	public void pathWithoutOhtmlActionIsRefused() throws Exception {
		assertRefused("stray.do", "No &lt;ohtml-action&gt; configured for the path /stray");
	}

	@Test
	public void invokeMethodOnMissingSessionRefIsRefused() throws Exception {
		assertRefused("orphan.do", "Could not find the object to invoke method from request-session nobody");
	}

	/** update.do: m_txtSecond (order 1) before m_txtFirst (order 2), whose text is also set into m_txtSecond */
	@Test
	public void formConfigUpdateOrdersAndConnections() throws Exception {
		// m_txtSecond takes "b" first (order 1); then m_txtFirst's "a" reaches first(String) and
		// also overwrites m_txtSecond.
		assertEnds("second=a log=second:b;first:a;", server.get("update.do?m_txtFirst=a&m_txtSecond=b"));
	}

	@Test
	public void forwardIsTheResultsElseTheDefault() throws Exception {
		assertEquals("alt", server.get("route.do?to=alt").trim());
		// Without "to" the default forward shows the page, which contains "log=".
		assertTrue(server.get("route.do").contains("log="));
	}

	/** update.do: m_filUpload is connected to uploaded(String), which reads the file */
	@Test
	public void multipartUploadReachesTheFileInput() throws Exception {
		String body = "--XyZ\r\nContent-Disposition: form-data; name=\"m_filUpload\"; filename=\"hello.txt\"\r\n"
				+ "Content-Type: text/plain\r\n\r\nHello upload\r\n--XyZ--\r\n";
		String page = server.send(HttpRequest.newBuilder(server.uri("update.do")).header("Content-Type", "multipart/form-data; boundary=XyZ")
				.POST(HttpRequest.BodyPublishers.ofString(body)).build()).body();
		assertEnds("log=uploaded:hello.txt=Hello upload;", page);
		// An upload does not carry over: a later request without a file logs nothing.
		assertEnds("log=", server.get("update.do")); // the next request uploads nothing
	}
}
