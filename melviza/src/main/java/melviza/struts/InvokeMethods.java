/*
 * Keeps InvokeMethod entries in insertion order and returns a shallow copy, so the stored list
 * cannot be changed through it.
 */
package melviza.struts;

import java.util.ArrayList;
import java.util.Collection;

public class InvokeMethods {
	private ArrayList m_alInvokeMethods;
	
	public InvokeMethods() {
		super();
		m_alInvokeMethods = new ArrayList();
	}

	public void addInvokeMethod(InvokeMethod method) {
		m_alInvokeMethods.add(method);
	}

	public Collection getInvokeMethods() {
		return (Collection)m_alInvokeMethods.clone();
	}
}
