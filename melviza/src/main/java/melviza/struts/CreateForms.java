/*
 * Keeps CreateForm entries in insertion order. It returns a shallow copy of the list, so callers
 * see the entries but cannot change the stored list.
 */
package melviza.struts;

import java.util.ArrayList;
import java.util.Collection;

public class CreateForms {
	private ArrayList m_alCreateForms;
	
	public CreateForms() {
		super();
		m_alCreateForms = new ArrayList();
	}

	public void addCreateForm(CreateForm form) {
		m_alCreateForms.add(form);
	}

	public Collection getCreateForms() {
		return (Collection)m_alCreateForms.clone();
	}
}
