/*
 * Finds form configurations by name. A repeated name replaces the earlier entry, and a missing
 * name yields null.
 */
package melviza.struts;

import java.util.HashMap;

public class FormConfigMap {
	private HashMap m_hmFormConfigs;

	public FormConfigMap() {
		super();
		m_hmFormConfigs = new HashMap();
	}

	public void addFormConfig(FormConfig config) {
		m_hmFormConfigs.put(config.getName(), config);
	}
	
	public FormConfig getFormConfig(String name) {
		return (FormConfig)m_hmFormConfigs.get(name);
	}
}
