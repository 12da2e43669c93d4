/*
 * Base class for file download events; each default body does nothing.
 */
package glnk.cloud;

public abstract class GlnkCloudDownFileListener
{
	public void onFileData(byte[] pFileData)
	{
		
	}
	
	public void onFileLen(int fileLen)
	{
		
	}
	
	public void onDataRate(int nBytePerSecond)
	{
		
	}
	
	public void onEnds(int result)
	{
		
	}
}
