/*
 * Table cell container that can switch between td and th. It keeps column and row spans as
 * attributes, with 1 as the value read when the attribute is absent.
 */
package melviza.htmlwidget;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;

public class HtmlTableCell extends HtmlUnrestrictedContainerWidget
{
	// Constructors
	public HtmlTableCell(HtmlTableRow objParent) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent);

		m_sStartTag = "td";
		m_sEndTag = "td";
	}

	// Public Methods
	public void setTableHeader(boolean bValue)
	{
		// Both tags change together, so the cell always closes with the tag it opened.
		m_sStartTag = bValue ? "th" : "td";
		m_sEndTag = m_sStartTag;
	}

	public boolean isTableHeader()
	{
		return m_sStartTag.equals("th");
	}

	public int getColSpan()
	{
		return getSpan("colspan");
	}

	public void setColSpan(int nValue)
	{
		setSpan("colspan", nValue);
	}

	public int getRowSpan()
	{
		return getSpan("rowspan");
	}

	public void setRowSpan(int nValue)
	{
		setSpan("rowspan", nValue);
	}

	// Private Methods
	private int getSpan(String sName)
	{
		String LsValue = getAttribute(sName);

		// A missing attribute reads as 1. A non-numeric value set through setAttribute throws
		// NumberFormatException here.
		return LsValue == null ? 1 : Integer.parseInt(LsValue);
	}

	private void setSpan(String sName, int nValue)
	{
		// Spans of 1 or less are stored as a null value rather than a number, and getSpan reads
		// null as 1. Example: setColSpan(3) stores "3".
		setAttribute(sName, nValue > 1 ? String.valueOf(nValue) : null);
	}
}
