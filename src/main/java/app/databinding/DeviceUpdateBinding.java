/*
 * Resolves the views of the activity_device_update layout once and exposes them as typed final
 * fields: a confirm button, a status image, a progress bar, three text views, the status bar view,
 * the title bar and the root container. inflate creates the tree and hands its root to bind, and
 * bind can also be used on a tree built elsewhere. bind checks seven ids in a fixed order and
 * either returns a fully populated binding or throws with the first missing id.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.ProgressBarView;
import com.jaldezo.elneno.views.TitleBar;
import androidx.viewbinding.ViewBindings;

/**
 * 用于绑定 activity_device_update 布局
 * 提供类型安全的方式访问 UI 组件
 */
public final class DeviceUpdateBinding {
  @NonNull
  private final ConstraintLayout rootLayout;

  @NonNull
  public final Button confirmButton;

  @NonNull
  public final ImageView updateStatusImage;

  @NonNull
  public final ProgressBarView progressBar;

  @NonNull
  public final ConstraintLayout containerLayout;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TitleBar titleBar;

  @NonNull
  public final TextView progressText;

  @NonNull
  public final TextView updateHintText;

  @NonNull
  public final TextView updateStatusText;

  private DeviceUpdateBinding(@NonNull ConstraintLayout rootLayout,
      @NonNull Button confirmButton, @NonNull ImageView updateStatusImage,
      @NonNull ProgressBarView progressBar, @NonNull ConstraintLayout containerLayout,
      @NonNull View statusBarView, @NonNull TitleBar titleBar, @NonNull TextView progressText,
      @NonNull TextView updateHintText, @NonNull TextView updateStatusText) {
    this.rootLayout = rootLayout;
    this.confirmButton = confirmButton;
    this.updateStatusImage = updateStatusImage;
    this.progressBar = progressBar;
    this.containerLayout = containerLayout;
    this.statusBarView = statusBarView;
    this.titleBar = titleBar;
    this.progressText = progressText;
    this.updateHintText = updateHintText;
    this.updateStatusText = updateStatusText;
  }

  @NonNull
  public ConstraintLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static DeviceUpdateBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DeviceUpdateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, a non-null parent only shapes the layout params. The manual addView
    // below keeps the returned root equal to the layout's ConstraintLayout rather than the parent.
    View root = inflater.inflate(R.layout.activity_device_update, parent, false);
    // Attaching with a null parent throws NullPointerException at addView, so true requires a
    // parent.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DeviceUpdateBinding bind(@NonNull View rootView) {
    // Each lookup overwrites id first, so after a break it still names the view that was not
    // found.
    int id;
    // A null from any lookup breaks out of this labelled block. For example, if progressBarView is
    // missing, the first two lookups succeed, id stays R.id.progressBarView, and the status bar,
    // title and text lookups are never run.
    missingId: {
      id = R.id.btnConfirm;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      id = R.id.ivUpdateStatus;
      ImageView updateStatusImage = ViewBindings.findChildViewById(rootView, id);
      if (updateStatusImage == null) {
        break missingId;
      }

      id = R.id.progressBarView;
      ProgressBarView progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      // containerLayout is the root itself, not a lookup, so it needs no id and cannot trigger the
      // missing-view exception; it and getRoot() return the same object.
      ConstraintLayout containerLayout = (ConstraintLayout) rootView;

      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      // This layout's title bar id is title_bar, unlike titleBar in the other bindings; the two
      // are separate resource ids, so using the other name here would fail the lookup.
      id = R.id.title_bar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      id = R.id.tvProgress;
      TextView progressText = ViewBindings.findChildViewById(rootView, id);
      if (progressText == null) {
        break missingId;
      }

      id = R.id.tvUpdateHint;
      TextView updateHintText = ViewBindings.findChildViewById(rootView, id);
      if (updateHintText == null) {
        break missingId;
      }

      id = R.id.tvUpdateStatus;
      TextView updateStatusText = ViewBindings.findChildViewById(rootView, id);
      if (updateStatusText == null) {
        break missingId;
      }

      return new DeviceUpdateBinding((ConstraintLayout) rootView, confirmButton, updateStatusImage,
          progressBar, containerLayout, statusBarView, titleBar, progressText, updateHintText,
          updateStatusText);
    }
    // Converts the failing int id to its package-qualified resource name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
