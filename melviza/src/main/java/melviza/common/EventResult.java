/*
 * Holds an event's outcome as a result name plus a map of named attributes. Setting an attribute
 * name a second time replaces its earlier value.
 */
package melviza.common;

import java.util.HashMap;

public class EventResult
{
	protected String  m_sResult = null;
	/**
	 * Raw map with String keys; a lookup for a name that was never set returns null.
	 */
	protected HashMap m_hmAttributes = new HashMap();
	
	public EventResult()
	{
	}

	public void setResult(String sName)
	{
		m_sResult = sName;
	}
	
	public String getResult()
	{
		return m_sResult;
	}
	
	public void setAttribute(String sName, Object objValue)
	{
		m_hmAttributes.put(sName, objValue);
	}
	
	public Object getAttribute(String sName)
	{
		return m_hmAttributes.get(sName);
	}
}
