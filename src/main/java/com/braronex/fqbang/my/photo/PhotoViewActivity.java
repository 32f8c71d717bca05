/*
 * Full-screen image viewer: it loads the "url" extra into the ImageView with Glide and closes when
 * the image is tapped.
 */
package com.braronex.fqbang.my.photo;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;

import com.braronex.fqbang.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * 大图查看：显示 "url" 的图片，点击关闭
 */
public class PhotoViewActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.photo_view_activity);

        ImageView iv_photo = (ImageView) findViewById(R.id.photo_view_iv);
        // Glide ties the load to this activity's lifecycle. DiskCacheStrategy.ALL keeps both the
        // original and the resized image on disk, so reopening the same url skips the download.
        Glide.with(this).load(getIntent().getStringExtra("url")).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_photo);
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }
}
