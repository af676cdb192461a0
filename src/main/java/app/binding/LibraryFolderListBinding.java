/*
 * Inflates or binds a layout whose root view is itself the ListView, so no child lookup is needed.
 */
package app.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.melvevex.toolkit.R;

/**
 * View binding for the {@code frag_library_folder_list} layout, whose root is the list itself.
 */
public final class LibraryFolderListBinding {
  private final ListView rootView;

  public final ListView listView;

  private LibraryFolderListBinding(
          ListView rootView,
          ListView listView) {
    this.rootView = rootView;
    this.listView = listView;
  }

  public ListView getRoot() {
    return rootView;
  }

  public static LibraryFolderListBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.frag_library_folder_list, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static LibraryFolderListBinding bind(View rootView) {
    // Only a null root is rejected. Any other root is cast straight to ListView, which throws
    // ClassCastException if it is some other type.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    ListView listView = (ListView) rootView;

    // rootView and listView end up as the same object.
    return new LibraryFolderListBinding((ListView) rootView, listView);
  }
}
