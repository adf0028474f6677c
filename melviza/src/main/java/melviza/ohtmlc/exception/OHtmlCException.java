/*
 * Base exception of the ohtmlc package, built on MelviZaException, with an optional message.
 */
package melviza.ohtmlc.exception;

import melviza.exception.MelviZaException;

public class OHtmlCException extends MelviZaException {
	public OHtmlCException() {
		super();
	}

	public OHtmlCException(String s) {
		super(s);
	}
}
