package ly.img.android.pesdk.ui.viewholder;

import android.graphics.Bitmap;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.Keep;

import items.ContactListEvents;

import itemviews.ItemViewIds;

import ly.img.android.pesdk.ui.adapter.ItemAdapter;
import ly.img.android.pesdk.ui.widgets.ImageSourceView;

/**
 * Implementation of an {@link ly.img.android.pesdk.ui.adapter.ItemAdapter.ItemViewHolder} for a {@link
 * ContactListEvents}
 */
@Keep
public class FolderViewHolder extends ItemAdapter.ItemViewHolder implements View.OnClickListener {
  /**
   * The title of the item/ folder
   */
  private final TextView textView;
  /**
   * The image of the item/ folder
   */
  private final ImageSourceView imageView;
  /**
   * The holder of the preview content
   */
  public final View contentHolder;

  @Override
  protected void bindData(Object dataObj) {
    bindData((ContactListEvents) dataObj);
  }

  @Override
  protected Object createAsyncData(Object dataObj) {
    return createAsyncData((ContactListEvents) dataObj);
  }

  @Override
  protected void bindData(Object dataObj, Object asyncData) {
    bindData((ContactListEvents) dataObj, (Bitmap) asyncData);
  }

  /**
   * Create the bitmap async.
   * Not use if the item has his own source
   * bind.
   *
   * @param folder the item to bind
   * @return the generated asyncBitmap data
   */
  protected Bitmap createAsyncData(ContactListEvents folder) {
    // Folders with their own source are shown by bindData(ContactListEvents), so no bitmap is
    // needed.
    if (folder.hasSource()) {
      return null;
    }
    // Uses the same density-scaled 64 size as DefaultViewHolder. For example, a uiDensity of 3.0
    // gives 192.
    return folder.getBitmapAt(Math.round(uiDensity * 64));
  }

  /**
   * Bind the data of the item
   *
   * @param folder to bind
   */
  protected void bindData(ContactListEvents folder) {
    itemView.setContentDescription(folder.getTitle());
    // Selection comes from the folder model, because setSelectedState ignores its argument.
    itemView.setSelected(folder.isSelected());

    if (textView != null) {
      textView.setText(folder.getTitle());
    }
    if (imageView != null) {
      if (folder.hasSource()) {
        imageView.setAlpha(1);
        imageView.setImageSource(folder.getSource());
      } else {
        // The image is hidden with alpha 0 rather than cleared. The previous image stays invisible
        // until the async bind sets alpha back to 1.
        imageView.setAlpha(0);
      }
    }
  }

  /**
   * Bind the async generated data to the folder
   *
   * @param folder the current folder
   * @param asyncBitmap the bitmap the item
   */
  protected void bindData(ContactListEvents folder, Bitmap asyncBitmap) {
    if (imageView == null) {
      return;
    }

    // Restores the visibility that bindData(ContactListEvents) may have set to 0.
    imageView.setAlpha(1);
    imageView.setImageBitmap(asyncBitmap);
  }

  @Keep
  public FolderViewHolder(View itemView) {
    super(itemView);
    textView = itemView.findViewById(ItemViewIds.label);
    imageView = itemView.findViewById(ItemViewIds.image);
    contentHolder = itemView.findViewById(ItemViewIds.contentHolder);
    contentHolder.setOnClickListener(this);

    this.receiveTouches = true;
  }

  @Override
  public void onClick(View v) {
    // A click only reports the item. There is no dispatchSelection, so folders never become
    // selected through a click.
    dispatchOnItemClick();
  }

  @Override
  public void setSelectedState(boolean isSelected) {
    // Make the Folder always deselected
  }
}
