/*
 * Text input whose text is its value attribute. It can be switched to a password field by
 * rewriting the type attribute directly, which the inherited setAttribute would refuse.
 */
package melviza.htmlwidget;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;

public class HtmlTextBox extends HtmlInput
{
	// Constructors
	public HtmlTextBox(HtmlContainerWidget objParent, String sName) throws InvalidControlNameException, InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent, sName, "text", false);
	}

	// Public Methods
	public void setText(String sText)
	{
		setValue(sText);
	}

	public String getText()
	{
		return getValue();
	}

	public void setPassword(boolean bValue)
	{
		m_hmAttributes.put("type", bValue ? "password" : "text");
	}

	public boolean isPassword()
	{
		// Any type other than password, including text, reads as false.
		return "password".equals(getAttribute("type"));
	}
}
