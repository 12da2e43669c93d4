// Stand-in for voice.encoder.VoicePlayer (the sound-wave Wi-Fi setup library, not served here):
// plays hex-digit text as tones through AudioTrack on its own thread. Digit d sounds at
// freqs[d]; freqs[16] opens and freqs[17] closes a message, and freqs[18] stands for a digit equal
// to the one before, so that repeats stay apart.
package voice.encoder;

import android.media.AudioFormat;
import android.media.AudioManager;
import android.media.AudioTrack;

public class VoicePlayer {
    private static final int SAMPLE_RATE = 44100;
    private static final int TONE_MS = 50;
    private static final int START = 16;
    private static final int END = 17;
    private static final int REPEAT = 18;

    private int[] freqs = new int[19];
    private volatile Thread playThread;
    private AudioTrack track;

    public VoicePlayer() {
        for (int i = 0; i < freqs.length; i++) {
            freqs[i] = 4000 + i * 150;
        }
    }

    public void setFreqs(int[] freqs) {
        this.freqs = freqs;
    }

    public void play(DataEncoder encoder, int playCount, int muteInterval) {
        play(encoder.text, playCount, muteInterval);
    }

    /** Plays text playCount times with muteInterval ms of silence between; returns at once. */
    public void play(final String text, final int playCount, final int muteInterval) {
        stop();
        final short[] samples = render(text);
        // 16-bit little-endian bytes, as the speaker takes PCM
        final byte[] pcm = new byte[samples.length * 2];
        java.nio.ByteBuffer.wrap(pcm).order(java.nio.ByteOrder.LITTLE_ENDIAN).asShortBuffer().put(samples);
        Thread thread = new Thread("VoicePlayer") {
            @Override
            public void run() {
                AudioTrack audioTrack = new AudioTrack(AudioManager.STREAM_MUSIC, SAMPLE_RATE,
                        AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT,
                        Math.max(pcm.length, AudioTrack.getMinBufferSize(SAMPLE_RATE,
                                AudioFormat.CHANNEL_OUT_MONO, AudioFormat.ENCODING_PCM_16BIT)),
                        AudioTrack.MODE_STREAM);
                synchronized (VoicePlayer.this) {
                    if (playThread != this) {
                        audioTrack.release();
                        return;
                    }
                    track = audioTrack;
                }
                try {
                    audioTrack.play();
                    for (int i = 0; i < playCount && playThread == this; i++) {
                        if (i > 0) {
                            Thread.sleep(muteInterval);
                        }
                        audioTrack.write(pcm, 0, pcm.length);
                    }
                } catch (InterruptedException | IllegalStateException e) {
                    // stopped while playing
                } finally {
                    synchronized (VoicePlayer.this) {
                        if (track == audioTrack) {
                            track = null;
                        }
                        audioTrack.release();
                    }
                }
            }
        };
        playThread = thread;
        thread.start();
    }

    public void stop() {
        Thread thread = playThread;
        synchronized (this) {
            playThread = null;
            if (track != null) {
                try {
                    track.stop();
                } catch (IllegalStateException e) {
                    e.printStackTrace();
                }
            }
        }
        if (thread != null) {
            thread.interrupt();
        }
    }

    /** The tones for text; characters that are not hex digits are skipped. */
    private short[] render(String text) {
        StringBuilder symbols = new StringBuilder();
        symbols.append((char) START);
        int last = -1;
        for (int i = 0; i < text.length(); i++) {
            int digit = Character.digit(text.charAt(i), 16);
            if (digit < 0) {
                continue;
            }
            symbols.append((char) (digit == last ? REPEAT : digit));
            last = digit;
        }
        symbols.append((char) END);
        int toneLen = SAMPLE_RATE * TONE_MS / 1000;
        int fade = toneLen / 10;
        short[] pcm = new short[toneLen * symbols.length()];
        for (int s = 0; s < symbols.length(); s++) {
            double step = 2 * Math.PI * freqs[symbols.charAt(s)] / SAMPLE_RATE;
            for (int i = 0; i < toneLen; i++) {
                double gain = Math.min(1.0, Math.min(i, toneLen - 1 - i) / (double) fade);
                pcm[s * toneLen + i] = (short) (Math.sin(step * i) * gain * Short.MAX_VALUE * 0.8);
            }
        }
        return pcm;
    }
}
