/*
 * Binds a list of LibraryFolder2 items to folder rows. Each row shows a name with its item count,
 * nesting markers for up to three levels, a selection indicator and an icon. getView reuses
 * recycled rows through the binding kept in the view tag. For each non-empty folder it asks the
 * upload repository for a file and hands that file's URL to Coil. A row's pending lookup is kept
 * both in the icon's tag and in a shared CompositeDisposable, so a recycled row drops its old
 * lookup before starting a new one. setSelectedFolder moves the indicator and redraws the list.
 */
package app.library2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;

import app.binding.FolderPanelBinding;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import app.font2.FontManager;
import coil.request.ImageRequest;
import coil.Coil;
import app.library.upload.UploadRepository;
import app.social.LibraryFolder2;

import com.melvevex.toolkit.R;

public class FolderAdapter extends ArrayAdapter {
  private final UploadRepository libraryManager;
  private final LayoutInflater inflater;
  private final FontManager fontManager;
  /**
   * Holds every icon lookup started by getView; an entry leaves when its row is rebound.
   */
  private CompositeDisposable disposables = new CompositeDisposable();
  /**
   * Target icon size in pixels, read once from dimension resources in the constructor.
   */
  private int iconHeight;
  private int iconWidth;
  /**
   * Folder id whose row shows the indicator; while it is null, equals matches no row.
   */
  private String selectedFolderId;

  public FolderAdapter(Context context, UploadRepository libraryManager, FontManager fontManager) {
    // The base class receives a layout and text id, but getView builds its rows itself.
    super(context, R.layout.li_folder_panel, android.R.id.text1);
    this.libraryManager = libraryManager;
    inflater = LayoutInflater.from(context);
    this.fontManager = fontManager;
    Resources resources = context.getResources();
    iconWidth = resources.getDimensionPixelSize(R.dimen.image_picker_folder_icon_width);
    iconHeight = resources.getDimensionPixelSize(R.dimen.image_picker_folder_icon_height);
  }

  @SuppressLint("CheckResult")
  private void loadFolderIcon(FolderPanelBinding binding, String url) {
    ImageView imageView = binding.folderPicker.icon;
    Context context = imageView.getContext();
    imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
    ImageRequest.Builder size =
        new ImageRequest.Builder(context)
            .data(url)
            .placeholder(R.drawable.ic_noimage)
            .size(iconWidth, iconHeight);
    Coil.imageLoader(context).enqueue(size.target(imageView).build());
  }

  /**
   * Linear search that returns the first item whose id equals folderId, or null when none matches,
   * including when the adapter is empty.
   */
  public LibraryFolder2 findFolder(String folderId) {
    for (int i = 0; i < getCount(); i++) {
      LibraryFolder2 folder = (LibraryFolder2) getItem(i);
      if (folder.getFolderId().equals(folderId)) {
        return folder;
      }
    }
    return null;
  }

  public void setSelectedFolder(String folderId) {
    // A full redraw is needed because the old and new selected rows both change their indicator.
    selectedFolderId = folderId;
    notifyDataSetChanged();
  }

  @Override
  @SuppressLint("CheckResult")
  public View getView(int position, View convertView, ViewGroup parent) {
    View rootLayout;
    FolderPanelBinding binding;
    // A new row stores its binding as the view tag, and a recycled row reads it back instead of
    // inflating again.
    if (convertView == null) {
      binding = FolderPanelBinding.inflate(inflater);
      rootLayout = binding.getRootView();
      rootLayout.setTag(binding);
    } else {
      binding = (FolderPanelBinding) convertView.getTag();
      rootLayout = convertView;
    }
    LibraryFolder2 folder = (LibraryFolder2) getItem(position);
    // For example, a folder named Photos holding 12 items reads Photos (12).
    binding.folderPicker.name.setText(
        String.format("%s (%s)", folder.getName(), String.valueOf(folder.getItemCount())));
    fontManager.applyDefaultTypeface(binding.folderPicker.name);
    // Level 2 shows the level1 and level2 markers and hides level3.
    binding.folderPicker.level1.setVisibility(folder.getLevel() > 0 ? View.VISIBLE : View.GONE);
    binding.folderPicker.level2.setVisibility(folder.getLevel() > 1 ? View.VISIBLE : View.GONE);
    binding.folderPicker.level3.setVisibility(folder.getLevel() > 2 ? View.VISIBLE : View.GONE);
    // INVISIBLE keeps the indicator's space so row text stays aligned.
    binding.folderPicker.selectedIndicator.setVisibility(
        folder.getFolderId().equals(selectedFolderId) ? View.VISIBLE : View.INVISIBLE);
    // The row's previous icon subscription is disposed and dropped from disposables.
    Object previousRequest = binding.folderPicker.icon.getTag();
    if (previousRequest instanceof Disposable) {
      disposables.remove((Disposable) previousRequest);
      binding.folderPicker.icon.setTag(null);
    }
    // Empty folders skip the lookup and show the empty-folder background with no image.
    if (folder.getItemCount() > 0) {
      // An effectively final copy is needed so the lambda can capture the binding, which is
      // assigned in two branches.
      FolderPanelBinding boundBinding = binding;
      Disposable iconRequest =
          libraryManager
              .getFileById(folder.getFolderId())
              .map(file -> file.getUrl())
              .subscribe(url -> loadFolderIcon(boundBinding, url));
      // The tag lets the next rebind of this row find and remove this lookup.
      binding.folderPicker.icon.setTag(iconRequest);
      disposables.add(iconRequest);
    } else {
      binding.folderPicker.icon.setImageDrawable(null);
      binding.folderPicker.icon.setBackgroundResource(R.drawable.ic_emptyfolder);
    }
    return rootLayout;
  }
}
