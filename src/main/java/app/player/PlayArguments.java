/*
 * Carries the settings for one live or SD-card playback as public fields, which a play screen
 * fills in before handing them to the video view. clone gives a shallow copy, which is enough here
 * because every field is a primitive or a String.
 */
package app.player;

/**
 * 实时播放参数：设备 gid、登录账号密码、通道、码流等，由播放界面填写后交给视频控件
 * (SingleVideoView.playDevice / playDeviceWithChannel)，控件据此调用 GlnkPlayer.setMetaData。
 */
public class PlayArguments implements Cloneable {

    public String gid;// 设备 gid
    public String username;// 设备登录账号，一般为 "admin"
    public String password;// 设备登录密码
    public int channel;// 通道号
    public int streamType;// 码流：0 主码流，1 子码流
    public int dataType;// setMetaData 的最后一个参数，播放界面传 2
    public int playMode;// 0 按 gid 连接设备，1 沿用播放器已有的连接
    public int playCode;// 2 时播放 SD 卡文件 (sdFile)
    public String sdFile;// SD 卡文件名

    /**
     * super.clone cannot fail because the class implements Cloneable, so the catch only turns the
     * checked exception into an AssertionError.
     */
    @Override
    public PlayArguments clone() {
        try {
            return (PlayArguments) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }
}
