package models;

/**
 * One entry of the Popular page's API answer: its title, its cover image address and the address
 * of its web page.
 */
public class AdEvent {
    public final String song;
    public final String coverImage;
    public final String url;

    public AdEvent(String song, String coverImage, String url) {
        this.song = song;
        this.coverImage = coverImage;
        this.url = url;
    }
}
