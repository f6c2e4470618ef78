// Stand-in for support.core, which no registry serves: only the names and members the program calls.
package support.core.android.base.log;

public class SdkLogger {
}
