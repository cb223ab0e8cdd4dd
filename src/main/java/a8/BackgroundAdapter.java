/*
 * Binds a list of image paths to a RecyclerView. onCreateViewHolder inflates one
 * background_raw_item row per visible slot, and onBindViewHolder loads the path at that position
 * into the row's thumbnail with Glide and sets a click handler that reports the same path.
 * getItemCount keeps positions within the list's size. The list is kept by reference, so changes
 * to it appear only after the adapter is notified.
 */
package a8;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.List;

import maa.greenscreen_effect.background_changer.R;

/**
 * The older screens' row of built-in backgrounds: each path's image as a thumbnail; a tap gives
 * the path to the listener.
 */
public class BackgroundAdapter extends RecyclerView.Adapter<BackgroundAdapter.Holder> {
    public final Context context;
    public final List<String> backgrounds;
    public final Listener listener;

    /** Hears of the background the user tapped. */
    public interface Listener {
        void onBackgroundSelected(String path);
    }

    public BackgroundAdapter(Context context, List<String> backgrounds, Listener listener) {
        this.context = context;
        this.backgrounds = backgrounds;
        this.listener = listener;
    }

    /** One thumbnail. */
    public static class Holder extends RecyclerView.ViewHolder {
        public final ImageView thumbnail;

        public Holder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.thumbnail);
        }
    }

    @Override
    public Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView attaches the row itself; the parent is still
        // passed so the row's layout params are resolved against it.
        return new Holder(LayoutInflater.from(context).inflate(R.layout.background_raw_item, parent, false));
    }

    @Override
    public void onBindViewHolder(Holder holder, int position) {
        String path = backgrounds.get(position);
        Glide.with(context).load(path).into(holder.thumbnail);
        // The click handler is replaced on every bind, so a recycled row always reports the path
        // it shows now, not the one it was first bound to.
        holder.itemView.setOnClickListener(view -> listener.onBackgroundSelected(path));
    }

    @Override
    public int getItemCount() {
        return backgrounds.size();
    }
}
