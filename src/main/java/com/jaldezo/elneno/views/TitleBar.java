/*
 * Title bar layout that inflates title_bar_view into itself, binds the child views with
 * ButterKnife, and exposes setters for the title, icons, colours and visibility. Taps on the left
 * icon or left area, on the right icon or right area, and on the search icon are forwarded to two
 * optional listeners set by the host. Getters hand out the left, middle and right containers so
 * callers can place their own views in them.
 */
package com.jaldezo.elneno.views;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.jaldezo.elneno.glook.R;

public class TitleBar extends LinearLayout {

    /**
     * These fields are filled by ButterKnife.bind in initView, so they are usable only once the
     * constructor has finished.
     */
    @BindView(R.id.toolbar_tv_title)
    TextView toolbar_tv_title;

    @BindView(R.id.toolbar_iv_right)
    ImageView toolbar_iv_right;

    @BindView(R.id.toolbar_iv_left)
    ImageView toolbar_iv_left;

    @BindView(R.id.title_bar_view)
    RelativeLayout title_bar_view;

    @BindView(R.id.toolbar_middle_layout)
    RelativeLayout toolbar_middle_layout;


    @BindView(R.id.right)
    LinearLayout toolbar_right_layout;

    @BindView(R.id.left)
    LinearLayout toolbar_left_layout;

    @BindView(R.id.ivSearch)
    ImageView ivSearch;

    @BindView(R.id.line)
    View line;

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    /**
     * Either listener may stay null; each click handler checks for null before calling it.
     */
    private OnTitleBarClickListener titleBarListener;
    private OnSearchListener searchListener;


    /**
     * Inflation must come before bind, because binding looks up the ids among the inflated
     * children.
     */
    private void initView(Context context) {
        LayoutInflater.from(context).inflate(R.layout.title_bar_view, this);
        ButterKnife.bind(this);
    }

    @OnClick(R.id.ivSearch)
    public void onClick(View view) {
        if (searchListener != null)
            searchListener.onSearchClick(view);
    }

    /**
     * Sets the background of the left view, not its image, unlike setRightIcon, which sets the
     * image.
     */
    public void setLeftIcon(int resID) {
        toolbar_iv_left.setBackgroundResource(resID);
        toolbar_iv_left.setVisibility(View.VISIBLE);
    }

    public void setRightIcon(int resID) {
        toolbar_iv_right.setImageResource(resID);
        toolbar_iv_right.setVisibility(View.VISIBLE);
    }

    public void setTitle(String title) {
        toolbar_tv_title.setText(title);
        toolbar_tv_title.setVisibility(View.VISIBLE);
    }

    public void setTitle(int res) {
        toolbar_tv_title.setText(res);
        toolbar_tv_title.setVisibility(View.VISIBLE);
    }

    public LinearLayout getLeftLayout() {
        return toolbar_left_layout;
    }

    public RelativeLayout getMiddleLayout() {
        return toolbar_middle_layout;
    }

    /**
     * Returns the resource id, not the view, so callers can compare it with a clicked view's id.
     */
    public int getRightIconId() {
        return R.id.toolbar_iv_right;
    }

    public LinearLayout getRightLayout() {
        return toolbar_right_layout;
    }

    /**
     * The left icon and the whole left container both lead to this one callback.
     */
    @OnClick({R.id.toolbar_iv_left, R.id.left})
    void onClickLeftIcon(View button) {
        if (titleBarListener != null)
            titleBarListener.onLeftIconClick(button);
    }

    @OnClick({R.id.toolbar_iv_right, R.id.right})
    void onClickRightIcon(View view) {
        if (titleBarListener != null)
            titleBarListener.onRightIconClick(view);
    }

    /**
     * Takes a View visibility constant such as View.GONE or View.VISIBLE, not a boolean.
     */
    public void setLeftIconVisible(int isGone) {
        toolbar_iv_left.setVisibility(isGone);
    }

    public void setLineVisible(int isGone) {
        line.setVisibility(isGone);
    }

    public void setOnClickTitleBar(OnTitleBarClickListener barClickListener) {
        this.titleBarListener = barClickListener;
    }

    public void setRightIconVisible(int isGone) {
        toolbar_iv_right.setVisibility(isGone);
    }

    public void setRightPadding(int padding) {
        toolbar_iv_right.setPadding(padding, padding, padding, padding);
    }

    public void setSearchIconVisible(int isGone) {
        ivSearch.setVisibility(isGone);
    }

    public void setSearchListener(OnSearchListener barClickListener) {
        this.searchListener = barClickListener;
    }

    /**
     * Takes a resource id for a drawable or colour, whereas setTitleTextColor takes a colour
     * value.
     */
    public void setTitleBackgroundColor(int res) {
        title_bar_view.setBackgroundResource(res);
    }

    public void setTitleTextColor(int color) {
        toolbar_tv_title.setTextColor(color);
    }

    /**
     * Each callback receives the view that was tapped, which may be the icon or its container.
     */
    public interface OnTitleBarClickListener {
        void onLeftIconClick(View view);

        void onRightIconClick(View view);
    }


    public interface OnSearchListener {
        void onSearchClick(View view);
    }

}
