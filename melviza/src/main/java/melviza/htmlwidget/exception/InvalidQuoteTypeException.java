package melviza.htmlwidget.exception;

/**
 * <code>InvalidQuoteTypeException</code> is a {@link melviza.htmlwidget.exception.HtmlWidgetRuntimeException}
 * for an invalid quote type.
 */
public class InvalidQuoteTypeException 
extends HtmlWidgetRuntimeException
{
	
	/**
	 * Constructs a new <code>InvalidQuoteTypeException</code>.
	 */
	public InvalidQuoteTypeException() {
		// No message is supplied here, so only the exception type signals the bad quote type.
		super();
	}
	
	/**
	 * Constructs a new <code>InvalidQuoteTypeException</code> with specified message.
	 * @param msg exception message
	 */
	public InvalidQuoteTypeException(String msg) {
		// Forwarded unchanged; a catch of HtmlWidgetRuntimeException also receives this exception
		// and its message.
		super(msg);
	}
}
