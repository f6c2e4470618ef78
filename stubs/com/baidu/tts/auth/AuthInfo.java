// Stand-in for the Baidu TTS SDK (com.baidu.tts), which no registry serves: only the names and members
// the program calls.
package com.baidu.tts.auth;

public class AuthInfo {
    public static class TtsError {
        private final String detailMessage;

        public TtsError(String detailMessage) {
            this.detailMessage = detailMessage;
        }

        public String getDetailMessage() {
            return detailMessage;
        }
    }

    private final TtsError error;

    public AuthInfo(TtsError error) {
        this.error = error;
    }

    public boolean isSuccess() {
        return error == null;
    }

    public TtsError getTtsError() {
        return error;
    }
}
