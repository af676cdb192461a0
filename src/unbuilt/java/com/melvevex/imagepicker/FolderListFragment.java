/*
 * Shows the library's folders in a list, marks the selected one and republishes user picks as
 * FolderSelectedEvent items on selectionStream. After onAttach injects the dependencies,
 * onViewCreated restores the selected id, builds the adapter and fills it in one of two ways: from
 * the folder list held by the RetainDataFragment tagged "RetainDataFragment", or, when that list
 * is still null, from an asynchronous load whose result is stored back there. A click publishes an
 * event, then goes through handleFolderSelection, which updates the adapter, the saved preference
 * and the action bar. The selected id is written to the instance state bundle so it survives
 * recreation.
 */
package com.melvevex.imagepicker;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.appcompat.app.ActionBar;

import com.melvevex.toolkit.LegacyAbstractToolkitFragment;

import databinding.FragmentFolderListBinding;

import di.ToolkitComponentHost;

import folders.FolderAdapter;
import folders.LibraryFolderSourceFactory;

import injectors.ImagePickerInjector;

import java.util.List;

import javax.inject.Inject;

import library.LibraryManager;

import model.DisplayType;

import io.reactivex.rxjava3.core.Observable;

import prefs.UserPreferences;

import providers.LibraryFolderSourceFactoryProvider;

import component.ToolkitComponent;

import io.reactivex.rxjava3.disposables.CompositeDisposable;

import subjects.EventSubject;

import transformers.SchedulerTransformer;

public class FolderListFragment extends LegacyAbstractToolkitFragment implements ToolkitComponentHost {

    /**
     * Created anew in every onViewCreated and null before the first view exists, so the selection
     * and title helpers must not run before then.
     */
    protected FolderAdapter folderAdapter;
    @Inject
    protected LibraryFolderSourceFactoryProvider galleryRepository;
    @Inject
    protected UserPreferences imagePresenter;
    @Inject
    protected LibraryManager imageLoader;

    private FragmentFolderListBinding binding;
    /**
     * Looked up by tag on each view creation; when no fragment has that tag, nothing fills the
     * adapter.
     */
    private RetainDataFragment retainFragment;
    /**
     * Emits one event per list click, including a click on the folder that is already selected.
     */
    private final EventSubject<FolderSelectedEvent> selectionSubject = EventSubject.create();
    /**
     * Starts at "0" unless saved state or arguments supply another value.
     */
    private String selectedFolderId = "0";
    /**
     * Holds the folder-load subscription; it is cleared in onDestroy, not in onDestroyView.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    /**
     * Tracks the currently selected folder id and notifies dependent components to
     * update when it changes.
     */
    private void handleFolderSelection(FolderSelectedEvent event) {
        // Selecting the current folder again returns here, so analytics, the adapter refresh and
        // the preference write run only on a real change; the null check covers an id set through
        // setSelectedFolderId(null).
        if (selectedFolderId != null && selectedFolderId.equals(event.getFolderId())) {
            return;
        }

        analytics.trackScreen("S:Folders (Library)");
        analytics.trackEvent("U:Folder Changed (Library)");

        selectedFolderId = event.getFolderId();
        folderAdapter.setSelectedFolderId(selectedFolderId);
        folderAdapter.notifyDataSetChanged();
        imagePresenter.saveSelectedFolderId(selectedFolderId);
        updateTitle();
    }

    /**
     * Restores the selected folder identifier from the supplied bundle.
     */
    private void restoreSelectedFolder(Bundle source) {
        // With a default argument, getString returns the current selectedFolderId when the key is
        // missing, so a bundle without the key leaves, for example, the initial "0" in place.
        selectedFolderId = source.getString("selected_folder_id", selectedFolderId);
    }

    /**
     * Translates a ListView item click into a {@link FolderSelectedEvent} and
     * publishes it to subscribers.
     */
    private void onItemClicked(AdapterView<?> parent, View view, int position, long id) {
        // The cast assumes every adapter item is a DisplayType, which holds for the lists that
        // onFoldersLoaded and the retained branch add.
        DisplayType folder = (DisplayType) folderAdapter.getItem(position);
        ActionBar actionBar = getSupportActionBarCompat();
        if (actionBar != null) {
            actionBar.B(folder.getTitle());
        }
        FolderSelectedEvent event = new FolderSelectedEvent(folder.getId());
        // Subscribers are notified before local state changes, so they see the event even when
        // handleFolderSelection then ignores it as a repeat.
        selectionSubject.onNext(event);
        handleFolderSelection(event);
    }

    /**
     * Handles arrival of folders from the repository, populating the adapter and
     * fragment state.
     */
    private void onFoldersLoaded(List<DisplayType> folders) {
        // Appends to whatever the adapter already holds; the selection is reapplied once the rows
        // exist, so the title lookup below can find it.
        folderAdapter.addAll(folders);
        folderAdapter.setSelectedFolderId(selectedFolderId);
        // Storing the list makes the next onViewCreated take the retained branch instead of
        // loading again.
        retainFragment.setFolders(folders);
        updateTitle();
    }

    /**
     * Syncs the action bar with the currently selected folder.
     */
    private void updateTitle() {
        // When no loaded folder has the selected id, the action bar is left as it is.
        DisplayType selected = folderAdapter.findById(selectedFolderId);
        if (selected != null) {
            ActionBar actionBar = getSupportActionBarCompat();
            if (actionBar != null) {
                actionBar.B(selected.getTitle());
            }
        }
    }

    public Observable<FolderSelectedEvent> selectionStream() {
        return selectionSubject.compose(bindLifecycle());
    }

    public void setSelectedFolderId(String id) {
        // Sets only the field: the adapter and action bar pick it up at the next onViewCreated,
        // and it is what onSaveInstanceState stores.
        this.selectedFolderId = id;
    }

    @Override
    public ToolkitComponent getToolkit() {
        return ToolkitComponentHost.Factory.create(this);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Injection happens here because onViewCreated reads the injected fields; the cast assumes
        // the host's injector is an ImagePickerInjector.
        ImagePickerInjector component = (ImagePickerInjector) getToolkit().getInjectors().get();
        component.inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentFolderListBinding.inflate(inflater, container, false);
        return binding.getRoot();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        disposables.clear();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The binding is valid only between onCreateView and onDestroyView.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("selected_folder_id", selectedFolderId);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Saved state takes priority over fragment arguments, so a selection made before
        // recreation is not replaced by the initial argument.
        if (savedInstanceState != null) {
            restoreSelectedFolder(savedInstanceState);
        } else if (getArguments() != null) {
            restoreSelectedFolder(getArguments());
        }
        LibraryFolderSourceFactory factory = (LibraryFolderSourceFactory) galleryRepository.get();
        folderAdapter = new FolderAdapter(getActivity(), imageLoader, fontUtils);
        folderAdapter.setSelectedFolderId(selectedFolderId);
        binding.folderList.setAdapter(folderAdapter);
        binding.folderList.setOnItemClickListener((AdapterView<?> parent, View view1, int position, long id) ->
                onItemClicked(parent, view1, position, id));

        retainFragment = (RetainDataFragment) getParentFragmentManager().findFragmentByTag("RetainDataFragment");

        if (retainFragment != null) {
            List<DisplayType> folders = retainFragment.getFolders();
            // A null list means no load has completed for this retain fragment yet; an empty list
            // counts as loaded and is shown as it is.
            if (folders == null) {
                Observable<List<DisplayType>> folderObservable =
                        factory.loadFolders(getString(com.melvevex.toolkit.R.string.all_images));
                // The disposable is kept so that onDestroy can cancel the load.
                disposables.add(folderObservable
                        .compose(new SchedulerTransformer())
                        .compose(bindLifecycle())
                        .subscribe(loaded -> onFoldersLoaded((List) loaded), error -> {
                            // A failed load leaves the list empty.
                        }));
            } else {
                // Reusing the retained list skips the load; this repeats onFoldersLoaded except
                // for storing the list, which is already held.
                folderAdapter.addAll(folders);
                folderAdapter.setSelectedFolderId(selectedFolderId);
                updateTitle();
            }
        }
    }
}
