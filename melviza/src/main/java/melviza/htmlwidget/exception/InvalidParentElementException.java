package melviza.htmlwidget.exception;

/**
 * <code>InvalidParentElementException</code> is a runtime-exception for 
 * an invalid assignment of parent and element.
 */
public class InvalidParentElementException
extends HtmlWidgetRuntimeException {

	/**
	 * Constructs a new <code>InvalidParentElementException</code>
	 */
	public InvalidParentElementException() {
		// No message is supplied here, so only the exception type signals the bad assignment.
		super();
	}

	/**
	 * Constructs a new <code>InvalidParentElementException</code> with the 
	 * specified message.
	 * @param msg exception message
	 */
	public InvalidParentElementException(String msg) {
		// Forwarded unchanged; a catch of HtmlWidgetRuntimeException also receives this exception
		// and its message.
		super(msg);
	}

}
