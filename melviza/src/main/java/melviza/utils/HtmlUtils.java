/*
 * Helpers for HTML escaping and for reflection driven by text. identifyMethod turns a signature
 * such as "setText(String)" into a public Method by resolving each parameter type name.
 * convertFromString and convertFromStrings turn submitted strings into values of a target type or
 * array type.
 */
package melviza.utils;

import java.lang.invoke.MethodType;
import java.lang.reflect.Array;
import java.lang.reflect.Method;
import java.util.ArrayList;

public class HtmlUtils
{
	// Private Constant Variables
	private static final Class[] PRIMITIVE_TYPES = { Boolean.TYPE, Byte.TYPE, Character.TYPE, Short.TYPE, Integer.TYPE, Long.TYPE, Float.TYPE, Double.TYPE };

	// Public Methods
	public static String htmlSpecialChars(String sText)
	{
		// An '&' that already starts an entity reference (&amp; &nbsp; &#160;) stays as it is
		return sText.replaceAll("&(?!#?\\w+;)", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	public static Method identifyMethod(Class c, String sSignature) throws ClassNotFoundException, NoSuchMethodException
	{
		// The close parenthesis is found with lastIndexOf, and any text after it is ignored.
		int LnOpen = sSignature.indexOf('(');
		int LnClose = sSignature.lastIndexOf(')');

		// A signature with no '(' is rejected, as is one whose last ')' comes before it. A missing
		// ')' gives -1, which is below any found '('.
		if( LnOpen < 0 || LnClose < LnOpen )
			throw new NoSuchMethodException("Not a method signature: " + sSignature);

		ArrayList LAlTypes = new ArrayList();
		// Example: "emit( int , String[] )" yields "int , String[]", which splits into int and
		// String[]. Empty parentheses give no parameter types.
		String LsParams = sSignature.substring(LnOpen + 1, LnClose).trim();

		if( LsParams.length() > 0 )
			for( String e : LsParams.split(",") )
				LAlTypes.add(identifyClass(c, e.trim()));

		// Class.getMethod finds only public methods, inherited ones included. The method name is
		// the trimmed text before '('.
		return c.getMethod(sSignature.substring(0, LnOpen).trim(), (Class[])LAlTypes.toArray(new Class[0]));
	}

	public static Object convertFromString(Class type, String sValue)
	{
		// Primitive types map to their wrappers here, so int and Integer take the same branch
		// below.
		Class LObjType = MethodType.methodType(type).wrap().returnType();

		// Any type a String can be assigned to, such as String or Object, gets the raw string.
		// Numbers are trimmed and then parsed, so " 42 " gives 42 and "4x" throws
		// NumberFormatException. Booleans accept only true or false in any case. Other boolean
		// text, like a char string that is not exactly one character long, ends in the
		// IllegalArgumentException below.
		if( type.isAssignableFrom(String.class) )
			return sValue;
		else if( LObjType == Boolean.class && (sValue.trim().equalsIgnoreCase("true") || sValue.trim().equalsIgnoreCase("false")) )
			return Boolean.valueOf(sValue.trim());
		else if( LObjType == Byte.class )
			return Byte.valueOf(sValue.trim());
		else if( LObjType == Short.class )
			return Short.valueOf(sValue.trim());
		else if( LObjType == Integer.class )
			return Integer.valueOf(sValue.trim());
		else if( LObjType == Long.class )
			return Long.valueOf(sValue.trim());
		else if( LObjType == Float.class )
			return Float.valueOf(sValue.trim());
		else if( LObjType == Double.class )
			return Double.valueOf(sValue.trim());
		else if( LObjType == Character.class && sValue.length() == 1 )
			return Character.valueOf(sValue.charAt(0));

		throw new IllegalArgumentException("Cannot convert \"" + sValue + "\" to " + type.getName());
	}

	public static Object convertFromStrings(Class arrayType, String[] asValues)
	{
		// Each element is converted to the component type. Example: {"1","2"} for int[] yields an
		// int array of 1 and 2, because Array.set unwraps the Integer. One failing element aborts
		// the whole conversion.
		Object LObjArray = Array.newInstance(arrayType.getComponentType(), asValues.length);

		for( int i = 0; i < asValues.length; i++ )
			Array.set(LObjArray, i, convertFromString(arrayType.getComponentType(), asValues[i]));

		return LObjArray;
	}

	// Private Methods
	private static Class identifyClass(Class c, String sType) throws ClassNotFoundException
	{
		// Array suffixes are stripped one at a time, recursively. Example: "int[][]" resolves
		// int[] and then int, and each level takes its class from a zero-length array.
		if( sType.endsWith("[]") )
			return Array.newInstance(identifyClass(c, sType.substring(0, sType.length() - 2).trim()), 0).getClass();

		// Primitive names match only as Class.getName spells them, such as "int".
		for( Class e : PRIMITIVE_TYPES )
			if( e.getName().equals(sType) )
				return e;

		// A name without a dot is looked up in java.lang, so "String" becomes java.lang.String.
		// Any other unqualified name then fails with ClassNotFoundException.
		if( sType.indexOf('.') < 0 )
			sType = "java.lang." + sType;

		// Passing false loads the class without running its static initializers, using the class
		// loader of c.
		return Class.forName(sType, false, c.getClassLoader());
	}
}
