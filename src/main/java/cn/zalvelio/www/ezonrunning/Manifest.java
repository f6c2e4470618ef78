package cn.zalvelio.www.ezonrunning;

/**
 * Holds the custom permission string declared for the app package.
 */
public final class Manifest {
  public static final class permission {
    /**
     * Must match the permission name declared in the manifest, built from the application id.
     */
    public static final String MIPUSH_RECEIVE = "cn.zalvelio.www.ezonrunning.permission.MIPUSH_RECEIVE";
    /**
     * Held only by this app; before Android 13 its runtime receivers are registered with it, so they
     * take only this app's broadcasts.
     */
    public static final String DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION = "cn.zalvelio.www.ezonrunning.DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION";
  }
}
