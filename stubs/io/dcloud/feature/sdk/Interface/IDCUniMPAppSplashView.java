// Stand-in for io.dcloud, which no registry serves: only the names and members the program calls.
package io.dcloud.feature.sdk.Interface;

public interface IDCUniMPAppSplashView {
}
