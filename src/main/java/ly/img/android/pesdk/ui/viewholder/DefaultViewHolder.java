package ly.img.android.pesdk.ui.viewholder;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import ly.img.android.pesdk.ui.panels.item.AbstractItem;

import itemviews.ItemViewIds;

import ly.img.android.pesdk.backend.decoder.ImageFileFormat;
import ly.img.android.pesdk.backend.decoder.ImageSource;
import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

import config.ConfigType;

/**
 * The default implementation of an {@link ly.img.android.pesdk.ui.adapter.ItemAdapter.ItemViewHolder}
 */
@Keep
public class DefaultViewHolder extends ItemAdapter.ItemViewHolder implements View.OnClickListener {
  /**
   * The title of the item
   */
  private final TextView textView;
  /**
   * The image of the item
   */
  private final ImageSourceView imageView;
  /**
   * The holder of the preview content
   */
  public final View contentHolder;

  private final Context context;

  @Override
  protected void bindData(Object dataObj) {
    bindData((AbstractItem) dataObj);
  }

  /**
   * Returning null makes the async bind do nothing; see bindData(AbstractItem, AsyncImageData).
   */
  @Override
  protected Object createAsyncData(Object dataObj) {
    return createAsyncData((AbstractItem) dataObj);
  }

  @Override
  protected void bindData(Object dataObj, Object asyncData) {
    bindData((AbstractItem) dataObj, (AsyncImageData) asyncData);
  }

  /**
   * Create the bitmap async.
   * Not use if the {@link #imageView} was not set or the item has his own source
   * bind.
   *
   * @param item the item to bind
   * @return the generated asyncImageData data
   */
  protected AsyncImageData createAsyncData(AbstractItem item) {
    // Items with their own source are bound directly in bindData(AbstractItem), so no bitmap is
    // produced for them.
    if (imageView == null || item.hasImageSource()) {
      return null;
    }

    ImageSource imageSource = item.getImageSource();

    // GIFs under the VESDK config are kept as a drawable. The bitmap stays null, so the async bind
    // takes the drawable path.
    if (imageSource != null
        && imageSource.getImageFormat() == ImageFileFormat.GIF
        && ConfigType.get(context) == ConfigType.VESDK) {
      Drawable drawable = imageSource.getDrawable();
      return new AsyncImageData(drawable);
    }

    // The size is 64 scaled by uiDensity and rounded. For example, 2.0 gives 128 and 2.625 gives
    // 168.
    return new AsyncImageData(item.createThumbnail(Math.round(uiDensity * 64)));
  }

  /**
   * Bind the data of the item
   *
   * @param item to bind
   */
  protected void bindData(AbstractItem item) {
    itemView.setContentDescription(item.getText());
    if (textView != null) {
      textView.setText(item.getText());
    }
    if (imageView != null) {
      // Without a source, the old image is cleared so a reused holder does not show the previous
      // item until the async data arrives.
      if (item.hasImageSource()) {
        imageView.setImageSource(item.getImageSource());
      } else {
        imageView.setImageBitmap(null);
      }
    }
  }

  /**
   * Bind the async generated data to the item
   *
   * @param item the current item
   * @param asyncBitmap the bitmap the item
   */
  protected void bindData(AbstractItem item, AsyncImageData asyncBitmap) {
    // Null async data means the item has its own source or there is no image view, so there is
    // nothing to apply.
    if (imageView == null || asyncBitmap == null) {
      return;
    }

    // A bitmap takes precedence. Otherwise the drawable is applied, and it may itself be null.
    if (asyncBitmap.bitmap != null) {
      imageView.setImageBitmap(asyncBitmap.bitmap);
    } else {
      imageView.setImageDrawable(asyncBitmap.drawable);
    }
  }

  @Keep
  public DefaultViewHolder(View itemView) {
    super(itemView);
    textView = (TextView) itemView.findViewById(ItemViewIds.label);
    imageView = (ImageSourceView) itemView.findViewById(ItemViewIds.image);
    contentHolder = itemView.findViewById(ItemViewIds.contentHolder);
    contentHolder.setOnClickListener(this);

    // Cached for the ConfigType lookup in createAsyncData.
    context = itemView.getContext();
  }

  @Override
  public void onClick(View v) {
    dispatchSelection();
    dispatchOnItemClick();
  }

  @Override
  public void setSelectedState(boolean isSelected) {
    contentHolder.setSelected(isSelected);
  }

  /**
   * Holds the async data
   */
  protected static class AsyncImageData {
    private Bitmap bitmap;
    private Drawable drawable;

    /**
     * Each constructor sets only one field, and the other stays null.
     */
    AsyncImageData(Bitmap bitmap) {
      this.bitmap = bitmap;
    }

    AsyncImageData(Drawable drawable) {
      this.drawable = drawable;
    }
  }
}
