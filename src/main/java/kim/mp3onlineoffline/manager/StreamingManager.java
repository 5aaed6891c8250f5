/*
 * Plays catalogue songs by streaming them through one MediaPlayer, and records each change as a
 * play state on the song object, so the list can redraw from its own items. onPlay resets the
 * player and prepares it asynchronously, and the prepared listener starts the sound later. onPause
 * and completion only change the recorded state. isPlaying reads that recorded state rather than
 * the player.
 */
package kim.mp3onlineoffline.manager;

import android.media.MediaPlayer;
import android.util.Log;

import kim.mp3onlineoffline.model.MediaMetaData;

/**
 * Streams one song at a time through one MediaPlayer. Each change sets the play state on the song
 * (3 playing, 2 paused, 0 none) and is handed to the listener, which redraws it.
 */
public class StreamingManager {

    public interface PlayStateListener {
        void onPlayStateChanged(MediaMetaData mediaItem);
    }

    private final MediaPlayer mediaPlayer = new MediaPlayer();
    private final PlayStateListener listener;
    private MediaMetaData current;

    public StreamingManager(PlayStateListener listener) {
        this.listener = listener;
        mediaPlayer.setOnPreparedListener(MediaPlayer::start);
        // Also called after an error that no error listener handles.
        mediaPlayer.setOnCompletionListener(mp -> setState(current, 0));
    }

    /**
     * Resumes the current song when it is paused, else plays mediaItem from its URL and sets the
     * song it replaces back to 0.
     */
    public void onPlay(MediaMetaData mediaItem) {
        // Only a paused current song resumes here. Any other call falls through to reset, so
        // calling onPlay again on the song already playing would restart it.
        if (isCurrent(mediaItem) && current.getPlayState() == 2) {
            mediaPlayer.start();
            setState(current, 3);
            return;
        }
        if (current != null && !isCurrent(mediaItem)) {
            setState(current, 0);
        }
        current = mediaItem;
        try {
            // setDataSource is only valid on an idle player, so without reset a second song would
            // throw IllegalStateException.
            mediaPlayer.reset();
            mediaPlayer.setDataSource(mediaItem.getMediaUrl());
            mediaPlayer.prepareAsync();
            // The song is marked playing while preparation is still running, before any sound is
            // heard.
            setState(mediaItem, 3);
        } catch (Exception e) {
            Log.e("StreamingManager", "cannot play " + mediaItem.getMediaUrl(), e);
            setState(mediaItem, 0);
        }
    }

    public void onPause() {
        if (isPlaying()) {
            mediaPlayer.pause();
            setState(current, 2);
        }
    }

    public boolean isPlaying() {
        return current != null && current.getPlayState() == 3;
    }

    public boolean isCurrent(MediaMetaData mediaItem) {
        // Songs are matched by id, so a different object for the same song also counts as current.
        return current != null && current.getMediaId().equals(mediaItem.getMediaId());
    }

    private void setState(MediaMetaData mediaItem, int state) {
        mediaItem.setPlayState(state);
        listener.onPlayStateChanged(mediaItem);
    }
}
