/*
 * Binds a native function whose library, EnCrypt, loads when the object is first accessed.
 */
package cn.zalvelio.www.encrypt

object EncryptUtils {
    init {
        System.loadLibrary("EnCrypt")
    }

    @JvmStatic
    external fun genURLString(url: String, map: Map<String, String>) : String
}
