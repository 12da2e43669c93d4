/*
 * Builds a new MediaRecorder on every start and releases it on every stop or failed start. The
 * recording flag is set only after recording has actually begun.
 */
package audio;

import android.media.MediaRecorder;

import java.io.File;
import java.io.IOException;

/**
 * 录音: records the microphone to a file (AAC in an MPEG-4 container) until stop is called. The
 * output file may be changed between recordings.
 */
public class AudioRecorder {

    private File outputFile;
    private MediaRecorder mediaRecorder;
    private boolean recording;

    public AudioRecorder(File outputFile) {
        this.outputFile = outputFile;
    }

    public void setOutputFile(File outputFile) {
        this.outputFile = outputFile;
    }

    public void start() throws IOException {
        // Starting again while recording first finishes the previous file.
        if (recording) {
            stop();
        }
        File parent = outputFile.getParentFile();
        if (parent != null && !parent.exists()) {
            parent.mkdirs();
        }
        mediaRecorder = new MediaRecorder();
        // MediaRecorder requires the source, format, encoder and output path in this order, all
        // before prepare.
        mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
        mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);
        mediaRecorder.setOutputFile(outputFile.getPath());
        try {
            mediaRecorder.prepare();
            mediaRecorder.start();
        } catch (IOException | RuntimeException e) {
            mediaRecorder.release();
            mediaRecorder = null;
            // The recorder is released on failure, and RuntimeExceptions from start are wrapped,
            // so callers handle one exception type and recording stays false.
            throw e instanceof IOException ? (IOException) e : new IOException(e);
        }
        recording = true;
    }

    public boolean isRecording() {
        return recording;
    }

    public void stop() {
        if (mediaRecorder != null) {
            try {
                // MediaRecorder.stop is called only after a successful start, because stopping a
                // recorder that never started throws.
                if (recording) {
                    mediaRecorder.stop();
                }
            } catch (RuntimeException e) {
                // A recording stopped right after it started has no data; the file is unusable.
                e.printStackTrace();
            }
            mediaRecorder.release();
            mediaRecorder = null;
        }
        recording = false;
    }
}
