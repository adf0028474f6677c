package melviza.htmlwidget.exception;

import melviza.exception.MelviZaException;

/**
 * <code>HtmlWidgetException</code> is a checked exception of the 
 * html widget library.
 * For unchecked errors, {@link HtmlWidgetRuntimeException} is to be used.
 */
public class HtmlWidgetException extends MelviZaException
{

	/**
	 * Constructs a new <code>HtmlWidgetException</code>.
	 */
	public HtmlWidgetException() {
		// Adds no state of its own, so all behaviour comes from MelviZaException.
		super();
	}

	/**
	 * Constructs a new <code>HtmlWidgetException</code> with
	 * message passed.
	 * @param msg exception message
	 */
	public HtmlWidgetException(String msg) {
		// The message is handed up unchanged; no prefix or null check is applied here.
		super(msg);
	}

}
