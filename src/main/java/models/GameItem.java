package models;

/**
 * One game of a category page: its title, the address of its web page and its thumbnail.
 */
public class GameItem {
    public final String title;
    public final String url;
    public final int imageRes;

    public GameItem(String title, String url, int imageRes) {
        this.title = title;
        this.url = url;
        this.imageRes = imageRes;
    }
}
