package androidx.appcompat.widget;

import android.content.Context;
import android.util.AttributeSet;

/**
 * R8's short name for AppCompatImageView, the base of the old GraphicOverlay: hands on to it.
 */
public class n_2 extends AppCompatImageView {

    public n_2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
