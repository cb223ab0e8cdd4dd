/*
 * Wraps one bound thumbnail row and installs its tap handler once, when the holder is made.
 */
package unnamed;

import androidx.recyclerview.widget.RecyclerView;

/**
 * One thumbnail row of a ThumbnailAdapter; a tap on it goes to the adapter's listener with its
 * position.
 */
public final class ThumbnailViewHolder extends RecyclerView.ViewHolder {
    public final ThumbnailAdapter adapter;
    public final CallbackTask binding;

    public ThumbnailViewHolder(ThumbnailAdapter adapter, CallbackTask binding) {
        super(binding.root);
        this.adapter = adapter;
        this.binding = binding;
        binding.root.setOnClickListener(view -> {
            // The position is read at tap time because the row may have moved since it was bound.
            // NO_POSITION means the item is being removed or is not laid out yet, so the tap is
            // ignored.
            int position = getBindingAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                adapter.listener.onItemClick(position);
            }
        });
    }
}
