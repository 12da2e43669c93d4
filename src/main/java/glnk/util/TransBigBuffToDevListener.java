/*
 * Base callback with a no-op onSendBigDataRsp that receives each device reply to a step of a
 * big-data transfer.
 */
package glnk.util;

public abstract class TransBigBuffToDevListener {
	public void onSendBigDataRsp(int nRecvFlow,int nRetResult,int nReqLen,int nBuffIndex){
		return;
	}
}
