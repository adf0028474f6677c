/*
 * Table row that can only be created under an HtmlTable and accepts only HtmlTableCell children.
 * getTableCell returns a cell by position, which HtmlTable uses when trimming rows and looking up
 * cells.
 */
package melviza.htmlwidget;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;

public class HtmlTableRow extends HtmlContainerWidget
{
	// Constructors
	public HtmlTableRow(HtmlTable objParent) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent);

		m_sStartTag = "tr";
		m_sEndTag = "tr";
	}

	// Public Methods
	public HtmlTableCell getTableCell(int nIndex)
	{
		return (HtmlTableCell)getChildWidget(nIndex);
	}

	// Protected Methods
	protected void isValidChildWidget(HtmlWidget objChild) throws InvalidChildWidgetException
	{
		// Any child that is not a cell throws, so a row cannot hold text or other widgets
		// directly.
		if( !(objChild instanceof HtmlTableCell) )
			throw new InvalidChildWidgetException("Only HtmlTableCell widgets can be children of an HtmlTableRow.");
	}
}
