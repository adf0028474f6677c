/*
 * Signal and slot mechanism between objects. signal and slot look up a public method from a text
 * signature and wrap it with the owning object. connect records a slot in the signaller's own map
 * under the signal. emit invokes each connected slot, in the order connected, with the signal's
 * parameters. A failing slot goes to its error handler, or stops the emission with an
 * OMSRuntimeException when it has none.
 */
package melviza.oms;

import java.lang.invoke.MethodType;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

import melviza.oms.exception.InvalidSignalException;
import melviza.oms.exception.InvalidSlotException;
import melviza.oms.exception.OMSRuntimeException;
import melviza.utils.HtmlUtils;

public abstract class OMSObject {
	// The slots connected to each signal of this object, in the order connected
	private HashMap m_hmConnections = new HashMap();

	public SignalId signal(String signature) {
		SignalId signalid = new SignalId();
		try {
			// If the signature does not parse or no public method matches, InvalidSignalException
			// is thrown with the reflection error in its message.
			signalid.setMethod(HtmlUtils.identifyMethod(getClass(), signature));
		} catch(Exception e) {
			throw new InvalidSignalException("No signal " + signature + " in " + getClass().getName() + ": " + e);
		}
		signalid.setSignaller(this);
		return signalid;
	}

	public SlotId slot(String signature) {
		return slot(signature, null);
	}

	public SlotId slot(String signature, ErrorHandler handler) {
		SlotId slotid = new SlotId();
		try {
			slotid.setMethod(HtmlUtils.identifyMethod(getClass(), signature));
		} catch(Exception e) {
			throw new InvalidSlotException("No slot " + signature + " in " + getClass().getName() + ": " + e);
		}
		slotid.setSlotter(this);
		slotid.setErrorHandler(handler);
		return slotid;
	}

	public static void connect(SlotId slot, SignalId signal) {
		HashMap connections = signal.getSignaller().m_hmConnections;
		// SignalId serves as the map key, so a lookup finds the list only for a SignalId that its
		// equals and hashCode treat as the same.
		ArrayList slots = (ArrayList)connections.get(signal);
		if(slots == null) {
			slots = new ArrayList();
			connections.put(signal, slots);
		}
		// A slot already in the list by equals is not added again, so connecting twice does not
		// double the calls.
		if(!slots.contains(slot)) {
			slots.add(slot);
		}
	}

	public static void emit(Signal signal) {
		if(signal == null) {
			return;
		}
		// A null signal or a signal with no connections returns without doing anything.
		ArrayList slots = (ArrayList)signal.getSignalId().getSignaller().m_hmConnections.get(signal.getSignalId());
		if(slots == null) {
			return;
		}
		// Iterating over a copy lets a slot connect further slots during emission without a
		// ConcurrentModificationException. Slots added that way first run on the next emit.
		for(SlotId slotid : (ArrayList<SlotId>)slots.clone()) {
			Method method = slotid.getMethod();
			try {
				// The parameter list is asked for as many values as the slot method declares, so
				// the count depends on the slot, not the signal.
				method.invoke(slotid.getSlotter(), signal.getParameterList().getParams(method.getParameterTypes().length));
			} catch(Exception e) {
				// Reflection wraps an exception thrown by the slot in InvocationTargetException,
				// and unwrapping passes the slot's own exception on.
				Throwable cause = (e instanceof InvocationTargetException) ? e.getCause() : e;
				// Without a handler, the first failure is rethrown and the remaining slots are
				// skipped. With one, the handler is called and the loop continues.
				if(slotid.getErrorHandler() == null) {
					OMSRuntimeException failure = new OMSRuntimeException("The slot " + method + " failed: " + cause);
					failure.initCause(cause);
					throw failure;
				}
				slotid.getErrorHandler().handleError(slotid, signal, cause);
			}
		}
	}

	/**
	 * The declared type is wrapped before the check. Example: compareClasses(Integer.class,
	 * int.class) is true, while compareClasses(Long.class, int.class) is false.
	 */
	public static boolean compareClasses(Class given, Class declared) {
		// A primitive parameter is passed as its wrapper
		return MethodType.methodType(declared).wrap().returnType().isAssignableFrom(given);
	}
}
