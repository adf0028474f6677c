/*
 * Ordered list of Connection entries. getConnections hands out a shallow copy, so callers cannot
 * add to or remove from the stored list.
 */
package melviza.struts;

import java.util.ArrayList;
import java.util.Collection;

public class Connections {
	private ArrayList m_alConnections;

	public Connections() {
		super();
		m_alConnections = new ArrayList();
	}
	
	public void addConnection(Connection connection) {
		m_alConnections.add(connection);
	}
	
	public Collection getConnections() {
		return (Collection)m_alConnections.clone();
	}
}
