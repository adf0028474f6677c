/*
 * Container for a tag name given at construction. Names on the void-element list get no end tag,
 * and the check ignores case, so "BR" gets none either. getTagName returns the name exactly as
 * given, not lowercased.
 */
package melviza.htmlwidget;

import java.util.Arrays;
import java.util.List;

import melviza.htmlwidget.exception.InvalidChildWidgetException;
import melviza.htmlwidget.exception.InvalidParentWidgetException;

public class HtmlTag extends HtmlUnrestrictedContainerWidget
{
	// Private Constant Variables
	private static final List VOID_ELEMENTS = Arrays.asList(new String[] { "br", "hr", "img", "input", "meta", "link", "area", "base", "col", "param" });

	// Constructors
	public HtmlTag(HtmlContainerWidget objParent, String sTagName) throws InvalidParentWidgetException, InvalidChildWidgetException
	{
		super(objParent);

		m_sStartTag = sTagName;

		if( !VOID_ELEMENTS.contains(sTagName.toLowerCase()) )
			m_sEndTag = sTagName;
	}

	// Public Methods
	public String getTagName()
	{
		return m_sStartTag;
	}
}
