/*
 * Wraps android.util.Log with one global switch, on by default; debug and error messages are
 * written only while the switch is true.
 */
package glnk.util;

public class LogMgr 
{ 
	private static Boolean mbIsPrint = true;

	/**
	 * Passing null makes each later print call throw NullPointerException when the flag is unboxed
	 * for the comparison.
	 */
	public static void setEnablePrint(Boolean bIsPrint){
		mbIsPrint = bIsPrint;
	}

	public static void printf_D(String Tag,String Str)
	{		
		if(mbIsPrint == true)
		{
			android.util.Log.d(Tag, Str);
		}
	}
	public static void printf_E(String Tag,String Str)
	{
		if(mbIsPrint == true)
		{
			android.util.Log.e(Tag, Str);
		}
	}
}
