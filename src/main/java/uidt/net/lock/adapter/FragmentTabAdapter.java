/*
 * Pager adapter that serves tab pages from a fragment list and their titles from a parallel string
 * list at the same index.
 */
package uidt.net.lock.adapter;

import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

public class FragmentTabAdapter extends FragmentPagerAdapter {
    private List<Fragment> mFragments;
    private List<String> mList;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> datas) {
        super(fm);
        mFragments = fragments;
        mList = datas;
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Nullable
    @Override
    public CharSequence getPageTitle(int position) {
        return mList.get(position);
    }
}
