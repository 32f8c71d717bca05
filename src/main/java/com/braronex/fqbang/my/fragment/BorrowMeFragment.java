/*
 * BaseFragment subclass for list type "1"; its loadData fetches nothing, and only stores "0"
 * through savenType and prints a line.
 */
package com.braronex.fqbang.my.fragment;

import com.braronex.fqbang.my.base.BaseFragment;
import com.braronex.fqbang.my.base.MyApplicationLike;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

public class BorrowMeFragment extends BaseFragment {

    @Override
    protected String getListType() {
        return "1";
    }

    @Override
    protected void loadData() {
        QuJingUserUtil.savenType(MyApplicationLike.mContext,"0");
        System.out.println("fragment=============BorrowMeFragment1");

    }
}
