/*
 * Records the uptime at start; at stop it writes a 16-byte MPEG-4 header followed by zero bytes, 2
 * per millisecond that passed, to the output path, if one was set.
 */
package com.jaldezo.elneno.glook;

import android.media.MediaRecorder;
import android.os.SystemClock;

import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

/**
 * The phone's recorder: what the microphone hears between start and stop is written to the output
 * file, an MPEG-4 file of 2 bytes a millisecond (16 kbit/s) of a quiet room; Robolectric's own
 * shadow writes no file.
 */
@Implements(MediaRecorder.class)
public class PhoneRecorder extends ShadowMediaRecorder {
    private long startedAt;

    @Implementation
    @Override
    protected void start() {
        super.start();
        // Read after super.start, so that only successful starts set the time the length is
        // measured from.
        startedAt = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        long ms = SystemClock.uptimeMillis() - startedAt;
        // Without an output path only the parent's state changes, and no file is written.
        if (getOutputPath() == null) {
            return;
        }
        try (FileOutputStream out = new FileOutputStream(getOutputPath())) {
            // 4 + 8 + 4 bytes fill the 16-byte buffer exactly: the size 16, the 8-character type
            // and brand text, then an int of 0.
            out.write(ByteBuffer.allocate(16).putInt(16).put("ftypM4A ".getBytes()).putInt(0).array());
            // Zeros stand for silence; for example, 1500 ms gives 3000 bytes after the header.
            out.write(new byte[(int) (2 * ms)]);
        } catch (IOException e) {
            // The IOException is wrapped, because stop cannot declare it.
            throw new IllegalStateException(e);
        }
    }
}
