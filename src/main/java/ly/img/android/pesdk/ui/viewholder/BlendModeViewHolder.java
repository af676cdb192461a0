package ly.img.android.pesdk.ui.viewholder;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import app.items.ItemBase;

import itemviews.ItemViewIds;

import ly.img.android.pesdk.ui.adapter.ItemAdapter;

/**
 * Implementation of an {@link ly.img.android.pesdk.ui.adapter.ItemAdapter.ItemViewHolder} for an
 * {@link app.items.ItemBase}
 */
@Keep
public class BlendModeViewHolder extends ItemAdapter.ItemViewHolder implements View.OnClickListener {
  /**
   * This is the selected scale of the content holder
   */
  public static float SELECTED_SCALE_VALUE = 1;
  /**
   * This is the deselected scale of the content holder
   */
  public static float DESELECTED_SCALE_VALUE = 7 / 9f;
  /**
   * The title of the item
   */
  private final TextView textView;
  /**
   * The holder of the preview content
   */
  public final View contentHolder;

  /**
   * The adapter passes items as Object. Anything that is not an ItemBase throws ClassCastException
   * here.
   */
  @Override
  protected void bindData(Object dataObj) {
    bindData((ItemBase) dataObj);
  }

  /**
   * Bind the content of the {@link ItemBase} item to the view
   *
   * @param item the item to show
   */
  protected void bindData(ItemBase item) {
    itemView.setContentDescription(item.getTitle());
    // The label view may be absent from the layout. The content description is set regardless.
    if (textView != null) {
      textView.setText(item.getTitle());
    }
  }

  @Keep
  public BlendModeViewHolder(View itemView) {
    super(itemView);

    // contentHolder must exist because it is dereferenced right away. The label may be missing.
    textView = itemView.findViewById(ItemViewIds.label);
    contentHolder = itemView.findViewById(ItemViewIds.contentHolder);
    contentHolder.setOnClickListener(this);
  }

  @Override
  public void onClick(View v) {
    dispatchSelection();
    dispatchOnItemClick();
  }

  @Override
  public void setSelectedState(boolean isSelected) {
    contentHolder.setSelected(isSelected);
    // Scales the whole item view. For example, deselected items shrink to 7/9, about 0.78 of full
    // size. Both values are public, static and mutable, so a change affects every holder on its
    // next selection change.
    float scale = isSelected ? SELECTED_SCALE_VALUE : DESELECTED_SCALE_VALUE;
    itemView.setScaleX(scale);
    itemView.setScaleY(scale);
  }
}
