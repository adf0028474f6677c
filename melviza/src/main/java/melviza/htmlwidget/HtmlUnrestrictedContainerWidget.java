/*
 * Container base whose only change is to make setVisible public. HtmlWidget declares it protected,
 * so this lets callers outside the class hierarchy show or hide these containers.
 */
package melviza.htmlwidget;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;

public abstract class HtmlUnrestrictedContainerWidget extends HtmlContainerWidget
{
	// Constructors
	public HtmlUnrestrictedContainerWidget(HtmlContainerWidget objParent) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent);
	}

	// Public Methods
	public void setVisible(boolean bValue)
	{
		super.setVisible(bValue);
	}
}
