package melviza.htmlwidget.exception;

/**
 * <code>InvalidAttributeException</code> is an unchecked exception for 
 * html attributes that are not valid for the element they are applied to.
 */
public class InvalidAttributeException
extends HtmlWidgetRuntimeException {

	/**
	 * Construct a new <code>InvalidAttributeException</code>
	 */
	public InvalidAttributeException() {
		// No message is supplied here, so only the exception type identifies the faulty attribute.
		super();
	}

	/**
	 * Constructs a new <code>InvalidAttributeException</code> 
	 * with the specific message.
	 * @param msg exception message
	 */
	public InvalidAttributeException(String msg) {
		// Forwarded unchanged; a catch of HtmlWidgetRuntimeException also receives this exception
		// and its message.
		super(msg);
	}
}
