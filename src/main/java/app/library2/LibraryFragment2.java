/*
 * Shows the library folders as a list and tracks which folder is selected. After injection in
 * onAttach, onViewCreated restores the selected id from saved state or arguments and builds a
 * FolderAdapter. It fills the adapter either from folders cached in a RetainDataFragment or by
 * loading them through FolderLoader and caching the result. A row click sets the action bar title
 * and emits a FolderSelection to foldersObservable subscribers. If the id changed, it also logs
 * analytics, moves the adapter's indicator, saves the id to account preferences and refreshes the
 * title.
 */
package app.library2;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;
import androidx.fragment.app.FragmentManager;

import app.binding.LibraryFolderListBinding;
import app.di.AccountPrefs;
import app.di.BaseFragment;
import io.reactivex.rxjava3.disposables.CompositeDisposable;
import app.library.upload.UploadRepository;
import io.reactivex.rxjava3.core.Observable;
import app.rx.IoMainTransformer;
import app.social.LibraryFolder2;
import injection.ImagePickerComponents;
import io.reactivex.rxjava3.subjects.PublishSubject;
import javax.inject.Provider;

import com.melvevex.toolkit.R;

import java.util.List;

public class LibraryFragment2 extends BaseFragment {
    /**
     * Emits every clicked folder, including repeated clicks on the current one, and subscribers
     * receive only clicks made after they subscribe.
     */
    private final PublishSubject<FolderSelection> folderSubject = PublishSubject.create();
    /**
     * Account preferences that receive each newly selected folder id.
     */
    protected AccountPrefs folderAdapterHost;
    protected FolderAdapter folderAdapter;
    private LibraryFolderListBinding binding;

    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Selection used until saved state, arguments or setSelectedFolderId supply another id.
     */
    private String selectedFolderId = "0";

    protected UploadRepository libraryManager;
    /**
     * Looked up by tag in onViewCreated; it stays null when no such fragment exists.
     */
    private RetainDataFragment retainFragment;
    protected Provider<FolderLoader> viewModelProvider;

    private void onFolderChanged(FolderSelection selection) {
        // An unchanged id returns early, so a repeat click logs no analytics and writes no
        // preference.
        String folderId = selectedFolderId;
        if (folderId != null && folderId.equals(selection.getFolderId())) {
            return;
        }
        analytics.trackScreen("S:Folders (Library)");
        analytics.trackEvent("U:Folder Changed (Library)");
        selectedFolderId = selection.getFolderId();
         folderAdapter.setSelectedFolder( selectedFolderId);
        folderAdapter.notifyDataSetChanged();
        folderAdapterHost.setLibraryFolderId(selectedFolderId);
        updateTitle();
    }

    private void restoreSelectedFolder(Bundle bundle) {
        // The current id is the fallback, so a bundle without the key keeps it; for example, a
        // default of 0 stays 0.
        selectedFolderId = bundle.getString("selected_folder_id", selectedFolderId);
    }

    private void onFolderClicked(AdapterView adapterView, View view, int position, long id) {
        LibraryFolder2 folder = (LibraryFolder2) folderAdapter.getItem(position);
        ActionBar supportActionBar = getActionBar();
        if (supportActionBar != null) {
            supportActionBar.setTitle(folder.getName());
        }
        FolderSelection selection = new FolderSelection(folder.getFolderId());
        folderSubject.onNext(selection);
        onFolderChanged(selection);
    }

    private void onFoldersLoaded(List<LibraryFolder2> folders) {
        // Appends to whatever the adapter already holds, re-marks the selection, and caches the
        // list in the retained fragment so the next view creation can skip loading.
        folderAdapter.addAll(folders);
        folderAdapter.setSelectedFolder(selectedFolderId);
        this.retainFragment.setLoadedFolders(folders);
        updateTitle();
    }

    private void updateTitle() {
        // Changes nothing until the folders are in the adapter, because the search finds nothing
        // before then.
        LibraryFolder2 findFolder = folderAdapter.findFolder(selectedFolderId);
        if (findFolder != null) {
            ActionBar actionBar = getActionBar();
            if (actionBar != null) {
                actionBar.setTitle(findFolder.getName());
            }
        }
    }

    public Observable<FolderSelection> foldersObservable() {
        return folderSubject.compose(bindToLifecycle());
    }

    public void setSelectedFolderId(String str) {
        // Only stores the id; the adapter and title are not touched here, so the id takes effect
        // when the view is next set up.
        selectedFolderId = str;
    }

    @Override
    public void onAttach(Context context) {
        // Injection must finish before onViewCreated reads viewModelProvider and libraryManager.
        super.onAttach(context);
        ImagePickerComponents.INSTANCE.find(this).injectUpload(this);
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        LibraryFolderListBinding folderListBinding = LibraryFolderListBinding.inflate(layoutInflater, viewGroup, false);
        binding = folderListBinding;
        return folderListBinding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // clear() ends pending folder loads but leaves the container usable for later additions.
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Drops the binding so the destroyed view is not kept after onDestroyView.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle bundle) {
        super.onSaveInstanceState(bundle);
        // Uses the same key that restoreSelectedFolder reads.
        bundle.putString("selected_folder_id", selectedFolderId);
    }

    @Override
    public void onViewCreated(View view, Bundle bundle) {
        super.onViewCreated(view, bundle);
        // Saved state takes precedence over fragment arguments.
        if (bundle != null) {
            restoreSelectedFolder(bundle);
        } else if (getArguments() != null) {
            restoreSelectedFolder(getArguments());
        }
        FolderLoader folderLoader = (FolderLoader) viewModelProvider.get();
        folderAdapter = new FolderAdapter(getActivity(), libraryManager, fontUtils);
        // Marks the restored id before the list first draws.
        folderAdapter.setSelectedFolder(selectedFolderId);
        binding.listView.setAdapter(folderAdapter);
        binding.listView.setOnItemClickListener(
                (parent, itemView, position, id) -> onFolderClicked(parent, itemView, position, id));
        FragmentManager parentFragmentManager = getParentFragmentManager();
        this.retainFragment =
                (RetainDataFragment) parentFragmentManager.findFragmentByTag("RetainDataFragment");
        // Without a RetainDataFragment nothing is loaded and the list stays empty.
        if (this.retainFragment != null) {
            List trackerCache = this.retainFragment.getLoadedFolders();
            // A null cache means no earlier load has stored folders, so they are fetched with the
            // all-images label string. A non-null list, even an empty one, is reused as is.
            if (trackerCache == null) {
                // A failed load is only logged, and the list then stays empty.
                disposables.add(
                        folderLoader
                                .getFoldersWithAll(getString(R.string.all_images))
                                .compose(new IoMainTransformer())
                                .compose(bindToLifecycle())
                                .subscribe(
                                        given0 -> onFoldersLoaded((List) given0),
                                        throwable -> Log.e("LibraryFragment2", "Folder load failed", (Throwable) throwable)));
            } else {
                folderAdapter.addAll(trackerCache);
                folderAdapter.setSelectedFolder(selectedFolderId);
                updateTitle();
            }
        }
    }
}
