/*
 * Radio input that shares its name with the other buttons of its group, so it skips control-name
 * registration. On submit it emits the submitted value as signals. With auto-update, it checks
 * itself only when that value equals its own value.
 */
package melviza.htmlwidget;

import javax.servlet.http.HttpServletRequest;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidControlNameException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;
import melviza.oms.OMSObject;

public class HtmlRadioButton extends HtmlInput
{
	// Constructors
	public HtmlRadioButton(HtmlContainerWidget objParent, String sName) throws InvalidControlNameException, InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent, sName, "radio", true);	// The radio buttons of a group share one name
	}

	// Public Methods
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
		String LAsData[] = getSubmittedDataSet(objRequest);

		if( LAsData != null && isVisible() && !isDisabled() )
		{
			OMSObject.emit(dataSubmitted(LAsData[0]));
			OMSObject.emit(dataSubmitted(LAsData));
		}

		// A visible, enabled button whose value differs from the submission, or whose group sent
		// nothing, is unchecked; a hidden or disabled one keeps its state. Example: with buttons x
		// and y and submission x, x is checked and y unchecked.
		if( isAutoUpdate() )
		{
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
}
