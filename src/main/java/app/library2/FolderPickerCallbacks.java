/*
 * Three host callbacks: one carries an access mode, one a sort order, and one a folder id with a
 * sort order and a toolbar.
 */
package app.library2;

import androidx.appcompat.widget.Toolbar;

import app.library.upload.SortOrder;
import app.account.sync.AccessMode;

public interface FolderPickerCallbacks {
    void onFolderSelected(AccessMode mode);

    void onFoldersChanged(SortOrder sortOrder);

    void onToolbarReady(String folderId, SortOrder sortOrder, Toolbar toolbar);
}
