/*
 * Receives feature-authorization results; the default body ignores them.
 */
package glnk.client;

public abstract class GlnkFeatureAuthListener
{
	public void onFeatureAuthResult(int nRspCode, int nHttpCode, String pRspData, String szDevUID)
	{
		
	}
}
