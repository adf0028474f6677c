/*
 * Paragraph container. It sets p as both start and end tag and inherits the rest from
 * HtmlUnrestrictedContainerWidget.
 */
package melviza.htmlwidget;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;

public class HtmlParagraph extends HtmlUnrestrictedContainerWidget
{
	// Constructors
	public HtmlParagraph(HtmlContainerWidget objParent) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent);

		m_sStartTag = "p";
		m_sEndTag = "p";
	}
}
