package melviza.htmlwidget.exception;

/**
 * <code>InvalidParentWidgetException</code> is a <code>HtmlWidgetRuntimeException</code> 
 * for an invalid parent widget.
 */
public class InvalidParentWidgetException extends HtmlWidgetRuntimeException {

	/**
	 * Constructs a new <code>InvalidParentWidgetException</code>
	 */
	public InvalidParentWidgetException() {
		// No message is supplied here, so only the exception type signals the rejected parent.
		super();
	}

	/**
	 * Constructs a new <code>InvalidParentWidgetException</code> 
	 * with the specific message input.
	 * @param msg exception message
	 */
	public InvalidParentWidgetException(String msg) {
		// Forwarded unchanged; a catch of HtmlWidgetRuntimeException also receives this exception
		// and its message.
		super(msg);
	}

}
