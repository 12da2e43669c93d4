/*
 * Static holder for the Application, through which code without a Context reaches the application
 * context once init has stored it.
 */
package core;

import android.app.Application;
import android.content.Context;

/**
 * 全局组件：保存 Application，供没有 Context 的地方使用
 */
public class AppComponents {

    private static Application application;

    /**
     * Called once from Application.onCreate; later calls replace the stored application.
     */
    public static void init(Application app) {
        application = app;
    }

    /**
     * The application context, or null before init has run.
     */
    public static Context getContext() {
        return application;
    }
}
