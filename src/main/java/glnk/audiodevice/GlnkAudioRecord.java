/*
 * Wraps one AudioRecord in a fixed sequence: InitRecording creates the recorder, StartRecording
 * starts it and spawns the read thread, and releaseRecord stops the thread and frees the recorder.
 * The caller thread and the read thread share mbIsRecording, mbIsTalkEnabled and the listener. The
 * flags are volatile, and the loop copies references into locals before using them.
 */
package glnk.audiodevice;

import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;

import glnk.util.LogMgr;

/**
 * Microphone capture (16-bit PCM) over android AudioRecord for two-way talk. A thread reads
 * 20 ms chunks and hands each to the listener while talk is enabled; with talk disabled the
 * microphone keeps running but nothing is delivered.
 */
public class GlnkAudioRecord {

	private static String TAG = "GlnkAudioRecord-java";

	private AudioRecord mAudioRecord = null;

	private int mOneAudioLen = 0;

	private GlnkAudioRecordListener mListener = null;

	private Thread mRecordThread = null;

	private volatile boolean mbIsRecording = false;

	private volatile boolean mbIsTalkEnabled = true;

	public GlnkAudioRecord() {
	}

	/**
	 * Returns 0 when the microphone is ready, -1 for a bad format, a missing RECORD_AUDIO
	 * permission or a refused recorder.
	 */
	public int InitRecording(int nChannels, int nSampleRate) {
		if (nSampleRate < 1) {
			LogMgr.printf_E(TAG, "InitRecording fail,sampleRate = " + nSampleRate);
			return -1;
		}
		int channelConfig = nChannels == 2 ? AudioFormat.CHANNEL_IN_STEREO : AudioFormat.CHANNEL_IN_MONO;
		// Bytes per 20 ms chunk: samples per 20 ms (rate / 50) times channels times 2 bytes; at
		// 8000 Hz mono that is 160 * 1 * 2 = 320 bytes.
		mOneAudioLen = nSampleRate / 50 * (nChannels == 2 ? 2 : 1) * 2;
		int bufferSize = AudioRecord.getMinBufferSize(nSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
		// The recorder buffer holds at least four chunks, so a short stall of the read thread does
		// not overflow it; 320-byte chunks give at least 1280 bytes.
		if (bufferSize < mOneAudioLen * 4) {
			bufferSize = mOneAudioLen * 4;
		}
		try {
			mAudioRecord = new AudioRecord(MediaRecorder.AudioSource.MIC, nSampleRate, channelConfig,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize);
			if (mAudioRecord.getState() != AudioRecord.STATE_INITIALIZED) {
				LogMgr.printf_E(TAG, "AudioRecord not initialized");
				mAudioRecord.release();
				mAudioRecord = null;
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mAudioRecord = null;
			return -1;
		}
		return 0;
	}

	public void setGlnkAudioRecordListener(GlnkAudioRecordListener listener) {
		mListener = listener;
	}

	public void setTalkEnabled(boolean isTalk) {
		mbIsTalkEnabled = isTalk;
	}

	public int StartRecording() {
		if (mAudioRecord == null) {
			LogMgr.printf_E(TAG, "StartRecording fail,no recorder");
			return -1;
		}
		// A second start while recording returns success without spawning another read thread.
		if (mbIsRecording) {
			return 0;
		}
		try {
			mAudioRecord.startRecording();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return -1;
		}
		mbIsRecording = true;
		mRecordThread = new Thread(new Runnable() {
			@Override
			public void run() {
				recordLoop();
			}
		}, "GlnkAudioRecord");
		mRecordThread.start();
		return 0;
	}

	private void recordLoop() {
		byte[] buffer = new byte[mOneAudioLen];
		while (mbIsRecording) {
			// Taken into a local because releaseRecord can set the field to null from another
			// thread.
			AudioRecord record = mAudioRecord;
			if (record == null) {
				return;
			}
			int len = record.read(buffer, 0, buffer.length);
			// A read of zero bytes is retried; a negative error code ends the loop.
			if (len <= 0) {
				if (len < 0) {
					LogMgr.printf_E(TAG, "read fail,ret = " + len);
					return;
				}
				continue;
			}
			GlnkAudioRecordListener listener = mListener;
			if (mbIsTalkEnabled && listener != null) {
				// Each delivery gets its own array because buffer is refilled by the next read.
				byte[] data = new byte[len];
				System.arraycopy(buffer, 0, data, 0, len);
				listener.onPcmData(data);
			}
		}
	}

	public void releaseRecord() {
		// Clearing the flag first lets the loop exit. stop then ends a pending read before the
		// join, and the recorder is released only after the thread has finished or 500 ms have
		// passed.
		mbIsRecording = false;
		if (mAudioRecord != null) {
			try {
				mAudioRecord.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
		}
		if (mRecordThread != null) {
			try {
				mRecordThread.join(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mRecordThread = null;
		}
		if (mAudioRecord != null) {
			mAudioRecord.release();
			mAudioRecord = null;
		}
		mListener = null;
	}
}
