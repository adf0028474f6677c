/*
 * OMS runtime-side exception for an invalid signal, with an optional message.
 */
package melviza.oms.exception;

public class InvalidSignalException extends OMSRuntimeException {
	public InvalidSignalException() {
		super();
	}
	
	public InvalidSignalException(String s) {
		super(s);
	}
}
