/*
 * Checkbox input whose checked state is a boolean attribute. On each request, a visible and
 * enabled box emits dataSubmitted signals for the values sent under its name. When auto-update is
 * on, it sets itself checked only if the first submitted value equals its own value. Changing
 * "checked" through setBooleanAttribute emits selectionChanged, but only when the state really
 * flips.
 */
package melviza.htmlwidget;

import javax.servlet.http.HttpServletRequest;

import melviza.htmlwidget.exception.InvalidAttributeException;
import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;
import melviza.oms.OMSObject;
import melviza.oms.ParameterList;
import melviza.oms.Signal;

public class HtmlCheckBox extends HtmlInput
{
	// Constructors
	public HtmlCheckBox(HtmlContainerWidget objParent, String sName) throws InvalidControlNameException, InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent, sName, "checkbox", false);
	}

	public void setChecked(boolean bValue)
	{
		setBooleanAttribute("checked", bValue);
	}

	public boolean isChecked()
	{
		return getBooleanAttribute("checked");
	}

	public void updateData(HttpServletRequest objRequest)
	{
		// Null when the request carries no value under this name, which is how an unchecked box
		// appears in a form post.
		String LAsData[] = getSubmittedDataSet(objRequest);

		if( LAsData != null && isVisible() && !isDisabled()  )
		{
			OMSObject.emit(dataSubmitted(LAsData[0]));
			OMSObject.emit(dataSubmitted(LAsData));
		}

		if( isAutoUpdate() )
		{
			// Only the first submitted value is compared, e.g. a box with value "yes" is checked
			// when the request sends name=yes.
			if( LAsData != null && isVisible() && !isDisabled() && LAsData[0].equals(getValue()) )
			{
				setChecked(true);
			}
			else if( isVisible() && !isDisabled() )
			{
				setChecked(false);
			}
		}
	}

	public void setBooleanAttribute(String sName, boolean bValue) throws InvalidAttributeException
	{
		if( sName != null && sName.equalsIgnoreCase("checked") )
		{
			// Read before the change so the signal fires only on a transition, e.g. false to true,
			// and not on true to true.
			boolean LbPreVal = getBooleanAttribute("checked");

			super.setBooleanAttribute(sName, bValue);

			if( LbPreVal != bValue )
				OMSObject.emit(selectionChanged(bValue));
		}
		else
			super.setBooleanAttribute(sName, bValue);
	}

	public Signal selectionChanged(boolean bValue)
	{
		ParameterList p = new ParameterList();
		p.addParam(bValue);

		Signal s = null;

		try
		{
			// If building the signal fails, the trace is printed and null is returned to the
			// caller of emit.
			s = new Signal(signal("selectionChanged(boolean)"), p);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}

		return s;
	}
}
