/*
 * Exception under OHtmlCException for a rejected compiler option, with or without a message.
 */
package melviza.ohtmlc.exception;

public class InvalidCompilerOptionException extends OHtmlCException {
	public InvalidCompilerOptionException() {
		super();
	}

	public InvalidCompilerOptionException(String s) {
		super(s);
	}
}
