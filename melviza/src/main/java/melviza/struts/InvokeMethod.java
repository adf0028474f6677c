/*
 * Describes a method call to make: its signature as text, the session reference of the target, and
 * the ordered parameters to pass, each drawn from the request or the session as MethodParams
 * records.
 */
package melviza.struts;

public class InvokeMethod {
	private String m_sMethodSignature;
	private String m_sSessionRef;
	private MethodParams m_objMethodParams;

	public InvokeMethod() {
		super();
	}
	
	public void setMethodSignature(String value) {
		m_sMethodSignature = value;
	}
	
	public String getMethodSignature() {
		return m_sMethodSignature;
	}
	
	public void setSessionRef(String value) {
		m_sSessionRef = value;
	}
	
	public String getSessionRef() {
		return m_sSessionRef;
	}
	
	public void setMethodParams(MethodParams params) {
		m_objMethodParams = params;
	}
	
	public MethodParams getMethodParams() {
		return m_objMethodParams;
	}
}
