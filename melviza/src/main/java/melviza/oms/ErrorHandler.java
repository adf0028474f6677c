/*
 * Callback told which slot failed, for which signal, and with what throwable.
 */
package melviza.oms;

public interface ErrorHandler {
	public void handleError(SlotId slotid, Signal signal, Throwable t);
}
