/*
 * Checked exception with an optional message and no state of its own.
 */
package melviza.exception;

public class MelviZaException extends Exception
{
	// Constructors
	public MelviZaException()
	{
	}

	public MelviZaException(String sMessage)
	{
		super(sMessage);
	}
}
