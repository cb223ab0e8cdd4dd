package maa.greenscreen_effect.background_changer.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

import maa.greenscreen_effect.background_changer.R;

/**
 * This class is a subclass of {@link AppCompatTextView} and is used to display
 * text as a marquee. It configures the TextView
 * to scroll text horizontally and disables multiline.
 * If the view's all-caps attribute is set to true,
 * the text is shown in uppercase letters.
 */
public class MarqueeTextView extends AppCompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // A marquee scrolls only while the view is selected and single-line, so all three settings
        // are needed.
        setEllipsize(TextUtils.TruncateAt.MARQUEE);
        setSelected(true);
        setSingleLine(true);

        // Without attributes, the marquee settings stay and all-caps is left unchanged.
        if (attrs == null) {
            return;
        }

        TypedArray typedArray = getContext().obtainStyledAttributes(
                attrs, R.styleable.MarqueeTextView);

        // Released whether or not reading succeeds.
        try {
            // All-caps is off when the attribute is absent.
            setAllCaps(typedArray.getBoolean(R.styleable.MarqueeTextView_marqueeAllCaps, false));
        } finally {
            typedArray.recycle();
        }
    }
}
