/*
 * Plays an encoded gid and password as a sound wave in a loop until stopped. run waits on lock
 * until the paused flag is true, plays the pair once, then sleeps 20 seconds and repeats. pause
 * clears the flag and resumePlaying sets it, so a new thread stays silent until resumePlaying is
 * called. stopPlaying sets stopped, wakes the waiting loop and stops the player.
 */
package app.device;

import voice.encoder.VoicePlayer;

import app.util.LogUtils;

public class SoundWaveThread extends Thread {
    private final Object lock = new Object();
    private volatile boolean stopped = false;
    private boolean paused = false;
    private VoicePlayer player;

    String gid;
    String gidPassword;

    public SoundWaveThread(String gid, String password) {
        initPlayer();
        this.gid = gid;
        this.gidPassword = password;
    }

    private void initPlayer() {

        if (player == null) {
            // The player gets 19 frequencies spaced 150 Hz apart, from 4000 up to 6700.
            int[] freqs = new int[19];
            for (int i = 0; i < 19; i++) {
                freqs[i] = 4000 + i * 150;
            }

            // <Tone>发码
            player = new VoicePlayer();
            player.setFreqs(freqs);
        }
    }

    // finish called
    public void stopPlaying() {
        synchronized (lock) {
            paused = false;
            stopped = true;
            lock.notify();
        }
        player.stop();
    }

    // pause the thread
    public void pause() {
        // Clearing the flag takes effect at the next loop pass; a play or sleep already under way
        // is not cut short.
        synchronized (lock) {
            paused = false;
            lock.notify();
        }
    }

    // resume the thread
    public void resumePlaying() {
        synchronized (lock) {
            paused = true;
            lock.notify();
        }
    }

    @Override
    public void run() {
        try {
            while (!stopped) {

                // 每隔一定间隔播放一遍声波

                synchronized (lock) {
                    // Waits while not playing and not stopped; an interrupt is logged and the wait goes on.
                    while (!paused && !stopped) {
                        try {
                            lock.wait();
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    if (stopped) {
                        break;
                    }
                }

                if (player != null) {
                    player.play(CompactEncoder.encodePair(gid, gidPassword), 1, 200);
                }

                // initPlayer does nothing here because player was already set in the constructor.
                initPlayer();

                // 播放完，休息20秒
                sleep(20 * 1000);
            }
            LogUtils.debug("SoundWaveThread", "SoundWaveThread Exit !!!");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
