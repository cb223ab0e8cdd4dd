/*
 * A single-method callback that a list uses to report a tap by position.
 */
package unnamed;

/**
 * Told which thumbnail of a ThumbnailAdapter list was tapped, by its adapter position.
 */
public interface ThumbnailListener {
    void onItemClick(int position);
}
