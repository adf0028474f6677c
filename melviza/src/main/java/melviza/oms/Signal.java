/*
 * Pairs a signal id with its argument list, but only after checking the list against the reflected
 * method's parameter types. The counts must match, and each non-null value must pass
 * OMSObject.compareClasses for its position. Otherwise InvalidParameterListException is thrown and
 * no Signal is built.
 */
package melviza.oms;

import melviza.oms.exception.InvalidParameterListException;

public final class Signal {
	private SignalId m_objSignalId;
	private ParameterList m_objParameterList;
	
	public Signal(SignalId signalid, ParameterList paramList) throws InvalidParameterListException {
		super();
		Class[] paramTypes = signalid.getMethod().getParameterTypes();
		Object[] params = paramList.getParams();
		if(paramTypes.length != params.length) {
			throw new InvalidParameterListException("The number of parameters given do not match the argument list of the signal method.");
		}
		
		for(int i = 0; i < paramTypes.length; i++) {
			// A null skips the type check, so it is accepted at any position.
			if(params[i] != null) {
				if(OMSObject.compareClasses(params[i].getClass(), paramTypes[i]) == false) {
					throw new InvalidParameterListException("The parameter types don't match at position " +
							i + "type1=" + paramTypes[i].getName() + ", type2=" + params[i].getClass().getName());
				}
			}
		}
		
		m_objSignalId = signalid;
		m_objParameterList = paramList;
	}
	
	public SignalId getSignalId() {
		return m_objSignalId;
	}
	
	public ParameterList getParameterList() {
		return m_objParameterList;
	}
}
