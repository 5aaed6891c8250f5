/*
 * Holds one catalogue song: fixed id, stream URL, title, artist and art URL, plus a mutable play
 * state that StreamingManager writes and the list reads.
 */
package kim.mp3onlineoffline.model;

/**
 * One song of the catalogue. playState: 3 playing, 2 paused, 0 none.
 */
public class MediaMetaData {

    /**
     * isCurrent calls equals on the current song's id, so that id must not be null.
     */
    private final String mediaId;
    private final String mediaUrl;
    private final String mediaTitle;
    private final String mediaArtist;
    private final String mediaArt;
    /**
     * Starts at the int default 0, so a new song shows as not playing.
     */
    private int playState;

    public MediaMetaData(String mediaId, String mediaUrl, String mediaTitle, String mediaArtist, String mediaArt) {
        this.mediaId = mediaId;
        this.mediaUrl = mediaUrl;
        this.mediaTitle = mediaTitle;
        this.mediaArtist = mediaArtist;
        this.mediaArt = mediaArt;
    }

    public String getMediaId() {
        return mediaId;
    }

    public String getMediaUrl() {
        return mediaUrl;
    }

    public String getMediaTitle() {
        return mediaTitle;
    }

    public String getMediaArtist() {
        return mediaArtist;
    }

    public String getMediaArt() {
        return mediaArt;
    }

    public int getPlayState() {
        return playState;
    }

    public void setPlayState(int playState) {
        this.playState = playState;
    }
}
