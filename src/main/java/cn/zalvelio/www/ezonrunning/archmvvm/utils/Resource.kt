/*
 * Wraps a value with an Int status and an optional message. The private constructor means
 * instances come only from the error, success and loading factories; only error sets a message,
 * and data defaults to null.
 */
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
        fun <T> error(msg: String, @Nullable data: T? = null): Resource<T> {
            return Resource(Status.ERROR, data, msg)
        }

        fun <T> success(@Nullable data: T? = null): Resource<T> {
            return Resource(Status.SUCCESS, data, null)
        }

        fun <T> loading(data: T? = null): Resource<T> {
            return Resource(Status.LOADING, data, null)
        }
    }
}
