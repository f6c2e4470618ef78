// Stand-in for com.google, which no registry serves: only the names and members the program calls.
package com.google.zxing.client.android.utils;

public class QRGen {
}
