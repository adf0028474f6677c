/*
 * Tests HtmlUtils' helpers: finding a method from a signature string, converting request text to
 * parameter types, and escaping text for HTML while keeping existing entities.
 */
package melviza.utils;

import static org.junit.Assert.*;

import java.util.List;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

public class HtmlUtilsTest {
	public static class Target {
		public void run(String[] a, long b, int c) {}
		public void serve(HttpServletRequest r, List l) {}
	}

	@Test public void identifyMethodFindsBySignature() throws Exception {
		assertEquals(Target.class.getMethod("run", String[].class, long.class, int.class),
			HtmlUtils.identifyMethod(Target.class, "run(String[], long,int)"));
		assertEquals(Target.class.getMethod("serve", HttpServletRequest.class, List.class),
			HtmlUtils.identifyMethod(Target.class, "serve(javax.servlet.http.HttpServletRequest, java.util.List)"));
		try {
			// Target has no run method whose first parameter is a String, so lookup fails with
			// NoSuchMethodException.
			HtmlUtils.identifyMethod(Target.class, "run(String, long, int)");
			fail();
		} catch (NoSuchMethodException e) {}
	}

	@Test public void convertsRequestText() {
		assertEquals(42L, HtmlUtils.convertFromString(long.class, "42"));
		// A leading space is expected to be tolerated for int.
		assertEquals(7, HtmlUtils.convertFromString(int.class, " 7"));
		assertEquals(Boolean.TRUE, HtmlUtils.convertFromString(boolean.class, "true"));
		assertEquals("x y", HtmlUtils.convertFromString(String.class, "x y"));
		assertArrayEquals(new int[] { 1, -2 }, (int[])HtmlUtils.convertFromStrings(int[].class, new String[] { "1", "-2" }));
		// Each row must throw IllegalArgumentException: trailing letters for long, two characters
		// for char, and a word other than true or false for boolean.
		for (Object[] bad : new Object[][] { { long.class, "4x" }, { char.class, "ab" }, { boolean.class, "yes" } })
			try {
				HtmlUtils.convertFromString((Class)bad[0], (String)bad[1]);
				fail(bad[1].toString());
			} catch (IllegalArgumentException e) {}
		try {
			// One bad element fails the whole array conversion; NumberFormatException extends
			// IllegalArgumentException.
			HtmlUtils.convertFromStrings(int[].class, new String[] { "1", "z" });
			fail();
		} catch (NumberFormatException e) {}
	}

	@Test public void htmlSpecialCharsKeepsEntities() {
		// &, <, > and " are escaped, while &amp;, &nbsp; and &#160; stay as they are.
		assertEquals("a&amp;b &lt;c&gt; &quot;d&quot; &amp; &nbsp; &#160;",
			HtmlUtils.htmlSpecialChars("a&b <c> \"d\" &amp; &nbsp; &#160;"));
	}
}
