package catalog;

import java.util.List;

import models.GameItem;

/**
 * Builds the category pages' game lists.
 */
public final class GameCatalog {

    private GameCatalog() {
    }

    /**
     * Appends a game to the list, with its title and URL exactly as given.
     */
    public static void addGame(String title, String url, int imageRes, List<GameItem> list) {
        list.add(new GameItem(title, url, imageRes));
    }

    public static void add(String title, String url, int imageRes, List<GameItem> list) {
        addGame(title, url, imageRes, list);
    }
}
