/*
 * Navigation rail item view that supplies rail margin and layout resources and lets its height
 * grow when the parent sets no height limit.
 */
package unnamed;

import android.content.Context;

import com.google.android.material.R;
import com.google.android.material.navigation.NavigationBarItemView;

/** NavigationRail Specific {@link NavigationBarItemView} */
public final class RailItemView extends NavigationBarItemView {

  public RailItemView(Context context) {
    super(context);
  }

  @Override
  public final int getItemDefaultMarginResId() {
    return R.dimen.mtrl_navigation_rail_icon_margin;
  }

  @Override
  public final int getItemLayoutResId() {
    return R.layout.mtrl_navigation_rail_item;
  }

  @Override
  public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    int heightMode = MeasureSpec.getMode(heightMeasureSpec);
    int totalContentHeight = MeasureSpec.getSize(heightMeasureSpec);
    // Under an unspecified height, keeps the larger of the measured height and the spec size,
    // along with the measured width and state.
    if (heightMode == MeasureSpec.UNSPECIFIED) {
      totalContentHeight = Math.max(getMeasuredHeight(), totalContentHeight);
      setMeasuredDimension(getMeasuredWidthAndState(), totalContentHeight);
    }
  }
}
