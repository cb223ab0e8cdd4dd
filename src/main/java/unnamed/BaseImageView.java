/*
 * Thin AppCompatImageView subclass exposing only the three-argument constructor.
 */
package unnamed;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Image view that the movable foreground builds on; it only carries the three-argument constructor
 * that layout inflation and MovableImageView go through.
 */
public class BaseImageView extends AppCompatImageView {

    /**
     * Passes every argument straight to AppCompatImageView.
     */
    public BaseImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
