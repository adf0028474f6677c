/*
 * Button input whose type starts as submit and can be switched to reset or button. On submit it
 * emits the submitted value as signals. Unlike HtmlInput, it never copies that value back into its
 * own value attribute.
 */
package melviza.htmlwidget;

import javax.servlet.http.HttpServletRequest;

import melviza.htmlwidget.exception.InvalidButtonTypeException;
import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;
import melviza.oms.OMSObject;

public class HtmlPushButton extends HtmlInput
{
	// Constructors
	public HtmlPushButton(HtmlContainerWidget objParent, String sName) throws InvalidControlNameException, InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent, sName, "submit", false);
	}

	// Public Methods
	public void setButtonType(String sType) throws InvalidButtonTypeException
	{
		// The comparison is exact and case-sensitive, so "Submit" or null throws. The type goes
		// into m_hmAttributes directly because setAttribute refuses type.
		if( !"submit".equals(sType) && !"reset".equals(sType) && !"button".equals(sType) )
			throw new InvalidButtonTypeException("The specified button type was invalid, the only valid types are submit, reset or button.");

		m_hmAttributes.put("type", sType);
	}

	public String getButtonType()
	{
		return getAttribute("type");
	}

	public void updateData(HttpServletRequest objRequest)
	{
		String LAsData[] = getSubmittedDataSet(objRequest);

		if( LAsData != null && isVisible() && !isDisabled() )
		{
			OMSObject.emit(dataSubmitted(LAsData[0]));
			OMSObject.emit(dataSubmitted(LAsData));
		}
	}
}
