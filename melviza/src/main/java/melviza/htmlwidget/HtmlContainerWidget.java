/*
 * Base for widgets that hold an ordered list of child widgets and print either those children or,
 * when there are none, their own text. Visibility, optional attribute changes, destruction and
 * update-order collection all recurse through the children. appendChild and insertChild delegate
 * to the child's changeParent, while addHtmlWidget and insertHtmlWidget put a child in the list
 * after the isValidChildWidget hook, which subclasses can override to throw. Most traversals loop
 * over a cloned list, so a child leaving the list during the loop does not disturb iteration.
 */
package melviza.htmlwidget;

import java.io.IOException;
import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.servlet.jsp.JspWriter;

import melviza.htmlwidget.exception.InvalidAttributeException;
import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;
import melviza.htmlwidget.exception.NotEqualsHtmlFormException;

public abstract class HtmlContainerWidget extends HtmlWidget
{
	// Protected Variables
	protected ArrayList m_alChildrenWidgets = new ArrayList();
	/**
	 * When true, the default, the text is escaped on output.
	 */
	protected boolean m_bAutoEscape = true;
	protected String m_sText;	// If children widget are specified, this is ignored

	// Constructors
	public HtmlContainerWidget(HtmlContainerWidget objParent) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent);
	}

	public HtmlContainerWidget()
	{
	}

	// Public Methods
	public void setAutoEscape(boolean bValue)
	{
		m_bAutoEscape = bValue;
	}

	public boolean isAutoEscape()
	{
		return m_bAutoEscape;
	}

	public String getText()
	{
		return m_sText;
	}

	public void setText(String sText)
	{
		m_sText = sText;
	}

	protected void setVisible(boolean bValue)
	{
		super.setVisible(bValue);

		// The list can still be null if this override runs from a superclass constructor, before
		// this class's field initializers have run.
		if( m_alChildrenWidgets != null )
			for( HtmlWidget e : (ArrayList<HtmlWidget>)getChildrenWidgets() )
				e.setVisible(bValue);
	}

	public void setAttribute(String sName, String sValue, boolean bApplyToChildren) throws InvalidAttributeException
	{
		super.setAttribute(sName, sValue);

		// Nested containers get the flag again so the attribute reaches every descendant; leaf
		// children use the plain two-argument setter.
		if( bApplyToChildren )
			for( HtmlElement e : (ArrayList<HtmlWidget>)getChildrenWidgets() )
				if( e instanceof HtmlContainerWidget )
					((HtmlContainerWidget)e).setAttribute(sName, sValue, bApplyToChildren);
				else
					e.setAttribute(sName, sValue);
	}

	public void setBooleanAttribute(String sName, boolean bValue, boolean bApplyToChildren) throws InvalidAttributeException
	{
		super.setBooleanAttribute(sName, bValue);

		if( bApplyToChildren )
			for( HtmlElement e : (ArrayList<HtmlWidget>)getChildrenWidgets() )
				if( e instanceof HtmlContainerWidget )
					((HtmlContainerWidget)e).setBooleanAttribute(sName, bValue, bApplyToChildren);
				else
					e.setBooleanAttribute(sName, bValue);
	}

	public int getChildrenCount()
	{
		return m_alChildrenWidgets.size();
	}

	public ArrayList getChildrenWidgets()
	{
		// Shallow copy: callers can loop over it while children are added or removed, but the
		// widgets themselves are shared.
		return (ArrayList)m_alChildrenWidgets.clone();
	}

	public int indexOfChildWidget(HtmlWidget objWidget)
	{
		// Returns -1 when the widget is not a child; with duplicates, the last position is
		// reported.
		return m_alChildrenWidgets.lastIndexOf(objWidget);
	}

	public HtmlWidget getChildWidget(int nIndex)
	{
		return (HtmlWidget)m_alChildrenWidgets.get(nIndex);
	}

	public void swapHtmlWidgets(int nIndex1, int nIndex2)
	{
		// Indexes past the end are clamped to the last child, e.g. 9 in a four-child list becomes
		// 3; negative indexes are not adjusted.
		if( nIndex1 >= getChildrenCount() )
			nIndex1 = getChildrenCount() - 1;

		if( nIndex2 >= getChildrenCount() )
			nIndex2 = getChildrenCount() - 1;

		if( nIndex1 == nIndex2 )
			return;
		else if( nIndex1 < nIndex2 )
		{
			// E.g. [A,B,C,D] with 1 and 3: D moves to 1, giving [A,D,B,C]; then B, now at 2, moves
			// to 3, giving [A,D,C,B].
			HtmlWidget LObjWidget = (HtmlWidget)m_alChildrenWidgets.remove(nIndex2);
			m_alChildrenWidgets.add(nIndex1, LObjWidget);

			LObjWidget = (HtmlWidget)m_alChildrenWidgets.remove(nIndex1 + 1);
			m_alChildrenWidgets.add(nIndex2, LObjWidget);
		}
		else
		{
			// Mirror of the branch above, with nIndex1 as the larger index.
			HtmlWidget LObjWidget = (HtmlWidget)m_alChildrenWidgets.remove(nIndex1);
			m_alChildrenWidgets.add(nIndex2, LObjWidget);

			LObjWidget = (HtmlWidget)m_alChildrenWidgets.remove(nIndex2 + 1);
			m_alChildrenWidgets.add(nIndex1, LObjWidget);
		}
	}

	public boolean isChildWidget(HtmlWidget objWidget)
	{
		return m_alChildrenWidgets.lastIndexOf(objWidget) != -1;
	}

	protected void appendChild(HtmlWidget objChild) throws NotEqualsHtmlFormException, InvalidChildWidgetException
	{
		objChild.changeParent(this);
	}

	protected void insertChild(HtmlWidget objChild, int nIndex) throws NotEqualsHtmlFormException, InvalidChildWidgetException
	{
		objChild.changeParent(this, nIndex);
	}

	protected void addHtmlWidget(HtmlWidget objChild) throws InvalidChildWidgetException
	{
		// If the subclass check throws, the child is not added.
		isValidChildWidget(objChild);

		m_alChildrenWidgets.add(objChild);
	}

	protected void insertHtmlWidget(HtmlWidget objChild, int nIndex) throws InvalidChildWidgetException
	{
		isValidChildWidget(objChild);

		m_alChildrenWidgets.add(nIndex, objChild);
	}

	protected void isValidChildWidget(HtmlWidget objChild) throws InvalidChildWidgetException
	{
		// Do Nothing
	}

	protected void removeHtmlWidget(HtmlWidget objChild)
	{
		// Removes only the last occurrence and does nothing when the widget is absent.
		int nIndex = m_alChildrenWidgets.lastIndexOf(objChild);
		if( nIndex >= 0 )
			m_alChildrenWidgets.remove(nIndex);
	}

	protected void generateUpdateOrder(TreeMap tmUpdateOrder)
	{
		// Maps each update order to the controls that have it, walking nested containers
		// depth-first. The TreeMap keeps keys ascending, and controls that share an order keep
		// their tree order.
		for( HtmlWidget e : (ArrayList<HtmlWidget>)getChildrenWidgets() )
			if( e instanceof HtmlControlWidget )
			{
				Integer LIUpdateOrder = new Integer(((HtmlControlWidget)e).getUpdateOrder());
				ArrayList LAlControls = (ArrayList)tmUpdateOrder.get(LIUpdateOrder);

				if( LAlControls == null )
				{
					LAlControls = new ArrayList();
					tmUpdateOrder.put(LIUpdateOrder, LAlControls);
				}

				LAlControls.add(e);
			}
			else if( e instanceof HtmlContainerWidget)
				((HtmlContainerWidget)e).generateUpdateOrder(tmUpdateOrder);
	}

	protected void destroy()
	{
		// Iterate over a copy of the children list
		for( HtmlWidget e : (ArrayList<HtmlWidget>)getChildrenWidgets() )
			e.destroy();

		// Children are torn down first, then this container itself.
		super.destroy();
	}

	public void printHtml(PrintWriter out, int nOutputType) throws IOException
	{
		// An invisible container prints nothing, not even its children.
		if( !isVisible() )
			return;

		if( m_alChildrenWidgets.isEmpty() )
			printHtml(out, nOutputType, getText(), isAutoEscape());
		else
			printHtml(out, nOutputType, m_alChildrenWidgets);
	}

	/**
	 * Same logic as the PrintWriter version, for JSP output.
	 */
	public void printHtml(JspWriter out, int nOutputType) throws IOException
	{
		if( !isVisible() )
			return;

		if( m_alChildrenWidgets.isEmpty() )
			printHtml(out, nOutputType, getText(), isAutoEscape());
		else
			printHtml(out, nOutputType, m_alChildrenWidgets);
	}
}
