/*
 * Configuration for one form: the name that FormConfigMap keys it by, a type string, the update
 * orders and the signal-slot connections.
 */
package melviza.struts;

public class FormConfig {
	/**
	 * FormConfigMap.addFormConfig reads this once as the map key, so renaming later leaves the
	 * entry under the old name.
	 */
	private String m_sName;
	private String m_sType;
	private UpdateOrders m_objUpdateOrders;
	private Connections m_clConnections;

	public FormConfig() {
		super();
	}
	
	public void setName(String value) {
		m_sName = value;
	}
	
	public String getName() {
		return m_sName;
	}
	
	public void setType(String value) {
		m_sType = value;
	}
	
	public String getType() {
		return m_sType;
	}
	
	public void setConnections(Connections connections) {
		m_clConnections = connections;
	}
	
	public Connections getConnections() {
		return m_clConnections;
	}
	
	public void setUpdateOrders(UpdateOrders orders) {
		m_objUpdateOrders = orders;
	}
	
	public UpdateOrders getUpdateOrders() {
		return m_objUpdateOrders;
	}
}
