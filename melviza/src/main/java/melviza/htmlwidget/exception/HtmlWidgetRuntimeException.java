package melviza.htmlwidget.exception;

import melviza.exception.MelviZaRuntimeException;

/**
 * <code>HtmlWidgetRuntimeException</code> is an unchecked exception of the 
 * html widget library.
 * For checked errors, {@link HtmlWidgetException} is to be used.
 */
public class HtmlWidgetRuntimeException 
extends MelviZaRuntimeException
{
	/**
	 * Constructs a new <code>HtmlWidgetRuntimeException</code>.
	 */
	public HtmlWidgetRuntimeException() {
		// Every other exception in this package extends this class, so catching it covers all of
		// them.
		super();
	}
	
	/**
	 * Constructs a new <code>HtmlWidgetRuntimeException</code> with
	 * message passed.
	 * @param msg exception message
	 */
	public HtmlWidgetRuntimeException(String msg) {
		// The message reaches MelviZaRuntimeException unchanged, so subclasses forwarding theirs
		// keep it intact.
		super(msg);
	}
}
