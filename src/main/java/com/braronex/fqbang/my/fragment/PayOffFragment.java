/*
 * A BaseFragment whose list type is "3" and which saves "2" through QuJingUserUtil.savenType each
 * time its data loads.
 */
package com.braronex.fqbang.my.fragment;

import com.braronex.fqbang.my.base.BaseFragment;
import com.braronex.fqbang.my.base.MyApplicationLike;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

public class PayOffFragment extends BaseFragment {

    @Override
    protected void loadData() {
        QuJingUserUtil.savenType(MyApplicationLike.mContext,"2");
        System.out.println("fragment=============PayOffFragment3");
    }

    @Override
    protected String getListType() {
        return "3";
    }
}
