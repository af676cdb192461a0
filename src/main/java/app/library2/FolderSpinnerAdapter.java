/*
 * Adapts LibraryFolder2 items for a spinner. The closed spinner shows only the chosen folder's
 * name. Each drop-down row shows the name with its item count, nesting markers, a selection
 * indicator and an icon. Drop-down rows reuse their binding from the view tag, and for non-empty
 * folders the upload repository supplies a file whose URL Coil loads into the icon. Pending
 * lookups live both in rowLoads, keyed by binding, and in a shared CompositeDisposable, so a
 * rebound row cancels its previous lookup first. positionOf and getFolderId translate between
 * folder ids and positions.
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
import android.widget.TextView;

import app.binding.FolderSpinnerBinding;
import app.binding.FolderSpinnerSelectedBinding;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import io.reactivex.rxjava3.disposables.Disposable;
import java.util.HashMap;
import java.util.Map;
import app.font2.FontManager;
import coil.request.ImageRequest;
import coil.Coil;
import app.library.upload.UploadRepository;
import app.social.LibraryFolder2;

import com.melvevex.toolkit.R;

public class FolderSpinnerAdapter extends ArrayAdapter {
    private UploadRepository libraryManager;
    private FontManager fontManager;
    private CompositeDisposable disposables = new CompositeDisposable();
    /**
     * Maps each drop-down row's binding to its current icon lookup. A binding stays with its
     * recycled view, so the next bind of that row finds the old lookup here.
     */
    private Map<FolderSpinnerBinding, Disposable> rowLoads = new HashMap<>();
    private LayoutInflater inflater;
    private int iconHeight;
    private int iconWidth;
    /**
     * Folder id marked in the drop-down; null matches no row.
     */
    private String selectedFolderId;

    public FolderSpinnerAdapter(Context context, UploadRepository libraryManager, FontManager fontManager) {
        // The base class never uses the zero layout and text ids, because getView and
        // getDropDownView both build their own views.
        super(context, 0, 0);
        this.libraryManager = libraryManager;
        this.fontManager = fontManager;
        this.inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        Resources resources = context.getResources();
        this.iconWidth = resources.getDimensionPixelSize(R.dimen.image_picker_folder_icon_width);
        this.iconHeight = resources.getDimensionPixelSize(R.dimen.image_picker_folder_icon_height);
    }

    @SuppressLint("CheckResult")
    private void loadFolderIcon(FolderSpinnerBinding binding, String url) {
        ImageView imageView = binding.folderPicker.icon;
        Context context = imageView.getContext();
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        ImageRequest.Builder size =
                new ImageRequest.Builder(context)
                        .data(url)
                        .placeholder(R.drawable.ic_noimage)
                        .size(this.iconWidth, this.iconHeight);
        Coil.imageLoader(context).enqueue(size.target(imageView).build());
    }

    /**
     * Like getItem, this throws when position lies outside 0 to getCount() minus 1.
     */
    public String getFolderId(int position) {
        return ((LibraryFolder2) getItem(position)).getFolderId();
    }

    /**
     * Returns the first matching position, or 0 when no folder has that id. For example, with ids
     * a, b, c, folderId b gives 1 and folderId z gives 0, which selects the first row.
     */
    public int positionOf(String folderId) {
        for (int i = 0; i < getCount(); i++) {
            if (((LibraryFolder2) getItem(i)).getFolderId().equals(folderId)) {
                return i;
            }
        }
        return 0;
    }

    public void setSelectedFolder(String selectedFolder) {
        // Only stores the id; no redraw is requested, so rows already shown keep their indicator
        // until they are bound again.
        this.selectedFolderId = selectedFolder;
    }

    @Override
    @SuppressLint("CheckResult")
    public View getDropDownView(int position, View view, ViewGroup viewGroup) {
        View rootLayout;
        FolderSpinnerBinding binding;
        if (view == null) {
            binding = FolderSpinnerBinding.inflate(this.inflater);
            rootLayout = binding.getRootView();
            rootLayout.setTag(binding);
        } else {
            binding = (FolderSpinnerBinding) view.getTag();
            rootLayout = view;
        }
        LibraryFolder2 folder = (LibraryFolder2) getItem(position);
        binding.folderPicker.name.setText(
                String.format("%s (%s)", folder.getName(), folder.getItemCount()));
        this.fontManager.applyDefaultTypeface(binding.folderPicker.name);
        // Level 1 shows only the level1 marker.
        binding.folderPicker.level1.setVisibility(folder.getLevel() > 0 ? View.VISIBLE : View.GONE);
        binding.folderPicker.level2.setVisibility(folder.getLevel() > 1 ? View.VISIBLE : View.GONE);
        binding.folderPicker.level3.setVisibility(folder.getLevel() > 2 ? View.VISIBLE : View.GONE);
        // INVISIBLE keeps the indicator's space so names stay aligned.
        binding.folderPicker.selectedIndicator.setVisibility(
                folder.getFolderId().equals(this.selectedFolderId) ? View.VISIBLE : View.INVISIBLE);
        // Only non-empty folders look up a file for the icon. Each row keeps at most one
        // subscription in disposables.
        Disposable previous = rowLoads.remove(binding);
        if (previous != null) {
            disposables.remove(previous);
        }
        if (folder.getItemCount() > 0) {
            // An effectively final copy is needed for the lambda, because binding is assigned in
            // two branches.
            FolderSpinnerBinding boundBinding = binding;
            Disposable load =
                    libraryManager
                            .getFileById(folder.getFolderId())
                            .map(file -> file.getUrl())
                            .subscribe(
                                    url -> loadFolderIcon(boundBinding, url));
            rowLoads.put(binding, load);
            disposables.add(load);
        } else {
            // Clearing the drawable keeps a recycled row from showing an earlier folder's image
            // over the empty-folder background.
            binding.folderPicker.icon.setImageDrawable(null);
            binding.folderPicker.icon.setBackgroundResource(R.drawable.ic_emptyfolder);
        }
        return rootLayout;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        // The closed spinner shows just the name, and the inflated root view is itself the
        // TextView that is cast below.
        if (view == null) {
            view = FolderSpinnerSelectedBinding.inflate(this.inflater).getRootView();
        }
        LibraryFolder2 folder = (LibraryFolder2) getItem(position);
        TextView textView = (TextView) view;
        textView.setText(folder.getName());
        this.fontManager.applyDefaultTypeface(textView);
        return view;
    }
}
