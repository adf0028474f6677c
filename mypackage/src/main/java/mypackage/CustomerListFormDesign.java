/*
 * Builds the customer list page as an HTML form that posts to customerload.do and runs
 * validateForm() on submit. A four-column table holds a header row and one empty data row;
 * getAllCustomers in CustomerListForm fills that row for the first customer and appends copies for
 * the rest. A second one-cell table below holds the submit button.
 */
package mypackage;

import melviza.htmlwidget.HtmlElement;
import melviza.htmlwidget.HtmlForm;
import melviza.htmlwidget.HtmlInput;
import melviza.htmlwidget.HtmlPushButton;
import melviza.htmlwidget.HtmlTable;

public class CustomerListFormDesign extends HtmlForm {
	public HtmlTable m_tblLayout;
	public HtmlTable m_tblButtons;
	public HtmlPushButton m_btnView;
	public CustomerListFormDesign () {
		super();
		this.setAttribute("onsubmit", "return validateForm();");
		this.setAttribute("name", "customerlist");
		this.setAttribute("action", "customerload.do");
		this.setAttribute("method", "post");
		// Two rows of four cells: row 0 holds the headings, and row 1 is the last row that
		// getAllCustomers reads, so adding rows here would change which row it fills.
		m_tblLayout = new HtmlTable( this, 2, 4 );
		m_tblLayout.setAttribute("border", "0");
		m_tblLayout.setAttribute("class", "normal");
		m_tblLayout.setAttribute("cellspacing", "0");
		m_tblLayout.setAttribute("id", "m_tblLayout");
		m_tblLayout.getTableRow( 0 ).setAttribute("bgcolor", "#FCFADA");
		m_tblLayout.getTableRow( 0 ).setAttribute("class", "heading2");
		m_tblLayout.getTableRow( 0 ).getTableCell( 0 ).setAttribute("width", "30");
		m_tblLayout.getTableRow( 0 ).getTableCell( 0 ).setText("&nbsp;");
		// Escaping is turned off so the blank heading above the radio column is written as an
		// entity, not as literal text.
		m_tblLayout.getTableRow( 0 ).getTableCell( 0 ).setAutoEscape(false);
		m_tblLayout.getTableRow( 0 ).getTableCell( 1 ).setAttribute("width", "100");
		m_tblLayout.getTableRow( 0 ).getTableCell( 1 ).setText("First Name");
		m_tblLayout.getTableRow( 0 ).getTableCell( 2 ).setAttribute("width", "100");
		m_tblLayout.getTableRow( 0 ).getTableCell( 2 ).setText("Last Name");
		m_tblLayout.getTableRow( 0 ).getTableCell( 3 ).setAttribute("width", "100");
		m_tblLayout.getTableRow( 0 ).getTableCell( 3 ).setText("Date Of Birth");
		m_tblLayout.getTableRow( 1 ).setAttribute("bgcolor", "#FCFADA");
		m_tblLayout.getTableRow( 1 ).setAttribute("class", "normal");
		m_tblLayout.getTableRow( 1 ).getTableCell( 0 ).setAttribute("width", "30");
		m_tblLayout.getTableRow( 1 ).getTableCell( 1 ).setAttribute("width", "100");
		m_tblLayout.getTableRow( 1 ).getTableCell( 2 ).setAttribute("width", "100");
		m_tblLayout.getTableRow( 1 ).getTableCell( 3 ).setAttribute("width", "100");
		m_tblButtons = new HtmlTable( this, 1, 1 );
		m_tblButtons.setAttribute("border", "0");
		m_tblButtons.setAttribute("class", "normal");
		m_tblButtons.setAttribute("cellspacing", "0");
		m_tblButtons.setAttribute("id", "m_tblButtons");
		m_tblButtons.getTableRow( 0 ).setAttribute("bgcolor", "#D7FFFF");
		// 330 is the sum of the layout column widths, 30 + 100 + 100 + 100, so the button bar
		// spans the table above.
		m_tblButtons.getTableRow( 0 ).getTableCell( 0 ).setAttribute("width", "330");
		m_tblButtons.getTableRow( 0 ).getTableCell( 0 ).setAttribute("align", "center");
		m_btnView = new HtmlPushButton( m_tblButtons.getTableRow( 0 ).getTableCell( 0 ), "m_btnView" );
		m_btnView.setAttribute("value", "View/Modify");
		// As a submit button it sends the chosen customerid radio value through the form's
		// onsubmit check.
		m_btnView.setButtonType("submit");
	}
}
