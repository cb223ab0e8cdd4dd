/*
 * RecyclerView adapter that shows a list of ThumbnailItem entries as thumbnails. Each row inflates
 * background_raw_item, and binding fills its ImageView with a Glide-loaded image, a solid colour
 * or a top-to-bottom gradient, chosen by the item's kind. When a row is recycled, its Glide
 * request is cleared so a stale load cannot land on the reused view.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

import maa.greenscreen_effect.background_changer.R;

public final class ThumbnailAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public final Context context;
    public final List items;
    public final ThumbnailListener listener;

    public ThumbnailAdapter(Context context, ArrayList items, ThumbnailListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public final int getItemCount() {
        return this.items.size();
    }

    @Override
    public final void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int position) {
        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
        // Items are read through the holder's own adapter reference. For holders built in
        // onCreateViewHolder, that reference is this adapter.
        ThumbnailAdapter thumbnailAdapter = thumbnailViewHolder.adapter;
        // Throws IndexOutOfBoundsException for a position outside the list.
        ThumbnailItem thumbnailItem = (ThumbnailItem) thumbnailAdapter.items.get(position);
        ImageView imageView = (ImageView) thumbnailViewHolder.binding.imageView;
        int kind = thumbnailItem.kind;
        String value = thumbnailItem.value;
        GradientColors gradientColors = thumbnailItem.gradient;
        // 0 loads value as an image source, 1 parses value as a color, and 2 uses the gradient's start
        // and end. Any other value leaves the view as it was last bound. Color.parseColor throws
        // IllegalArgumentException on a string it cannot parse.
        int branch = ItemKindResolver.resolve(kind);
        if (branch != 0) {
            if (branch == 1) {
                imageView.setBackgroundColor(Color.parseColor(value));
                // Removes any image drawable left by an earlier Glide load, so only the colour
                // shows.
                imageView.setImageDrawable(null);
                return;
            } else if (branch != 2) {
                return;
            } else {
                int[] colors = new int[2];
                // A null gradient throws NullPointerException here, and both colour strings must
                // parse.
                colors[0] = Color.parseColor(gradientColors.startColor);
                colors[1] = Color.parseColor(gradientColors.endColor);
                imageView.setBackground(new GradientDrawable(GradientDrawable.Orientation.TOP_BOTTOM, colors));
                imageView.setImageDrawable(null);
                return;
            }
        } else {
            // A recycled view may still hold the colour or gradient of an earlier position, which
            // would show while loading and around the image.
            imageView.setBackground(null);
            // Loading into the view replaces any earlier Glide request on that view.
            Glide.with(thumbnailAdapter.context).load(value).into(imageView);
            return;
        }
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because RecyclerView adds the row itself; parent only supplies
        // layout parameters.
        View itemView = LayoutInflater.from(this.context).inflate(R.layout.background_raw_item, parent, false);
        ImageView imageView = (ImageView) ViewFinder.findChildViewById(R.id.thumbnail, itemView);
        if (imageView != null) {
            // The CallbackTask serves as the row binding, holding the RelativeLayout root and the
            // thumbnail view that onBindViewHolder reads back as binding.imageView.
            return new ThumbnailViewHolder(this, new CallbackTask(11, (RelativeLayout) itemView, imageView, false));
        }
        String resourceName = itemView.getResources().getResourceName(R.id.thumbnail);
        MissingViewReporter.log("Missing required view with ID: ".concat(resourceName));
        // When the layout lacks R.id.thumbnail, the resource name is logged and no holder is
        // returned.
        return null;
    }

    @Override
    public final void onViewRecycled(RecyclerView.ViewHolder viewHolder) {
        ThumbnailViewHolder thumbnailViewHolder = (ThumbnailViewHolder) viewHolder;
        ImageView imageView = (ImageView) thumbnailViewHolder.binding.imageView;
        // Cancels the view's pending Glide request and frees its resource.
        Glide.with(this.context).clear(imageView);
    }
}
