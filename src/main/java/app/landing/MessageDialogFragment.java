/*
 * Fragment that shows a title and a body text given as two string resource ids. newInstance puts
 * the ids into the arguments, and onCreate reads them back, preferring saved state when there is
 * any. onCreateView inflates the tutorial layout, sets both texts and gives the title a bold font
 * loaded from assets. onSaveInstanceState writes the ids out again so they survive the fragment
 * being recreated.
 */
package app.landing;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import app.binding.TutorialBinding;
import app.di.BaseFragment;

public class MessageDialogFragment extends BaseFragment {

    /**
     * These keys are shared by the arguments and the saved state, so onCreate can read from either
     * bundle with the same names.
     */
    public static final String TITLE_RESOURCE_ID = "title_resource_id";
    public static final String TEXT_RESOURCE_ID = "text_resource_id";

    private int titleResId;
    private int textResId;

    public MessageDialogFragment() {
    }

    public static Fragment newInstance(Context context, int titleResId, int textResId) {
        Bundle args = new Bundle(4);
        args.putInt(TITLE_RESOURCE_ID, titleResId);
        args.putInt(TEXT_RESOURCE_ID, textResId);

        Fragment fragment = new MessageDialogFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // fall back to the arguments when there is no saved state
        final Bundle bundle = (savedInstanceState == null) ? getArguments() : savedInstanceState;
        if (bundle != null) {
            // A missing key leaves the id at its default of 0.
            if (bundle.containsKey(TITLE_RESOURCE_ID)) {
                titleResId = bundle.getInt(TITLE_RESOURCE_ID);
            }
            if (bundle.containsKey(TEXT_RESOURCE_ID)) {
                textResId = bundle.getInt(TEXT_RESOURCE_ID);
            }
        }
    }

    /**
     * The binding is set in onCreateView and cleared in onDestroyView, so it is null whenever the
     * fragment has no view.
     */
    private TutorialBinding binding;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = TutorialBinding.inflate(inflater, container, false);
        binding.titleText.setText(titleResId);
        // The font file is read from assets again each time the view is created.
        Typeface tf = Typeface.createFromAsset(getResources().getAssets(), "fonts/Poppins-Bold.ttf");
        binding.titleText.setTypeface(tf);
        binding.bodyText.setText(textResId);
        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the binding lets the old view hierarchy go while the fragment instance itself
        // may be kept.
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // onCreate restores these values ahead of the arguments whenever a saved bundle is passed
        // in.
        outState.putInt(TITLE_RESOURCE_ID, titleResId);
        outState.putInt(TEXT_RESOURCE_ID, textResId);
    }
}
