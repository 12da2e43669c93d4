// Stands in for the maker's camera codec library (com.jaldezo.ltcodec, not served): where
// LTCameraCodec hands each encoded camera frame, with whether it is a key frame.
package com.jaldezo.ltcodec;

public interface CameraEncoderH264Callback {
    void onEncodeH264Callback(byte[] data, boolean isIFrame);
}
