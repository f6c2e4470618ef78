// Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves: only the names and members
// the program calls.
package com.baidu.tts.client;

public enum TtsMode {
    ONLINE, OFFLINE, MIX
}
