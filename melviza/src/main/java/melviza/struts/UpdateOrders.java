/*
 * Keeps UpdateOrder entries as added, without sorting them by their order value, and returns a
 * shallow copy of the list.
 */
package melviza.struts;

import java.util.ArrayList;
import java.util.Collection;

public class UpdateOrders {
	private ArrayList m_alUpdateOrders;

	public UpdateOrders() {
		super();
		m_alUpdateOrders = new ArrayList();
	}

	public void addUpdateOrder(UpdateOrder order) {
		m_alUpdateOrders.add(order);
	}

	public Collection getUpdateOrders() {
		return (Collection)m_alUpdateOrders.clone();
	}
}
