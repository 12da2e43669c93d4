// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth.ui, not served): the app's own
// layout on the auth page; onViewCreated is called once it is inflated.
package com.mobile.auth.gatewayauth.ui;

import android.view.View;

public abstract class AbstractPnsViewDelegate {
    private View rootView;

    public abstract void onViewCreated(View view);

    public void setRootView(View rootView) {
        this.rootView = rootView;
    }

    public View findViewById(int id) {
        return rootView.findViewById(id);
    }
}
