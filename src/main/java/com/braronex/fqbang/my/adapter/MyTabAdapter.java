/*
 * Supplies fragments and tab titles to a ViewPager from a map keyed by position and a parallel
 * title array.
 */
package com.braronex.fqbang.my.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.Map;

public class MyTabAdapter extends FragmentPagerAdapter {

    private String[] title;
    private Map<Integer, Fragment> map;

    public MyTabAdapter(FragmentManager fm, Map<Integer, Fragment> map, String[] title) {
        super(fm);
        this.map = map;
        this.title = title;
    }

    @Override
    public Fragment getItem(int position) {
        System.out.println("MyTabAdapter==============="+position);
        // The lookup is by position, so the keys must run from 0 to map.size()-1; a missing key
        // gives null.
        return map.get(position);
    }

    @Override
    public int getCount() {
        return map.size();
    }


    @Override
    public CharSequence getPageTitle(int position) {   //设置tab上的文字
        // title needs at least as many entries as the map, because getCount comes from the map.
        return title[position];
    }

}
