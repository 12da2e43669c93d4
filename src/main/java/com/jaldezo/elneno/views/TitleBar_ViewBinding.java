/*
 * Binds a TitleBar's fields to views found under a source view and attaches click listeners that
 * route to its handlers; unbind reverses this. The constructor looks up each id as a required
 * view, so a missing id fails at bind time. It keeps each clickable view in its own field so
 * unbind can clear that view's listener. unbind may run only once: a second call throws, because
 * target is cleared first.
 */
package com.jaldezo.elneno.views;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;

public class TitleBar_ViewBinding implements Unbinder {
  private TitleBar target;

  /**
   * Clickable views are kept only so unbind can detach their listeners.
   */
  private View viewSearch;

  private View viewRightIcon;

  private View viewLeftIcon;

  private View viewLeftLayout;

  private View viewRightLayout;

  public TitleBar_ViewBinding(final TitleBar target, View source) {
    this.target = target;

    View view;
    // Views without a click handler are found and cast in one call; clickable ones are found,
    // cast, stored and given a listener.
    target.line = Utils.findRequiredView(source, R.id.line, "field 'line'");
    view = Utils.findRequiredView(source, R.id.ivSearch, "field 'ivSearch' and method 'onClick'");
    target.ivSearch = Utils.castView(view, R.id.ivSearch, "field 'ivSearch'", ImageView.class);
    viewSearch = view;
    // Clicks pass through DebouncingOnClickListener, which calls doClick and suppresses closely
    // repeated clicks.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.toolbar_tv_title = Utils.findRequiredViewAsType(source, R.id.toolbar_tv_title, "field 'toolbar_tv_title'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_iv_right, "field 'toolbar_iv_right' and method 'onClickRightIcon'");
    target.toolbar_iv_right = Utils.castView(view, R.id.toolbar_iv_right, "field 'toolbar_iv_right'", ImageView.class);
    viewRightIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRightIcon(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbar_iv_left, "field 'toolbar_iv_left' and method 'onClickLeftIcon'");
    target.toolbar_iv_left = Utils.castView(view, R.id.toolbar_iv_left, "field 'toolbar_iv_left'", ImageView.class);
    viewLeftIcon = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeftIcon(v);
      }
    });
    target.title_bar_view = Utils.findRequiredViewAsType(source, R.id.title_bar_view, "field 'title_bar_view'", RelativeLayout.class);
    target.toolbar_middle_layout = Utils.findRequiredViewAsType(source, R.id.toolbar_middle_layout, "field 'toolbar_middle_layout'", RelativeLayout.class);
    // The right container reuses onClickRightIcon, so a tap on either the icon or the area reaches
    // the same handler.
    view = Utils.findRequiredView(source, R.id.right, "field 'toolbar_right_layout' and method 'onClickRightIcon'");
    target.toolbar_right_layout = Utils.castView(view, R.id.right, "field 'toolbar_right_layout'", LinearLayout.class);
    viewRightLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickRightIcon(v);
      }
    });
    // The left side is paired the same way: the container and the icon both call onClickLeftIcon.
    view = Utils.findRequiredView(source, R.id.left, "field 'toolbar_left_layout' and method 'onClickLeftIcon'");
    target.toolbar_left_layout = Utils.castView(view, R.id.left, "field 'toolbar_left_layout'", LinearLayout.class);
    viewLeftLayout = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickLeftIcon(v);
      }
    });

  }

  @Override
  public void unbind() {
    TitleBar target = this.target;
    // Guards against a second unbind; target is nulled before any cleanup, so a failure midway
    // still leaves the binding marked as cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears the TitleBar's view fields; after this, its setters that touch those fields throw
    // NullPointerException.
    target.line = null;
    target.ivSearch = null;
    target.toolbar_tv_title = null;
    target.toolbar_iv_right = null;
    target.toolbar_iv_left = null;
    target.title_bar_view = null;
    target.toolbar_middle_layout = null;
    target.toolbar_right_layout = null;
    target.toolbar_left_layout = null;

    // Listeners are removed from the views themselves before the references are dropped.
    viewSearch.setOnClickListener(null);
    viewSearch = null;
    viewRightIcon.setOnClickListener(null);
    viewRightIcon = null;
    viewLeftIcon.setOnClickListener(null);
    viewLeftIcon = null;
    viewRightLayout.setOnClickListener(null);
    viewRightLayout = null;
    viewLeftLayout.setOnClickListener(null);
    viewLeftLayout = null;
  }
}
