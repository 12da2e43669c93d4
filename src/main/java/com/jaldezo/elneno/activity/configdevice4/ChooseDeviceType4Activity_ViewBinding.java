/*
 * Wires ChooseDeviceType4Activity's title bar, five option rows and expand icon into its fields,
 * and sends taps on the five rows to the activity's shared onClick(View). Each clickable row is
 * found once, cast to LinearLayout and stored both on the activity and in a private field here. It
 * also gets a debouncing listener. unbind later uses the private copies to detach those listeners.
 */
package com.jaldezo.elneno.activity.configdevice4;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class ChooseDeviceType4Activity_ViewBinding implements Unbinder {
	/**
	 * Non-null from construction until unbind; the null check in unbind uses it to detect a
	 * repeated call.
	 */
	private ChooseDeviceType4Activity target;

	public ChooseDeviceType4Activity_ViewBinding(ChooseDeviceType4Activity target, View source) {
		this.target = target;

		target.title_bar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'title_bar'", TitleBar.class);
		View view;
		// findRequiredView fails with the quoted description if the id is missing, and castView
		// then checks that the view is a LinearLayout, so one lookup serves both the field and the
		// listener.
		view = Utils.findRequiredView(source, R.id.wifi_model_layout, "field 'wifiModelLayout' and method 'onClick'");
		target.wifiModelLayout = Utils.castView(view, R.id.wifi_model_layout, "field 'wifiModelLayout'", LinearLayout.class);
		viewWifiModelLayout = view;
		// Every listener forwards the tapped view itself, so onClick can pick the action by its
		// id.
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}

		});
		view = Utils.findRequiredView(source, R.id.four_model_layout, "field 'fourModelLayout' and method 'onClick'");
		target.fourModelLayout = Utils.castView(view, R.id.four_model_layout, "field 'fourModelLayout'", LinearLayout.class);
		viewFourModelLayout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}

		});
		view = Utils.findRequiredView(source, R.id.cable_model_layout, "field 'cableModelLayout' and method 'onClick'");
		target.cableModelLayout = Utils.castView(view, R.id.cable_model_layout, "field 'cableModelLayout'", LinearLayout.class);
		viewCableModelLayout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}

		});
		// The icon has no click handler, so the single-step typed lookup is enough.
		target.otherConnectIv = Utils.findRequiredViewAsType(source, R.id.other_connect_iv, "field 'otherConnectIv'", ImageView.class);
		view = Utils.findRequiredView(source, R.id.other_connect_layout, "field 'otherConnectLayout' and method 'onClick'");
		target.otherConnectLayout = Utils.castView(view, R.id.other_connect_layout, "field 'otherConnectLayout'", LinearLayout.class);
		viewOtherConnectLayout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}

		});
		view = Utils.findRequiredView(source, R.id.lan_search_layout, "field 'lanSearchLayout' and method 'onClick'");
		target.lanSearchLayout = Utils.castView(view, R.id.lan_search_layout, "field 'lanSearchLayout'", LinearLayout.class);
		viewLanSearchLayout = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick(v);
			}

		});
	}

	@Override
	public void unbind() {
		ChooseDeviceType4Activity target = this.target;
		// The first call sets target to null, so any later call throws here instead of touching
		// the activity again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.title_bar = null;
		target.wifiModelLayout = null;
		target.fourModelLayout = null;
		target.cableModelLayout = null;
		target.otherConnectIv = null;
		target.otherConnectLayout = null;
		target.lanSearchLayout = null;

		// Removes each of the five listeners set in the constructor, in the same order in which
		// the private fields are declared.
		viewWifiModelLayout.setOnClickListener(null);
		viewWifiModelLayout = null;
		viewFourModelLayout.setOnClickListener(null);
		viewFourModelLayout = null;
		viewCableModelLayout.setOnClickListener(null);
		viewCableModelLayout = null;
		viewOtherConnectLayout.setOnClickListener(null);
		viewOtherConnectLayout = null;
		viewLanSearchLayout.setOnClickListener(null);
		viewLanSearchLayout = null;
	}

	/**
	 * These copies exist only so unbind can reach the views after the activity's fields are
	 * nulled.
	 */
	private View viewWifiModelLayout;
	private View viewFourModelLayout;
	private View viewCableModelLayout;
	private View viewOtherConnectLayout;
	private View viewLanSearchLayout;
}
