/*
 * Input rendered with type hidden. Value storage, submission handling and printing all come from
 * HtmlInput, and it passes false for bSkipControlRegistration.
 */
package melviza.htmlwidget;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;

public class HtmlHiddenInput extends HtmlInput
{
	// Constructors
	public HtmlHiddenInput(HtmlContainerWidget objParent, String sName) throws InvalidControlNameException, InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent, sName, "hidden", false);
	}
}
