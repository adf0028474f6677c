/*
 * Exception thrown by Signal when its arguments do not fit the method's parameters.
 */
package melviza.oms.exception;

public class InvalidParameterListException extends OMSRuntimeException {
	public InvalidParameterListException() {
		super();
	}
	
	public InvalidParameterListException(String s) {
		super(s);
	}
}
