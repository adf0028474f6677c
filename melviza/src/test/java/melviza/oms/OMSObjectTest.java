/*
 * Tests OMSObject signals and slots. An object's signals and slots are looked up by signature
 * string, connect links a slot id to a signal id, and emit hands a Signal's parameters to each
 * connected slot. Obj provides a signal with two parameters and slots that log or throw.
 */
package melviza.oms;

import static org.junit.Assert.*;

import java.util.*;

import org.junit.Test;

import melviza.oms.exception.*;

public class OMSObjectTest {
	public static class Obj extends OMSObject {
		List<String> log = new ArrayList<>();
		public Signal changed(String s, int n) {
			ParameterList p = new ParameterList();
			p.addParam(s);
			p.addParam(n);
			// The Signal pairs the id of changed(String,int) with the values s and n in that
			// order.
			return new Signal(signal("changed(String,int)"), p);
		}
		public void both(String s, int n) { log.add("both " + s + n); }
		public void first(String s) { log.add("first " + s); }
		public void boom(String s) { throw new IllegalStateException(s); }
	}

	@Test public void emitCallsSlotsOnceInOrderConnected() {
		Obj snd = new Obj(), rcv = new Obj();
		// The spaced signature is expected to name the same signal as "changed(String,int)", as
		// the third connect shows.
		SignalId sig = snd.signal("changed(String, int)");
		OMSObject.connect(rcv.slot("first(String)"), sig);
		OMSObject.connect(rcv.slot("both(String,int)"), sig);
		// This repeats the first connection. The log shows first runs once, and that it receives
		// only the leading parameter.
		OMSObject.connect(rcv.slot("first(String)"), snd.signal("changed(String,int)"));
		OMSObject.emit(snd.changed("x", 7));
		// Emitting null is expected to do nothing and throw nothing.
		OMSObject.emit(null);
		assertEquals(Arrays.asList("first x", "both x7"), rcv.log);
		assertTrue(snd.log.isEmpty());
	}

	@Test public void failingSlotGoesToItsHandlerElseToTheCaller() {
		Obj snd = new Obj(), rcv = new Obj();
		Object[] seen = new Object[3];
		// The handler receives the slot id, the Signal and the thrown exception, and the exception
		// does not reach emit's caller.
		SlotId boom = rcv.slot("boom(String)", (slot, signal, t) -> { seen[0] = slot; seen[1] = signal; seen[2] = t; });
		OMSObject.connect(boom, snd.signal("changed(String,int)"));
		Signal s = snd.changed("bad", 1);
		OMSObject.emit(s);
		assertEquals(boom, seen[0]);
		assertSame(s, seen[1]);
		assertTrue(seen[2] instanceof IllegalStateException);
		assertEquals("bad", ((Throwable)seen[2]).getMessage());

		Obj snd2 = new Obj();
		// Without a handler, the slot's exception is expected to reach the caller wrapped in
		// OMSRuntimeException with the original as cause.
		OMSObject.connect(rcv.slot("boom(String)"), snd2.signal("changed(String,int)"));
		try {
			OMSObject.emit(snd2.changed("worse", 1));
			fail("no OMSRuntimeException");
		} catch (OMSRuntimeException e) {
			assertEquals("worse", e.getCause().getMessage());
		}
	}

	@Test public void unknownSignaturesAreRefused() {
		Obj o = new Obj();
		try {
			// The parameter list must match a declared method, so one String alone is refused.
			o.signal("changed(String)");
			fail("signal");
		} catch (InvalidSignalException e) {}
		try {
			o.slot("nothing()");
			fail("slot");
		} catch (InvalidSlotException e) {}
	}
}
