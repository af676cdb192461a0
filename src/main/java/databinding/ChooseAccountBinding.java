/*
 * Wraps the root of the choose_account layout in typed references to its account list, clear
 * button, status bar spacer and toolbar. inflate builds the view tree with no parent and hands it
 * to bind. bind looks up each view by id in a fixed order and either returns the binding or
 * throws, naming the first id it could not find. The fields are final, so a binding keeps
 * referring to the views found at bind time.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * Views of layout/choose_account.xml: the account list under a toolbar, and the button that clears
 * all accounts.
 */
public final class ChooseAccountBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final ListView accountList;

    @NonNull
    public final Button clearButton;

    @NonNull
    public final View statusBarSpacer;

    @NonNull
    public final Toolbar toolbar;

    private ChooseAccountBinding(@NonNull LinearLayout rootView, @NonNull ListView accountList,
            @NonNull Button clearButton, @NonNull View statusBarSpacer, @NonNull Toolbar toolbar) {
        this.rootView = rootView;
        this.accountList = accountList;
        this.clearButton = clearButton;
        this.statusBarSpacer = statusBarSpacer;
        this.toolbar = toolbar;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ChooseAccountBinding inflate(@NonNull LayoutInflater inflater) {
        // A null parent with attachToRoot false means the root's layout_ attributes are not
        // applied yet, and the caller must attach getRoot() to a parent or window itself.
        return bind(inflater.inflate(R.layout.choose_account, null, false));
    }

    @NonNull
    public static ChooseAccountBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id still set to the view just
        // searched for, so the exception after the block names that id. For example, a layout
        // without clearButton fails after accountList is found, with a message ending in
        // id/clearButton.
        missingId: {
            id = R.id.accountList;
            ListView accountList = ViewBindings.findChildViewById(rootView, id);
            if (accountList == null) {
                break missingId;
            }
            id = R.id.clearButton;
            Button clearButton = ViewBindings.findChildViewById(rootView, id);
            if (clearButton == null) {
                break missingId;
            }
            id = R.id.statusBarSpacer;
            View statusBarSpacer = ViewBindings.findChildViewById(rootView, id);
            if (statusBarSpacer == null) {
                break missingId;
            }
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the inflated root is not a LinearLayout.
            return new ChooseAccountBinding((LinearLayout) rootView, accountList, clearButton,
                    statusBarSpacer, toolbar);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
