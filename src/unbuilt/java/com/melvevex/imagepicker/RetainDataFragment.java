/*
 * Holds a folder list and an untyped image list on a fragment kept across configuration changes,
 * so FolderListFragment can reuse loaded folders instead of loading them again.
 */
package com.melvevex.imagepicker;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

import model.DisplayType;

public class RetainDataFragment extends Fragment {
    private List images = new ArrayList<>();
    /**
     * Null until set; FolderListFragment treats null as not yet loaded.
     */
    private List<DisplayType> folders;

    public List getImages() {
        return images;
    }

    public List<DisplayType> getFolders() {
        return folders;
    }

    public void setImages(List images) {
        this.images = images;
    }

    public void setFolders(List<DisplayType> folders) {
        this.folders = folders;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (images != null) {
            images.clear();
        }
    }
}
