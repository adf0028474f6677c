/*
 * Describes one link between a signal and a slot by name. For each side it keeps a session
 * reference, an object name and a member name, plus a flag for an error handler. It holds the
 * names only; nothing here resolves or checks them.
 */
package melviza.struts;

public class Connection {
	private String m_sSlotSessionRef;
	private String m_sSlotObj;
	private String m_sSlot;
	private String m_sSignalSessionRef;
	private String m_sSignalObj;
	private String m_sSignal;
	/**
	 * False unless setErrorHandler is called. The constructor sets it explicitly, matching the
	 * boolean default.
	 */
	private boolean m_bErrorHandler;

	public Connection() {
		super();
		m_bErrorHandler = false;
	}

	public void setSlotSessionRef(String ref) {
		m_sSlotSessionRef = ref;
	}
	
	public String getSlotSessionRef() {
		return m_sSlotSessionRef;
	}
	
	public void setSlotObj(String objName) {
		m_sSlotObj = objName;
	}
	
	public String getSlotObj() {
		return m_sSlotObj;
	}
	
	public void setSlot(String slot) {
		m_sSlot = slot;
	}
	
	public String getSlot() {
		return m_sSlot;
	}
	
	public void setSignalSessionRef(String ref) {
		m_sSignalSessionRef = ref;
	}
	
	public String getSignalSessionRef() {
		return m_sSignalSessionRef;
	}
	
	public void setSignalObj(String objName) {
		m_sSignalObj = objName;
	}
	
	public String getSignalObj() {
		return m_sSignalObj;
	}
	
	public void setSignal(String signal) {
		m_sSignal = signal;
	}
	
	public String getSignal() {
		return m_sSignal;
	}
	
	public void setErrorHandler(boolean value) {
		m_bErrorHandler = value;
	}
	
	public boolean getErrorHandler() {
		return m_bErrorHandler;
	}
}
