/*
 * Gives BaseFragment list type "5"; loadData stores type "1" through QuJingUserUtil.savenType and
 * logs a marker line, so the stored type differs from the list type.
 */
package com.braronex.fqbang.my.fragment;

import com.braronex.fqbang.my.base.BaseFragment;
import com.braronex.fqbang.my.base.MyApplicationLike;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

public class WaitingFragment extends BaseFragment {

    @Override
    protected void loadData() {
        //保存类型
        QuJingUserUtil.savenType(MyApplicationLike.mContext,"1");
        System.out.println("fragment=============WaitingFragment5");
    }

    @Override
    protected String getListType() {
        return "5";
    }
}
