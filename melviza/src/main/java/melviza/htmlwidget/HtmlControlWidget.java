/*
 * Base for form controls. Each control needs a non-empty name, which is registered with the form
 * in m_objHtmlForm unless the caller skips registration; the form can reject the name, and the
 * name cannot be changed afterwards. Controls read submitted values from the request by that name,
 * expose common attributes through typed accessors, and build dataSubmitted signals for subclasses
 * to emit from updateData. Their update order, never below zero, sets their place in the order map
 * that containers build. Destroying a control releases its name with the form.
 */
package melviza.htmlwidget;

import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.jsp.JspWriter;

import melviza.htmlwidget.exception.InvalidAttributeException;
import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;
import melviza.oms.ParameterList;
import melviza.oms.Signal;

public abstract class HtmlControlWidget extends HtmlWidget
{
	// Private Variables
	private int m_nUpdateOrder = 0;

	// Protected Variables
	protected boolean m_bAutoUpdate;
	protected boolean m_bAutoEscape;

	// Constructors
	public HtmlControlWidget(HtmlContainerWidget objParent, String sName, boolean bSkipControlRegistration) throws InvalidControlNameException, InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent);

		// Checked before registration, so an empty name never reaches the form.
		if( sName == null || sName.length() == 0 )
		{
			throw new InvalidControlNameException("Cannot have an empty name for a control widget.");
		}

		// super(objParent) runs first, so a rejected name must unlink this widget from its parent
		// before the exception is rethrown.
		try
		{
			if( !bSkipControlRegistration )
				m_objHtmlForm.addControlName(sName);
		}
		catch(InvalidControlNameException e)
		{
			// Need to remove from parent child list
			objParent.removeHtmlWidget(this);

			throw e;
		}

		// Written straight into the map because setAttribute refuses "name".
		m_hmAttributes.put("name", sName);
		// Controls start with auto-update and escaping on.
		setAutoUpdate(true);
		setAutoEscape(true);
	}

	// Public Methods
	public void setVisible(boolean bValue)
	{
		super.setVisible(bValue);
	}

	public void setAutoUpdate(boolean bValue)
	{
		m_bAutoUpdate = bValue;
	}

	public boolean isAutoUpdate()
	{
		return m_bAutoUpdate;
	}

	public void setAutoEscape(boolean bValue)
	{
		m_bAutoEscape = bValue;
	}

	public boolean isAutoEscape()
	{
		return m_bAutoEscape;
	}

	public void setUpdateOrder(int nValue)
	{
		// Negative orders are stored as 0, e.g. -5 becomes 0.
		if( nValue < 0 )
			nValue = 0;

		m_nUpdateOrder = nValue;
	}

	public int getUpdateOrder()
	{
		return m_nUpdateOrder;
	}

	public abstract void updateData(HttpServletRequest objRequest);

	public String getSubmittedData(HttpServletRequest objRequest)
	{
		// Returns only the first value sent under the name, or null if none was sent;
		// getSubmittedDataSet returns them all.
		return objRequest.getParameter(getName());
	}

	public String[] getSubmittedDataSet(HttpServletRequest objRequest)
	{
		return objRequest.getParameterValues(getName());
	}

	public String getName()
	{
		return getAttribute("name");
	}

	public void setDisabled(boolean bValue)
	{
		setBooleanAttribute("disabled", bValue);
	}

	public boolean isDisabled()
	{
		return getBooleanAttribute("disabled");
	}

	public void setTabIndex(String sValue)
	{
		setAttribute("tabindex", sValue);
	}

	public String getTabIndex()
	{
		return getAttribute("tabindex");
	}

	public void setOnFocus(String sValue)
	{
		setAttribute("onfocus", sValue);
	}

	public String getOnFocus()
	{
		return getAttribute("onfocus");
	}

	public void setOnBlur(String sValue)
	{
		setAttribute("onblur", sValue);
	}

	public String getOnBlur()
	{
		return getAttribute("onblur");
	}

	public void setOnSelect(String sValue)
	{
		setAttribute("onselect", sValue);
	}

	public String getOnSelect()
	{
		return getAttribute("onselect");
	}

	public void setOnChange(String sValue)
	{
		setAttribute("onchange", sValue);
	}

	public String getOnChange()
	{
		return getAttribute("onchange");
	}

	public void setAttribute(String sName, String sValue) throws InvalidAttributeException
	{
		// The check ignores case, so "NAME" is refused as well; the registered name must stay
		// fixed.
		if( sName != null && sName.equalsIgnoreCase("name") )
			throw new InvalidAttributeException("Cannot change the \"name\" attribute for a control widget.");

		super.setAttribute(sName, sValue);
	}

	public void setBooleanAttribute(String sName, boolean bValue) throws InvalidAttributeException
	{
		if( sName != null && sName.equalsIgnoreCase("name") )
			throw new InvalidAttributeException("Cannot change the \"name\" attribute for a control widget.");

		super.setBooleanAttribute(sName, bValue);
	}

	public void destroy()
	{
		// getName is called after super.destroy(), so that call must leave the "name" attribute
		// readable.
		super.destroy();

		// Release control name
		m_objHtmlForm.removeControlName(getName());
	}

	public void printHtml(PrintWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() )
			return;

		// Controls print no text content, only their tags.
		printHtml(out, nOutputType, null, false);
	}

	public void printHtml(JspWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() )
			return;

		printHtml(out, nOutputType, null, false);
	}

	public Signal dataSubmitted(String sValue)
	{
		ParameterList p = new ParameterList();
		p.addParam(sValue);

		Signal s = null;

		try
		{
			// On failure the stack trace is printed and null is returned.
			s = new Signal(signal("dataSubmitted(String)"), p);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return s;
	}

	public Signal dataSubmitted(String asValues[])
	{
		ParameterList p = new ParameterList();
		// The whole array is added as a single parameter, to match the String[] signature.
		p.addParam(asValues);

		Signal s = null;

		try
		{
			s = new Signal(signal("dataSubmitted(String[])"), p);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return s;
	}
}
