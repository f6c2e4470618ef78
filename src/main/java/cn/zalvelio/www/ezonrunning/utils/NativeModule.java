/*
 * Declares an empty public class with no fields or methods.
 */
package cn.zalvelio.www.ezonrunning.utils;

public class NativeModule {
}
