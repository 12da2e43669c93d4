/*
 * Receives LAN search hits and the end of the search; the defaults do nothing.
 */
package glnk.client;

public abstract class LanSearcherListener
{
	public void onSearched(String p_DevUID,String p_Ip)
	{
		
	}
	
	public void onSearchFinish()
	{
		
	}
}
