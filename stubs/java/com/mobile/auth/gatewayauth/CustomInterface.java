// Stand-in for the Aliyun number-auth SDK (com.mobile.auth.gatewayauth, not served): click on a registered view.
package com.mobile.auth.gatewayauth;

import android.content.Context;

public interface CustomInterface {
    void onClick(Context context);
}
