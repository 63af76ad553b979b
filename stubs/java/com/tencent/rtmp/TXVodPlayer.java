/*
 * Stand-in for LiteAV's TXVodPlayer (com.tencent.rtmp), written for this project. The SDK's
 * native player cannot run here, so this one keeps the playing state (started URL, playing or
 * paused, looping, position) and runs the position on a clock, drawing no picture. It reports to
 * the listener, on the main looper, the events the app handles:
 *   2004 PLAY_EVT_PLAY_BEGIN once playback starts;
 *   2005 PLAY_EVT_PLAY_PROGRESS every 500 ms while playing, with int extras
 *        EVT_PLAY_PROGRESS_MS (position, ms) and EVT_PLAY_DURATION_MS (length, ms).
 * The length is read from the media with MediaMetadataRetriever; when it cannot be read it is
 * taken as 15 s. seek takes whole seconds.
 */
package com.tencent.rtmp;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.tencent.rtmp.ui.TXCloudVideoView;

import java.util.HashMap;

public class TXVodPlayer {

    private static final int PLAY_EVT_PLAY_BEGIN = 2004;
    private static final int PLAY_EVT_PLAY_PROGRESS = 2005;
    private static final String EVT_PLAY_PROGRESS_MS = "EVT_PLAY_PROGRESS_MS";
    private static final String EVT_PLAY_DURATION_MS = "EVT_PLAY_DURATION_MS";
    private static final long PROGRESS_INTERVAL_MS = 500;
    private static final int UNKNOWN_DURATION_MS = 15000;

    private final Handler main = new Handler(Looper.getMainLooper());
    private ITXVodPlayListener listener;
    private boolean loop;

    private String url;
    /** Counts startPlay calls, so a duration read for an earlier URL is dropped. */
    private int session;
    private boolean started;
    private boolean playing;
    private int durationMs = -1;
    /** Position at clockStart; while playing the position runs on from there. */
    private long positionMs;
    private long clockStart;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (!playing) {
                return;
            }
            int position = currentPosition();
            Bundle bundle = new Bundle();
            bundle.putInt(EVT_PLAY_PROGRESS_MS, position);
            bundle.putInt(EVT_PLAY_DURATION_MS, durationMs);
            if (listener != null) {
                listener.onPlayEvent(TXVodPlayer.this, PLAY_EVT_PLAY_PROGRESS, bundle);
            }
            if (playing) {
                main.postDelayed(this, PROGRESS_INTERVAL_MS);
            }
        }
    };

    public TXVodPlayer(Context context) {
    }

    /** Ignored, as are the config and the render mode: this player draws no picture and caches nothing. */
    public void setPlayerView(TXCloudVideoView view) {
    }

    public void setConfig(TXVodPlayConfig config) {
    }

    public void setLoop(boolean loop) {
        this.loop = loop;
    }

    public void setRenderMode(int mode) {
    }

    public void setVodListener(ITXVodPlayListener listener) {
        this.listener = listener;
    }

    /** Starts playing url from 0; 0 when started, -1 without a URL. */
    public int startPlay(final String url) {
        stopPlay(true);
        if (url == null || url.isEmpty()) {
            return -1;
        }
        this.url = url;
        final int mySession = ++session;
        started = true;
        playing = true;
        positionMs = 0;
        Thread probe = new Thread(new Runnable() {
            @Override
            public void run() {
                final int duration = readDuration(url);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (mySession != session || !started) {
                            return;
                        }
                        durationMs = duration;
                        clockStart = SystemClock.uptimeMillis();
                        if (listener != null) {
                            listener.onPlayEvent(TXVodPlayer.this, PLAY_EVT_PLAY_BEGIN, new Bundle());
                        }
                        if (playing) {
                            main.post(tick);
                        }
                    }
                });
            }
        }, "TXVodPlayer-probe");
        probe.setDaemon(true);
        probe.start();
        return 0;
    }

    public boolean isPlaying() {
        return playing;
    }

    public void pause() {
        if (!playing) {
            return;
        }
        positionMs = currentPosition();
        playing = false;
        main.removeCallbacks(tick);
    }

    public void resume() {
        if (!started || playing) {
            return;
        }
        playing = true;
        clockStart = SystemClock.uptimeMillis();
        if (durationMs >= 0) {
            main.removeCallbacks(tick);
            main.post(tick);
        }
    }

    public void seek(int seconds) {
        if (!started) {
            return;
        }
        long target = Math.max(0, seconds * 1000L);
        if (durationMs > 0) {
            target = Math.min(target, durationMs);
        }
        positionMs = target;
        clockStart = SystemClock.uptimeMillis();
    }

    public int stopPlay(boolean clearLastFrame) {
        main.removeCallbacks(tick);
        started = false;
        playing = false;
        positionMs = 0;
        durationMs = -1;
        url = null;
        return 0;
    }

    /** The position now; at the end it wraps to 0 when looping, or stops playing. */
    private int currentPosition() {
        if (durationMs < 0) {
            return (int) positionMs;
        }
        long position = positionMs;
        if (playing) {
            long now = SystemClock.uptimeMillis();
            position += now - clockStart;
            positionMs = position;
            clockStart = now;
        }
        if (durationMs > 0 && position >= durationMs) {
            if (loop) {
                position %= durationMs;
            } else {
                position = durationMs;
                playing = false;
                main.removeCallbacks(tick);
            }
            positionMs = position;
        }
        return (int) position;
    }

    private static int readDuration(String url) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            if (url.startsWith("http://") || url.startsWith("https://")) {
                retriever.setDataSource(url, new HashMap<String, String>());
            } else {
                retriever.setDataSource(url.startsWith("file://") ? url.substring(7) : url);
            }
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            int duration = value == null ? 0 : Integer.parseInt(value);
            return duration > 0 ? duration : UNKNOWN_DURATION_MS;
        } catch (Exception e) {
            return UNKNOWN_DURATION_MS;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
                // nothing to release
            }
        }
    }
}
