/*
 * One option element of a list box. The value is stored in the value attribute and the visible
 * text in a separate field. printHtml writes the start tag, the text and the end tag, escaping the
 * text unless auto-escape is off.
 */
package melviza.htmlwidget;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.jsp.JspWriter;

import melviza.utils.HtmlUtils;

public class HtmlOptionItem extends HtmlElement
{
	// Protected Variables
	protected String m_sOptionText;
	/**
	 * Escaping is on by default. Turning it off prints m_sOptionText as raw markup.
	 */
	protected boolean m_bAutoEscape = true;

	// Constructors
	public HtmlOptionItem(String sValue, String sText)
	{
		m_sStartTag = "option";
		m_sEndTag = "option";
		m_sOptionText = sText;

		setValue(sValue);
	}

	// Public Methods
	public void setValue(String sValue)
	{
		setAttribute("value", sValue);
	}

	public String getValue()
	{
		return getAttribute("value");
	}

	public String getOptionText()
	{
		return m_sOptionText;
	}

	public void setAutoEscape(boolean bValue)
	{
		m_bAutoEscape = bValue;
	}

	public boolean isAutoEscape()
	{
		return m_bAutoEscape;
	}

	public void printHtml(PrintWriter out, int nOutputType) throws IOException
	{
		out.print(genStartTag(nOutputType, "value", isAutoEscape()));
		// With escaping, "A&B <x>" prints as "A&amp;B &lt;x&gt;".
		out.print(isAutoEscape() ? HtmlUtils.htmlSpecialChars(m_sOptionText) : m_sOptionText);
		out.println(genEndTag(nOutputType));
	}

	public void printHtml(JspWriter out, int nOutputType) throws IOException
	{
		out.print(genStartTag(nOutputType, "value", isAutoEscape()));
		out.print(isAutoEscape() ? HtmlUtils.htmlSpecialChars(m_sOptionText) : m_sOptionText);
		out.println(genEndTag(nOutputType));
	}
}
