/*
 * The lifecycle is InitPlayout, startPlayout, any number of pushPcmData calls, then
 * releasePlayout. A bounded queue guarded by its own monitor links the producers to the single
 * play thread: pushPcmData appends and notifies, while playLoop waits while the queue is empty and
 * writes frames outside the lock, so a blocking write never holds up producers. When the queue is
 * full the oldest frames are dropped, keeping latency bounded at the cost of gaps in the audio.
 */
package glnk.audiodevice;

import android.media.AudioFormat;
import android.media.AudioTrack;

import glnk.util.LogMgr;

import java.util.LinkedList;

/**
 * Local playout of the device's decoded PCM (16-bit) over android AudioTrack. PCM arrives from
 * native or handler threads through pushPcmData and is written to the track by its own thread,
 * so a caller never blocks on the audio hardware.
 */
public class GlnkAudioTrack {

	private static String TAG = "GlnkAudioTrack-java";

	// Frames kept waiting for the track; older ones are dropped first.
	private static final int MAX_QUEUED = 50;

	// During two-way talk only a short backlog is kept, so the far end's voice stays close to
	// live while both sides speak.
	private static final int MAX_QUEUED_DOUBLE_TALK = 5;

	private final int mStreamType;

	private AudioTrack mAudioTrack = null;

	private int mOneAudioLen = 0;

	private boolean mbIsDoubleTalk = false;

	private final LinkedList<byte[]> mPcmQueue = new LinkedList<byte[]>();

	private Thread mPlayThread = null;

	private volatile boolean mbIsPlaying = false;

	/**
	 * @param streamType AudioManager stream type, e.g. AudioManager.STREAM_MUSIC
	 */
	public GlnkAudioTrack(int streamType) {
		mStreamType = streamType;
	}

	/**
	 * Returns 0 when the track is ready, -1 for a bad format or when the system refuses a track.
	 */
	public int InitPlayout(int nChannels, int nSampleRate) {
		if (nSampleRate < 1) {
			LogMgr.printf_E(TAG, "InitPlayout fail,sampleRate = " + nSampleRate);
			return -1;
		}
		int channelConfig = nChannels == 2 ? AudioFormat.CHANNEL_OUT_STEREO : AudioFormat.CHANNEL_OUT_MONO;
		int bufferSize = AudioTrack.getMinBufferSize(nSampleRate, channelConfig, AudioFormat.ENCODING_PCM_16BIT);
		// One playout frame is 20 ms of 16-bit samples.
		mOneAudioLen = nSampleRate / 50 * (nChannels == 2 ? 2 : 1) * 2;
		// The track buffer holds at least four frames; at 16000 Hz stereo a frame is 320 * 2 * 2 =
		// 1280 bytes, so the buffer is at least 5120 bytes.
		if (bufferSize < mOneAudioLen * 4) {
			bufferSize = mOneAudioLen * 4;
		}
		try {
			mAudioTrack = new AudioTrack(mStreamType, nSampleRate, channelConfig,
					AudioFormat.ENCODING_PCM_16BIT, bufferSize, AudioTrack.MODE_STREAM);
			if (mAudioTrack.getState() != AudioTrack.STATE_INITIALIZED) {
				LogMgr.printf_E(TAG, "AudioTrack not initialized");
				mAudioTrack.release();
				mAudioTrack = null;
				return -1;
			}
		} catch (Exception e) {
			e.printStackTrace();
			mAudioTrack = null;
			return -1;
		}
		return 0;
	}

	/**
	 * Returns 0 when playout runs, -1 without a successful InitPlayout.
	 */
	public int startPlayout() {
		if (mAudioTrack == null) {
			LogMgr.printf_E(TAG, "startPlayout fail,no track");
			return -1;
		}
		// Repeated starts return success without creating a second play thread.
		if (mbIsPlaying) {
			return 0;
		}
		try {
			mAudioTrack.play();
		} catch (IllegalStateException e) {
			e.printStackTrace();
			return -1;
		}
		mbIsPlaying = true;
		mPlayThread = new Thread(new Runnable() {
			@Override
			public void run() {
				playLoop();
			}
		}, "GlnkAudioTrack");
		mPlayThread.start();
		return 0;
	}

	private void playLoop() {
		while (mbIsPlaying) {
			byte[] data;
			synchronized (mPcmQueue) {
				// The loop guards against spurious wakeups and rechecks the flag, because
				// releasePlayout clears mbIsPlaying and then wakes this thread with notifyAll.
				while (mbIsPlaying && mPcmQueue.isEmpty()) {
					try {
						mPcmQueue.wait();
					} catch (InterruptedException e) {
						return;
					}
				}
				if (!mbIsPlaying) {
					return;
				}
				data = mPcmQueue.removeFirst();
			}
			// The write runs outside the lock, and the local copy guards against releasePlayout
			// clearing the field meanwhile.
			AudioTrack track = mAudioTrack;
			if (track != null) {
				track.write(data, 0, data.length);
			}
		}
	}

	/**
	 * Queues a copy of one PCM chunk for playout.
	 */
	public void pushPcmData(byte[] data) {
		// Data pushed before startPlayout or after releasePlayout is dropped.
		if (data == null || !mbIsPlaying) {
			return;
		}
		byte[] copy = new byte[data.length];
		System.arraycopy(data, 0, copy, 0, data.length);
		synchronized (mPcmQueue) {
			// The cap is read on every push, so turning on double talk trims the backlog at the
			// next push: 50 queued frames shrink to 4, then the new frame makes 5.
			int max = mbIsDoubleTalk ? MAX_QUEUED_DOUBLE_TALK : MAX_QUEUED;
			while (mPcmQueue.size() >= max) {
				mPcmQueue.removeFirst();
			}
			mPcmQueue.add(copy);
			mPcmQueue.notifyAll();
		}
	}

	/**
	 * Bytes in one playout frame (20 ms); 0 before InitPlayout.
	 */
	public int getOneAudioLen() {
		return mOneAudioLen;
	}

	public void setbIsDoubleTalk(boolean bIsDoubleTalk) {
		mbIsDoubleTalk = bIsDoubleTalk;
	}

	public void releasePlayout() {
		// Order matters: clearing the flag and calling notifyAll wake the play thread so it exits,
		// the join waits up to 500 ms for it, and only then is the track stopped and released.
		mbIsPlaying = false;
		synchronized (mPcmQueue) {
			mPcmQueue.clear();
			mPcmQueue.notifyAll();
		}
		if (mPlayThread != null) {
			try {
				mPlayThread.join(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			mPlayThread = null;
		}
		if (mAudioTrack != null) {
			try {
				mAudioTrack.stop();
			} catch (IllegalStateException e) {
				e.printStackTrace();
			}
			mAudioTrack.release();
			mAudioTrack = null;
		}
	}
}
