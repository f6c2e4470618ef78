// Stand-in for com.gzsll, which no registry serves: only the names and members the program calls.
package com.gzsll.jsbridge;

public class WVJBWebView {
}
