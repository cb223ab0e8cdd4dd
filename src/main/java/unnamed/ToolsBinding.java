/*
 * An immutable bundle of the tools panel's views, built once by the screen so that handlers can
 * reach the buttons, sliders and labels without looking them up again. The seventeen views arrive
 * as positional arguments in alphabetical order of their names, not in layout order. Several share
 * a type: ten TextViews and four SeekBars. Swapping two arguments of the same type still compiles
 * and silently binds the wrong view, so a new view must be added to the parameters and fields at
 * the matching place.
 */
package unnamed;

import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

/**
 * The cut-out screen's tools panel (background_remover_tools_wrapper): the tool buttons, the two
 * slider groups (touch: offset and size; magic: offset and threshold) and their value labels,
 * passed in the order RemoveImageBackgroundActivity finds them.
 */
public final class ToolsBinding {
    public final TextView autoView;
    public final FrameLayout bottomLayout;
    public final LinearLayout lnrOffsetSeek;
    public final LinearLayout lnrThresholdSeek;
    public final TextView magicView;
    public final TextView offset1ValueView;
    public final SeekBar offsetSeekBar;
    public final SeekBar offsetSeekBar1;
    public final TextView offsetValueView;
    public final SeekBar radiusSeekBar;
    public final TextView radiusValueView;
    public final TextView redoView;
    public final SeekBar thresholdSeekBar;
    public final TextView thresholdValueView;
    public final TextView touchView;
    public final TextView undoView;
    public final TextView zoomView;

    /**
     * The caller must pass arguments in exactly this order. Only the differing types of
     * FrameLayout, LinearLayout, SeekBar and TextView are checked by the compiler.
     */
    public ToolsBinding(TextView autoView, FrameLayout bottomLayout, LinearLayout lnrOffsetSeek,
                        LinearLayout lnrThresholdSeek, TextView magicView, TextView offset1ValueView,
                        SeekBar offsetSeekBar, SeekBar offsetSeekBar1, TextView offsetValueView,
                        SeekBar radiusSeekBar, TextView radiusValueView, TextView redoView,
                        SeekBar thresholdSeekBar, TextView thresholdValueView, TextView touchView,
                        TextView undoView, TextView zoomView) {
        this.autoView = autoView;
        this.bottomLayout = bottomLayout;
        this.lnrOffsetSeek = lnrOffsetSeek;
        this.lnrThresholdSeek = lnrThresholdSeek;
        this.magicView = magicView;
        this.offset1ValueView = offset1ValueView;
        this.offsetSeekBar = offsetSeekBar;
        this.offsetSeekBar1 = offsetSeekBar1;
        this.offsetValueView = offsetValueView;
        this.radiusSeekBar = radiusSeekBar;
        this.radiusValueView = radiusValueView;
        this.redoView = redoView;
        this.thresholdSeekBar = thresholdSeekBar;
        this.thresholdValueView = thresholdValueView;
        this.touchView = touchView;
        this.undoView = undoView;
        this.zoomView = zoomView;
    }
}
