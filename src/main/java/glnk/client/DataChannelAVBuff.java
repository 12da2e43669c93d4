/*
 * Bounded, synchronized queue of AVBuffNode copies: push_back copies a frame into a node and
 * appends it, pop hands nodes out in arrival order, and release empties the queue. All three
 * methods lock the same instance, so the producer and consumer threads never see a half-updated
 * list.
 */
package glnk.client;

import glnk.util.LogMgr;

import java.util.ArrayList;

/**
 * FIFO of copied AV frames between a native callback thread (push_back) and the handler thread
 * (pop). Each pushed frame is paired with one HANDLER_AV message, so a pop that finds the queue
 * empty returns null and the message is ignored. Same pattern as GlnkTrackAVBuff, with the frame
 * attributes kept beside the data.
 */
public class DataChannelAVBuff {

	private static String TAG = "DataChannelAVBuff-java";

	// Oldest frames are dropped beyond this count, so a stalled handler can't grow the queue
	// without end.
	private static final int MAX_NODES = 200;

	ArrayList<AVBuffNode> mAvStreamList = null;

	public DataChannelAVBuff() {
		mAvStreamList = new ArrayList<AVBuffNode>();
	}

	public synchronized void push_back(byte[] p_av_stream, int nAVType, int nFrameIndex,
			int nTimestamp, int nIsIFrame) {
		if (p_av_stream == null) {
			LogMgr.printf_E(TAG, "push_back null data");
			return;
		}
		// At 200 nodes the oldest node is removed before the new one is added, so the size never
		// exceeds 200 and the newest frame is always kept.
		if (mAvStreamList.size() >= MAX_NODES) {
			AVBuffNode tmp = mAvStreamList.remove(0);
			tmp.release();
		}
		mAvStreamList.add(new AVBuffNode(p_av_stream, nAVType, nFrameIndex, nTimestamp, nIsIFrame));
	}

	public synchronized AVBuffNode pop() {
		if (mAvStreamList.size() > 0) {
			return mAvStreamList.remove(0);
		}
		return null;
	}

	public synchronized void release() {
		for (int i = 0; i < mAvStreamList.size(); i++) {
			mAvStreamList.get(i).release();
		}
		mAvStreamList.clear();
	}

	public class AVBuffNode {
		public byte[] mAVData = null;
		/** 1 encoded audio, 2 video, 3 PCM audio */
		public int m_nAVType = 0;
		public int m_nFrameIndex = 0;
		public int m_nTimestamp = 0;
		/** above 0 for a key frame */
		public int m_nIsIFrame = 0;

		/**
		 * Copies the input, so the native side may reuse its buffer.
		 */
		public AVBuffNode(byte[] p_av_data, int nAVType, int nFrameIndex, int nTimestamp, int nIsIFrame) {
			mAVData = new byte[p_av_data.length];
			System.arraycopy(p_av_data, 0, mAVData, 0, p_av_data.length);
			m_nAVType = nAVType;
			m_nFrameIndex = nFrameIndex;
			m_nTimestamp = nTimestamp;
			m_nIsIFrame = nIsIFrame;
		}

		public void release() {
			// Drops only the data reference; the node's other fields keep their values.
			mAVData = null;
		}
	}
}
