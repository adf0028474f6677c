/*
 * Tests HtmlForm in three ways: rendering every widget kind as HTML and XHTML, reading control
 * data from a mocked servlet request, and keeping control names unique within one form. A widget
 * joins a form when the form, or a container already inside it, is passed to the widget's
 * constructor. The form's toString or updateData then goes through those widgets. RecForm records
 * what its slots receive, and assertTag matches one tag by its set of attributes, so attribute
 * order does not matter.
 */
package melviza.htmlwidget;

import static org.junit.Assert.*;
import static org.mockito.Mockito.*;

import java.util.*;
import java.util.regex.*;

import javax.servlet.http.HttpServletRequest;

import org.junit.Test;

import melviza.common.OutputType;
import melviza.htmlwidget.exception.InvalidControlNameException;

public class HtmlFormTest {
	/**
	 * RecForm appends each value a connected signal delivers to log, so a test can read back the
	 * order in which controls emitted dataSubmitted.
	 */
	public static class RecForm extends HtmlForm {
		public List<String> log = new ArrayList<>();
		public void record(String s) { log.add(s); }
		public void recordAll(String[] s) { log.add(Arrays.toString(s)); }
		/**
		 * Connects the control's dataSubmitted(String) signal to this form's record(String) slot.
		 * A control that is never passed here leaves no trace in log.
		 */
		void listen(HtmlControlWidget c) { connect(slot("record(String)"), c.signal("dataSubmitted(String)")); }
	}

	// Fails unless html holds <tag> with exactly these attributes (any order) followed by tail
	static void assertTag(String html, String tag, String tail, String... attrs) {
		// Group 1 captures the run of space-led attributes right after the tag name, each a name
		// with an optional quoted value, and the match must end at the literal tail. For example,
		// '<input type="text" name="tb" />' with tail " />" gives group 1 as ' type="text"
		// name="tb"'.
		Matcher m = Pattern.compile("<" + tag + "((?: [\\w-]+(?:=\"[^\"]*\")?)*)" + Pattern.quote(tail)).matcher(html);
		Set<String> want = new HashSet<>(Arrays.asList(attrs));
		// Each match is compared as a set, so order is free, but one extra or missing attribute
		// rejects that match and find moves on to a later tag.
		while (m.find())
			if (new HashSet<>(Arrays.asList(m.group(1).trim().split(" "))).equals(want)) return;
		// Reached only when no occurrence of the tag had exactly the wanted attributes.
		fail("<" + tag + " " + want + tail + " not in:\n" + html);
	}

	@Test public void printsEveryWidgetKindAsHtmlAndXhtml() {
		HtmlForm f = new HtmlForm();
		// A table with one row of two cells, both turned into th header cells by the loop below.
		HtmlTable t = new HtmlTable(f, 1, 2);
		t.setCaptionText("Cap <1>");
		for (int i = 0; i < 2; i++) {
			t.getTableCell(0, i).setTableHeader(true);
			t.getTableCell(0, i).setText("H" + i);
		}
		// A second row is appended with one cell that spans both columns.
		HtmlTableCell c = new HtmlTableCell(t.appendTableRow(false));
		c.setColSpan(2);
		c.setText("a & b");
		HtmlListBox lb = new HtmlListBox(f, "lb");
		lb.addOption("a", "A");
		lb.addOption("b", "B & C");
		lb.setSelected("a", true);
		// Both options end up selected; the output check below confirms option b carries the
		// selected attribute.
		lb.setSelected("b", true);
		new HtmlTextArea(f, "ta").setText("x < y");
		new HtmlTextBox(f, "tb").setText("a&b");
		new HtmlTextBox(f, "pw").setPassword(true);
		// The value is already escaped and is expected to render unchanged as a&amp;b, not as
		// a&amp;amp;b.
		new HtmlHiddenInput(f, "h1").setValue("a&amp;b");
		HtmlHiddenInput raw = new HtmlHiddenInput(f, "h2");
		raw.setValue("<i>");
		// With auto-escape off, "<i>" goes into the value attribute as written.
		raw.setAutoEscape(false);
		HtmlCheckBox cb = new HtmlCheckBox(f, "cb");
		cb.setChecked(true);
		new HtmlRadioButton(f, "r").setValue("1");
		new HtmlFileInput(f, "fi");
		new HtmlPushButton(f, "pb").setValue("Go");
		// The & is escaped, but the existing &nbsp; entity is expected to be kept.
		new HtmlText(f).setText("Tom & Jerry&nbsp;");
		HtmlText off = new HtmlText(f);
		off.setText("<b>!</b>");
		off.setAutoEscape(false);
		HtmlSpan sp = new HtmlSpan(f);
		sp.setText("<i>raw</i>");
		sp.setAutoEscape(false);
		new HtmlTag(f, "br");
		HtmlParagraph p = new HtmlParagraph(f);
		p.setText("secret");
		// Invisible widgets render nothing; the last check in the loop looks for their text and
		// name.
		p.setVisible(false);
		new HtmlTextBox(f, "gone").setVisible(false);

		// The same form is rendered twice. XHTML differs in closing empty tags with " />" and in
		// writing boolean attributes as name="name".
		for (int type : new int[] { OutputType.HTML, OutputType.XHTML }) {
			boolean x = type == OutputType.XHTML;
			// Line endings are normalized so the expected strings hold whether the renderer writes
			// CRLF or LF.
			String h = f.toString(type).replace("\r\n", "\n"), end = x ? " />" : ">";
			assertTrue(h, h.startsWith("<form>\n<table>\n<caption>Cap &lt;1&gt;</caption>\n<tr>\n<th>H0</th>\n<th>H1</th>\n</tr>\n"
				+ "<tr>\n<td colspan=\"2\">a &amp; b</td>\n</tr>\n</table>\n<select name=\"lb\">\n<option value=\"a\">A</option>\n"));
			// assertTag is used here because the position of selected among option b's attributes
			// is not fixed.
			assertTag(h, "option", ">B &amp; C</option>", "value=\"b\"", x ? "selected=\"selected\"" : "selected");
			assertTrue(h, h.contains("</option>\n</select>\n<textarea name=\"ta\">x &lt; y</textarea>\n"));
			assertTag(h, "input", end, "type=\"text\"", "name=\"tb\"", "value=\"a&amp;b\"");
			assertTag(h, "input", end, "type=\"password\"", "name=\"pw\"");
			assertTag(h, "input", end, "type=\"hidden\"", "name=\"h1\"", "value=\"a&amp;b\"");
			assertTag(h, "input", end, "type=\"hidden\"", "name=\"h2\"", "value=\"<i>\"");
			assertTag(h, "input", end, "type=\"checkbox\"", "name=\"cb\"", x ? "checked=\"checked\"" : "checked");
			assertTag(h, "input", end, "type=\"radio\"", "name=\"r\"", "value=\"1\"");
			assertTag(h, "input", end, "type=\"file\"", "name=\"fi\"");
			assertTag(h, "input", end, "type=\"submit\"", "name=\"pb\"", "value=\"Go\"");
			assertTrue(h, h.endsWith(end + "\nTom &amp; Jerry&nbsp;<b>!</b><span><i>raw</i></span>\n<br" + end + "\n</form>\n"));
			// The eight inputs are tb, pw, h1, h2, cb, r, fi and pb. Splitting on "<input" yields
			// one more piece than there are occurrences.
			assertEquals(h, 8, h.split("<input").length - 1);
			assertFalse(h, h.contains("secret") || h.contains("gone"));
		}
	}

	@Test public void updateTakesEachControlsDataInUpdateOrder() {
		RecForm f = new RecForm();
		HtmlTextBox tb = new HtmlTextBox(f, "tb");
		HtmlHiddenInput hid = new HtmlHiddenInput(f, "hid");
		// The text area sits inside a div, so updateData must also reach controls nested below the
		// form's direct children.
		HtmlTextArea ta = new HtmlTextArea(new HtmlDiv(f), "ta");
		HtmlCheckBox cb = new HtmlCheckBox(f, "cb");
		cb.setValue("on");
		HtmlListBox lb = new HtmlListBox(f, "lb"), lbm = new HtmlListBox(f, "lbm");
		// With multiple set, lbm is expected to accept several selected values from one parameter.
		lbm.setBooleanAttribute("multiple", true);
		for (String v : new String[] { "a", "b", "c" }) {
			lb.addOption(v, v);
			lbm.addOption(v, v);
		}
		lb.setSelected("a", true);
		HtmlRadioButton r1 = new HtmlRadioButton(f, "r"), r2 = new HtmlRadioButton(f, "r");
		r1.setValue("1");
		r2.setValue("2");
		r1.setChecked(true);
		HtmlPushButton pb = new HtmlPushButton(f, "pb"), idle = new HtmlPushButton(f, "idle");
		// idle is listened to but gets no stubbed parameter, and it is expected to add nothing to
		// the log.
		for (HtmlControlWidget c : new HtmlControlWidget[] { tb, hid, ta, cb, lb, lbm, r1, pb, idle })
			f.listen(c);
		// lbm is also connected through its String[] signal, so it logs twice.
		HtmlControlWidget.connect(f.slot("recordAll(String[])"), lbm.signal("dataSubmitted(String[])"));
		// hid and ta share order 1 and run in creation order, then tb runs at order 2. The
		// expected log shows controls left at the default order run before all three.
		tb.setUpdateOrder(2);
		hid.setUpdateOrder(1);
		ta.setUpdateOrder(1);
		HttpServletRequest rq = mock(HttpServletRequest.class);
		String[][] data = { { "tb", "T" }, { "hid", "H" }, { "ta", "A" }, { "cb", "on" }, { "lb", "b" }, { "r", "2" }, { "pb", "go" } };
		for (String[] d : data)
			when(rq.getParameterValues(d[0])).thenReturn(new String[] { d[1] });
		when(rq.getParameterValues("lbm")).thenReturn(new String[] { "a", "c" });

		f.updateData(rq);

		// Trace: cb "on", lb "b", lbm "a" on its String signal and then "[a, c]" on its String[]
		// signal, r1 "2" (the group's submitted value), pb "go", then hid "H", ta "A", and finally
		// tb "T".
		assertEquals(Arrays.asList("on", "b", "a", "[a, c]", "2", "go", "H", "A", "T"), f.log);
		assertEquals("T", tb.getText());
		assertEquals("H", hid.getValue());
		assertEquals("A", ta.getText());
		assertTrue(cb.isChecked());
		assertEquals("b", lb.getSelectedValue());
		assertFalse(lb.isSelected(0));
		assertTrue(lbm.isSelected(0) && !lbm.isSelected(1) && lbm.isSelected(2));
		// Submitting "2" for group r checks r2 and clears r1, though only r1 was set checked
		// beforehand.
		assertTrue(!r1.isChecked() && r2.isChecked());
	}

	@Test public void controlNamesAreUniquePerForm() {
		HtmlForm f = new HtmlForm();
		HtmlTextBox tb = new HtmlTextBox(f, "x");
		try {
			new HtmlHiddenInput(f, "x");
			// The constructor is expected to throw before the control is attached, which is why
			// the form still has one child.
			fail("second control named x");
		} catch (InvalidControlNameException e) {
			assertEquals(1, f.getChildrenCount());
		}
		new HtmlRadioButton(f, "g");
		// Radio buttons may share a name, since a group is several controls under one name.
		new HtmlRadioButton(f, "g");
		// destroy detaches tb and frees the name x for reuse.
		tb.destroy();
		assertFalse(f.isChildWidget(tb));
		assertSame(f, new HtmlHiddenInput(f, "x").getParent());
		// The three children are the two radios and the new hidden input.
		assertEquals(3, f.getChildrenCount());
	}
}
