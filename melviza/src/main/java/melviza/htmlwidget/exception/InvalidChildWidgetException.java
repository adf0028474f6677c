package melviza.htmlwidget.exception;

/**
 * <code>InvalidChildWidgetException</code> is a
 * <code>HtmlWidgetRuntimeException</code> for 
 * an invalid child widget.
 */
public class InvalidChildWidgetException 
extends HtmlWidgetRuntimeException
{

	/**
	 * Constructs a new InvalidChildWidgetException()
	 */
	public InvalidChildWidgetException() {
		// No message is supplied here, so only the exception type signals the rejected child.
		super();
	}

	/**
	 * Constructs a new <code>InvalidChildWidgetException</code> 
	 * with the specified message passed.
	 * @param msg exception message
	 */
	public InvalidChildWidgetException(String msg) {
		// Forwarded unchanged; a catch of HtmlWidgetRuntimeException also receives this exception
		// and its message.
		super(msg);
	}

}
