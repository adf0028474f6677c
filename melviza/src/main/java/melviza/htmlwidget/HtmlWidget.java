/*
 * Base of the widget tree. A widget attaches itself to its parent when constructed and takes the
 * parent's form reference. It can later move to another parent of the same form, or be detached
 * with destroy. Visibility is a flag read by the printing and submission code.
 */
package melviza.htmlwidget;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;
import melviza.htmlwidget.exception.NotEqualsHtmlFormException;

public abstract class HtmlWidget extends HtmlElement
{
	// Protected Variables
	protected HtmlForm m_objHtmlForm;
	protected HtmlContainerWidget m_objParent;
	protected boolean m_bVisible = true;

	// Constructors
	public HtmlWidget()
	{
	}

	public HtmlWidget(HtmlContainerWidget objParent) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		if( objParent == null )
			throw new InvalidParentWidgetException("Cannot have a null parent widget.");

		// The parent validates and adds the child first, so a rejected child throws before any
		// field is set.
		objParent.addHtmlWidget(this);

		m_objParent = objParent;
		// The form reference is copied from the parent. changeParent never updates it, which is
		// why leaveParentFor requires both parents to share the same form.
		m_objHtmlForm = objParent.m_objHtmlForm;
	}

	// Public Methods
	public HtmlContainerWidget getParent()
	{
		return m_objParent;
	}

	public boolean isVisible()
	{
		return m_bVisible;
	}

	public void setClassAttribute(String sValue)
	{
		setAttribute("class", sValue);
	}

	public void changeParent(HtmlContainerWidget objParent) throws NotEqualsHtmlFormException, InvalidChildWidgetException
	{
		// All checks run before the widget is removed, so a refused move leaves it under its old
		// parent.
		leaveParentFor(objParent);
		objParent.addHtmlWidget(this);
		m_objParent = objParent;
	}

	public void changeParent(HtmlContainerWidget objParent, int nIndex) throws NotEqualsHtmlFormException, InvalidChildWidgetException
	{
		leaveParentFor(objParent);
		objParent.insertHtmlWidget(this, nIndex);
		m_objParent = objParent;
	}

	// Protected Methods
	protected void setVisible(boolean bValue)
	{
		m_bVisible = bValue;
	}

	protected void destroy()
	{
		if( m_objParent != null )
			m_objParent.removeHtmlWidget(this);

		// Once the parent is cleared, a second destroy call does nothing.
		m_objParent = null;
	}

	// Private Methods
	private void leaveParentFor(HtmlContainerWidget objParent) throws NotEqualsHtmlFormException, InvalidChildWidgetException
	{
		if( objParent.m_objHtmlForm != m_objHtmlForm )
			throw new NotEqualsHtmlFormException("Cannot move a widget to a parent widget of another form.");

		objParent.isValidChildWidget(this);

		if( m_objParent != null )
			m_objParent.removeHtmlWidget(this);
	}
}
