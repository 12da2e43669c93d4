/*
 * Callback base whose video-size hook does nothing unless overridden.
 */
package glnk.media;

public abstract class OnVideoSizeChangedListener {
	public void onVideoSizeChanged(int videoWidth, int videoHeight){}
}
