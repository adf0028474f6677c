/*
 * OMS runtime-side exception for an invalid slot, with an optional message.
 */
package melviza.oms.exception;

public class InvalidSlotException extends OMSRuntimeException {
	public InvalidSlotException() {
		super();
	}
	
	public InvalidSlotException(String s) {
		super(s);
	}
}
