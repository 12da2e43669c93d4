/*
 * Captures camera video through LTCameraCodec, which hands each encoded H.264 frame to a callback
 * that forwards it over the current DataChannel, and asks the server to open or close video and
 * audio relaying. openChannel starts a DataChannel whose listener callbacks post Messages to
 * mHandler; the handler sets the auth and login flags and passes open/close results to the
 * registered GlnkDoubleVideoListener. The expected order is construct, openChannel, wait for an
 * authorization status of 1, then startDoubleVideo or startDoubleAudio, whose open requests return
 * negative codes until then. releaseVideo stops and frees the camera, and closeChannel stops the
 * channel.
 */
package glnk.doublevideo;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceView;

import com.jaldezo.ltcodec.CameraEncoderH264Callback;
import com.jaldezo.ltcodec.LTCameraCodec;

import glnk.client.DataChannel;
import glnk.client.DataChannelListener;
import glnk.util.LogMgr;

public class GlnkDoubleVideo {
	private static String TAG = "GlnkDoubleVideo-java";
	
    /**
     * Set by the constructor and nulled by releaseCamera, after which startCamera and stopCamera
     * do nothing.
     */
    private LTCameraCodec mLtCameraCodecer = null;
    
    private int mnVideoHeight = 0;
    private int mnVideoWidth = 0;
    /**
     * Encoder and preview settings copied from the constructor; frame rate, height and width are
     * also sent in the open-video request.
     */
    private int mnPreivewFps = 0;
    private int mnBitRate = 0;
    private int mnFrameRate = 0;
    private int mnIFrameCount = 0;
    
    /**
     * Static, so setDebug on any instance changes logging for every instance.
     */
    private static boolean mbOpenVideoDebug = false;
    private static boolean mbOpenOtherDebug = false;
    
    
    //// server
    private DataChannel mDataChannel = null;
    private GlnkDoubleVideoListener mGlnkDoubleVideoListener = null;
    
    private SurfaceView mSurfaceView = null;
    
    ///// auth 
    private boolean mbGetAuth = true;
    /**
     * Both flags are reset by openChannel and set by the HANDLE_AUTH case; open requests need both
     * true, while close requests need only mbIsLoginSuccess. Disconnect and reconnect callbacks
     * clear mbGetAuth but leave mbIsLoginSuccess, so open requests fail with -2 but close requests
     * still go out.
     */
    private boolean mbIsLoginSuccess = false;
    
    /**
     * Guards startCamera and stopCamera so repeated calls don't start or stop the codec twice.
     */
    private boolean mbIsCameraStart = false;
    
    /**
     * Consecutive message codes from 1 (HANDLE_AUTH) to 6 (HANDLE_CLOSE_DOUBLEAUDIO_RSP); each
     * listener callback posts one of them to mHandler.
     */
    private final static int HANDLE_AUTH = 0x01;
    private final static int HANDLE_OPEN_DOUBLEVIDEO_RSP = HANDLE_AUTH + 1;
    private final static int HANDLE_CLOSE_DOUBLEVIDEO_RSP = HANDLE_OPEN_DOUBLEVIDEO_RSP + 1;
    private final static int HANDLE_KEEPALIVE_RSP = HANDLE_CLOSE_DOUBLEVIDEO_RSP + 1;
    private final static int HANDLE_OPEN_DOUBLEAUDIO_RSP = HANDLE_KEEPALIVE_RSP + 1;
	private final static int HANDLE_CLOSE_DOUBLEAUDIO_RSP = HANDLE_OPEN_DOUBLEAUDIO_RSP + 1;

    
    /**
     * Called by the codec for each encoded frame; isIFrame is sent as 1 or 0. Frames are sent
     * whenever a channel exists, without checking the auth or login flags, and are dropped while
     * mDataChannel is null.
     */
    private CameraEncoderH264Callback mCameraEncoderH264Callback = new CameraEncoderH264Callback(){

		@Override
		public void onEncodeH264Callback(byte[] data, boolean isIFrame) {
			
			if(mbOpenVideoDebug && isIFrame){
				Log.e(TAG, "phone data len = " + data.length + ",isIFrame = " + isIFrame);
			}
			
			if(mDataChannel != null){
				mDataChannel.sendVideoData(data, isIFrame?1:0);
			}
			
		}
    };
    
    
	 /**
	  * A Handler built with the no-argument constructor uses the Looper of the thread that creates
	  * this object, so flag updates and GlnkDoubleVideoListener calls run on that thread.
	  */
	 private Handler mHandler = new Handler() {

	    	@Override  
	        public void handleMessage(Message msg) {
	    		super.handleMessage(msg);

	    		switch(msg.what){
	    		case HANDLE_AUTH:
	    			
	    			mbGetAuth = true;
	    			
	    			// arg1 holds the status from onAuthorized; mbGetAuth becomes true for any
	    			// status, but only status 1 sets login success, so a status of 0 leaves open
	    			// requests failing with -3.
	    			if(msg.arg1 == 1){
	    				mbIsLoginSuccess = true;
	    			}
	    			
	    			break;
	    			
	    		case HANDLE_OPEN_DOUBLEVIDEO_RSP:
	    		{
	    			Bundle bundle = msg.getData();
	    			String res = bundle.getString("result");
	    			
	    			if(mGlnkDoubleVideoListener != null){
	    				mGlnkDoubleVideoListener.onOpenDoubleVideoResult(res);
	    			}else{
	    				LogMgr.printf_E(TAG, "mGlnkDoubleVideoListener is null,error");
	    			}
	    		}
	    			
	    			break;
	    			
	    		case HANDLE_CLOSE_DOUBLEVIDEO_RSP:
	    		{
	    			Bundle bundle = msg.getData();
	    			String res = bundle.getString("result");
	    			
	    			if(mGlnkDoubleVideoListener != null){
	    				mGlnkDoubleVideoListener.onCloseDoubleVideoResult(res);
	    			}else{
	    				LogMgr.printf_E(TAG, "mGlnkDoubleVideoListener is null,error");
	    			}
	    		}

	    			break;
	    			
	    		case HANDLE_OPEN_DOUBLEAUDIO_RSP:
	    		{
	    			Bundle bundle = msg.getData();
	    			String res = bundle.getString("result");
	    			
	    			if(mGlnkDoubleVideoListener != null){
	    				mGlnkDoubleVideoListener.onOpenDoubleAudioResult(res);
	    			}else{
	    				LogMgr.printf_E(TAG, "mGlnkDoubleVideoListener is null,error");
	    			}
	    		}

	    			break;	
	    			
	    		case HANDLE_CLOSE_DOUBLEAUDIO_RSP:
	    		{
	    			Bundle bundle = msg.getData();
	    			String res = bundle.getString("result");
	    			
	    			if(mGlnkDoubleVideoListener != null){
	    				mGlnkDoubleVideoListener.onCloseDoubleAudioResult(res);
	    			}else{
	    				LogMgr.printf_E(TAG, "mGlnkDoubleVideoListener is null,error");
	    			}

	    		}

	    			break;	
	    		default:
	    			break;
	    		}
	    	}
	    	
	 };
	    
	 /**
	  * Response callbacks only package their result into a Message for mHandler; onDisconnected
	  * and onReConnecting instead clear mbGetAuth directly on whatever thread calls them.
	  */
	 private DataChannelListener mDataChannelListener = new DataChannelListener(){

		@Override
		public void onAuthorized(int status) {
			super.onAuthorized(status);
			
			Loge( "onAuthorized result = " + status);
			
			Message msg = new Message();
			msg.arg1 = status;
			msg.what = HANDLE_AUTH;
			mHandler.sendMessage(msg);
		}

		@Override
		public void onConnected(int status, String ipAddres, int port) {
			super.onConnected(status, ipAddres, port);
			
			Loge( "onConnected");
		}

		@Override
		public void onConnecting() {
			super.onConnecting();
			
			Loge( "onConnecting");
		}

		@Override
		public void onDataRate(int size) {
			super.onDataRate(size);
			
			Loge( "onDataRate bytesPersecond = " + size);
		}

		@Override
		public void onDisconnected(int errorCode) {
			super.onDisconnected(errorCode);
			
			Loge( "onDisconnected errcode = " + errorCode);
			
			mbGetAuth = false;
		}

		@Override
		protected void onDoubleAudioCloseRspCallBack(String res) {
			super.onDoubleAudioCloseRspCallBack(res);
			
			// The result string travels under the "result" key, which the matching handler case
			// reads back before calling the listener.
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", res);
			msg.setData(bundle);
			msg.what = HANDLE_CLOSE_DOUBLEAUDIO_RSP;
			mHandler.sendMessage(msg);
		
		}

		@Override
		protected void onDoubleAudioOpenRspCallBack(String res) {
			super.onDoubleAudioOpenRspCallBack(res);
			
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", res);
			msg.setData(bundle);
			msg.what = HANDLE_OPEN_DOUBLEAUDIO_RSP;
			mHandler.sendMessage(msg);
			
		}

		@Override
		protected void onDoubleVideoCloseRspCallBack(String res) {
			super.onDoubleVideoCloseRspCallBack(res);
			
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", res);
			msg.setData(bundle);
			msg.what = HANDLE_CLOSE_DOUBLEVIDEO_RSP;
			mHandler.sendMessage(msg);
		}

		@Override
		protected void onDoubleVideoOpenRspCallBack(String res) {
			super.onDoubleVideoOpenRspCallBack(res);
			
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putString("result", res);
			msg.setData(bundle);
			msg.what = HANDLE_OPEN_DOUBLEVIDEO_RSP;
			mHandler.sendMessage(msg);

		}

		@Override
		protected void onKeepliveResp(int cmd) {
			super.onKeepliveResp(cmd);
			
			Loge( "onKeepliveResp result = " + cmd);
			
			mHandler.obtainMessage(HANDLE_KEEPALIVE_RSP, cmd, cmd);
		
		}

		@Override
		public void onReConnecting() {
			super.onReConnecting();
			
			mbGetAuth = false;
		
		}

		@Override
		protected void onIOCtrl(int cmd, byte[] param) {
			super.onIOCtrl(cmd, param);
		}
	    
	 };
    
   
    /**
     * Configures the codec's camera size and preview rate, attaches the preview surface and frame
     * callback, and sets bit rate, frame rate and I-frame count; preview and encoding start only
     * later in startDoubleVideo.
     */
    public GlnkDoubleVideo(SurfaceView surfaceView, int nBitRate,int nFrameRate, int nIFrameCount, int nVideoHeight, int nVideoWidth, int nPreivewFps){
        
        mnBitRate   = nBitRate;
        mnFrameRate = nFrameRate;
        mnIFrameCount = nIFrameCount;
        mnVideoHeight = nVideoHeight;
        mnVideoWidth = nVideoWidth;
        mnPreivewFps = nPreivewFps;
        
        mLtCameraCodecer = LTCameraCodec.getInstance();
        
        mLtCameraCodecer.setCamera(mnVideoWidth, mnVideoHeight, mnPreivewFps, 1, false);

        mLtCameraCodecer.install(surfaceView);
        mLtCameraCodecer.setCameraEncoderH264Callback(mCameraEncoderH264Callback);

        mLtCameraCodecer.setEncodeMetaData(mnBitRate, mnFrameRate, mnIFrameCount);
    }
    
    
    private static void Logd( String NewString){
			
		if(mbOpenOtherDebug){
			LogMgr.printf_D(TAG,NewString);
		}
	}
    
	/**
	 * Like Logd, prints only when mbOpenOtherDebug is set, but at error level.
	 */
	private static void Loge( String NewString){
		
		if(mbOpenOtherDebug){
			LogMgr.printf_E(TAG,NewString);
		}
	}

    /**
     * openDebug enables the per-I-frame length log in the encoder callback; openOtherDebug enables
     * every Logd and Loge message.
     */
    public void setDebug(boolean openDebug, boolean openOtherDebug){
    	mbOpenVideoDebug = openDebug;
        mbOpenOtherDebug = openOtherDebug;
    }
    
    
    /**
     * Stops preview and encoding before releasing the camera.
     */
    private void releaseCamera(){
    	if(mLtCameraCodecer != null){
    		stopCamera();
    		
        	mLtCameraCodecer.releaseCamera();
        	mLtCameraCodecer = null;
        	
        	Loge( "releaseCamera pppppppppppppp");
        	
    	}
    }
    
    
    
    /**
     * Starts preview before encoding and returns 0 in every case, including when the codec is
     * already running or has been released.
     */
    private int startCamera(SurfaceView surfaceView){
    	
    	if(mLtCameraCodecer != null){
    		
    		if( !mbIsCameraStart){
    			mLtCameraCodecer.startPerview();
        		mLtCameraCodecer.start(null);
        		
        		mbIsCameraStart = true;
        		
        		Loge("mLtCameraCodecer.start isEncoding = " + mLtCameraCodecer.isEncoding());
    		}
    		
    	}
    	
    	return 0;
    }
    
    /**
     * Stops the encoder before the preview, the reverse of the start order.
     */
    private void stopCamera(){
    	if(mLtCameraCodecer != null ){
    		if(mbIsCameraStart){
    			mLtCameraCodecer.stop();
        		mLtCameraCodecer.stopPerview();
        		mbIsCameraStart = false;
        		
        		Loge( "stopCamera pppppppppppppp");
    		}
    	}
    }
    
    
    
    public void setGlnkDoubleVideoListener(GlnkDoubleVideoListener httpReqListener){
    	mGlnkDoubleVideoListener = httpReqListener;
    }
    
    
    /**
     * Any earlier channel is stopped first, and both flags are cleared so open requests wait for
     * this channel's own authorization callback.
     */
    public void openChannel(String serverId, String deviceId, String token){
		
    	if(mDataChannel != null){
			mDataChannel.stop();
		}
    	
    	mbIsLoginSuccess = false;
		mbGetAuth = false;
		
		mDataChannel = new DataChannel();
		
		mDataChannel.setMetaData(serverId, deviceId, token, 0, 3, 1);
		mDataChannel.setDataChannelListener(mDataChannelListener);
		mDataChannel.start();
		
		Loge("openChannel ....");
	}
    
    /**
     * Does nothing when no channel is open; the auth and login flags keep their values, but later
     * open requests return -1 because the channel is null.
     */
    public void closeChannel(){
    	
    	if(mDataChannel == null ){
    		return;
    	}
    	
    	mDataChannel.stop();
    	
    	mDataChannel = null;
    	
    	Loge("closeChannel ....");
    }

    
    /**
     * Returns -1 with no channel, -2 before authorization, -3 when authorization did not succeed,
     * and 0 once the request is sent; the server's answer arrives later through
     * onOpenDoubleAudioResult.
     */
    private int sendOpenDoubleAudioReq(){
    	
    	if(mDataChannel == null){
    		Loge("mDataChannel is null,error");
    		return -1;
    	}
    	
    	if( !mbGetAuth){
    		Loge( "is no auth");
    		return -2;
    	}
    	
    	if( !mbIsLoginSuccess){
    		Loge( "is no login");
    		return -3;
    	}
    	
    	mDataChannel.sendDoubleAudioOpenReq();
    	
    	return 0;
    }
    
    
    /**
     * Unlike the open path, skips the mbGetAuth check, so a close can still be sent after a
     * disconnect as long as login succeeded earlier.
     */
    private void sendCloseDoubleAudioReq(){
    	
    	if(mDataChannel == null){
    		Loge( "mDataChannel is null,error,ptr = " + System.identityHashCode(mDataChannel));
    		return;
    	}
    	
    	if( !mbIsLoginSuccess){
    		Loge( "is no login");
    		return;
    	}
    	
    	mDataChannel.sendDoubleAudioCloseReq();
    }
    
    /**
     * Same checks and return codes as sendOpenDoubleAudioReq; the server's answer arrives through
     * onOpenDoubleVideoResult.
     */
    private int sendOpenDoubleVideoReq(){
    	
    	if(mDataChannel == null){
    		Loge( "mDataChannel is null,error");
    		return -1;
    	}
    	
    	if( !mbGetAuth){
    		Loge( "is no auth");
    		return -2;
    	}
    	
    	if( !mbIsLoginSuccess){
    		Loge( "is no login");
    		return -3;
    	}
    	
    	mDataChannel.sendDoubleVideoOpenReq(264, mnFrameRate, mnVideoHeight, mnVideoWidth);
    	
    	return 0;
    }
    
    private void sendCloseDoubleVideoReq(){
    	
    	if(mDataChannel == null){
    		Loge( "mDataChannel is null,error,ptr = " + System.identityHashCode(mDataChannel));
    		return;
    	}
    	
    	if( !mbIsLoginSuccess){
    		Loge( "is no login");
    		return;
    	}
    	mDataChannel.sendDoubleVideoCloseReq();
    }
    
    /// client send open req to request sever open transpond 
    public int startDoubleAudio(){
    	
    	Loge("startDoubleAudio now");
    	
    	return sendOpenDoubleAudioReq();
    }
    
    /// client send close req to request sever stop transpond 
    public void stopDoubleAudio(){
        
    	Loge("stopDoubleAudio now");
    	
    	sendCloseDoubleAudioReq();
    	
    }
    
    
    /// starts the camera, then sends the open req
    public int startDoubleVideo(){
    	
    	// The camera starts before the request is checked, so when the request fails, for example
    	// with -2 before authorization, the camera keeps encoding and frames still reach any open
    	// channel.
    	if(startCamera(mSurfaceView) != 0){
    		return -1000;
    	}
    	
    	return sendOpenDoubleVideoReq();
    }
    
    
    /**
     * The camera stops even when the close request is skipped because there is no channel or no
     * login.
     */
    public void stopDoubleVideo(){

    	stopCamera();
    	
    	sendCloseDoubleVideoReq();
    	
    	Loge("stopVideo now");
    	
    }
    
    
    /**
     * Frees only the camera; the channel stays open until closeChannel is called.
     */
    public void releaseVideo(){
    	releaseCamera();
    }
    
    
    
    
}
