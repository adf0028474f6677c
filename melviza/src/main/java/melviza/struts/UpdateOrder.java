/*
 * Pairs a name with an integer order, which stays 0 until setOrder is called.
 */
package melviza.struts;

public class UpdateOrder {
	private String m_sName;
	private int m_nOrder;

	public UpdateOrder() {
		super();
	}
	
	public void setName(String value) {
		m_sName = value;
	}
	
	public String getName() {
		return m_sName;
	}
	
	public void setOrder(int value) {
		m_nOrder = value;
	}
	
	public int getOrder() {
		return m_nOrder;
	}
}
