/*
 * Unchecked exception with an optional message and no state of its own.
 */
package melviza.exception;

public class MelviZaRuntimeException extends RuntimeException
{
	// Constructors
	public MelviZaRuntimeException()
	{
	}

	public MelviZaRuntimeException(String sMessage)
	{
		super(sMessage);
	}
}
