/*
 * Plays a simulated review: a Runnable on the main-thread Handler raises the bar by 7 every 200 ms
 * and shows the percentage, then returns result code 2 and closes. A SeekBar listener keeps a
 * percentage label positioned above the thumb while the progress changes.
 */
package com.braronex.fqbang.my.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.braronex.fqbang.R;

public class Review2Activity extends Activity {

	private SeekBar id_seekbar_1;
	private TextView tv_num;
	/**
	 * Ticks remaining. Starting at 16 gives 15 visible updates and then the closing tick.
	 */
	private int num = 16;
	private int progress2 = 0;
	private Handler mHandler = new Handler();

	private TextView tv_quota;
	private int quota;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_review2);
		tv_num = (TextView) findViewById(R.id.tv_num);
		id_seekbar_1 = (SeekBar) findViewById(R.id.id_seekbar_1);
		tv_quota = (TextView) findViewById(R.id.tv_seekbar_num);

		// The first tick runs on the main thread once onCreate has returned; each later tick is
		// posted by the previous one.
		mHandler.post(myRunnale);
		id_seekbar_1.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			//拖动条进度改变的时候调用
			@Override
			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				// Also called for the runnable's setProgress calls, with fromUser false, so the
				// label follows the simulated progress too.
				tv_quota.setText(progress + "%");
				quota = progress;
				/*
				* 2.再获取文字和seekBar的长度，这一步需要放在文字宽高xml里面设置好以后，否则你获取到的高宽都是0
				* */
				int w = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				int h = View.MeasureSpec.makeMeasureSpec(0,
						View.MeasureSpec.UNSPECIFIED);
				tv_quota.measure(w, h);
				int width_tv = tv_quota.getMeasuredWidth();//文本显示框宽度
				/*
				3.拿到seekBar宽高
				 */
				int w2=View.MeasureSpec.makeMeasureSpec(0,View.MeasureSpec.UNSPECIFIED);
				int h2=View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
				tv_quota.measure(w2,h2);
				int width_seekBar=id_seekbar_1.getMeasuredWidth();//seekbar宽度

				/*
				 * **重点！**根据当前进度计算文字的位置
				 */
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) tv_quota.getLayoutParams();
				// Equals progress/max × (seekbar width − label width), which keeps the label
				// within the bar. For example, with max 100, a 600 px bar and a 60 px label,
				// progress 50 gives 300 − 30 = 270, and progress 100 gives 540, so the label ends
				// at the bar's right edge.
				params.leftMargin = (int) ((progress * 1.0/id_seekbar_1.getMax() * width_seekBar) - width_tv*progress*1.0/id_seekbar_1.getMax());
				tv_quota.setLayoutParams(params);
			}

			//手指找到SeekBar上面再按下的时候调用
			@Override
			public void onStartTrackingTouch(SeekBar seekBar) {

			}

			//手指从SeekBar上面抬起的时候调用
			@Override
			public void onStopTrackingTouch(SeekBar seekBar) {
			}
		});

	}

	@Override
	protected void onDestroy() {
		// A screen closed before the run ends stops it, so no tick touches its views.
		mHandler.removeCallbacks(myRunnale);
		super.onDestroy();
	}
	// 模拟审核进度，走完后返回结果并关闭
	private Runnable myRunnale = new Runnable() {

		@Override
		public void run() {
			// Decremented before the test, so the 16th tick sees 0.
			num--;
			progress2 = progress2 + 7;
			if (num > 0) {
				mHandler.postDelayed(myRunnale, 200);// 每隔200ms执行

				// Tick 15 reaches 105, which is clamped to 100; the bar shows 7, 14 … 98, then
				// 100.
				if (progress2 > 100) {
					progress2 = 100;
				}
				id_seekbar_1.setProgress(progress2);
				tv_num.setText("" + progress2 + "%");
			}

			// Reached on the 16th tick, about 3 s after the first, when no further tick has been
			// posted.
			if (num == 0) {
				mHandler.removeCallbacks(myRunnale);// 停止计时器

				Intent intent = new Intent();
				// Code 2 with an empty Intent is what the calling screen receives in its result
				// callback.
				setResult(2, intent);

				finish();// 关闭活动
			}
		}
	};
}
