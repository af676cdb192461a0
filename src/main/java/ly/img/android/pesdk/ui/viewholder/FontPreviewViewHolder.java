package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Typeface;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import items.ResourceRef;

import fontviews.FontViewIds;

import ly.img.android.pesdk.backend.model.config.FontConfig;
import ly.img.android.pesdk.backend.model.state.AssetConfig;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;

/**
 * Implementation of an {@link ItemAdapter.ItemViewHolder} for a {@link ResourceRef} of a {@link FontConfig}
 */
@Keep
public class FontPreviewViewHolder extends ItemAdapter.ItemViewHolder implements View.OnClickListener {

  /**
   * Set once in the constructor from stateHandler. It supplies the FontConfig collection for both
   * binds.
   */
  private AssetConfig assetConfig;
  /**
   * The text to draw the font
   */
  private final TextView textView;
  /**
   * The text to show the Item name
   */
  private final TextView labelView;
  /**
   * The holder of the preview content
   */
  private final View contentHolder;

  @Override
  protected void bindData(Object dataObj) {
    bindData((ResourceRef) dataObj);
  }

  @Override
  protected Object createAsyncData(Object dataObj) {
    return createAsyncData((ResourceRef) dataObj);
  }

  @Override
  protected void bindData(Object dataObj, Object asyncData) {
    bindData((ResourceRef) dataObj, (Typeface) asyncData);
  }

  /**
   * Load the typeface async
   *
   * @return the loaded typeface
   */
  protected Typeface createAsyncData(ResourceRef item) {
    // The cast requires the item id to resolve to a FontConfig in the asset config.
    return ((FontConfig) item.findConfig(assetConfig.getConfigCollectionFor(FontConfig.class))).getTypeface();
  }

  /**
   * Bind the data to the holder
   *
   * @param item to use the data
   */
  protected void bindData(ResourceRef item) {
    FontConfig config = (FontConfig) item.findConfig(assetConfig.getConfigCollectionFor(FontConfig.class));

    // The typeface is applied here only when hasTypeface is true. Otherwise the view keeps its
    // current typeface until the async bind sets one.
    if (config.hasTypeface()) {
      textView.setTypeface(config.getTypeface());
    }
    // The preview always shows the shared sample text. The item title goes to labelView.
    textView.setText(FontConfig.SAMPLE_TEXT);
    labelView.setText(item.getTitle());
  }

  /**
   * Bind the async loaded data
   *
   * @param item to bind the data to
   * @param asyncData the generated data from {@link #createAsyncData(ResourceRef)}
   */
  protected void bindData(ResourceRef item, Typeface asyncData) {
    super.bindData(item, asyncData);
    textView.setTypeface(asyncData);
  }

  @Keep
  public FontPreviewViewHolder(View itemView) {
    super(itemView);

    textView = (TextView) itemView.findViewById(FontViewIds.sample);
    labelView = (TextView) itemView.findViewById(FontViewIds.label);
    contentHolder = itemView.findViewById(FontViewIds.contentHolder);
    contentHolder.setOnClickListener(this);

    // Must be set before any bind, because both bindData overloads and createAsyncData dereference
    // assetConfig.
    assetConfig = getStateHandler().getStateModel(AssetConfig.class);
  }

  @Override
  public void onClick(View v) {
    // Reports the click before updating the selection, the reverse of the order in the other
    // holders.
    dispatchOnItemClick();
    dispatchSelection();
  }

  @Override
  public void setSelectedState(boolean isSelected) {
    contentHolder.setSelected(isSelected);
  }
}
