package glnk.doublevideo;

/*
*************************************************
**    This class is ReqListener needed by users
**    get video command net rsp
*************************************************
**/

public abstract class GlnkDoubleVideoListener {
		
	 /**
	  * All callbacks default to no-ops, so a subclass overrides only the results it needs. They
	  * are called on the thread of GlnkDoubleVideo's handler.
	  */
	 public void onOpenDoubleVideoResult(String docmd){
	 } 
	
	 public void onCloseDoubleVideoResult(String docmd){
	 }
		
	 public void onOpenDoubleAudioResult(String aoData){
	 }
		
	 public void onCloseDoubleAudioResult(String acData){
	 }

}
