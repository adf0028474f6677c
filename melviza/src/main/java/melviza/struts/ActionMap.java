/*
 * Looks up actions by path. Adding a second action with the same path replaces the first, and an
 * unknown path gives null.
 */
package melviza.struts;

import java.util.HashMap;

public class ActionMap {
	private HashMap m_hmActions;

	public ActionMap() {
		super();
		m_hmActions = new HashMap();
	}

	public void addAction(Action action) {
		m_hmActions.put(action.getPath(), action);
	}
	
	public Action getAction(String path) {
		return (Action)m_hmActions.get(path);
	}
}
