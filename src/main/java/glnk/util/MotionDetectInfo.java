/*
 * Holds one channel's motion-detection settings as plain fields, each with a getter and a setter.
 * The fields are integer values such as photo interval, photo count, record durations, sensitivity
 * and stream level, on/off flags for cloud and local photo and video, push and all-the-time, and a
 * list of WeekDayInfo entries. No method checks ranges or ties one field to another, so any mix of
 * values can be stored, and callers must keep their own limits.
 */
package glnk.util;

import java.util.List;

public class MotionDetectInfo {
    private int Channel;
    private int PhotoItvMs;
    private int PhotoNum;
    private int PreRecVideoSec;
    private int RecVideoDurSe;
    private int Sensitivity;
    private int StreamLvl;
    private boolean ChannelOpen;
    private boolean CloudPhoto;
    private boolean CloudVideo;
    private boolean EnablePush;
    private boolean IsAllTheTime;
    private boolean LocalPhoto;
    private boolean LocalVideo;
    private boolean MDetectClose;
    private boolean VideoRecClose;
    /**
     * Only setList assigns this, so it stays null until that call. The ints start at 0 and the
     * booleans at false by Java defaults.
     */
    private List<WeekDayInfo> list;

    public int getChannel() {
        return Channel;
    }

    /**
     * Returns the stored list itself, so changes made through it show up in this object.
     */
    public List<WeekDayInfo> getList() {
        return list;
    }

    public int getPhotoItvMs() {
        return PhotoItvMs;
    }

    public int getPhotoNum() {
        return PhotoNum;
    }

    public int getPreRecVideoSec() {
        return PreRecVideoSec;
    }

    public int getRecVideoDurSe() {
        return RecVideoDurSe;
    }

    public int getSensitivity() {
        return Sensitivity;
    }

    public int getStreamLvl() {
        return StreamLvl;
    }

    public boolean isChannelOpen() {
        return ChannelOpen;
    }

    public boolean isCloudPhoto() {
        return CloudPhoto;
    }

    public boolean isCloudVideo() {
        return CloudVideo;
    }

    public boolean isEnablePush() {
        return EnablePush;
    }

    public boolean isIsAllTheTime() {
        return IsAllTheTime;
    }

    public boolean isLocalPhoto() {
        return LocalPhoto;
    }

    public boolean isLocalVideo() {
        return LocalVideo;
    }

    public boolean isMDetectClose() {
        return MDetectClose;
    }

    public boolean isVideoRecClose() {
        return VideoRecClose;
    }

    public void setChannel(int channel) {
        Channel = channel;
    }

    public void setChannelOpen(boolean channelOpen) {
        ChannelOpen = channelOpen;
    }

    public void setCloudPhoto(boolean cloudPhoto) {
        CloudPhoto = cloudPhoto;
    }

    public void setCloudVideo(boolean cloudVideo) {
        CloudVideo = cloudVideo;
    }

    public void setEnablePush(boolean enablePush) {
        EnablePush = enablePush;
    }

    public void setIsAllTheTime(boolean isAllTheTime) {
        IsAllTheTime = isAllTheTime;
    }

    /**
     * Keeps the caller's list by reference rather than copying it. Passing null puts the field
     * back to its unset state.
     */
    public void setList(List<WeekDayInfo> list) {
        this.list = list;
    }

    public void setLocalPhoto(boolean localPhoto) {
        LocalPhoto = localPhoto;
    }

    public void setLocalVideo(boolean localVideo) {
        LocalVideo = localVideo;
    }

    public void setMDetectClose(boolean mDetectClose) {
        MDetectClose = mDetectClose;
    }

    public void setPhotoItvMs(int photoItvMs) {
        PhotoItvMs = photoItvMs;
    }

    public void setPhotoNum(int photoNum) {
        PhotoNum = photoNum;
    }

    public void setPreRecVideoSec(int preRecVideoSec) {
        PreRecVideoSec = preRecVideoSec;
    }

    public void setRecVideoDurSe(int recVideoDurSe) {
        RecVideoDurSe = recVideoDurSe;
    }

    public void setSensitivity(int sensitivity) {
        Sensitivity = sensitivity;
    }

    public void setStreamLvl(int streamLvl) {
        StreamLvl = streamLvl;
    }

    public void setVideoRecClose(boolean videoRecClose) {
        VideoRecClose = videoRecClose;
    }
}
