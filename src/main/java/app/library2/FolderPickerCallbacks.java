package app.library2;

import androidx.appcompat.widget.Toolbar;

import app.library.upload.SortOrder;
import app.account.sync.AccessMode;

public interface FolderPickerCallbacks {
    void onFolderSelected(AccessMode folderId);

    void onFoldersChanged(SortOrder folderId);

    /**
     * Receives a string, the current SortOrder and the Toolbar.
     */
    void onToolbarReady(String str, SortOrder sortOrder, Toolbar toolbar);
}
