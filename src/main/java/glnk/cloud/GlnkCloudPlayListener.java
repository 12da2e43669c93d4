package glnk.cloud;

/**
 * Every callback has an empty default, so subclasses override only what they need.
 */
public abstract class GlnkCloudPlayListener{
    /*avstream format*/
    public void onAVStreamFormat(byte[] pVideoFmt){};

    /*video data*/
    public void onVideoData(byte[] data,int dataLen,int frameType,Boolean isKeyFrame){};

    /*audio data*/
    public void onAudioData(byte[] data,int dataLen){};

    /*audio data after decode*/
    public void onAudioDataPcm(byte[] data,int dataLen){};

    /*play data rate*/
    public void onPlayDataRate(int bytePersecond){};

    /*play ends call back*/
    public void onPlayEnds(int reason){};
}
