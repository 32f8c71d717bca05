/*
 * Gives BaseFragment list type "2"; loadData stores type "0" through QuJingUserUtil.savenType and
 * logs a marker line, so the stored type differs from the list type.
 */
package com.braronex.fqbang.my.fragment;

import com.braronex.fqbang.my.base.BaseFragment;
import com.braronex.fqbang.my.base.MyApplicationLike;
import com.braronex.fqbang.my.utils.QuJingUserUtil;

public class WhoBorrowFragment  extends BaseFragment  {

    @Override
    protected void loadData() {
        //保存类型
        QuJingUserUtil.savenType(MyApplicationLike.mContext,"0");
        System.out.println("fragment=============WhoBorrowFragment2");
    }

    @Override
    protected String getListType() {
        return "2";
    }
}
