/*
 * Root of a widget tree. The constructor points m_objHtmlForm at itself, so widgets created under
 * the form take it as their form. The form keeps the set of control names so duplicates are
 * rejected. updateData asks generateUpdateOrder for grouped controls and passes the request to
 * each control's updateData.
 */
package melviza.htmlwidget;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.TreeMap;

import javax.servlet.http.HttpServletRequest;

import melviza.htmlwidget.exception.InvalidControlNameException;

public class HtmlForm extends HtmlContainerWidget
{
	// Protected Variables
	protected HashSet m_hsControlNames = new HashSet();

	// Constructors
	public HtmlForm()
	{
		m_objHtmlForm = this;
		m_sStartTag = "form";
		m_sEndTag = "form";
	}

	// Public Methods
	public void addControlName(String sName) throws InvalidControlNameException
	{
		// HashSet.add returns false when the name is already present, so a second control with the
		// same name throws instead of being registered.
		if( !m_hsControlNames.add(sName) )
			throw new InvalidControlNameException("The control name \"" + sName + "\" is already taken in this form.");
	}

	public void removeControlName(String sName)
	{
		m_hsControlNames.remove(sName);
	}

	public void updateData(HttpServletRequest objRequest)
	{
		TreeMap LTmUpdateOrder = new TreeMap();

		generateUpdateOrder(LTmUpdateOrder);

		// TreeMap returns its values in ascending key order, so groups with lower keys update
		// first, and each group keeps its list order.
		for( ArrayList e : (Collection<ArrayList>)LTmUpdateOrder.values() )
			for( HtmlControlWidget c : (ArrayList<HtmlControlWidget>)e )
				c.updateData(objRequest);
	}
}
