/*
 * Pulls the audio sample rate and channel count out of a stream format byte block. The static
 * factory is the only code that sets the fields, and the getters return what it read, or 0 for
 * whatever it could not reach.
 */
package glnk.client;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;

/**
 * Stream format block that native code hands to onStreamInfoCallBack before the first frame.
 * The block is a row of little-endian 32-bit ints:
 * [0] video codec, [1] video width, [2] video height, [3] video frame rate,
 * [4] audio codec, [5] audio sample rate, [6] audio channels, [7] audio bits per sample.
 * Only the audio sample rate and channel count are read (they size local playout and talk);
 * a short or missing block reads as 0, which the callers treat as "no audio format known".
 */
public class GlnkStreamFormat {

	/**
	 * Int index 5 lies at byte 5 * 4 = 20, so this read needs a block of at least 24 bytes.
	 */
	private static final int AUDIO_SAMPLE_RATE_OFFSET = 5 * 4;

	/**
	 * Int index 6 lies at byte 24, so this read needs at least 28 bytes.
	 */
	private static final int AUDIO_CHANNELS_OFFSET = 6 * 4;

	private int mAudioSampleRate = 0;

	private int mAudioChannels = 0;

	/**
	 * Never returns null.
	 */
	public static GlnkStreamFormat getGlnkStreamFormat(byte[] data) {
		GlnkStreamFormat format = new GlnkStreamFormat();
		if (data == null) {
			return format;
		}
		// Absolute getInt calls leave the buffer position untouched, so the two reads do not
		// depend on each other's order.
		ByteBuffer buffer = ByteBuffer.wrap(data).order(ByteOrder.LITTLE_ENDIAN);
		// Each field is checked on its own length: a 24-byte block yields a sample rate but leaves
		// the channel count at 0.
		if (data.length >= AUDIO_SAMPLE_RATE_OFFSET + 4) {
			format.mAudioSampleRate = buffer.getInt(AUDIO_SAMPLE_RATE_OFFSET);
		}
		if (data.length >= AUDIO_CHANNELS_OFFSET + 4) {
			format.mAudioChannels = buffer.getInt(AUDIO_CHANNELS_OFFSET);
		}
		return format;
	}

	public int getAudioSampleRate() {
		return mAudioSampleRate;
	}

	public int getAudioChannels() {
		return mAudioChannels;
	}
}
