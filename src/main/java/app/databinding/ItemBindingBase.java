/*
 * Abstract data-binding base that keeps an icon ImageView and a name TextView alongside the state
 * ViewDataBinding manages; subclasses resolve both views and pass them in.
 */
package app.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;

public abstract class ItemBindingBase extends ViewDataBinding {
    public final ImageView iconView;
    public final TextView nameText;

    protected ItemBindingBase(Object bindingComponent, View root, int localFieldCount, ImageView iconView, TextView nameText) {
        super(bindingComponent, root, localFieldCount);
        this.iconView = iconView;
        this.nameText = nameText;
    }
}
