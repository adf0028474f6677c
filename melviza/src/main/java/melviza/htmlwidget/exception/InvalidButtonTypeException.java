package melviza.htmlwidget.exception;

/**
 * <code>InvalidButtonTypeException</code> is a {@link melviza.htmlwidget.exception.HtmlWidgetRuntimeException}
 * for an invalid button type.
 */
public class InvalidButtonTypeException 
extends HtmlWidgetRuntimeException
{

	/**
	 * Constructs a new <code>InvalidButtonTypeException</code>.
	 */
	public InvalidButtonTypeException () {
		// No message is supplied here, so only the exception type signals the bad button type.
		super ();
	}
	/**
	 * Constructs a new <code>InvalidButtonTypeException</code> with specific 
	 * message.
	 * @param msg exception message
	 */
	public InvalidButtonTypeException (String msg) {
		// Forwarded unchanged; a catch of HtmlWidgetRuntimeException also receives this exception
		// and its message.
		super (msg);
	}
}
