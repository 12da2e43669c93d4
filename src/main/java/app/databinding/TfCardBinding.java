/*
 * Holds typed references to five views of one inflated layout: three LinearLayouts, a plain View
 * and a TitleBar. A subclass resolves them from the view tree and passes them to the protected
 * constructor, which stores each one in a public final field.
 */
package app.databinding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.databinding.ViewDataBinding;

import com.jaldezo.elneno.views.TitleBar;

public abstract class TfCardBinding extends ViewDataBinding {

    public final LinearLayout lLayoutOnBoardIoAlarm;
    public final LinearLayout lLayoutOnBoardLockSetting;
    public final LinearLayout lLayoutTfCard;
    public final View statusBarView;
    public final TitleBar titleBar;

    /**
     * The three LinearLayout parameters share one type, so subclasses must pass them in this exact
     * order or a field will point at the wrong view.
     */
    protected TfCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
                            LinearLayout lLayoutOnBoardIoAlarm, LinearLayout lLayoutOnBoardLockSetting,
                            LinearLayout lLayoutTfCard, View statusBarView, TitleBar titleBar
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.lLayoutOnBoardIoAlarm = lLayoutOnBoardIoAlarm;
        this.lLayoutOnBoardLockSetting = lLayoutOnBoardLockSetting;
        this.lLayoutTfCard = lLayoutTfCard;
        this.statusBarView = statusBarView;
        this.titleBar = titleBar;
    }
}
