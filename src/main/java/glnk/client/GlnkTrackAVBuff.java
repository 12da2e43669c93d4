/*
 * Bounded first-in first-out queue of copied byte buffers. push_back appends a copy and drops the
 * oldest node once the list is full, pop removes from the front, and release empties the queue.
 * Two flags make push refuse to run while a pop is marked active, and the reverse.
 */
package glnk.client;

import glnk.util.LogMgr;

import java.util.ArrayList;

public class GlnkTrackAVBuff {

	private static String TAG = "GlnkTrackAVBuff-java";

	ArrayList<AVBuffNode> mAvStreamList = null;

	public GlnkTrackAVBuff() {
		mAvStreamList = new ArrayList<AVBuffNode>();
		mAvStreamList.clear();
	}

	private boolean mbIsPushing = false;
	private boolean mbIsPoping = false;

	public void push_back(byte[] p_av_stream) {
		if (mbIsPoping) {
			LogMgr.printf_E(TAG, "poping now,can not write");
			return;
		}

		mbIsPushing = true;

		// The size is checked before the add, so the list tops out at 21 nodes: with 21 queued,
		// the oldest is removed and the new node brings the count back to 21.
		if (mAvStreamList.size() > 20) {
			AVBuffNode tmp = mAvStreamList.remove(0);
			tmp.release();
		}

		AVBuffNode mAVStream = new AVBuffNode(p_av_stream);

		mAvStreamList.add(mAVStream);

		mbIsPushing = false;
	}

	public AVBuffNode pop() {
		if (mbIsPushing) {
			LogMgr.printf_E(TAG, "pushing now,can not read");
			// The caller cannot tell this null apart from the one returned for an empty list.
			return null;
		}

		AVBuffNode tmp = null;
		mbIsPoping = true;
		if (mAvStreamList.size() > 0) {
			tmp = mAvStreamList.remove(0);
		}
		mbIsPoping = false;
		return tmp;
	}

	public int getCount() {
		return mAvStreamList.size();
	}

	public void release() {
		int nSize = mAvStreamList.size();
		AVBuffNode tmp = null;
		for (int i = 0; i < nSize; i++) {
			tmp = mAvStreamList.get(i);
			tmp.release();
		}

		mAvStreamList.clear();
	}

	public class AVBuffNode {
		public byte[] mAVData = null;

		public AVBuffNode(byte[] p_av_data) {
			// The node keeps its own copy, so the caller may reuse its array after push_back.
			mAVData = new byte[p_av_data.length];
			System.arraycopy(p_av_data, 0, mAVData, 0, p_av_data.length);
		}

		public void release() {
			mAVData = null;
		}
	}
}
