/*
 * Gives typed access to the twenty-four views of the activity_ap_configure layout plus its
 * RelativeLayout root. bind resolves each view by ID in a fixed chain of nested lookups and builds
 * the object only when every lookup succeeds; otherwise it throws, naming the missing ID. Both
 * inflate overloads build the view tree from the layout resource and then go through bind, so a
 * binding always holds a complete set of non-null views. Nothing here keeps state beyond the final
 * view references.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

import androidx.viewbinding.ViewBindings;

public final class ActivityApConfigureBinding {
    /**
     * Comes from R.id.ap_device_list; as a RecyclerView it shows no items until it is given a
     * layout manager and an adapter.
     */
    public final RecyclerView deviceList;
    /**
     * Comes from R.id.ap_list_layout; five fields share the LinearLayout type, so only the ID
     * separates them.
     */
    public final LinearLayout listLayout;
    /**
     * Comes from R.id.ap_wifi_layout.
     */
    public final LinearLayout wifiLayout;
    /**
     * Comes from R.id.cb_pswisshow_1; the digit in the field name follows that ID, not a position
     * in this class.
     */
    public final CheckBox showPswCheckbox1;
    /**
     * Comes from R.id.cb_pswisshow_3.
     */
    public final CheckBox showPswCheckbox3;
    /**
     * Comes from R.id.first_pwd_et.
     */
    public final EditText firstPwdEdit;
    /**
     * Comes from R.id.goto_switch_wifi; typed as TextView, so a Button in the layout would pass
     * the cast too, because Button extends TextView.
     */
    public final TextView gotoSwitchWifi;
    /**
     * Comes from R.id.input_wifi_layout.
     */
    public final LinearLayout inputWifiLayout;
    /**
     * Comes from R.id.next_continue_btn; the cast needs a Button or one of its subclasses.
     */
    public final Button nextContinueButton;
    /**
     * Comes from R.id.parent_bottom_layout; a RelativeLayout below the root, separate from
     * rootView.
     */
    public final RelativeLayout parentBottomLayout;
    /**
     * Comes from R.id.pre_configure_layout.
     */
    public final LinearLayout preConfigureLayout;
    /**
     * Comes from R.id.pre_configure_layout_2.
     */
    public final LinearLayout preConfigureLayout2;
    /**
     * Comes from R.id.security_spinner_down.
     */
    public final ImageView securitySpinnerDown;
    /**
     * Comes from R.id.security_type_spinner; a Spinner shows entries only once an adapter is set
     * on it.
     */
    public final Spinner securityTypeSpinner;
    /**
     * Comes from R.id.security_type_tv.
     */
    public final TextView securityTypeText;
    /**
     * Comes from R.id.self_define_network_layout.
     */
    public final LinearLayout selfDefineNetworkLayout;
    /**
     * Comes from R.id.self_wifi_name_et.
     */
    public final EditText selfWifiNameEdit;
    /**
     * Comes from R.id.self_wifi_pwd_et.
     */
    public final EditText selfWifiPwdEdit;
    /**
     * Comes from R.id.self_wifi_pwd_layout.
     */
    public final RelativeLayout selfWifiPwdLayout;
    /**
     * Comes from R.id.ssid_name_tv.
     */
    public final TextView ssidNameText;
    /**
     * Comes from R.id.statusBarView and is typed as plain View, so the layout may use any view
     * class for it.
     */
    public final View statusBarView;
    /**
     * Comes from R.id.titleBar; the layout must declare the project's TitleBar class or a
     * subclass, or the cast in bind fails.
     */
    public final TitleBar titleBar;
    /**
     * Comes from R.id.tvPermissionTips, whose name differs from this field's.
     */
    public final TextView permissionTipsText;
    /**
     * Comes from R.id.wifi_list; a ListView, unlike deviceList, which is a RecyclerView.
     */
    public final ListView wifiList;
    /**
     * The inflated layout's top-level view, returned by getRoot; bind casts whatever view it
     * receives to RelativeLayout.
     */
    private final RelativeLayout rootView;

    /**
     * Private, so instances come only from bind, which has already checked every argument for
     * null. The parameter order must match the argument list in bind's return. Several parameters
     * share a type (five LinearLayouts, three EditTexts, four TextViews), so the compiler would
     * not catch two of them being swapped.
     */
    private ActivityApConfigureBinding(RelativeLayout rootView, RecyclerView deviceList, LinearLayout listLayout, LinearLayout wifiLayout, CheckBox showPswCheckbox1, CheckBox showPswCheckbox3, EditText firstPwdEdit, TextView gotoSwitchWifi, LinearLayout inputWifiLayout, Button nextContinueButton, RelativeLayout parentBottomLayout, LinearLayout preConfigureLayout, LinearLayout preConfigureLayout2, ImageView securitySpinnerDown, Spinner securityTypeSpinner, TextView securityTypeText, LinearLayout selfDefineNetworkLayout, EditText selfWifiNameEdit, EditText selfWifiPwdEdit, RelativeLayout selfWifiPwdLayout, TextView ssidNameText, View statusBarView, TitleBar titleBar, TextView permissionTipsText, ListView wifiList) {
        this.rootView = rootView;
        this.deviceList = deviceList;
        this.listLayout = listLayout;
        this.wifiLayout = wifiLayout;
        this.showPswCheckbox1 = showPswCheckbox1;
        this.showPswCheckbox3 = showPswCheckbox3;
        this.firstPwdEdit = firstPwdEdit;
        this.gotoSwitchWifi = gotoSwitchWifi;
        this.inputWifiLayout = inputWifiLayout;
        this.nextContinueButton = nextContinueButton;
        this.parentBottomLayout = parentBottomLayout;
        this.preConfigureLayout = preConfigureLayout;
        this.preConfigureLayout2 = preConfigureLayout2;
        this.securitySpinnerDown = securitySpinnerDown;
        this.securityTypeSpinner = securityTypeSpinner;
        this.securityTypeText = securityTypeText;
        this.selfDefineNetworkLayout = selfDefineNetworkLayout;
        this.selfWifiNameEdit = selfWifiNameEdit;
        this.selfWifiPwdEdit = selfWifiPwdEdit;
        this.selfWifiPwdLayout = selfWifiPwdLayout;
        this.ssidNameText = ssidNameText;
        this.statusBarView = statusBarView;
        this.titleBar = titleBar;
        this.permissionTipsText = permissionTipsText;
        this.wifiList = wifiList;
    }

    public static ActivityApConfigureBinding bind(View rootView) {
        // Before each lookup, id is set to the ID about to be searched. When a lookup returns
        // null, every deeper level is skipped and control falls through to the single throw at the
        // end, so the message names the first missing view; views further down the chain are never
        // looked up.
        int id = R.id.ap_device_list;
        // findChildViewById searches the views beneath rootView. A view whose ID matches but whose
        // class differs fails the cast with a ClassCastException rather than the missing-view
        // error.
        RecyclerView deviceList = (RecyclerView) ViewBindings.findChildViewById(rootView, R.id.ap_device_list);
        if (deviceList != null) {
            id = R.id.ap_list_layout;
            LinearLayout listLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ap_list_layout);
            if (listLayout != null) {
                id = R.id.ap_wifi_layout;
                LinearLayout wifiLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.ap_wifi_layout);
                if (wifiLayout != null) {
                    id = R.id.cb_pswisshow_1;
                    CheckBox showPswCheckbox1 = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.cb_pswisshow_1);
                    if (showPswCheckbox1 != null) {
                        id = R.id.cb_pswisshow_3;
                        CheckBox showPswCheckbox3 = (CheckBox) ViewBindings.findChildViewById(rootView, R.id.cb_pswisshow_3);
                        if (showPswCheckbox3 != null) {
                            id = R.id.first_pwd_et;
                            EditText firstPwdEdit = (EditText) ViewBindings.findChildViewById(rootView, R.id.first_pwd_et);
                            if (firstPwdEdit != null) {
                                id = R.id.goto_switch_wifi;
                                TextView gotoSwitchWifi = (TextView) ViewBindings.findChildViewById(rootView, R.id.goto_switch_wifi);
                                if (gotoSwitchWifi != null) {
                                    id = R.id.input_wifi_layout;
                                    LinearLayout inputWifiLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.input_wifi_layout);
                                    if (inputWifiLayout != null) {
                                        id = R.id.next_continue_btn;
                                        Button nextContinueButton = (Button) ViewBindings.findChildViewById(rootView, R.id.next_continue_btn);
                                        if (nextContinueButton != null) {
                                            id = R.id.parent_bottom_layout;
                                            RelativeLayout parentBottomLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.parent_bottom_layout);
                                            if (parentBottomLayout != null) {
                                                id = R.id.pre_configure_layout;
                                                LinearLayout preConfigureLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.pre_configure_layout);
                                                if (preConfigureLayout != null) {
                                                    id = R.id.pre_configure_layout_2;
                                                    LinearLayout preConfigureLayout2 = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.pre_configure_layout_2);
                                                    if (preConfigureLayout2 != null) {
                                                        id = R.id.security_spinner_down;
                                                        ImageView securitySpinnerDown = (ImageView) ViewBindings.findChildViewById(rootView, R.id.security_spinner_down);
                                                        if (securitySpinnerDown != null) {
                                                            id = R.id.security_type_spinner;
                                                            Spinner securityTypeSpinner = (Spinner) ViewBindings.findChildViewById(rootView, R.id.security_type_spinner);
                                                            if (securityTypeSpinner != null) {
                                                                id = R.id.security_type_tv;
                                                                TextView securityTypeText = (TextView) ViewBindings.findChildViewById(rootView, R.id.security_type_tv);
                                                                if (securityTypeText != null) {
                                                                    id = R.id.self_define_network_layout;
                                                                    LinearLayout selfDefineNetworkLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, R.id.self_define_network_layout);
                                                                    if (selfDefineNetworkLayout != null) {
                                                                        id = R.id.self_wifi_name_et;
                                                                        EditText selfWifiNameEdit = (EditText) ViewBindings.findChildViewById(rootView, R.id.self_wifi_name_et);
                                                                        if (selfWifiNameEdit != null) {
                                                                            id = R.id.self_wifi_pwd_et;
                                                                            EditText selfWifiPwdEdit = (EditText) ViewBindings.findChildViewById(rootView, R.id.self_wifi_pwd_et);
                                                                            if (selfWifiPwdEdit != null) {
                                                                                id = R.id.self_wifi_pwd_layout;
                                                                                RelativeLayout selfWifiPwdLayout = (RelativeLayout) ViewBindings.findChildViewById(rootView, R.id.self_wifi_pwd_layout);
                                                                                if (selfWifiPwdLayout != null) {
                                                                                    id = R.id.ssid_name_tv;
                                                                                    TextView ssidNameText = (TextView) ViewBindings.findChildViewById(rootView, R.id.ssid_name_tv);
                                                                                    if (ssidNameText != null) {
                                                                                        id = R.id.statusBarView;
                                                                                        // No cast here, so only a missing view can fail this
                                                                                        // step.
                                                                                        View statusBarView = ViewBindings.findChildViewById(rootView, R.id.statusBarView);
                                                                                        if (statusBarView != null) {
                                                                                            id = R.id.titleBar;
                                                                                            TitleBar titleBar = (TitleBar) ViewBindings.findChildViewById(rootView, R.id.titleBar);
                                                                                            if (titleBar != null) {
                                                                                                id = R.id.tvPermissionTips;
                                                                                                TextView permissionTipsText = (TextView) ViewBindings.findChildViewById(rootView, R.id.tvPermissionTips);
                                                                                                if (permissionTipsText != null) {
                                                                                                    id = R.id.wifi_list;
                                                                                                    ListView wifiList = (ListView) ViewBindings.findChildViewById(rootView, R.id.wifi_list);
                                                                                                    if (wifiList != null) {
                                                                                                        // Reached only after all twenty-four lookups return
                                                                                                        // non-null; the cast requires the layout root to be
                                                                                                        // a RelativeLayout.
                                                                                                        return new ActivityApConfigureBinding((RelativeLayout) rootView, deviceList,
                                                                                                                listLayout,
                                                                                                                wifiLayout,
                                                                                                                showPswCheckbox1,
                                                                                                                showPswCheckbox3,
                                                                                                                firstPwdEdit,
                                                                                                                gotoSwitchWifi,
                                                                                                                inputWifiLayout,
                                                                                                                nextContinueButton,
                                                                                                                parentBottomLayout,
                                                                                                                preConfigureLayout,
                                                                                                                preConfigureLayout2,
                                                                                                                securitySpinnerDown,
                                                                                                                securityTypeSpinner,
                                                                                                                securityTypeText,
                                                                                                                selfDefineNetworkLayout,
                                                                                                                selfWifiNameEdit,
                                                                                                                selfWifiPwdEdit,
                                                                                                                selfWifiPwdLayout,
                                                                                                                ssidNameText,
                                                                                                                statusBarView,
                                                                                                                titleBar,
                                                                                                                permissionTipsText,
                                                                                                                wifiList);
                                                                                                    }
                                                                                                }
                                                                                            }
                                                                                        }
                                                                                    }
                                                                                }
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric ID into
        // its readable resource name for the message.
        throw new NullPointerException("Missing required view with ID: " + rootView.getResources().getResourceName(id));
    }

    public static ActivityApConfigureBinding inflate(LayoutInflater inflater) {
        // With no parent, the layout_ attributes on the layout's root element cannot be turned
        // into LayoutParams, so they are dropped.
        return inflate(inflater, null, false);
    }

    public static ActivityApConfigureBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is passed as false so inflate returns the layout root itself, which bind
        // needs.
        View root = inflater.inflate(R.layout.activity_ap_configure, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this call throws a
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Returns the same RelativeLayout that bind received, suitable for setContentView or adding to
     * a parent.
     */
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
