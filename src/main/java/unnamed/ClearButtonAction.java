/*
 * Tears down an end-icon delegate for the layout class `b`. Only mode 0 does work: it clears the
 * layout's field `o` and removes the long-click listener from the `CheckableImageButton` held in
 * the layout's field `g`. Every other mode returns without change.
 */
package unnamed;

import com.google.android.material.internal.CheckableImageButton;

public final class ClearButtonAction extends EndIconDelegateBase
{
    public final int mode;
    
    public ClearButtonAction(final com.google.android.material.textfield.b b, final int mode) {
        super(b);
        this.mode = mode;
    }
    
    @Override
    public void tearDown() {
        switch (mode) {
            case 0: {
                final com.google.android.material.textfield.b layout = this.endLayout;
                layout.o = null;
                final CheckableImageButton endIcon = layout.g;
                endIcon.setOnLongClickListener(null);
                // The listener is also cleared through `AudioState`, as well as directly on the
                // button on the line above.
                AudioState.setIconOnLongClickListener(endIcon, null);
                return;
            }
            default: {
                return;
            }
        }
    }
}
