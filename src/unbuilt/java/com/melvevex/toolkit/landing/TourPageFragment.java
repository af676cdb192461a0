/*
 * Shows one tour page: a title in a bold font from the app's assets and a body text, both given as
 * string resource ids. The ids travel in the arguments bundle from newInstance, are read in
 * onCreate and are written back to saved state under the same keys, so a recreated page shows the
 * same strings.
 */
package com.melvevex.toolkit.landing;

import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.melvevex.toolkit.LegacyAbstractToolkitFragment;

import databinding.FragmentTourPageBinding;

public class TourPageFragment extends LegacyAbstractToolkitFragment {
    private FragmentTourPageBinding binding;
    private int titleResId;
    private int textResId;

    /**
     * Create the fragment and populate it with arguments.
     *
     * @param c             Context
     * @param titleResId    Resource ID of the title string to use
     * @param textResId     Resource ID of the body string to use
     * @return              Initialized and configured fragment to use
     */
    public static Fragment newInstance(Context c, int titleResId, int textResId) {
        // The capacity is only an initial size hint; two int entries go in.
        Bundle args = new Bundle(4);
        args.putInt("title_resource_id", titleResId);
        args.putInt("text_resource_id", textResId);

        Fragment f = new TourPageFragment();
        f.setArguments(args);

        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Saved state takes priority and the arguments are the fallback on first creation; a
        // missing key leaves that id at 0.
        if(savedInstanceState == null) {
            savedInstanceState = getArguments();
        }

        if (savedInstanceState != null) {
            if (savedInstanceState.containsKey("title_resource_id")) {
                titleResId = savedInstanceState.getInt("title_resource_id");
            }

            if (savedInstanceState.containsKey("text_resource_id")) {
                textResId = savedInstanceState.getInt("text_resource_id");
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTourPageBinding.inflate(inflater, container, false);

        // Both ids must be real string resources by this point, since looking up a resource id of
        // 0 throws.
        binding.titleText.setText(titleResId);
        // The font is loaded from assets again on every view creation.
        Typeface tfBold = Typeface.createFromAsset(getResources().getAssets(), "fonts/Poppins-Bold.ttf");
        binding.titleText.setTypeface(tfBold);

        binding.bodyText.setText(textResId);

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Same keys as newInstance, so onCreate reads either source the same way.
        outState.putInt("title_resource_id", titleResId);
        outState.putInt("text_resource_id", textResId);
    }
}
