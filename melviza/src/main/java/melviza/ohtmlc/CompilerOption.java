package melviza.ohtmlc;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import melviza.ohtmlc.exception.InvalidCompilerOptionException;

/**
 * A command line option of the compiler and its arguments.
 */	
public class CompilerOption
{
	// C O M P I L E R   O P T I O N S
	public static final String OPT_OUTPUT = "output";
	public static final String OPT_FORM = "form";
	public static final String OPT_ABSTRACT = "abstract";
	public static final String OPT_PACKAGE = "package";
	public static final String OPT_EXCEPTIONS = "exceptions";
	public static final String OPT_SIGNALS = "signals";
	public static final String OPT_EXTENDS = "extends";
	public static final String OPT_ACCESSLEVEL = "accesslevel";
	public static final String OPT_IMPORTS = "imports";
	public static final String OPT_ENTITIES = "entities";
	public static final String OPT_UNICODES = "unicodes";
	public static final String OPT_CHARSET = "charset";
	public static final String OPT_NOCOMPRESS = "nocompress";
	
	// OPTION TYPES
	public static final int OPTYPE_ZERO = 0;
	public static final int OPTYPE_ONE = 1;
	public static final int OPTYPE_ZERO_ONE = 2;
	public static final int OPTYPE_ONE_MANY = 3;
	
	// NUMBER OF MANDATORY ARGUMENTS (i.e. Arguments that do not refer to a switch)
	public static final int MANDATORY_ARGS = 2;
	
	private ArrayList m_alOptionArgs = new ArrayList();
	private int m_nOptionType;
	private String m_sOptionName;
	private boolean m_bExists = false;
	
	/**
	 * Looks up the option in the given arguments and collects its arguments.
	 * @param sOptionName the option name without the switch
	 * @param nOptionType one of the OPTYPE_ constants
	 * @param nMandatoryArgs number of mandatory arguments at the end of sArgs
	 * @param sArgs the command line arguments
	 */
	public CompilerOption(String sOptionName, int nOptionType, 
			                   int nMandatoryArgs, String []sArgs)
	throws InvalidCompilerOptionException
	{
		// Whether the option exists depends only on whether its switch appears; a malformed
		// argument list throws instead of returning false.
		m_sOptionName = sOptionName;
		m_nOptionType = nOptionType;
		
		int nOptIdx = indexOfOption(sOptionName, sArgs);
		// This is the last index an option argument may use, because the trailing nMandatoryArgs
		// entries are never taken as option arguments. Example: 6 arguments with 2 mandatory give
		// 3, so indices 4 and 5 stay untouched.
		int nLastOptionIndex = (sArgs.length - 1) - nMandatoryArgs;
		int nLastIndex = sArgs.length - 1;
		
		m_bExists = true;
		
		if ( nOptIdx == -1 || nOptIdx > nLastIndex )
		{
			m_bExists = false;
			return;
		}
		
		// check if our option type has arguments
		if ( nOptionType == OPTYPE_ZERO )
		{
			// A flag option may be followed only by another switch or by the mandatory arguments.
			if ( (nOptIdx+1) <= nLastOptionIndex   // nOptIdx+1 must not overlap the mandatory arguments of our options
					&& ! isSwitch(sArgs[nOptIdx+1]) ) // nOptIdx+1 must not be an option switch on its own
				throw new InvalidCompilerOptionException("Unexpected argument found: "+sArgs[nOptIdx+1]);
		}
		else if ( nOptionType == OPTYPE_ONE )
		{
			// check if argument exists
			if ( (nOptIdx+1) > nLastOptionIndex )
				throw new InvalidCompilerOptionException("Expected an argument after: "+sArgs[nOptIdx]);
			
			// check that the argument is not an actual switch
			if ( isSwitch(sArgs[nOptIdx+1]) )
				throw new InvalidCompilerOptionException("Unexpected argument found: "+sArgs[nOptIdx+1]);
			
			// check that there is no more than one argument
			if ( (nOptIdx+2) <= nLastOptionIndex && ! isSwitch(sArgs[nOptIdx+2]) )
				throw new InvalidCompilerOptionException("Unexpected argument found: "+sArgs[nOptIdx+2]);
				
			// Reached only when exactly one non-switch argument stands before the next switch or
			// the mandatory arguments.
			m_alOptionArgs.add(sArgs[nOptIdx+1]);
		}
		else if ( nOptionType == OPTYPE_ZERO_ONE )	// arguments are optional for these kind of options
		{
			// check if argument exists
			if ( (nOptIdx+1) <= nLastOptionIndex && ! isSwitch(sArgs[nOptIdx+1]) )
			{
				// check that there is no more than one argument
				if ( (nOptIdx+2) <= nLastOptionIndex && ! isSwitch(sArgs[nOptIdx+2]) )
					throw new InvalidCompilerOptionException("Unexpected argument found: "+sArgs[nOptIdx+2]);
				
				m_alOptionArgs.add(sArgs[nOptIdx+1]);
			}
		}
		else if ( nOptionType == OPTYPE_ONE_MANY )
		{
			// check if argument exists
			if ( (nOptIdx+1) > nLastOptionIndex )
				throw new InvalidCompilerOptionException("Expected an argument after: "+sArgs[nOptIdx]);
			
			// check that the argument is not an actual switch
			if ( isSwitch(sArgs[nOptIdx+1]) )
				throw new InvalidCompilerOptionException("Unexpected argument found: "+sArgs[nOptIdx+1]);
			
			// anything else after it is added to the list
			for ( int i=nOptIdx+1; i<=nLastOptionIndex && ! isSwitch(sArgs[i]); i++ )
				m_alOptionArgs.add(sArgs[i]);
		}
		else
			throw new InvalidCompilerOptionException("The option type specified is not recognised");
	}
	
	/**
	 * Returns if this option was defined or not in the commandline
	 * @return true if the option was found
	 */
	public boolean exists()
	{
		return m_bExists;
	}
	
	/**
	 * Returns the actual name of the option. Not the switch.
	 * @return the option name
	 */
	public String getOptionName()
	{
		return m_sOptionName;
	}
	
	/**
	 * Returns this option's type
	 * @return the option type
	 */
	public int getOptionType()
	{
		return m_nOptionType;
	}
	
	/**
	 * Normally for OPTYPE_ONE, this method is called to return the option's single argument
	 * @return returns the argument as a string, null if no argument is specified
	 */
	public String getOptionArg()
	{
		// Returns null for a flag option and for ZERO_ONE given without an argument.
		if ( m_alOptionArgs.size() > 0 )
			return (String)m_alOptionArgs.get(0);
		return null;
	}
	
	/**
	 * Returns all the option's arguments in a collection. For OPTYPE_ONE type
	 * options, use the getOptionArg() method because it takes only one element.
	 * @return a collection. Cannot return null
	 */
	public Collection getOptionArgs()
	{
		// Returns a shallow copy, so callers cannot alter this option's parsed arguments.
		return (Collection)m_alOptionArgs.clone();
	}
	
	/**
	 * Returns the index of the switch within the given array of arguments
	 * @param sOption the option name without the switch
	 * @param sArgs
	 * @return the index of the switch on the given array of arguments or -1 if not found
	 */
	private int indexOfOption(String sOption, String []sArgs)
	{	
		for ( int i=0; i<sArgs.length; i++ )
		{
			// Only the first occurrence counts, and the search covers the whole array, including
			// the mandatory arguments.
			if ( isSwitch(sArgs[i]) && sArgs[i].equals("-"+sOption) )
				return i;
		}
		
		return -1;
	}
	
	/**
	 * This method returns true if the given string is an option switch. An
	 * option should always start with a "-" but this DOES NOT validate the
	 * option itself. Use the CompilerOption (String,int,int,String[]) to do the
	 * dirty work.
	 * @param sArg
	 * @return true if the argument starts with "-"
	 */
	private boolean isSwitch(String sArg)
	{
		// Any dash-prefixed argument counts as a switch, so a value such as a negative number
		// cannot be passed as an option argument.
		if ( sArg.startsWith("-") )
			return true;
		
		return false;
	}
	
	/**
	 * Parses a collection of numbers and dash separated ranges (eg. "1-2", "4", "x1F").
	 * A leading "x" marks a hexadecimal number.
	 * There is no tolerance for invalid numbers so this will throw a NumberFormatException
	 * if it cannot parse the number
	 * @param collSet
	 * @return returns a Set of Integers free of duplicates
	 */
	public static final Set parseNumbers(Collection collSet)
	throws NumberFormatException
	{
		Iterator iter = collSet.iterator();
		HashSet set = new HashSet();
		
		while ( iter.hasNext() )
		{
			String sSet = (String)iter.next();
			// The first dash always splits, so a leading minus sign leaves an empty start and
			// parseInt throws; negative numbers cannot be given.
			int nDashIdx = sSet.indexOf('-');
			
			if ( nDashIdx < 0 )
			{
				int nBaseX = 10;
				// Only a lower-case x marks hex: "x1F" gives 31, while "X1F" throws.
				if ( sSet.startsWith("x") ) {
					nBaseX = 16;
					sSet = sSet.substring(1);
				}
				int nData = Integer.parseInt(sSet,nBaseX);
				set.add(new Integer(nData));
			}
			else
			{
				String sStart = sSet.substring(0,nDashIdx);
				String sEnd = sSet.substring(nDashIdx+1);
				
				int nBaseX = 10;
				// Each end picks its own base, so "x10-20" covers 16 through 20.
				if ( sStart.startsWith("x") ) {
					nBaseX = 16;
					sStart = sStart.substring(1);
				}
				int nStart = Integer.parseInt(sStart,nBaseX);
				nBaseX = 10;
				if ( sEnd.startsWith("x") ) {
					nBaseX = 16;
					sEnd = sEnd.substring(1);
				}
				int nEnd = Integer.parseInt(sEnd,nBaseX);
				
				// Both ends are inclusive, and an end below the start adds nothing. Duplicates
				// across entries collapse in the set, and an empty collection gives an empty set.
				for ( int i=nStart; i<=nEnd; i++ )
					set.add(new Integer(i));
			}
		}
		return set;
	}
}
