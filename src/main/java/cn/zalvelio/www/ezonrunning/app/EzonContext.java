package cn.zalvelio.www.ezonrunning.app;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

/**
 * Reports a fixed package name in place of the real one, both through getPackageName and through a
 * copied ApplicationInfo.
 */
public class EzonContext extends ContextWrapper {
    private Context context;

    public EzonContext(Context base) {
        super(base);
        this.context=base;
    }

    @Override
    public ApplicationInfo getApplicationInfo() {
        // A new ApplicationInfo is built so the package name change does not touch the base
        // context's instance.
        ApplicationInfo applicationInfo= new ApplicationInfo(context.getApplicationInfo());
        applicationInfo.packageName="com.ezonwatch.android4g2";
        return applicationInfo;
    }

    @Override
    public PackageManager getPackageManager() {
        return super.getPackageManager();
    }

    @Override
    public Context getBaseContext() {
        // Returns this wrapper so callers unwrapping the context still get the replaced package
        // name.
        return this;
    }

    @Override
    public Context getApplicationContext() {
        return this;
    }

    @Override
    public String getPackageName() {
        return "com.ezonwatch.android4g2";
    }

}
