/*
 * Identifies a slot by a reflected method and the receiving object, and carries the ErrorHandler
 * for that slot. Equality and hashing follow the same rules as SignalId.
 */
package melviza.oms;

import java.lang.reflect.Method;

public final class SlotId {
	private Method m_objMethod;
	private OMSObject m_objSlotter;
	private ErrorHandler m_objErrorHandler;
	
	public SlotId() {
		super();
	}
	
	/**
	 * Only the method and the slotter's identity count, so two ids that differ only in their error
	 * handler compare equal.
	 */
	public boolean equals(Object o) {
		SlotId slotid = (SlotId)o;
		if(m_objMethod != null && m_objSlotter != null && slotid.m_objMethod != null && 
				slotid.m_objSlotter != null) {
			if(this.m_objMethod.equals(slotid.m_objMethod) == true) {
				if(this.m_objSlotter == slotid.m_objSlotter) {
					return true;
				}
			}
		}
		return false;
	}
	
	/**
	 * Product of the method and slotter hashes, or 0 when either is unset. The handler is left
	 * out, matching equals.
	 */
	public int hashCode() {
		if(m_objMethod != null && m_objSlotter != null) {
			return m_objMethod.hashCode() * m_objSlotter.hashCode();
		}
		return 0;
	}
		
	public void setMethod(Method method) {
		m_objMethod = method;
	}
	
	public Method getMethod() {
		return m_objMethod;
	}
	
	public void setSlotter(OMSObject slotter) {
		m_objSlotter = slotter;
	}
	
	public OMSObject getSlotter() {
		return m_objSlotter;
	}
	
	public void setErrorHandler(ErrorHandler errorhandler) {
		m_objErrorHandler = errorhandler;
	}
	
	public ErrorHandler getErrorHandler() {
		return m_objErrorHandler;
	}
}
