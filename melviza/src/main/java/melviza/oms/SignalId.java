/*
 * Identifies a signal by a reflected method together with the object that emits it, and serves as
 * a hash key through equals and hashCode.
 */
package melviza.oms;

import java.lang.reflect.Method;

public final class SignalId {
    private Method m_objMethod;
    private OMSObject m_objSignaller;
    
    public SignalId() {
        super();
    }
    
    /**
     * Equal only when method and signaller are set on both sides, the methods are equal and the
     * signaller is the same instance. An id with either field unset matches no id, itself
     * included. A non-SignalId argument makes the cast throw ClassCastException.
     */
    public boolean equals(Object o) {
        SignalId signalid = (SignalId)o;
        if(m_objMethod != null && m_objSignaller != null && signalid.m_objMethod != null && 
                signalid.m_objSignaller != null) {
            if(this.m_objMethod.equals(signalid.m_objMethod) == true) {
                if(this.m_objSignaller == signalid.m_objSignaller) {
                    return true;
                }
            }
        }
        return false;
    }
    
    /**
     * Multiplies the two hashes. An id with either field unset hashes to 0, in line with equals
     * needing both fields.
     */
    public int hashCode() {
        if(m_objMethod != null && m_objSignaller != null) {
            return m_objMethod.hashCode() * m_objSignaller.hashCode();
        }
        return 0;
    }
        
    public void setMethod(Method method) {
        m_objMethod = method;
    }
    
    public Method getMethod() {
        return m_objMethod;
    }
    
    public void setSignaller(OMSObject signaller) {
        m_objSignaller = signaller;
    }
    
    public OMSObject getSignaller() {
        return m_objSignaller;
    }
}
