/*
 * Multi-line text control whose content is kept in m_sText rather than in an attribute and printed
 * between textarea tags. On submit it emits the submitted text as signals. With auto-update on a
 * visible, enabled control, it stores the first submitted value as its text.
 */
package melviza.htmlwidget;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;
import melviza.oms.OMSObject;

public class HtmlTextArea extends HtmlControlWidget
{
	// Protected Variables
	protected String m_sText;

	// Constructors
	public HtmlTextArea(HtmlContainerWidget objParent, String sName) throws InvalidControlNameException, InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent, sName, false);

		m_sStartTag = "textarea";
		m_sEndTag = "textarea";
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

	public void updateData(HttpServletRequest objRequest)
	{
		String LAsData[] = getSubmittedDataSet(objRequest);

		if( LAsData != null && isVisible() && !isDisabled() )
		{
			OMSObject.emit(dataSubmitted(LAsData[0]));
			OMSObject.emit(dataSubmitted(LAsData));
		}

		// A null submission, or auto-update off, leaves the text unchanged.
		if( isAutoUpdate() && LAsData != null && isVisible() && !isDisabled() )
			setText(LAsData[0]);
	}

	public void printHtml(PrintWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() )
			return;

		// The escape flag comes from the inherited isAutoEscape, not from a field of this class.
		printHtml(out, nOutputType, getText(), isAutoEscape());
	}

	public void printHtml(JspWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() )
			return;

		printHtml(out, nOutputType, getText(), isAutoEscape());
	}
}
