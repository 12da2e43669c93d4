/*
 * Resolves the two views of the activity_license_information layout, the status bar view and the
 * title bar, and keeps them beside the LinearLayout root. inflate builds the tree and forwards its
 * root to bind, and bind returns only when both ids are found.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;
import androidx.viewbinding.ViewBindings;

/**
 * 用于绑定 activity_license_information 布局
 * 提供类型安全的方式访问 UI 组件
 */
public final class LicenseInfoBinding {
  @NonNull
  private final LinearLayout rootLayout;

  @NonNull
  public final View statusBarView;

  @NonNull
  public final TitleBar titleBar;

  private LicenseInfoBinding(@NonNull LinearLayout rootLayout, @NonNull View statusBarView,
      @NonNull TitleBar titleBar) {
    this.rootLayout = rootLayout;
    this.statusBarView = statusBarView;
    this.titleBar = titleBar;
  }

  @NonNull
  public LinearLayout getRoot() {
    return rootLayout;
  }

  @NonNull
  public static LicenseInfoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LicenseInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the parent only supplies layout params. The manual addView keeps
    // the returned root equal to the layout's LinearLayout, and a true flag with a null parent
    // throws there.
    View root = inflater.inflate(R.layout.activity_license_information, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LicenseInfoBinding bind(@NonNull View rootView) {
    int id;
    // If statusBarView is missing, the block breaks at once with id still set to it, and titleBar
    // is never looked up.
    missingId: {
      id = R.id.statusBarView;
      View statusBarView = ViewBindings.findChildViewById(rootView, id);
      if (statusBarView == null) {
        break missingId;
      }

      id = R.id.titleBar;
      TitleBar titleBar = ViewBindings.findChildViewById(rootView, id);
      if (titleBar == null) {
        break missingId;
      }

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new LicenseInfoBinding((LinearLayout) rootView, statusBarView, titleBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
