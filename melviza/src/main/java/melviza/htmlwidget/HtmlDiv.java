/*
 * Container printed as a div element, with accessors for its align attribute; children or text are
 * printed through the inherited container logic.
 */
package melviza.htmlwidget;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;

public class HtmlDiv extends HtmlUnrestrictedContainerWidget
{
	// Constructors
	public HtmlDiv(HtmlContainerWidget objParent) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent);

		m_sStartTag = "div";
		m_sEndTag= "div";
	}

	// Public Methods
	public String getAlign()
	{
		return getAttribute("align");
	}

	public void setAlign(String sValue)
	{
		// Goes to the superclass setter; a null value removes the attribute.
		super.setAttribute("align", sValue);
	}
}
