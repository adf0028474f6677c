package melviza.common;

/**
 * Values for nOutputType; genStartTag treats anything other than XHTML as HTML.
 */
public class OutputType
{
	// Public Constant Variables
	public static final int HTML = 0;
	public static final int XHTML = 1;
}
