/*
 * Plugs into the Kotlin compiler as a ComponentRegistrar and, for each project, hands the compiler
 * configuration and project straight to AndroidComponentRegistrar's view-extension registration,
 * so the synthetic view support of kotlin-android-extensions keeps working without going through
 * the plugin's own entry point.
 */
package cn.zalvelio.www.build.kaeshim;

import org.jetbrains.kotlin.android.synthetic.AndroidComponentRegistrar;
import org.jetbrains.kotlin.android.synthetic.AndroidConfigurationKeys;
import org.jetbrains.kotlin.com.intellij.mock.MockProject;
import org.jetbrains.kotlin.compiler.plugin.ComponentRegistrar;
import org.jetbrains.kotlin.config.CompilerConfiguration;

/**
 * Replaces AndroidComponentRegistrar of kotlin-android-extensions (Kotlin >= 1.8.0), whose
 * registerProjectComponents() first reports the unconditional error "The Android extensions
 * ('kotlin-android-extensions') compiler plugin is no longer supported". Registers the
 * synthetic view extensions only (no parcelize).
 */
public class SyntheticViewsRegistrar implements ComponentRegistrar {
    @Override
    public void registerProjectComponents(MockProject project, CompilerConfiguration configuration) {
        // A missing experimental option reads as null and so counts as false; the literal comes
        // first, so no null check is needed.
        boolean experimental = "true".equals(configuration.get(AndroidConfigurationKeys.INSTANCE.getEXPERIMENTAL()));
        AndroidComponentRegistrar.Companion.registerViewExtensions(configuration, experimental, project);
    }

    @Override
    public boolean getSupportsK2() {
        return false;
    }
}
