/*
 * Names a form to create, the session reference it goes under, the condition for creating it and
 * the connections to wire for it.
 */
package melviza.struts;

public class CreateForm {
	private String m_sName;
	private String m_sSessionRef;
	/**
	 * Values meant for the condition field. setCondition accepts any string, and nothing here
	 * checks it against these.
	 */
	public static final String COND_ALWAYS = "always";
	public static final String COND_NOTEXISTS = "notexists";
	private String m_sCondition;
	private Connections m_clConnections;
	
	public CreateForm() {
		super();
	}
	
	public void setName(String name) {
		m_sName = name;
	}
	
	public String getName() {
		return m_sName;
	}
	
	public void setSessionRef(String ref) {
		m_sSessionRef = ref;
	}
	
	public String getSessionRef() {
		return m_sSessionRef;
	}
	
	public void setCondition(String value) {
		m_sCondition = value;
	}
	
	public String getCondition() {
		return m_sCondition;
	}
	
	public void setConnections(Connections connections) {
		m_clConnections = connections;
	}
	
	public Connections getConnections() {
		return m_clConnections;
	}
}
