/*
 * Chainable Message extensions: build sets what, and each put writes one key into the message's
 * data Bundle, creating the Bundle if the null check finds none, then returns the same Message so
 * calls chain, e.g. msg.build(1).putInt("n", 5); each get reads its key back from that Bundle.
 */
package cn.zalvelio.www.ezonrunning.manager.sport.message

import android.os.Bundle
import android.os.Message
import android.os.Parcelable

/**
 * 扩展message创建链
 */
fun Message.build(what: Int): Message {
    this.what = what
    return this
}

fun Message.putString(key: String, value: String): Message {

    if (data == null) {
        data = Bundle()
    }

    data.putString(key, value)

    return this
}

fun Message.getString(key: String): String? {
    return data?.getString(key)
}

fun Message.putInt(key: String, value: Int): Message {

    if (data == null) {
        data = Bundle()
    }

    data.putInt(key, value)

    return this
}

fun Message.getInt(key: String): Int? {
    // A missing key gives 0 rather than null, because Bundle.getInt falls back to 0; getFloat and
    // getBoolean likewise give 0f and false, while getString gives null.
    return data?.getInt(key)
}

fun Message.putFloat(key: String, value: Float): Message {

    if (data == null) {
        data = Bundle()
    }

    data.putFloat(key, value)

    return this
}

fun Message.getFloat(key: String): Float? {
    return data?.getFloat(key)
}

fun Message.putBoolean(key: String, value: Boolean): Message {

    if (data == null) {
        data = Bundle()
    }

    data.putBoolean(key, value)

    return this
}

fun Message.getBoolean(key: String): Boolean? {
    return data?.getBoolean(key)
}

fun Message.putParcelable(key: String, value: Parcelable): Message {

    if (data == null) {
        data = Bundle()
    }

    data.putParcelable(key, value)

    return this
}

fun <T : Parcelable> Message.getParcelable(key: String): T? {
    return data?.getParcelable(key)
}
