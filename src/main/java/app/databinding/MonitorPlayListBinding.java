/*
 * Abstract data-binding base for the activity_monitor2_play_list layout. It holds fourteen views
 * as final fields, among them two RecyclerViews, a NestedScrollView, two edit texts and the title
 * bar. A subclass maps the views and passes them to the constructor. The static inflate methods
 * let ViewDataBinding create the concrete binding for this layout.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public abstract class MonitorPlayListBinding extends ViewDataBinding {

    @NonNull
    public final EditText adminEdit;

    @NonNull
    public final EditText passwordEdit;

    @NonNull
    public final ImageView closeSearchImage;

    @NonNull
    public final LinearLayout addOnvifLayout;

    @NonNull
    public final LinearLayout onvifParentLayout;

    @NonNull
    public final LinearLayout searchOnvifLayout;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final RelativeLayout addOnvifParentLayout;

    @NonNull
    public final RecyclerView deviceList;

    @NonNull
    public final RecyclerView onvifList;

    @NonNull
    public final View statusBarView;

    @NonNull
    public final TitleBar titleBar;

    @NonNull
    public final TextView addToListText;

    @NonNull
    public final TextView macText;

    /**
     * localFieldCount is forwarded to ViewDataBinding to size its observable-field tracking. Every
     * view argument is stored as given, so the caller's mapping decides which view lands in which
     * field.
     */
    protected MonitorPlayListBinding(Object bindingComponent, View root, int localFieldCount, EditText adminEdit, EditText passwordEdit, ImageView closeSearchImage, LinearLayout addOnvifLayout,
                                     LinearLayout onvifParentLayout, LinearLayout searchOnvifLayout, NestedScrollView scrollView, RelativeLayout addOnvifParentLayout, RecyclerView deviceList,
                                     RecyclerView onvifList, View statusBarView, TitleBar titleBar, TextView addToListText, TextView macText) {
        super(bindingComponent, root, localFieldCount);

        this.adminEdit = adminEdit;
        this.passwordEdit = passwordEdit;
        this.closeSearchImage = closeSearchImage;
        this.addOnvifLayout = addOnvifLayout;
        this.onvifParentLayout = onvifParentLayout;
        this.searchOnvifLayout = searchOnvifLayout;
        this.scrollView = scrollView;
        this.addOnvifParentLayout = addOnvifParentLayout;
        this.deviceList = deviceList;
        this.onvifList = onvifList;
        this.statusBarView = statusBarView;
        this.titleBar = titleBar;
        this.addToListText = addToListText;
        this.macText = macText;
    }

    @NonNull
    public static MonitorPlayListBinding inflate(@NonNull LayoutInflater inflater) {
        // Uses the process-wide default binding component from DataBindingUtil, which may be null
        // if none was set.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    @Deprecated
    @NonNull
    public static MonitorPlayListBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        // inflateInternal inflates the layout with no parent and no attachment, then builds the
        // binding the library has registered for that layout. The cast throws ClassCastException
        // if that binding is not a MonitorPlayListBinding.
        return (MonitorPlayListBinding) ViewDataBinding.inflateInternal(inflater, R.layout.activity_monitor2_play_list, null, false, bindingComponent);
    }
}
