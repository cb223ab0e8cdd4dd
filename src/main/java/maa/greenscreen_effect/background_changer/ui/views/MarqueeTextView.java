package maa.greenscreen_effect.background_changer.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import java.util.concurrent.ExecutorService;

import unnamed.CompatTextView;
import unnamed.ResourceCloser;
import unnamed.Styleables;

/**
 * This class is a subclass of {@link CompatTextView} and is used to display
 * text as a marquee. It configures the TextView
 * to scroll text horizontally and disables multiline.
 * If the view's all-caps attribute is set to true,
 * the text is shown in uppercase letters.
 */
public class MarqueeTextView extends CompatTextView {

    public MarqueeTextView(Context context, AttributeSet attrs) throws Exception {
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
                attrs, Styleables.MarqueeTextView);

        try {
            // Index 0 of Styleables.MarqueeTextView. All-caps is off when the attribute is absent.
            boolean flag = typedArray.getBoolean(0, false);
            setAllCaps(flag);
        } catch (Throwable e) {
            // Release the attributes, keeping any failure while closing as suppressed.
            try {
                if (typedArray instanceof AutoCloseable) {
                    ((AutoCloseable) typedArray).close();
                } else if (typedArray instanceof ExecutorService) {
                    ResourceCloser.closeExecutor((ExecutorService) typedArray);
                } else {
                    typedArray.recycle();
                }
            } catch (Throwable suppressed) {
                e.addSuppressed(suppressed);
            }
            // Rethrows the original failure after release, so any close error shows up only as a
            // suppressed exception.
            throw e;
        }

        // The success path releases the attributes once, checking the same types in the same order
        // as the failure path.
        if (typedArray instanceof AutoCloseable) {
            ((AutoCloseable) typedArray).close();
            return;
        }
        if (typedArray instanceof ExecutorService) {
            ResourceCloser.closeExecutor((ExecutorService) typedArray);
            return;
        }
        typedArray.recycle();
    }
}
