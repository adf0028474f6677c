/*
 * One argument source for a method: a type saying where the value comes from, and a value naming
 * it, such as a request or session parameter name.
 */
package melviza.struts;

public class MethodParam {
	private String m_sType;
	/**
	 * Types that MethodParams assigns. For the request-object type the value stays null.
	 */
	public static final String REQUEST_PARAM_TYPE = "request-param";
	public static final String SESSION_PARAM_TYPE = "session-param";
	public static final String REQUEST_OBJ_TYPE = "request-obj";
	private String m_sValue;

	public MethodParam() {
		super();
	}
	
	public void setType(String value) {
		m_sType = value;
	}
	
	public String getType() {
		return m_sType;
	}
	
	public void setValue(String value) {
		m_sValue = value;
	}
	
	public String getValue() {
		return m_sValue;
	}
}
