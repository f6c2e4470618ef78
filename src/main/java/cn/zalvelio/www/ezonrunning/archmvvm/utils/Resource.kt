package cn.zalvelio.www.ezonrunning.archmvvm.utils

import androidx.annotation.Nullable

class Resource<out T> private constructor(
    val status: Int,
    val data: T?,
    val message: String?
) {
    override fun toString(): String {
        return "Resource(status=$status, data=$data, message=$message)"
    }

    companion object {
        // status: -1 = error, 0 = success, 1 = loading
        fun <T> error(msg: String, @Nullable data: T? = null): Resource<T> {
            // Status codes are -1 for error, 0 for success and 1 for loading, and callers compare
            // against these numbers directly.
            return Resource(-1, data, msg)
        }

        fun <T> success(@Nullable data: T? = null): Resource<T> {
            return Resource(0, data, null)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(1, data, null)
        }
    }
}
