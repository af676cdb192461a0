/*
 * Binds the loading dialog layout. inflate creates it with no parent and hands it to bind, which
 * resolves the content container, the message text and the progress bar in that order. A missing
 * id ends in a NullPointerException whose message carries the full resource name of the first
 * absent view. A root that is not a LinearLayout ends in a ClassCastException.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBindings;

import com.melvevex.toolkit.R;

/**
 * Views of layout/loading_dialog.xml: a spinner, and the message content shown in its place.
 */
public final class LoadingDialogBinding {

    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final LinearLayout content;

    @NonNull
    public final TextView message;

    @NonNull
    public final ProgressBar progress;

    private LoadingDialogBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout content,
            @NonNull TextView message, @NonNull ProgressBar progress) {
        this.rootView = rootView;
        this.content = content;
        this.message = message;
        this.progress = progress;
    }

    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static LoadingDialogBinding inflate(@NonNull LayoutInflater inflater) {
        // The null parent leaves the root unattached and its layout_ attributes unapplied, so
        // whatever hosts getRoot() decides its size.
        return bind(inflater.inflate(R.layout.loading_dialog, null, false));
    }

    @NonNull
    public static LoadingDialogBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.content;
            LinearLayout content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            // The progress bar is checked last, so when both message and progress are missing the
            // error names message.
            id = R.id.progress;
            ProgressBar progress = ViewBindings.findChildViewById(rootView, id);
            if (progress == null) {
                break missingId;
            }
            return new LoadingDialogBinding((LinearLayout) rootView, content, message, progress);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
