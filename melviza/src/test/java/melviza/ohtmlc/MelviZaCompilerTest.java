/*
 * Drives the ohtmlc compiler through its main method and captures what it prints on System.out and
 * System.err. The first test writes a class from one form of a page, compiles it with the JDK
 * compiler, loads it through a child class loader and checks what the resulting HtmlForm renders.
 * The second test feeds bad pages and options and checks the message and that no file appears.
 * html() writes input pages into the temporary folder, and line() picks single lines out of the
 * rendered output.
 */
package melviza.ohtmlc;

import static org.junit.Assert.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.net.URL;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.JavaCompiler;
import javax.tools.ToolProvider;

import melviza.common.OutputType;
import melviza.htmlwidget.HtmlForm;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** ohtmlc through its command line: (X)HTML form in, compilable HtmlForm subclass out, errors printed. */
public class MelviZaCompilerTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	/**
	 * One of each element kind the compiler is expected to map, plus named and numeric entities
	 * and nested inline elements.
	 */
	private static final String FORM = "<form id=\"main\" action=\"go.do\" method=\"post\">\n"
			+ "<p id=\"intro\">Fish &amp; chips &#233;<br/><em>more</em>&#160;</p>\n"
			+ "<div><span class=\"s\">in a span</span></div>\n"
			+ "<input type=\"text\" name=\"user\" value=\"a&amp;b\"/>\n"
			+ "<input type=\"password\" name=\"pw\"/>\n"
			+ "<input type=\"hidden\" name=\"h\" value=\"42\"/>\n"
			+ "<input type=\"checkbox\" name=\"cb\" value=\"y\" checked=\"checked\"/>\n"
			+ "<input type=\"radio\" name=\"col\" value=\"red\"/>\n"
			+ "<input type=\"radio\" name=\"col\" value=\"blue\"/>\n"
			+ "<input type=\"file\" name=\"upload\"/>\n"
			+ "<input type=\"submit\" name=\"ok\" value=\"Send\"/>\n"
			+ "<input type=\"reset\" name=\"rs\" value=\"Clear\"/>\n"
			+ "<input type=\"button\" name=\"bt\" value=\"Push\"/>\n"
			+ "<select name=\"size\"><option value=\"s\">Small</option><option value=\"m\" selected=\"selected\">Medium</option></select>\n"
			+ "<textarea name=\"notes\" rows=\"2\">Some notes</textarea>\n"
			+ "<table><caption>The grid</caption><tr><th colspan=\"2\">Head</th></tr><tr><td>a</td><td>b</td></tr></table>\n"
			+ "</form>";

	@Test
	public void compilesFormToAWorkingHtmlFormClass() throws Exception {
		// Form "other" comes first in the page, so "-form main" must select by id rather than by
		// position; the control o must not appear in the output.
		File html = html("<form id=\"other\"><input type=\"text\" name=\"o\"/></form>" + FORM);
		File src = new File(tmp.getRoot(), "src/gen/Page.java"), classes = tmp.newFolder("classes");
		src.getParentFile().mkdirs();
		// With 233 passed to -entities, the output keeps &#233; as written, while &#160; comes out
		// as &nbsp;. A successful run prints nothing.
		String[] printed = run("-form", "main", "-package", "gen", "-extends", "melviza.htmlwidget.HtmlForm",
				"-entities", "233", "-output", src.getPath(), html.getPath(), "Page");
		assertEquals("", printed[0] + printed[1]);
		// The class goes only to the -output path, not to the working directory.
		assertFalse(new File("Page.java").exists());
		// ISO-8859-1 maps every byte to a character, so the read cannot fail on the encoding.
		String code = new String(Files.readAllBytes(src.toPath()), StandardCharsets.ISO_8859_1);
		assertTrue(code, code.contains("\npackage gen;"));
		assertTrue(code, code.contains("public class Page extends melviza.htmlwidget.HtmlForm"));

		JavaCompiler javac = ToolProvider.getSystemJavaCompiler();
		ByteArrayOutputStream diag = new ByteArrayOutputStream();
		// The test's own class path lets the generated code resolve melviza classes. Compiler
		// diagnostics go to diag and are shown with the source if rc is nonzero.
		int rc = javac.run(null, null, diag, "-nowarn", "-cp", System.getProperty("java.class.path"),
				"-d", classes.getPath(), src.getPath());
		assertEquals(diag + "\n" + code, 0, rc);
		HtmlForm form;
		// The test's loader is the parent, so HtmlForm here and in gen.Page is one class and the
		// cast holds. The loader closes once the instance exists.
		try (URLClassLoader loader = new URLClassLoader(new URL[] { classes.toURI().toURL() }, getClass().getClassLoader())) {
			form = (HtmlForm)loader.loadClass("gen.Page").getDeclaredConstructor().newInstance();
		}
		String out = form.toString();
		assertTrue(out, line(out, "<form").contains("id=\"main\"") && !out.contains("name=\"o\""));
		// The XHTML <br/> comes out as a void <br> in HTML output, and &amp; is not escaped a
		// second time.
		assertTrue(out, out.contains("Fish &amp; chips &#233;<br>") && !out.contains("</br>") && !out.contains("&amp;amp;"));
		assertTrue(out, out.contains("<em>more</em>") && out.contains("&nbsp;</p>"));
		assertTrue(out, out.contains("<div>") && out.contains("<span class=\"s\">in a span</span>"));
		// Each row holds a control name, its expected type, and a fragment that must be on the
		// same line; "" matches any line.
		String[][] inputs = { { "user", "text", "value=\"a&amp;b\"" }, { "pw", "password", "" }, { "h", "hidden", "value=\"42\"" },
				{ "cb", "checkbox", " checked" }, { "upload", "file", "" }, { "ok", "submit", "value=\"Send\"" },
				{ "rs", "reset", "value=\"Clear\"" }, { "bt", "button", "value=\"Push\"" } };
		for (String[] in : inputs) {
			String tag = line(out, "name=\"" + in[0] + "\"");
			assertTrue(tag, tag.startsWith("<input ") && tag.contains("type=\"" + in[1] + "\"") && tag.contains(in[2]));
		}
		assertTrue(out, line(out, "value=\"red\"").contains("type=\"radio\"") && line(out, "value=\"blue\"").contains("name=\"col\""));
		// The selected attribute follows the option the source marked, Medium, and is absent from
		// Small.
		assertTrue(out, line(out, "Medium").contains(" selected") && !line(out, "Small").contains("selected"));
		assertTrue(out, line(out, "<textarea").endsWith(">Some notes</textarea>"));
		assertTrue(out, out.contains("<caption>The grid</caption>"));
		assertEquals(out, "<th colspan=\"2\">Head</th>", line(out, "Head"));
		// The same form rendered as XHTML closes the br tag.
		assertTrue(form.toString(OutputType.XHTML).contains("<br />"));

		printed = run("-output", html.getPath(), "Cons");
		// Here the code is printed to System.out and no Cons.java is created. The form compiled is
		// the one holding o, and without -extends the class extends HtmlForm.
		assertTrue(printed[0], printed[0].contains("public class Cons extends HtmlForm") && printed[0].contains("new HtmlTextBox(this, \"o\")"));
		assertFalse(new File("Cons.java").exists());
	}

	@Test
	public void reportsErrorsAndWritesNoFile() throws Exception {
		// bad has an input with no name attribute, which the parser is expected to reject.
		File ok = html(FORM), bad = html("<form><input type=\"text\" value=\"v\"/></form>");
		String missing = new File(tmp.getRoot(), "missing.html").getPath();
		// Each row holds the expected start of the output, then the arguments to place between
		// "-output target" and the class name.
		String[][] cases = { // expected output, then the args
				{ "A parse exception has occured: No form element could be found", html("<p>no form</p>").getPath() },
				{ "A parse exception has occured: No form element could be found with ID: nope", "-form", "nope", ok.getPath() },
				{ "A parse exception has occured: The file specified " + missing + " cannot be opened for reading", missing },
				{ "A parse exception has occured: Expected a value for the name attribute of the input tag", bad.getPath() },
				{ "Invalid form element name: The control name \"x\" is already taken in this form.",
						html("<form><input type=\"text\" name=\"x\"/><textarea name=\"x\"/></form>").getPath() },
				{ "Invalid entity number given: For input string: \"abc\"", "-entities", "abc", ok.getPath() },
				{ "melviza.ohtmlc.exception.InvalidCompilerOptionException: Expected an argument after: -package", "-package", ok.getPath() } };
		File target = new File(tmp.getRoot(), "Err.java");
		for (String[] c : cases) {
			// For example, the second row becomes: -output target -form nope ok Err.
			String[] args = new String[c.length + 2];
			args[0] = "-output";
			args[1] = target.getPath();
			System.arraycopy(c, 1, args, 2, c.length - 1);
			args[args.length - 1] = "Err";
			String[] printed = run(args);
			// Messages that start with an exception class name are expected on System.err, and all
			// others on System.out.
			assertTrue(c[0] + " <> " + printed[0] + printed[1], (c[0].startsWith("melviza") ? printed[1] : printed[0]).startsWith(c[0]));
			// No failing run may leave a file at the target or in the working directory.
			assertFalse(c[0], target.exists() || new File("Err.java").exists());
		}
	}

	private File html(String body) throws Exception {
		File f = tmp.newFile();
		// Every body is wrapped in html and body elements and written as UTF-8.
		Files.write(f.toPath(), ("<html><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
		return f;
	}

	/** Runs main and returns what it printed on System.out and System.err. */
	private static String[] run(String... args) {
		// The original streams are saved and restored in finally, so output after a throwing main
		// goes back to the console.
		PrintStream out = System.out, err = System.err;
		ByteArrayOutputStream o = new ByteArrayOutputStream(), e = new ByteArrayOutputStream();
		try {
			System.setOut(new PrintStream(o, true));
			System.setErr(new PrintStream(e, true));
			MelviZaCompiler.main(args);
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		// ByteArrayOutputStream.toString decodes with the platform default charset.
		return new String[] { o.toString(), e.toString() };
	}

	/** The first printed line holding the given text. */
	private static String line(String html, String part) {
		// Splitting on optional \r handles both CRLF and LF output.
		for (String l : html.split("\r?\n"))
			if (l.contains(part))
				return l;
		throw new AssertionError("no line with " + part + " in\n" + html);
	}
}
