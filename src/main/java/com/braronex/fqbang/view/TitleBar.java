/*
 * Builds the bar from the title_bar layout and fills its three views from the TitleBar XML
 * attributes. Clicks on the side buttons and every edit to the title go to one listener set later.
 * Events that arrive while no listener is set are dropped.
 */
package com.braronex.fqbang.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.braronex.fqbang.R;

/**
 * 标题栏：左按钮、中间标题（titleBarEditable 时可输入）、右按钮，文字由布局属性给出，
 * 点击与输入都交给 TitleBarListener。
 */
public class TitleBar extends LinearLayout {

    private TextView tv_left;
    private EditText et_title;
    private TextView tv_right;
    private TitleBarListener mListener;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        // attachToRoot true makes the layout's views children of this LinearLayout, so
        // findViewById below can reach them.
        LayoutInflater.from(context).inflate(R.layout.title_bar, this, true);
        tv_left = (TextView) findViewById(R.id.title_bar_left);
        et_title = (EditText) findViewById(R.id.title_bar_title);
        tv_right = (TextView) findViewById(R.id.title_bar_right);

        // Attributes absent from the layout come back null, and setText turns that into a hidden
        // button.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.TitleBar);
        setText(tv_left, a.getString(R.styleable.TitleBar_titleBarLeft));
        // Unlike the side buttons, the title stays visible when it is empty.
        et_title.setText(a.getString(R.styleable.TitleBar_titleBarTitle));
        // Defaults to false, so the title is read-only unless the layout turns editing on.
        et_title.setEnabled(a.getBoolean(R.styleable.TitleBar_titleBarEditable, false));
        setText(tv_right, a.getString(R.styleable.TitleBar_titleBarRight));
        // The TypedArray is pooled and must be returned once it has been read.
        a.recycle();

        tv_left.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onLeftClick(v);
                }
            }
        });
        tv_right.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mListener != null) {
                    mListener.onRightClick(v);
                }
            }
        });
        // Added after the initial setText, so filling the title from attributes raises no
        // callbacks.
        et_title.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                if (mListener != null) {
                    mListener.beforeTextChanged(s, start, count, after);
                }
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (mListener != null) {
                    mListener.onTextChanged(s, start, before, count);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (mListener != null) {
                    mListener.afterTextChanged(s);
                }
            }
        });
    }

    // 没有文字的按钮不显示
    private void setText(TextView view, String text) {
        view.setText(text);
        view.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
    }

    /**
     * Only one listener is kept; a new call replaces it, and null silences all events.
     */
    public void setListener(TitleBarListener listener) {
        mListener = listener;
    }

    public interface TitleBarListener {
        void onLeftClick(View v);

        void beforeTextChanged(CharSequence s, int start, int count, int after);

        void onTextChanged(CharSequence s, int start, int before, int count);

        void afterTextChanged(Editable s);

        void onRightClick(View v);
    }
}
