// Stands in for the Xiaomi push SDK (MiPush), which is not served: the logger hook it calls.
package com.xiaomi.channel.commonutils.logger;

public interface LoggerInterface {
    void setTag(String tag);

    void log(String content, Throwable t);

    void log(String content);
}
