package cn.com.elrotor.mobile.base.application;

import android.app.Application;
import android.content.pm.ApplicationInfo;

/**
 * The app's Application, reachable from Java code as INSTANCE once onCreate has run.
 */
public class BaseApplication extends Application {
    public static BaseApplication INSTANCE;

    @Override
    public void onCreate() {
        super.onCreate();
        INSTANCE = this;
    }

    /**
     * True for a debuggable build, as the manifest's android:debuggable says.
     */
    public boolean isDebug() {
        return (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
