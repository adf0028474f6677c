/*
 * Exception under OHtmlCException for a parse failure, with or without a message.
 */
package melviza.ohtmlc.exception;

public class OHtmlCParseException extends OHtmlCException {
	public OHtmlCParseException() {
		super();
	}

	public OHtmlCParseException(String s) {
		super(s);
	}
}
