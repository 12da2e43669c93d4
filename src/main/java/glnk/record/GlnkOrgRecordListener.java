/*
 * Callback base for GlnkOrgRecord whose methods all have empty default bodies, so a subclass
 * overrides only the events it needs; GlnkOrgRecord calls them from its handler's looper thread.
 */
package glnk.record;

public abstract class GlnkOrgRecordListener {

	/**
	 * 接收到视频帧时推流回调通知 .
	 */	 
	public void onVideoData(byte[] videobuffer, int iFramIdx, int iTimeStamp, Boolean bIsKeyFrame) {

	}

	/**
	 * 接收到音频帧时推流回调通知 .
	 */	 
	public void onAudioData(byte[] audiobuffer, int iTimeStamp) {

	}

	/**
	 * 接收到pcm音频帧时推流回调通知 .
	 */	 
	public void onAudioDataPcm(byte[] audiobuffer, int iTimeStamp) {

	}

	/**
	 * 录像总时长回调通知 .
	 */	 
	public void onVideoTotalSize(int nSec) {

	}

	public void onAVStreamFormat(byte[] glnkStreamFormatbuf) {

	}

	/**
	 * 结束时回调通知 .
	 */	 
	public void onEnds(int iResult) {

	}
}
