/*
 * Table made of row widgets that each hold cells. Rows are the table's children, while the column
 * count is stored separately and applied to every row. setRows and setColumns grow or shrink the
 * grid at its end, and appendTableRow can fill a new row to the current column count. When
 * printed, a caption with non-null text goes ahead of the rows.
 */
package melviza.htmlwidget;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;

import javax.servlet.jsp.JspWriter;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;

public class HtmlTable extends HtmlContainerWidget
{
	// Protected Variables
	protected int m_nColumns;
	protected HtmlTableCaption m_objHtmlTableCaption = new HtmlTableCaption();

	// Constructors
	public HtmlTable(HtmlContainerWidget objParent) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		this(objParent, 1, 1);
	}

	public HtmlTable(HtmlContainerWidget objParent, int nRows, int nColumns) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent);

		m_sStartTag = "table";
		m_sEndTag = "table";

		// Columns are set first, so setRows fills each new row with nColumns cells as it creates
		// it.
		setColumns(nColumns);
		setRows(nRows);
	}

	// Public Methods
	public int getRows()
	{
		return getChildrenCount();
	}

	public void setRows(int nRows)
	{
		// Growth appends filled rows, and shrinking destroys the last row each time, so the
		// remaining rows keep their indexes. Example: going from 3 rows to 1 destroys row 2, then
		// row 1.
		while( getRows() < nRows )
			appendTableRow(true);

		while( getRows() > nRows )
			getTableRow(getRows() - 1).destroy();
	}

	public int getColumns()
	{
		return m_nColumns;
	}

	public void setColumns(int nColumns)
	{
		m_nColumns = nColumns;

		// Each existing row is padded or trimmed to the new count, trimming from its last cell.
		// Example: setColumns(2) on a row of 4 destroys cell 3, then cell 2.
		for( HtmlTableRow e : (ArrayList<HtmlTableRow>)getChildrenWidgets() )
		{
			while( e.getChildrenCount() < nColumns )
				new HtmlTableCell(e);

			while( e.getChildrenCount() > nColumns )
				e.getTableCell(e.getChildrenCount() - 1).destroy();
		}
	}

	public HtmlTableRow getTableRow(int nIndex)
	{
		return (HtmlTableRow)getChildWidget(nIndex);
	}

	public HtmlTableCell getTableCell(int nRow, int nColumn)
	{
		return getTableRow(nRow).getTableCell(nColumn);
	}

	/**
	 * The row joins this table through its constructor. With bFill false the row starts empty, and
	 * the caller adds the cells.
	 */
	public HtmlTableRow appendTableRow(boolean bFill)
	{
		HtmlTableRow LObjRow = new HtmlTableRow(this);

		if( bFill )
			for( int LnIndex = 0; LnIndex < m_nColumns; LnIndex++ )
				new HtmlTableCell(LObjRow);

		return LObjRow;
	}

	public HtmlTableCaption getHtmlTableCaption()
	{
		return m_objHtmlTableCaption;
	}

	public String getCaptionText()
	{
		return m_objHtmlTableCaption.getCaptionText();
	}

	public void setCaptionText(String sText)
	{
		m_objHtmlTableCaption.setCaptionText(sText);
	}

	public void printHtml(PrintWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() )
			return;

		printHtml(out, nOutputType, getPrintedElements());
	}

	public void printHtml(JspWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() )
			return;

		printHtml(out, nOutputType, getPrintedElements());
	}

	// Protected Methods
	protected ArrayList getPrintedElements()
	{
		// The caption is printed first inside the table when it has a text
		ArrayList LAlElements = getChildrenWidgets();

		// A null caption text leaves the caption out, while an empty string still puts it first.
		if( getCaptionText() != null )
			LAlElements.add(0, m_objHtmlTableCaption);

		return LAlElements;
	}

	protected void isValidChildWidget(HtmlWidget objChild) throws InvalidChildWidgetException
	{
		// Any child that is not a row throws, so cells or other widgets cannot sit directly under
		// the table.
		if( !(objChild instanceof HtmlTableRow) )
			throw new InvalidChildWidgetException("Only HtmlTableRow widgets can be children of an HtmlTable.");
	}
}
