/*
 * Text widget wrapped in a span. Setting the tags makes HtmlText print through its tagged branch
 * instead of writing bare text.
 */
package melviza.htmlwidget;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;

public class HtmlSpan extends HtmlText
{
	// Constructors
	public HtmlSpan(HtmlContainerWidget objParent) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent);

		m_sStartTag = "span";
		m_sEndTag = "span";
	}
}
