/*
 * Collects signal arguments in call order, boxing each primitive into its wrapper so that every
 * value sits in one list. getParams returns them as an array, either whole or cut down to a
 * leading count.
 */
package melviza.oms;

import java.util.ArrayList;

public final class ParameterList {
	private ArrayList m_alParameters = new ArrayList();
	
	public ParameterList() {
		super();
	}
	
	public void addParam(byte param) {
		m_alParameters.add(new Byte(param));
	}
	
	public void addParam(short param) {
		m_alParameters.add(new Short(param));
	}
	
	public void addParam(int param) {
		m_alParameters.add(new Integer(param));	
	}
	
	public void addParam(long param) {
		m_alParameters.add(new Long(param));
	}
	
	public void addParam(float param) {
		m_alParameters.add(new Float(param));
	}
	
	public void addParam(double param) {
		m_alParameters.add(new Double(param));
	}
	
	public void addParam(char param) {
		m_alParameters.add(new Character(param));
	}
	
	public void addParam(boolean param) {
		m_alParameters.add(new Boolean(param));
	}
	
	public void addParam(Object param) {
		m_alParameters.add(param);
	}
	
	public Object[] getParams() {
		return m_alParameters.toArray();
	}
	
	/**
	 * Returns the first paramCount values. A count above the size gives all of them, and a
	 * negative count gives an empty array. With five values stored and paramCount 2, the clone
	 * loses its last three and [p0, p1] comes back.
	 */
	public Object[] getParams(int paramCount) {
		if(paramCount > m_alParameters.size()) {
			return getParams();
		}
	
		if(paramCount < 0) {
			return new Object[0];
		}
		// Trims a clone so the stored list stays whole for later calls.
		ArrayList alClone = (ArrayList)m_alParameters.clone();
		while(paramCount < alClone.size()) {
			alClone.remove(alClone.size() - 1);
		}
		return alClone.toArray();
	}
}
