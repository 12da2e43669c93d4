/*
 * Base class for factory-test callbacks; every body is empty, so subclasses override only the
 * events they need.
 */
package glnk.client;

public abstract class FactoryAutoTestListener
{
	public void onConnFlow(int euFLowType)
	{
		
	}
	public void onItemStart(int euItemType)
	{
		
	}
	public void onItemResult(int euItemType,int nResult,String szResultInfo)
	{
		
	}
	
	public void onEnds()
	{
		
	}
}
