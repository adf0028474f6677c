/*
 * Caption element holding plain text, with no parent widget of its own. HtmlTable holds one and
 * prints it first when its text is not null. The text goes through the shared element printer,
 * escaped unless auto-escape is off.
 */
package melviza.htmlwidget;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.jsp.JspWriter;

public class HtmlTableCaption extends HtmlElement
{
	// Protected Variables
	protected String m_sCaptionText;
	/**
	 * Escaping is on by default, and turning it off prints the caption text as raw markup.
	 */
	protected boolean m_bAutoEscape = true;

	// Constructors
	public HtmlTableCaption()
	{
		m_sStartTag = "caption";
		m_sEndTag = "caption";
	}

	// Public Methods
	public void setCaptionText(String sText)
	{
		m_sCaptionText = sText;
	}

	public String getCaptionText()
	{
		return m_sCaptionText;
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
		printHtml(out, nOutputType, m_sCaptionText, m_bAutoEscape);
	}

	public void printHtml(JspWriter out, int nOutputType) throws IOException
	{
		printHtml(out, nOutputType, m_sCaptionText, m_bAutoEscape);
	}
}
