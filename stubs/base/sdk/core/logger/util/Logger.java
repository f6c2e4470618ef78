// Stand-in for base.sdk, which no registry serves: only the names and members the program calls.
package base.sdk.core.logger.util;

public class Logger {
}
