/*
 * Adapts a list of AdEvent entries while reusing GameAdapter's ItemHolder and the item_game
 * layout, so both grids look alike. The title comes from the song field, the image is fetched from
 * the coverImage address by Picasso, and a tap passes the whole entry to openSong.
 */
package adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.squareup.picasso.Picasso;
import com.twoplayer.com.twoplayer.allplayer.R;

import java.util.List;

import models.AdEvent;

/**
 * Grid of the Popular page's entries: each item shows the entry's title and its cover image,
 * loaded from its address, and a tap hands the entry to the callback.
 */
public class GameViewHolder extends RecyclerView.Adapter<GameAdapter.ItemHolder> {

    public interface ItemClickCallback {
        void openSong(AdEvent adEvent);
    }

    private final Context context;
    private final List<AdEvent> items;
    private final ItemClickCallback callback;

    public GameViewHolder(Context context, List<AdEvent> items, ItemClickCallback callback) {
        this.context = context;
        this.items = items;
        this.callback = callback;
    }

    @NonNull
    @Override
    public GameAdapter.ItemHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new GameAdapter.ItemHolder(LayoutInflater.from(context).inflate(R.layout.item_game, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull GameAdapter.ItemHolder holder, int position) {
        AdEvent item = items.get(position);
        holder.title.setText(item.song);
        // Picasso loads the image off the main thread and sets it later; because the request
        // targets the ImageView, rebinding a recycled holder cancels that view's older request, so
        // a stale cover does not appear on a new item.
        Picasso.get().load(item.coverImage).into(holder.image);
        holder.itemView.setOnClickListener(view -> callback.openSong(item));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
