/*
 * Callback base class: subclasses override onPcmData, and the default implementation drops the
 * data.
 */
package glnk.audiodevice;

/**
 * Receives the microphone PCM captured by GlnkAudioRecord, one chunk per call, on the recording
 * thread.
 */
public abstract class GlnkAudioRecordListener {

	public void onPcmData(byte[] data) {
	}
}
