/*
 * Carries the retry count and timeout in milliseconds that BluetoothDataParser.applyConfig reads.
 * ParserConfigBuilder fills one instance through chained calls, and its setters store values
 * unchecked: range limits are applied only by applyConfig.
 */
package com.zalvelio.sportwatch.ble.entity;

public class ParserConfig {

    /**
     * An unset count stays 0, which applyConfig raises to 1.
     */
    private int retryCount;
    /**
     * An unset timeout stays 0, which applyConfig raises to its minimum of 500 ms, or 90 ms with
     * debug flags on.
     */
    private int timeoutMs;

    public int getRetryCount() {
        return retryCount;
    }

    public int getTimeoutMs() {
        return timeoutMs;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public void setTimeoutMs(int timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public static class ParserConfigBuilder {

        private ParserConfig config;

        public ParserConfigBuilder() {
            config = new ParserConfig();
        }

        /**
         * Returns the same instance each time, so with* calls made after build still change a
         * config already handed out.
         */
        public ParserConfig build() {
            return config;
        }
        public ParserConfigBuilder withRetryCount(int retryCount) {
            config.setRetryCount(retryCount);
            return this;
        }

        public ParserConfigBuilder withTimeoutMs(int timeoutMs) {
            config.setTimeoutMs(timeoutMs);
            return this;
        }
    }
}
