/*
 * Runs a four-page introduction in a view pager with Next, Skip, privacy and Do Not Sell buttons.
 * Next and Skip are forwarded to the host activity when it implements TourNavigationListener;
 * privacy and Do Not Sell open URLs read from remote config. onAttach records the screen size
 * before any transition runs, because the slide helpers shift views by the screen width. During
 * its enter transition the fragment hides its main views, then slides them in one after another
 * once the transition ends; on exit it slides them out to the left as the transition starts.
 */
package com.melvevex.toolkit.landing;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.AnticipateOvershootInterpolator;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.melvevex.toolkit.R;
import com.melvevex.toolkit.Toolkit;

import databinding.FragmentTourBinding;

import di.TourToolkitHost;

import fonts.FontHelper;

import settings.AppSettings;

import pager.TourPagerAdapter;

import web.UrlLauncher;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import javax.inject.Inject;

import config.RemoteConfig;

public class TourFragment extends Fragment implements TourToolkitHost {
    private TourNavigationListener listener = null;
    private FragmentTourBinding binding;
    /**
     * Filled in onAttach; widthPixels is the distance every slide moves a view.
     */
    private DisplayMetrics displayMetrics = new DisplayMetrics();

    @Inject
    protected FontHelper fontHelper;
    @Inject
    protected AppSettings appSettings;
    @Inject
    protected RemoteConfig remoteConfig;

    /**
     * Receives navigation requests from the tour.
     */
    interface TourNavigationListener {
        /**
         * Called from notifyNext when the Next button is tapped.
         */
        public void onNext();
        /**
         * Called from notifySkip when the Skip button is tapped.
         */
        public void onSkip();
    }

    /**
     * Fade in the supplied views while sliding them horizontally into place.
     */
    private void slideInViews(View... viewHolder) {
        float xLoc = 0;
        int delay = 0;

        for (View v : viewHolder) {
            // The current position decides the direction: a negative x means slideOutViews left
            // the view off screen.
            xLoc = v.getX();
            int right = displayMetrics.widthPixels;

            // Alpha is set to zero first, so turning visibility on does not flash the view at its
            // old spot.
            v.setAlpha(0);
            v.setVisibility(View.VISIBLE);

            if (xLoc < 0) {
                // Example with a 1080-pixel screen: a view parked at -1040 by a slide-out animates
                // to 1080 + -1040 = 40.
                v.animate()
                        .setInterpolator(new AnticipateOvershootInterpolator(0.85f, 1.0f))
                        .alpha(1)
                        .x(right + xLoc)
                        .setDuration(200)
                        .setStartDelay(delay);
            }

            if (xLoc >= 0) {
                // A view on screen at x = 40 jumps to 40 - 1080 = -1040, then animates back to 40
                // while fading in.
                v.setX(xLoc-right);
                v.animate()
                        .setInterpolator(new AnticipateOvershootInterpolator(0.85f, 1.0f))
                        .alpha(1)
                        .x(xLoc)
                        .setDuration(200)
                        .setStartDelay(delay);
            }

            // Each view starts 30 ms after the previous one, so the six views passed from
            // onCreateAnimation start at 0 through 150 ms.
            delay += 30;
        }
    }

    /**
     * Animate the supplied views to X off the left side of the screen.
     */
    private void slideOutViews(View... viewHolder) {
        float xLoc = 0;
        int delay = 0;

        for (View v : viewHolder) {
            // Every view moves one screen width left of where it is, e.g. 40 becomes -1040 on a
            // 1080-pixel screen, which slideInViews later reads as off screen.
            xLoc = v.getX();

            int right = displayMetrics.widthPixels;

            v.animate()
                    .setInterpolator(new AccelerateDecelerateInterpolator())
                    .alpha(0)
                    .x(xLoc - right)
                    .setDuration(200)
                    .setStartDelay(delay);

            delay += 30;
        }
    }

    /**
     * Hide the supplied views.
     */
    private void hideViews(View... viewHolder) {
        for (View v : viewHolder) {
            // INVISIBLE keeps the views in the layout, so their x positions stay valid for
            // slideInViews.
            v.setVisibility(View.INVISIBLE);
        }
    }

    private void onSkipClicked(View v) {
        notifySkip();
    }

    private void onNextClicked(View v) {
        notifyNext();
    }

    private void onDoNotSellClicked(View v) {
        showDoNotSellInfo();
    }

    private void onPrivacyClicked(View v) {
        showPrivacyPolicy();
    }

    /**
     * Open the Do Not Sell info page.
     */
    protected void showDoNotSellInfo() {
        // requireActivity throws IllegalStateException when the fragment is not attached, and
        // requireNonNull throws NullPointerException when the config key yields null.
        FragmentActivity activity = requireActivity();
        String url = remoteConfig.getString("do_not_sell_info_url");
        Objects.requireNonNull(url);
        UrlLauncher.open(activity, url, R.string.do_not_sell_my_info_title);
    }

    /**
     * Let the embedding component know the user wants to skip the rest of the tour.
     */
    public void notifySkip() {
        // Does nothing when no listener is set: before attach, when the host does not implement
        // the interface, or after onDetach.
        if (null != listener) {
            listener.onSkip();
        }
    }

    /**
     * Open the privacy policy page.
     */
    protected void showPrivacyPolicy() {
        FragmentActivity activity = requireActivity();
        // Same rules as showDoNotSellInfo, using the privacy_policy_url key.
        String url = remoteConfig.getString("privacy_policy_url");
        Objects.requireNonNull(url);
        UrlLauncher.open(activity, url, R.string.privacy_policy_title);
    }

    /**
     * Let the embedding component know the user wants to go to next page of the tour.
     */
    public void notifyNext() {
        if (null != listener) {
            listener.onNext();
        }
    }

    @Override
    public Toolkit getToolkit() {
        return TourToolkitHost.Factory.create(this);
    }

    @Override
    public void onAttach(Context context) {
        // After the super call the context is cast to Activity, so the host must be one, and the
        // screen metrics are read for the slide helpers before any transition runs.
        super.onAttach(context);
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);

        // Injection fills fontHelper and remoteConfig, which onCreateView and the URL helpers use.
        getToolkit().inject(this);

        if (context instanceof TourNavigationListener) {
            listener = (TourNavigationListener) context;
        }
    }

    @Override
    public Animation onCreateAnimation(int transit, final boolean enter, int nextAnim) {
        Animation anim;

        // A transition supplied by the caller wins; otherwise entering uses slide_in_from_left and
        // leaving uses slide_out_to_left_delayed.
        if (nextAnim != 0) {
            anim = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        } else {
            int id = (enter) ? R.anim.slide_in_from_left : R.anim.slide_out_to_left_delayed;
            anim = AnimationUtils.loadAnimation(getActivity(), id);
        }

        getTag();
        anim.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationEnd(Animation animation) {
                // Guards against callbacks that run after onDestroyView has cleared the binding.
                if (enter && binding != null) {
                    slideInViews(binding.headerView, binding.viewPager, binding.pageIndicator, binding.nextButton, binding.skipButton,  binding.privacyButton);
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {
            }

            @Override
            public void onAnimationStart(Animation animation) {
                if (binding != null) {
                    if (!enter) {
                        slideOutViews(binding.headerView, binding.viewPager, binding.pageIndicator, binding.nextButton, binding.skipButton,  binding.privacyButton);
                    } else {
                        // Views hidden when the enter transition starts are shown by slideInViews
                        // when it ends, so they arrive after the fragment itself.
                        hideViews(binding.headerView, binding.viewPager, binding.pageIndicator, binding.nextButton, binding.skipButton,  binding.privacyButton);
                    }
                }
            }
        });

        return anim;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        binding = FragmentTourBinding.inflate(inflater);

        // Four pages in fixed order, each built from a pair of title and body string resources.
        List<Fragment> pages = new ArrayList<>();
        pages.add(TourPageFragment.newInstance(getActivity(), R.string.tutorial_title1, R.string.tutorial_text1));
        pages.add(TourPageFragment.newInstance(getActivity(), R.string.tutorial_title2, R.string.tutorial_text2));
        pages.add(TourPageFragment.newInstance(getActivity(), R.string.tutorial_title3, R.string.tutorial_text3));
        pages.add(TourPageFragment.newInstance(getActivity(), R.string.tutorial_title4, R.string.tutorial_text4));

        // Uses this fragment's child fragment manager, so the pages live and die with this fragment.
        TourPagerAdapter adapter = new TourPagerAdapter(getChildFragmentManager(), pages);

        binding.viewPager.setAdapter(adapter);
        binding.pageIndicator.setViewPager(binding.viewPager);
        binding.viewPager.c(binding.pageIndicator);

        // Only Skip and Next get the helper's typeface.
        binding.skipButton.setTypeface(fontHelper.getTypeface());
        binding.nextButton.setTypeface(fontHelper.getTypeface());

        binding.skipButton.setOnClickListener(v -> onSkipClicked(v));
        binding.nextButton.setOnClickListener(v -> onNextClicked(v));
        binding.doNotSellButton.setOnClickListener(v -> onDoNotSellClicked(v));
        binding.privacyButton.setOnClickListener(v -> onPrivacyClicked(v));

        return binding.getRoot();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        binding = null;
    }

    @Override
    public void onDetach() {
        // Cleared before the super call, so notifyNext and notifySkip stop reaching the host once
        // the fragment is detached.
        listener = null;
        super.onDetach();
    }
}
