// Stands in for the Xiaomi push SDK (MiPush), which is not served: one message as the SDK hands it
// to the app's receiver.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {
    private final String title;
    private final String description;
    private final int notifyId;
    private final HashMap<String, String> extra;

    public MiPushMessage(String title, String description, int notifyId, Map<String, String> extra) {
        this.title = title;
        this.description = description;
        this.notifyId = notifyId;
        this.extra = new HashMap<>(extra);
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", notifyId=" + notifyId + ", extra=" + extra + "}";
    }
}
