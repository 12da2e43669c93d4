/*
 * Runs on the UI thread after a 4G service-status reply has been merged into the shared device
 * list. It prunes entries from that list, hands the list to the main adapter, and sets the
 * visibility of the ad image and the banner. Finally it opens either device settings or device
 * detail. All the state it reads and changes belongs to the MainActivity2 held by its callback and
 * is reached through MainActivity2's static accessors.
 */
package com.jaldezo.elneno.activity.tenant;

import app.util.DeviceTypeUtil;

import android.view.View;

import com.bumptech.glide.Glide;
import com.jaldezo.elneno.greendao.bean.GDBeanDeviceInfo;

import com.bumptech.glide.request.RequestOptions;

import app.transform.BlurTransformation;

/**
 * Keeps only the callback that posted it; the activity, device, action and position all come from
 * that callback's fields.
 */
class DeviceListRefreshRunnable implements Runnable {
    final ServiceStatusCallback callback;

    @Override
    public void run() {
        if (null != MainActivity2.getDeviceList(callback.activity)
                && MainActivity2.getDeviceList(callback.activity).size() > 0) {
            // Walks the list from the end so that removing index k does not shift entries still to
            // be visited; a forward loop would skip the element after each removal.
            for (int k = (MainActivity2.getDeviceList(callback.activity).size() - 1); k >= 0; k--) {
                GDBeanDeviceInfo deviceInfo = MainActivity2.getDeviceList(callback.activity).get(k);
                int resultGid = DeviceTypeUtil.getDeviceType(deviceInfo.getGid());
                // Child devices of type 4 or 10 are hidden from the list
                boolean flag = (4 == resultGid || 10 == resultGid)
                        && !"0".equals(deviceInfo.getParent_id());

                // Entries with gid type "15" are removed whatever their device type, so a type-4
                // device with parent id "0" stays unless its gid type is "15".
                if ("15".equals(deviceInfo.getGid_type()) || flag) {
                    MainActivity2.getDeviceList(callback.activity).remove(k);
                }
            }
            // The adapter gets the pruned list, so this must come after the removal loop.
            MainActivity2.getMainAdapter(callback.activity).setDevices(MainActivity2.getDeviceList(callback.activity));

            // The ad image shows only when an ad bean exists and the package name matches one of
            // two names; every other path, including a null or empty device list, hides it.
            if (null != MainActivity2.getAdBean(callback.activity)) {
                if (callback.activity.getPackageName().equals("com.jaldezo.glook")
                        || "com.jaldezo.elneno.glook".equals(callback.activity.getPackageName())) {
                    callback.activity.ivAd.setVisibility(View.VISIBLE);
                    // Glide loads the ad's image URL into ivAd with BlurTransformation(25)
                    // applied.
                    Glide.with(callback.activity).load(MainActivity2.getAdBean(callback.activity).getImg_url())
                            .apply((new RequestOptions()).transform(new BlurTransformation(25)))
                            .into(callback.activity.ivAd);
                } else {
                    callback.activity.ivAd.setVisibility(View.GONE);
                }
            } else {
                callback.activity.ivAd.setVisibility(View.GONE);
            }
        } else {
            callback.activity.ivAd.setVisibility(View.GONE);
        }

        // The banner needs this package, a non-empty device list and at least one product ad.
        // Like the block above, the list is checked for null here.
        if ("com.jaldezo.elneno.glook".equals(callback.activity.getPackageName()) &&
                null != MainActivity2.getDeviceList(callback.activity) &&
                MainActivity2.getDeviceList(callback.activity).size() > 0
                && null != MainActivity2.getProductAds(callback.activity) &&
                MainActivity2.getProductAds(callback.activity).size() > 0) {
            callback.activity.cLayoutBanner.setVisibility(View.VISIBLE);
            // handleAdminList gets the product ad list only on the path that makes the banner
            // visible.
            MainActivity2.handleAdminList(callback.activity, MainActivity2.getProductAds(callback.activity));
        } else {
            callback.activity.cLayoutBanner.setVisibility(View.GONE);
        }

        // Runs after the list and ad updates on every path; "clickedOnPlay" opens device settings
        // with the stored position, and any other action opens the device detail screen.
        if (callback.action.equals("clickedOnPlay")) {
            MainActivity2.showDeviceSettings(callback.activity, callback.deviceInfo, callback.position);
        } else {
            MainActivity2.openDeviceDetail(callback.activity, callback.deviceInfo);
        }
    }

    DeviceListRefreshRunnable(ServiceStatusCallback callback) {
        this.callback = callback;
    }
}
