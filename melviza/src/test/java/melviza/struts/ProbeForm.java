/*
 * A form whose public methods are the targets of the webapp's configured slots and invoked
 * methods. Each call appends "name:value;" to log, and state() renders the id, the second text box
 * and the log for the page. The id numbers instances, so tests can tell whether a request reused
 * the session's form or created a new one.
 */
package melviza.struts;

import java.io.InputStream;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;

import melviza.common.EventResult;
import melviza.htmlwidget.HtmlFileInput;
import melviza.htmlwidget.HtmlForm;
import melviza.htmlwidget.HtmlTextBox;
import melviza.oms.OMSObject;
import melviza.oms.ParameterList;
import melviza.oms.Signal;

/** The form of MelviZaServletTest's webapp: its slots and invoked methods record what they get in log. */
public class ProbeForm extends HtmlForm {
	/**
	 * Shared by all instances in the JVM; the field initializer below raises it once per
	 * constructed form, so the first form has id 1.
	 */
	private static int count;
	public final int id = ++count;
	public final StringBuilder log = new StringBuilder();
	/**
	 * Fields initialize in declaration order, and each one registers a control with this form
	 * under its field name.
	 */
	public HtmlTextBox m_txtFirst = new HtmlTextBox(this, "m_txtFirst");
	public HtmlTextBox m_txtSecond = new HtmlTextBox(this, "m_txtSecond");
	public HtmlFileInput m_filUpload = new HtmlFileInput(this, "m_filUpload");

	public ProbeForm() throws Exception {
	}

	/** What show.jsp prints. */
	public String state() {
		return "id=" + id + " second=" + m_txtSecond.getText() + " log=" + log;
	}

	private void record(String name, Object value) {
		// For example, record("first", "a") appends "first:a;".
		log.append(name).append(':').append(value).append(';');
	}

	public void first(String s) {
		record("first", s);
	}

	public void second(String s) {
		record("second", s);
	}

	public void uploaded(String fileName) throws Exception {
		// The stream is closed by try-with-resources, and its bytes are decoded as UTF-8.
		try (InputStream in = m_filUpload.getUploadedFile().getInputStream()) {
			record("uploaded", fileName + "=" + new String(in.readAllBytes(), "UTF-8"));
		}
	}

	public Signal poked(String s) {
		ParameterList params = new ParameterList();
		params.addParam(s);
		return new Signal(signal("poked(String)"), params);
	}

	/** Emits poked(s). */
	public void poke(String s) {
		// Every slot connected to poked(String) receives s.
		OMSObject.emit(poked(s));
	}

	public void number(long n) {
		record("number", n);
	}

	public void values(int[] v) {
		record("values", Arrays.toString(v));
	}

	public void session(HtmlForm form) {
		record("session", form == this);
	}

	public void request(HttpServletRequest request) {
		// Records the servlet path, for example "/args.do".
		record("request", request.getServletPath());
	}

	public void stash(HttpServletRequest request) {
		// The attributes are stored as a Long and an int[], matching the parameter types of
		// number(long) and values(int[]).
		request.setAttribute("n", 7L);
		request.setAttribute("v", new int[] { 3 });
	}

	/** Sets the result to the parameter "to" if given. */
	public void route(HttpServletRequest request) {
		// The "ohtml.result" attribute is cast to EventResult; setting its result picks the
		// forward by name.
		if (request.getParameter("to") != null) {
			((EventResult)request.getAttribute("ohtml.result")).setResult(request.getParameter("to"));
		}
	}
}
