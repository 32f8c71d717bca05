/*
 * Shows a caller-supplied list of ImageViews as ViewPager pages, one view per position. Each
 * page's key object is the ImageView itself, which is added to and removed from the pager's
 * container when the pager asks.
 */
package com.braronex.fqbang.my.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.List;

/**
 * ViewPager的数据适配器
 */
public class MyPagerAdapter extends PagerAdapter{

    public MyPagerAdapter(List<ImageView> img){
        this.img = img;
    }

    private List<ImageView> img;

    // 获取图片数目
    @Override
    public int getCount() {
        // Yields the list size, which is 0 when the list is empty.
        return img.size() != 0 ? img.size() : 0;
    }

    // 判断是否是同一张view
    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Identity comparison works because instantiateItem returns the added view itself as the
        // page key.
        return view == object;
    }

    // 取出对应的view，加载到容器中
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = img.get(position);
        container.addView(imageView);
        return imageView;
    }

    // 判断要移除的组件是哪一个并移除
    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView(img.get(position));
    }
}
