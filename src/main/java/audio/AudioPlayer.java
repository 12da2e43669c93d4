/*
 * Every play call first releases the current MediaPlayer, then builds a new one, sets its source,
 * and prepares and starts it synchronously. Completion, failure and stop all end in the same
 * release, so the field is null whenever nothing is playing.
 */
package audio;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;

import app.util.LogUtils;

/**
 * 播放提示音/报警声音: plays one sound at a time, from a file path or a Uri (for example a raw
 * resource). Starting a sound stops the one playing.
 */
public class AudioPlayer {

    private static final String TAG = "AudioPlayer";

    private final Context context;
    private MediaPlayer mediaPlayer;

    public AudioPlayer(Context context) {
        this.context = context.getApplicationContext();
    }

    public void playFile(String path) {
        stop();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(path);
            start();
        } catch (Exception e) {
            LogUtils.warn(TAG, "playFile failed : " + e.getMessage());
            stop();
        }
    }

    public void playUri(Context context, Uri uri) {
        stop();
        try {
            mediaPlayer = new MediaPlayer();
            // Uses the context passed in, not the one kept by the constructor.
            mediaPlayer.setDataSource(context, uri);
            start();
        } catch (Exception e) {
            LogUtils.warn(TAG, "playUri failed : " + e.getMessage());
            stop();
        }
    }

    public void play(Context context, Uri uri) {
        playUri(context, uri);
    }

    private void start() throws Exception {
        mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                stop();
            }
        });
        // prepare blocks the calling thread until the source is ready; its exceptions reach the
        // caller's catch, which logs them and releases the player.
        mediaPlayer.prepare();
        mediaPlayer.start();
    }

    public void stop() {
        if (mediaPlayer != null) {
            try {
                // isPlaying can throw IllegalStateException in some player states; catching it
                // lets release still run.
                if (mediaPlayer.isPlaying()) {
                    mediaPlayer.stop();
                }
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }
            mediaPlayer.release();
            // Clearing the field makes repeated stop calls, including the one from the completion
            // listener, do nothing.
            mediaPlayer = null;
        }
    }
}
