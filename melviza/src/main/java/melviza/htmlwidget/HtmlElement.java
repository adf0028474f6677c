/*
 * Holds an element's tag names, attributes and quote style, and turns them into HTML or XHTML
 * markup. Attributes live in one map keyed by lower-cased name; a null value marks a boolean
 * attribute that is present, and a missing key means absent. genStartTag and genEndTag build the
 * tags, and the protected printHtml overloads put either text or a collection of child elements
 * between them, for a PrintWriter or a JspWriter. Subclasses supply the two abstract printHtml
 * methods, and toString prints through them into a byte buffer.
 */
package melviza.htmlwidget;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

import javax.servlet.jsp.JspWriter;

import melviza.common.OutputType;
import melviza.htmlwidget.exception.InvalidAttributeException;
import melviza.htmlwidget.exception.InvalidQuoteTypeException;
import melviza.oms.OMSObject;
import melviza.utils.HtmlUtils;

public abstract class HtmlElement extends OMSObject
{
	// Protected Variables
	protected String  m_sStartTag = "";
	protected String  m_sEndTag = "";
	protected HashMap m_hmAttributes = new HashMap();
	/**
	 * Holds a double quote, a single quote, or an empty string for unquoted values.
	 */
	protected String  m_sQuoteType = "\"";

	// Public Methods
	public void setQuoteType(String sQuoteType) throws InvalidQuoteTypeException
	{
		// Only a double quote, a single quote, the empty string and null pass; null is stored as
		// empty.
		if( sQuoteType != null && !sQuoteType.equals("'") && !sQuoteType.equals("\"") && sQuoteType.length() > 0 )
			throw new InvalidQuoteTypeException("The specified quote type was invalid, the only valid types are \", ' or a null string.");

		if( sQuoteType == null )
			sQuoteType = "";

		m_sQuoteType = sQuoteType;
	}

	public String getQuoteType()
	{
		return m_sQuoteType;
	}

	// Protected Methods
	protected String genStartTag(int nOutputType)
	{
		return genStartTag(nOutputType, null, false);
	}

	protected String genStartTag(int nOutputType, String sExclude, boolean bSpecialChars)
	{
		StringBuffer sb = new StringBuffer();

		sb.append("<");
		sb.append(m_sStartTag);

		String LsQuoteType = getQuoteType();

		// XHTML overrides the chosen quote type, so single or empty quotes only apply to HTML.
		if( nOutputType == OutputType.XHTML )
			LsQuoteType = "\"";	// Force double quotes for XHTML

		// Attribute order follows HashMap iteration, which is unspecified.
		for( String e : (Set<String>)m_hmAttributes.keySet() )
		{
			String sVal = (String)m_hmAttributes.get(e);

			// E.g. checked prints as a bare checked in HTML and as checked="checked" in XHTML.
			if( sVal == null ) // boolean attribute
			{
				sb.append(" ");
				sb.append(e);

				if( nOutputType == OutputType.XHTML )
				{
					// eg <option value="0" selected="selected">Pick One</option>
					sb.append("=");
					sb.append(LsQuoteType);
					sb.append(e);
					sb.append(LsQuoteType);
				}
			}
			else
			{
				sb.append(" ");
				sb.append(e);
				sb.append("=");
				sb.append(LsQuoteType);

				// Only the attribute named by sExclude, and only when bSpecialChars is false, is
				// written raw. The short overload passes null, so every value there is escaped.
				if( sExclude != null && e.equalsIgnoreCase(sExclude) && !bSpecialChars )
					sb.append(sVal);
				else
					sb.append(HtmlUtils.htmlSpecialChars(sVal));

				sb.append(LsQuoteType);
			}
		}

		// E.g. with tag br and no end tag, XHTML prints <br /> and HTML prints <br>.
		if( nOutputType == OutputType.XHTML && (m_sEndTag == null || m_sEndTag.length() == 0) )
			sb.append(" />");
		else
			sb.append(">");

		return sb.toString();
	}

	protected String genEndTag(int nOutputType)
	{
		// Empty string when the element has no closing tag.
		if( m_sEndTag.length() > 0 )
			return new StringBuffer().append("</").append(m_sEndTag).append(">").toString();

		return "";
	}

	public void setAttribute(String sName, String sValue) throws InvalidAttributeException
	{
		if( sName == null || sName.length() == 0 )
			throw new InvalidAttributeException("Cannot have a null attribute name.");

		// Keys are lower-cased so lookups ignore case; a null value removes the attribute instead
		// of storing a boolean marker.
		if( sValue == null )
			m_hmAttributes.remove(sName.toLowerCase());
		else
			m_hmAttributes.put(sName.toLowerCase(), sValue);
	}

	public void setBooleanAttribute(String sName, boolean bValue) throws InvalidAttributeException
	{
		if( sName == null || sName.length() == 0 )
			throw new InvalidAttributeException("Cannot have a null attribute name.");

		// false removes the key; true stores null, which genStartTag prints as a bare attribute.
		if( bValue == false )
			m_hmAttributes.remove(sName.toLowerCase());
		else if( bValue == true )
			m_hmAttributes.put(sName.toLowerCase(), null);
	}

	public HashMap getAttributes()
	{
		// Shallow copy of the map; the values themselves are shared.
		return (HashMap)m_hmAttributes.clone();
	}

	public String getAttribute(String sName)
	{
		String LsValue = null;

		if( sName == null || sName.length() == 0 )
			return LsValue;

		// Returns null both for an absent attribute and for a boolean one, because boolean
		// attributes store null.
		if( m_hmAttributes.containsKey(sName.toLowerCase()) )
			LsValue = (String)m_hmAttributes.get(sName.toLowerCase());

		return LsValue;
	}

	public boolean getBooleanAttribute(String sName)
	{
		if( sName == null || sName.length() == 0 )
			return false;

		// Any present key counts as true, including one set with a string value, e.g.
		// disabled="x".
		if( m_hmAttributes.containsKey(sName.toLowerCase()) )
			return true;

		return false;
	}

	public void printHtml(PrintWriter out) throws IOException
	{
		printHtml(out, OutputType.HTML);
	}

	public abstract void printHtml(PrintWriter out, int nOutputType) throws IOException;

	public void printHtml(JspWriter out) throws IOException
	{
		printHtml(out, OutputType.HTML);
	}

	public abstract void printHtml(JspWriter out, int nOutputType) throws IOException;

	protected void printHtml(PrintWriter out, int nOutputType, String sText, boolean bAutoEscape) throws IOException
	{
		String LsStartTag = genStartTag(nOutputType);
		String LsEndTag = genEndTag(nOutputType);

		if( LsStartTag != null && LsStartTag.length() != 0 )
			out.print(LsStartTag);

		if( sText != null && bAutoEscape )
			out.print(HtmlUtils.htmlSpecialChars(sText));
		else if( sText != null )
			out.print(sText);

		// Output always ends with a line break, whether or not there is an end tag.
		if( LsEndTag != null && LsEndTag.length() != 0 )
			out.println(LsEndTag);
		else
			out.println();
	}

	protected void printHtml(JspWriter out, int nOutputType, String sText, boolean bAutoEscape) throws IOException
	{
		String LsStartTag = genStartTag(nOutputType);
		String LsEndTag = genEndTag(nOutputType);

		if( LsStartTag != null && LsStartTag.length() != 0 )
			out.print(LsStartTag);

		if( sText != null && bAutoEscape )
			out.print(HtmlUtils.htmlSpecialChars(sText));
		else if( sText != null )
			out.print(sText);

		if( LsEndTag != null && LsEndTag.length() != 0 )
			out.println(LsEndTag);
		else
			out.println();
	}

	protected void printHtml(PrintWriter out, int nOutputType, Collection clValue) throws IOException
	{
		// Start and end tags go on their own lines, and each child prints itself in between.
		out.println(genStartTag(nOutputType));

		for( HtmlElement e : (Collection<HtmlElement>)clValue )
			e.printHtml(out, nOutputType);

		out.println(genEndTag(nOutputType));
	}

	protected void printHtml(JspWriter out, int nOutputType, Collection clValue) throws IOException
	{
		out.println(genStartTag(nOutputType));

		for( HtmlElement e : (Collection<HtmlElement>)clValue )
			e.printHtml(out, nOutputType);

		out.println(genEndTag(nOutputType));
	}

	public String toString(int nOutputType)
	{
		ByteArrayOutputStream bo = new ByteArrayOutputStream();
		// Autoflush pushes the text into bo on each println; bo.toString decodes with the platform
		// default charset.
		PrintWriter out = new PrintWriter(bo, true);

		try
		{
			printHtml(out, nOutputType);
		}
		catch(IOException e)
		{
			// Ignore, should not happen
		}

		return bo.toString();
	}

	public String toString()
	{
		return toString(OutputType.HTML);
	}
}
