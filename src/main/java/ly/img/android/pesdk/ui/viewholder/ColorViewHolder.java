package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.items.ColorAdjustItem;
import app.items.ConfigColorItem;

import itemviews.ItemViewIds;

import ly.img.android.pesdk.backend.model.state.ColorPipetteState;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;

/**
 * Implementation of an {@link ly.img.android.pesdk.ui.adapter.ItemAdapter.ItemViewHolder} for a
 * {@link ConfigColorItem}
 */
@Keep
public class ColorViewHolder extends ItemAdapter.ItemViewHolder implements
    View.OnClickListener {
  /**
   * The title of the item
   */
  private final TextView textView;
  /**
   * The color of the item
   */
  private final View colorView;
  /**
   * The holder of the preview content
   */
  public final View contentHolder;
  /**
   * The view of the option icon
   */
  private final View itemOptionIcon;

  /**
   * The Item that get bind to the current View
   */
  private ConfigColorItem currentItem;

  /**
   * A field initializer runs after super(itemView) and before the constructor body, so
   * getStateHandler must already work at that point.
   */
  private ColorPipetteState colorPipetteState =
      getStateHandler().get(ColorPipetteState.class);

  @Override
  protected void bindData(Object dataObj) {
    bindData((ConfigColorItem) dataObj);
  }

  /**
   * Bind the data of the item
   *
   * @param item to bind
   */
  protected void bindData(ConfigColorItem item) {
    // Kept so the pipette callbacks can check whether the bound item is a ColorAdjustItem.
    currentItem = item;
    itemView.setContentDescription(item.getTitle());
    if (textView != null) {
      textView.setText(item.getTitle());
    }
    if (colorView != null) {
      // colorView is optional. The config color is shown only when the view exists.
      colorView.setBackgroundColor(item.getConfig().getColor());
    }
  }

  @Keep
  public ColorViewHolder(View itemView) {
    super(itemView);

    textView = itemView.findViewById(ItemViewIds.label);
    colorView = itemView.findViewById(ItemViewIds.color);
    contentHolder = itemView.findViewById(ItemViewIds.contentHolder);
    itemOptionIcon = itemView.findViewById(ItemViewIds.optionIcon);
    // The color view, label and option icon are optional; contentHolder is required.
    contentHolder.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    dispatchSelection();
    dispatchOnItemClick();
  }

  /**
   * If ColorValue changed
   */
  protected void onColorValueChanged() {
    // Only the selected, attached holder showing a ColorAdjustItem follows the pipette. All other
    // holders ignore it.
    if (contentHolder.isSelected() && isAttached
        && currentItem instanceof ColorAdjustItem) {
      ColorAdjustItem colorItem = (ColorAdjustItem) currentItem;
      int color = colorPipetteState.getSmoothColor();
      colorItem.setColor(color);
      // Invalidated after the color change. The position updates below skip this call.
      dispatchInvalidate();
    }
  }

  /**
   * On the position changed
   */
  protected void onPositionChanged() {
    if (contentHolder.isSelected() && isAttached
        && currentItem instanceof ColorAdjustItem) {
      ColorAdjustItem colorItem = (ColorAdjustItem) currentItem;
      float positionX = colorPipetteState.getPositionX();
      float positionY = colorPipetteState.getPositionY();
      colorItem.setHorizontalValue(positionX);
      colorItem.setVerticalValue(positionY);
    }
  }

  @Override
  public void setSelectedState(boolean isSelected) {
    // The icon is visible only while selected. GONE rather than INVISIBLE means it also frees its
    // space.
    if (itemOptionIcon != null) {
      itemOptionIcon.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }
    contentHolder.setSelected(isSelected);
  }
}
