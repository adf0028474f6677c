package melviza.htmlwidget.exception;

/**
 * <code>NotEqualsHtmlFormException</code> is an unchecked exception 
 * for html forms that do not match.
 */
public class NotEqualsHtmlFormException extends
		HtmlWidgetRuntimeException {

	/**
	 * Constructs a new <code>NotEqualsHtmlFormException</code>
	 */
	public NotEqualsHtmlFormException() {
		// No message is supplied here, so only the exception type signals the form mismatch.
		super();
	}

	/**
	 * Constructs a new <code>NotEqualsHtmlFormException</code> with
	 * a specific message input.
	 * @param msg exception message
	 */
	public NotEqualsHtmlFormException(String msg) {
		// Forwarded unchanged; a catch of HtmlWidgetRuntimeException also receives this exception
		// and message.
		super(msg);
	}
}
