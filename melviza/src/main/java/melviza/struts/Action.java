/*
 * Holds one configured action: the path that ActionMap keys it by, and the forward MelviZaAction
 * falls back on when the event result is null. It also holds its update form name, the forms to
 * create and the methods to invoke.
 */
package melviza.struts;

public class Action {
	/**
	 * ActionMap.addAction reads this only at insertion, so changing it afterwards does not move
	 * the entry.
	 */
	private String m_sPath;
	private String m_sUpdateForm;
	private String m_sDefaultForward;
	private CreateForms m_objCreateForms;
	private InvokeMethods m_objInvokeMethods;

	public Action() {
		super();
	}

	public void setPath(String value) {
		m_sPath = value;
	}
	
	public String getPath() {
		return m_sPath;
	}
	
	public void setDefaultForward(String value) {
		m_sDefaultForward = value;
	}
	
	public String getDefaultForward() {
		return m_sDefaultForward;
	}
	
	public void setUpdateForm(String value) {
		m_sUpdateForm = value;
	}
	
	public String getUpdateForm() {
		return m_sUpdateForm;
	}
	
	public void setCreateForms(CreateForms forms) {
		m_objCreateForms = forms;
	}
	
	public CreateForms getCreateForms() {
		return m_objCreateForms;
	}
	
	public void setInvokeMethods(InvokeMethods methods) {
		m_objInvokeMethods = methods;
	}
	
	public InvokeMethods getInvokeMethods() {
		return m_objInvokeMethods;
	}	
}
