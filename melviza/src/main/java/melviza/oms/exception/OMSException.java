/*
 * Base OMS exception built on MelviZaException, with an optional message.
 */
package melviza.oms.exception;

import melviza.exception.MelviZaException;

public class OMSException extends MelviZaException {
	public OMSException() {
		super();
	}
	
	public OMSException(String s) {
		super(s);
	}
}
