/*
 * Stand-in for the native library "EnCrypt" (libEnCrypt.so) that
 * cn.zalvelio.www.encrypt.EncryptUtils loads with System.loadLibrary("EnCrypt").
 * The original library is not available here; this one provides its single
 * entry point, EncryptUtils.genURLString(url, map) (a @JvmStatic member of a
 * Kotlin object, so a static native method: the second argument is a jclass).
 * It returns url + "?" + the map's entries as key=value joined by '&', in the
 * map's iteration order (BaseProtocolCoder passes a TreeMap, so key order).
 * Keys and values are taken as given: the callers already URL-encode the values
 * that need it (BaseProtocolCoder encodes ezonnew_data). No signature is added.
 *
 * Build:
 *   gcc -shared -fPIC -I$JAVA_HOME/include -I$JAVA_HOME/include/linux \
 *       -o /tmp/native/libEnCrypt.so stubs/native/EnCrypt.c
 */
#include <jni.h>

static jobject append(JNIEnv *env, jobject sb, jmethodID appendId, jobject value)
{
    jobject r = (*env)->CallObjectMethod(env, sb, appendId, value);
    if (r != NULL) {
        (*env)->DeleteLocalRef(env, r);
    }
    return sb;
}

JNIEXPORT jstring JNICALL
Java_cn_zalvelio_www_encrypt_EncryptUtils_genURLString(JNIEnv *env, jclass clazz, jstring url, jobject map)
{
    jclass sbClass = (*env)->FindClass(env, "java/lang/StringBuilder");
    jclass mapClass = (*env)->FindClass(env, "java/util/Map");
    jclass setClass = (*env)->FindClass(env, "java/util/Set");
    jclass iteratorClass = (*env)->FindClass(env, "java/util/Iterator");
    jclass entryClass = (*env)->FindClass(env, "java/util/Map$Entry");
    if (sbClass == NULL || mapClass == NULL || setClass == NULL || iteratorClass == NULL || entryClass == NULL) {
        return NULL;
    }
    jmethodID sbInit = (*env)->GetMethodID(env, sbClass, "<init>", "()V");
    jmethodID sbAppend = (*env)->GetMethodID(env, sbClass, "append", "(Ljava/lang/Object;)Ljava/lang/StringBuilder;");
    jmethodID sbToString = (*env)->GetMethodID(env, sbClass, "toString", "()Ljava/lang/String;");
    jmethodID entrySet = (*env)->GetMethodID(env, mapClass, "entrySet", "()Ljava/util/Set;");
    jmethodID iterator = (*env)->GetMethodID(env, setClass, "iterator", "()Ljava/util/Iterator;");
    jmethodID hasNext = (*env)->GetMethodID(env, iteratorClass, "hasNext", "()Z");
    jmethodID next = (*env)->GetMethodID(env, iteratorClass, "next", "()Ljava/lang/Object;");
    jmethodID getKey = (*env)->GetMethodID(env, entryClass, "getKey", "()Ljava/lang/Object;");
    jmethodID getValue = (*env)->GetMethodID(env, entryClass, "getValue", "()Ljava/lang/Object;");
    if (sbInit == NULL || sbAppend == NULL || sbToString == NULL || entrySet == NULL || iterator == NULL
            || hasNext == NULL || next == NULL || getKey == NULL || getValue == NULL) {
        return NULL;
    }

    jstring question = (*env)->NewStringUTF(env, "?");
    jstring amp = (*env)->NewStringUTF(env, "&");
    jstring eq = (*env)->NewStringUTF(env, "=");
    jobject sb = (*env)->NewObject(env, sbClass, sbInit);
    if (question == NULL || amp == NULL || eq == NULL || sb == NULL) {
        return NULL;
    }
    append(env, sb, sbAppend, url);
    append(env, sb, sbAppend, question);

    jobject set = (*env)->CallObjectMethod(env, map, entrySet);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    jobject it = (*env)->CallObjectMethod(env, set, iterator);
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    int first = 1;
    while ((*env)->CallBooleanMethod(env, it, hasNext)) {
        jobject entry = (*env)->CallObjectMethod(env, it, next);
        if ((*env)->ExceptionCheck(env)) {
            return NULL;
        }
        jobject key = (*env)->CallObjectMethod(env, entry, getKey);
        jobject value = (*env)->CallObjectMethod(env, entry, getValue);
        if (!first) {
            append(env, sb, sbAppend, amp);
        }
        first = 0;
        append(env, sb, sbAppend, key);
        append(env, sb, sbAppend, eq);
        append(env, sb, sbAppend, value);
        if ((*env)->ExceptionCheck(env)) {
            return NULL;
        }
        (*env)->DeleteLocalRef(env, key);
        (*env)->DeleteLocalRef(env, value);
        (*env)->DeleteLocalRef(env, entry);
    }
    if ((*env)->ExceptionCheck(env)) {
        return NULL;
    }
    return (jstring) (*env)->CallObjectMethod(env, sb, sbToString);
}
