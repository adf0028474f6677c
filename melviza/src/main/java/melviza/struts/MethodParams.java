/*
 * Builds the ordered list of argument sources for an invoked method. Each add call appends one
 * MethodParam of a fixed type, so call order is argument order. getMethodParams returns a shallow
 * copy.
 */
package melviza.struts;

import java.util.ArrayList;
import java.util.Collection;

public class MethodParams {
	private ArrayList m_alMethodParams;

	public MethodParams() {
		super();
		m_alMethodParams = new ArrayList();
	}

	public void addRequestParam(String paramName) {
		MethodParam param = new MethodParam();
		param.setType(MethodParam.REQUEST_PARAM_TYPE);
		param.setValue(paramName);
		m_alMethodParams.add(param);
	}

	public void addSessionParam(String paramName) {
		MethodParam param = new MethodParam();
		param.setType(MethodParam.SESSION_PARAM_TYPE);
		param.setValue(paramName);
		m_alMethodParams.add(param);
	}

	/**
	 * Adds the request-object type with no value set.
	 */
	public void addRequestObj() {
		MethodParam param = new MethodParam();
		param.setType(MethodParam.REQUEST_OBJ_TYPE);
		m_alMethodParams.add(param);
	}
	
	public void addRequestObj(String value) {
		// The value is ignored; this overload only accepts a request-obj
		// parameter that was given with a value.
		addRequestObj();
	}
	
	public Collection getMethodParams() {
		return (Collection)m_alMethodParams.clone();
	}
}
