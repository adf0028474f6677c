/*
 * Text widget with an optional wrapping tag. Printing skips hidden widgets and null text. With an
 * empty start tag it writes the text alone; otherwise it goes through the element printer with the
 * tag. Escaping is on by default.
 */
package melviza.htmlwidget;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.jsp.JspWriter;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;
import melviza.utils.HtmlUtils;

public class HtmlText extends HtmlWidget
{
	// Protected Variables
	protected String m_sText;
	protected boolean m_bAutoEscape = true;

	// Constructors
	public HtmlText(HtmlContainerWidget objParent) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent);
	}

	// Public Methods
	public void setText(String sText)
	{
		m_sText = sText;
	}

	public String getText()
	{
		return m_sText;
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
		if( !isVisible() || m_sText == null )
			return;

		// Subclasses such as HtmlSpan set a start tag and take this branch. With an empty tag and
		// escaping on, "a<b" prints as "a&lt;b".
		if( m_sStartTag.length() > 0 )
			printHtml(out, nOutputType, m_sText, m_bAutoEscape);
		else
			out.print(m_bAutoEscape ? HtmlUtils.htmlSpecialChars(m_sText) : m_sText);
	}

	public void printHtml(JspWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() || m_sText == null )
			return;

		if( m_sStartTag.length() > 0 )
			printHtml(out, nOutputType, m_sText, m_bAutoEscape);
		else
			out.print(m_bAutoEscape ? HtmlUtils.htmlSpecialChars(m_sText) : m_sText);
	}
}
