/*
 * Splits a string into tokens in two StringTokenizer passes, one counting and one filling an array
 * of that size; it returns null when there are no tokens.
 */
package ACE.OS;

import java.util.StringTokenizer;

public class OS{
    
    public static String[] createStringArray(
	String      aString,
	String      delimiter){

	int          size = 0;
	StringTokenizer
	            st = new StringTokenizer(aString, delimiter);

	while(st.hasMoreTokens())
	{
	    st.nextToken();
	    size ++;
	}

	if(size == 0) return null;

	String []    strs = new String[size];
	int          i    = 0;
	st = new StringTokenizer(aString, delimiter);

	while(st.hasMoreTokens())
	{
	    strs[i++] = st.nextToken();
	}

	if(i != size) return null;
	return strs;
    }
    private OS(){}
}
