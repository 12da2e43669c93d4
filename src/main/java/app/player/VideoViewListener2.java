package app.player;

/**
 * 播放界面设置给视频控件的监听，回调同 VideoViewListener。
 */
public abstract class VideoViewListener2 extends VideoViewListener {
}
