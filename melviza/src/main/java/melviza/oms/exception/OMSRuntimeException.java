/*
 * Common parent of the OMS runtime-side exceptions, built on MelviZaRuntimeException, with an
 * optional message.
 */
package melviza.oms.exception;

import melviza.exception.MelviZaRuntimeException;

public class OMSRuntimeException extends MelviZaRuntimeException {
	public OMSRuntimeException() {
		super();
	}
	
	public OMSRuntimeException(String s) {
		super(s);
	}
}
