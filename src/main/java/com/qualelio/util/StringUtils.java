package com.qualelio.util;

import java.util.StringTokenizer;

/**
 * StringUtils
 *
 *	A class used to perform various String utility functions.
 */
public class StringUtils
{
	/**
	 * A string of common whitespace characters.
	 */
	public final static String WHITE_SPACE = " \t\n\r";

	/**
	 * Static method used to parse string field values from a string using 
	 * supplied delimitters.
	 *
	 * @param inString the string to parse
	 * @param delim the string of delimitter characters to use during parsing
	 * @returns return string array of parsed values
	 */
	public static String[] split(String inString, String delim)
	{
		// Null input or delimiter fails fast with IllegalArgumentException naming the argument.
		Assert.notNull(inString, "inString");
		Assert.notNull(delim, "delims");

		StringTokenizer tok = new StringTokenizer(inString, delim);
		// countTokens sizes the array exactly, so the loop never overruns it.
		String[] retVal = new String[tok.countTokens()];
		int i = 0;

		// Runs of delimiters are collapsed and leading or trailing ones dropped: ":a::b:" gives
		// {"a","b"}, and "" gives an empty array, not null.
		while (tok.hasMoreElements()) {
			retVal[i] = (String) tok.nextElement();
			i++;
		}

		Assert.notNull(retVal, "retVal");
		return retVal;
	}

	/**
	 * Static method used to parse string field values from a string using 
	 * "common" whitespace delimitters.
	 *
	 * @param inString the string to parse
	 * @returns return string array of parsed values
	 */
	public static String[] split(String inString) {
		return split(inString, WHITE_SPACE);
	}

	/**
	 * Demonstrates leading, trailing, single-field and empty inputs.
	 */
	public static void main(String[] args)
	{
		System.out.println();

		String input = "Hello There Goodbye\tfoo\tgoo";
		printSplitOutput(input, split(input));

		String b = "Field1:Field2:Field3:Field4";
		printSplitOutput(b, split(b, ":"));

		b = "Field1:Field2:Field3:Field4:";
		printSplitOutput(b, split(b, ":"));

		b = ":Field1:Field2:Field3:Field4";
		printSplitOutput(b, split(b, ":"));

		b = "Field1";
		printSplitOutput(b, split(b, ":"));

		b = "";
		printSplitOutput(b, split(b, ":"));
	}

	private static void printSplitOutput(String input, String[] result)
	{
		System.out.print("SOURCE: <" + input + ">\nTOKENS: ");
		for (int i=0; i < result.length; i++)
			System.out.print("<" + result[i] + "> ");
		System.out.println("\n");
	}
}
