/*
 * Binds a list of GameItem to grid items inflated from the item_game layout. onCreateViewHolder
 * inflates an item and looks up its views once per holder, and onBindViewHolder fills them from
 * the game at the position and sets its click listener. The adapter keeps a reference to the
 * caller's list rather than a copy, so a later change to that list shows only after the adapter is
 * notified.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.twoplayer.com.twoplayer.allplayer.R;

import java.util.List;

import models.GameItem;

/**
 * Grid of a category page's games: each item shows the game's image and title, and a tap hands
 * the game to the callback.
 */
public class GameAdapter extends RecyclerView.Adapter<GameAdapter.ItemHolder> {

    /**
     * Receives the GameItem whose grid item was tapped, called from the item view's click listener
     * on the main thread.
     */
    public interface AdCallback {
        void onGameClick(GameItem gameItem);
    }

    private final Context context;
    private final List<GameItem> games;
    private final AdCallback callback;

    public GameAdapter(Context context, List<GameItem> games, AdCallback callback) {
        this.context = context;
        this.games = games;
        this.callback = callback;
    }

    @NonNull
    @Override
    public ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the item view itself; the parent is
        // passed so the layout's own layout params are kept.
        return new ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ItemHolder holder, int position) {
        // A holder is rebound each time it is recycled, so the listener set below replaces the
        // previous one and captures the game at the current position.
        GameItem game = games.get(position);
        holder.image.setImageResource(game.imageRes);
        holder.title.setText(game.title);
        holder.itemView.setOnClickListener(view -> callback.onGameClick(game));
    }

    @Override
    public int getItemCount() {
        return games.size();
    }

    /**
     * The views of one grid item, shared with the Popular page's adapter.
     */
    public static class ItemHolder extends RecyclerView.ViewHolder {
        /**
         * Looked up once per holder so binding does not search the view tree; if item_game lacks
         * either id, findViewById returns null and binding throws.
         */
        public final ImageView image;
        public final TextView title;

        public ItemHolder(View itemView) {
            super(itemView);
            image = itemView.findViewById(R.id.game_image);
            title = itemView.findViewById(R.id.game_title);
        }
    }
}
