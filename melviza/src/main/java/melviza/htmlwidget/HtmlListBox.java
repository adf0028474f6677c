/*
 * Select widget holding an ordered list of option items. Selection is kept as a selected boolean
 * attribute on each item. On submit, the submitted values are emitted as signals and, with
 * auto-update, the selection is rebuilt from them. Printing writes the select tag around the
 * option list.
 */
package melviza.htmlwidget;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.Arrays;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;
import melviza.oms.OMSObject;

public class HtmlListBox extends HtmlControlWidget
{
	// Protected Variables
	protected ArrayList m_alOptionItems = new ArrayList();

	// Constructors
	public HtmlListBox(HtmlContainerWidget objParent, String sName) throws InvalidControlNameException, InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent, sName, false);

		m_sStartTag = "select";
		m_sEndTag = "select";
	}

	// Public Methods
	public void addOption(String sValue, String sText)
	{
		m_alOptionItems.add(new HtmlOptionItem(sValue, sText));
	}

	/**
	 * ArrayList.get throws IndexOutOfBoundsException for an index outside 0 to size minus 1.
	 */
	public HtmlOptionItem getOptionItem(int nIndex)
	{
		return (HtmlOptionItem)m_alOptionItems.get(nIndex);
	}

	public int getNumberOfOptions()
	{
		return m_alOptionItems.size();
	}

	public boolean isSelected(int nIndex)
	{
		return getOptionItem(nIndex).getBooleanAttribute("selected");
	}

	public void setSelected(String sValue, boolean bSelected)
	{
		// Without the multiple attribute, selecting a value clears every other option, so at most
		// one value stays selected. Deselecting touches only the matching items. Example: options
		// a and b with b selected; setSelected("a", true) selects a and clears b, and with
		// multiple set b stays selected. Every option whose value matches is changed, duplicates
		// included.
		boolean LbMultiple = getBooleanAttribute("multiple");

		for( HtmlOptionItem e : (ArrayList<HtmlOptionItem>)m_alOptionItems )
			if( sValue != null && sValue.equals(e.getValue()) )
				e.setBooleanAttribute("selected", bSelected);
			else if( bSelected && !LbMultiple )
				e.setBooleanAttribute("selected", false);
	}

	/**
	 * Returns the value of the first selected option in list order, or null when none is selected.
	 * Further selected values are ignored.
	 */
	public String getSelectedValue()
	{
		for( HtmlOptionItem e : (ArrayList<HtmlOptionItem>)m_alOptionItems )
			if( e.getBooleanAttribute("selected") )
				return e.getValue();

		return null;
	}

	public void updateData(HttpServletRequest objRequest)
	{
		String LAsData[] = getSubmittedDataSet(objRequest);

		if( LAsData != null && isVisible() && !isDisabled() )
		{
			OMSObject.emit(dataSubmitted(LAsData[0]));
			OMSObject.emit(dataSubmitted(LAsData));
		}

		// Unlike HtmlInput, this loop runs even when the submission is null, and then every option
		// is cleared. Example: options a, b and c with submission {"a","c"} leaves a and c
		// selected and b cleared.
		if( isAutoUpdate() && isVisible() && !isDisabled() )
		{
			for( HtmlOptionItem e : (ArrayList<HtmlOptionItem>)m_alOptionItems )
				e.setBooleanAttribute("selected", LAsData != null && Arrays.asList(LAsData).contains(e.getValue()));
		}
	}

	public void printHtml(PrintWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() )
			return;

		printHtml(out, nOutputType, m_alOptionItems);
	}

	public void printHtml(JspWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() )
			return;

		printHtml(out, nOutputType, m_alOptionItems);
	}
}
