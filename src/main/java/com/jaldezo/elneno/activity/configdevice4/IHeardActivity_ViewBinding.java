/*
 * Binds IHeardActivity's title bar, its tappable tvIHeard text and its permission-tips text. Taps
 * on tvIHeard go through a debouncing listener to the activity's onClick, which takes no
 * arguments. unbind nulls the three fields, removes that listener and throws if called twice.
 */
package com.jaldezo.elneno.activity.configdevice4;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.jaldezo.elneno.glook.R;
import com.jaldezo.elneno.views.TitleBar;

public class IHeardActivity_ViewBinding implements Unbinder {
	private IHeardActivity target;

	public IHeardActivity_ViewBinding(IHeardActivity target, View source) {
		this.target = target;

		target.titleBar = Utils.findRequiredViewAsType(source, R.id.titleBar, "field 'titleBar'", TitleBar.class);
		View view;
		view = Utils.findRequiredView(source, R.id.tvIHeard, "field 'tvIHeard' and method 'onClick'");
		target.tvIHeard = Utils.castView(view, R.id.tvIHeard, "field 'tvIHeard'", TextView.class);
		// Kept so that unbind can remove the listener after the activity's field has been nulled.
		viewTvIHeard = view;
		view.setOnClickListener(new DebouncingOnClickListener() {
			public void doClick(View v) {
				target.onClick();
			}

		});
		target.tvPermissionTips = Utils.findRequiredViewAsType(source, R.id.tvPermissionTips, "field 'tvPermissionTips'", TextView.class);
	}

	@Override
	public void unbind() {
		IHeardActivity target = this.target;
		// The first unbind sets target to null, so a repeated call stops here with an exception.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.titleBar = null;
		target.tvIHeard = null;
		target.tvPermissionTips = null;

		viewTvIHeard.setOnClickListener(null);
		viewTvIHeard = null;
	}

	private View viewTvIHeard;
}
