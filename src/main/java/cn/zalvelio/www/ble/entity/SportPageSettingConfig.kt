/*
 * Holds every sport's page config. sortPageConfig reorders each one's pages, putting visible pages
 * first.
 */
package cn.zalvelio.www.ble.entity

import java.io.Serializable

data class SportPageSettingConfig(
        val config: List<SportPageConfig>
) : Serializable {
    fun sortPageConfig() {
        config.forEach {
            it.sortPageConfig()
        }
    }
}
