/*
 * Base for widgets printed as a single input element. The constructor fixes the type attribute,
 * and the value lives in the value attribute. On submit, the submitted data is emitted as signals
 * and, with auto-update, the first value is copied back into the value. Both attribute setters
 * reject type, so subclasses change it only by writing m_hmAttributes directly.
 */
package melviza.htmlwidget;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import melviza.htmlwidget.exception.InvalidAttributeException;
import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;
import melviza.oms.OMSObject;

public abstract class HtmlInput extends HtmlControlWidget
{
	// Constructors
	public HtmlInput(HtmlContainerWidget objParent, String sName, String sType, boolean bSkipControlRegistration) throws InvalidControlNameException, InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent, sName, bSkipControlRegistration);

		m_sStartTag = "input";
		// There is no closing tag, and printHtml here writes only the start tag.
		m_sEndTag = "";
		// The type is written straight into the map because the setAttribute override below
		// refuses type.
		m_hmAttributes.put("type", sType);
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

	// Takes the submitted text as the value (text box, hidden input)
	public void updateData(HttpServletRequest objRequest)
	{
		String LAsData[] = getSubmittedDataSet(objRequest);

		// Two signals fire: one built from the first value and one from the whole array. A hidden
		// or disabled control emits nothing.
		if( LAsData != null && isVisible() && !isDisabled() )
		{
			OMSObject.emit(dataSubmitted(LAsData[0]));
			OMSObject.emit(dataSubmitted(LAsData));
		}

		// The value is overwritten only with auto-update on and only for a visible, enabled
		// control. A null submission keeps the old value.
		if( isAutoUpdate() && LAsData != null && isVisible() && !isDisabled() )
			setValue(LAsData[0]);
	}

	public void setAttribute(String sName, String sValue) throws InvalidAttributeException
	{
		// The check ignores case, so "TYPE" is refused too. A null name is passed on to the
		// superclass unchecked.
		if( sName != null && sName.equalsIgnoreCase("type") )
			throw new InvalidAttributeException("Cannot change the \"type\" attribute for an input widget.");

		super.setAttribute(sName, sValue);
	}

	public void setBooleanAttribute(String sName, boolean bValue) throws InvalidAttributeException
	{
		if( sName != null && sName.equalsIgnoreCase("type") )
			throw new InvalidAttributeException("Cannot change the \"type\" attribute for an input widget.");

		super.setBooleanAttribute(sName, bValue);
	}

	public void printHtml(PrintWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() )
			return;

		out.println(genStartTag(nOutputType, "value", isAutoEscape()));
	}

	public void printHtml(JspWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() )
			return;

		out.println(genStartTag(nOutputType, "value", isAutoEscape()));
	}
}
