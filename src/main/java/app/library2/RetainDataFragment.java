/*
 * Fragment kept across configuration changes through setRetainInstance, holding folder lists for
 * LibraryFragment2. loadedFolders starts null, and LibraryFragment2 reads that as meaning no
 * folders have been loaded yet.
 */
package app.library2;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

public class RetainDataFragment extends Fragment {
    private List folders = new ArrayList();

    private List loadedFolders;

    public List getFolders() {
        return this.folders;
    }

    public List getLoadedFolders() {
        return this.loadedFolders;
    }

    public void setFolders(List list) {
        this.folders = list;
    }

    public void setLoadedFolders(List list) {
        this.loadedFolders = list;
    }

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        setRetainInstance(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        List list = this.folders;
        // Clears the list in place, so any holder of the same list reference sees it emptied too.
        if (list != null) {
            list.clear();
        }
    }
}
