// Stand-in for com.baidu, which no registry serves: only the names and members the program calls.
package com.baidu.tts.auth;

public class AuthInfo {
}
