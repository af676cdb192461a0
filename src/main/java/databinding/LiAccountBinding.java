/*
 * Binds one account row. bind finds the name text and the check mark image in the row's root,
 * which must be a LinearLayout, and throws naming the first id it cannot find. There is no inflate
 * method, so the row view is created elsewhere and passed in.
 */
package databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * Views of layout/li_account.xml: the account's name and the check mark of the selected account
 * (the row's click handler looks the mark up by its id, check_mark).
 */
public final class LiAccountBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView name;

    /**
     * The field name differs from the id it is bound from: bind fills it from R.id.check_mark.
     */
    @NonNull
    public final ImageView selected;

    private LiAccountBinding(@NonNull LinearLayout rootView, @NonNull TextView name,
            @NonNull ImageView selected) {
        this.rootView = rootView;
        this.name = name;
        this.selected = selected;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LiAccountBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }
            id = R.id.check_mark;
            ImageView selected = ViewBindings.findChildViewById(rootView, id);
            if (selected == null) {
                break missingId;
            }
            // A row root that is not a LinearLayout throws ClassCastException here instead of the
            // missing-view error.
            return new LiAccountBinding((LinearLayout) rootView, name, selected);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
