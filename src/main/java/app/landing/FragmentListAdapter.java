/*
 * Pager adapter that serves fragments from a list given at construction. The count is the list's
 * size read at that moment, so later changes to the list don't alter getCount.
 */
package app.landing;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class FragmentListAdapter extends FragmentPagerAdapter {

    private ArrayList fragments = null;
    private int fragmentCount = 0;

    public FragmentListAdapter(FragmentManager fm, ArrayList fragments) {
        super(fm);

        // With a null list the count stays at zero, so the pager asks for no pages.
        if (fragments != null) {
            this.fragments = fragments;
            this.fragmentCount = fragments.size();
        }
    }


    @Override
    public int getCount() {
        return fragmentCount;
    }


    @Override
    public Fragment getItem(int position) {
        // Any position outside 0 to count minus 1 yields null instead of throwing.
        if (position >= 0 && position <= fragmentCount - 1)
            return (Fragment) fragments.get(position);
        return null;
    }
}
