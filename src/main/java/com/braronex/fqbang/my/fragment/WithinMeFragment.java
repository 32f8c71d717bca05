/*
 * Gives BaseFragment list type "4"; loadData stores type "3" through QuJingUserUtil.savenType and
 * logs a marker line, so the stored type differs from the list type.
 */
package com.braronex.fqbang.my.fragment;

import com.braronex.fqbang.my.base.BaseFragment;
import com.braronex.fqbang.my.base.MyApplicationLike;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

public class WithinMeFragment extends BaseFragment {

    @Override
    protected void loadData() {
        //保存类型
        QuJingUserUtil.savenType(MyApplicationLike.mContext,"3");
        System.out.println("fragment=============WithMeFrament4");
    }

    @Override
    protected String getListType() {
        return "4";
    }
}
