package melviza.htmlwidget.exception;

/**
 * <code>InvalidControlNameException</code> is a 
 * <code>HtmlWidgetRuntimeException</code> for an invalid control name.
 */
public class InvalidControlNameException 
extends HtmlWidgetRuntimeException 
{

	/**
	 * Creates a new <code>InvalidControlNameException</code>
	 */
	public InvalidControlNameException() {
		// No message is supplied here, so only the exception type signals the bad name.
		super();
	}
	
	/**
	 * Creates a new <code>InvalidControlNameException</code> with explicit message.
	 * @param msg exception message
	 */
	public InvalidControlNameException(String msg) {
		// Forwarded unchanged; a catch of HtmlWidgetRuntimeException also receives this exception
		// and message.
		super(msg);
	}
}
