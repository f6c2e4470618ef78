// Stand-in for the TikTok open SDK (com.bytedance.sdk.open.tiktok), which no registry serves: only the names and
// members that the ShareSDK TikTok platform calls. No TikTok client exists here: shares are not sent and no
// callback intent carries a response.
package com.bytedance.sdk.open.tiktok.share;

import java.util.ArrayList;
import java.util.List;

/** What to share: hashtags, the media type and the media files' paths. */
public class ShareRequest {
    public enum MediaType {
        IMAGE, VIDEO
    }

    private final List<String> hashtags;
    private final MediaType mediaType;
    private final List<String> mediaPaths;

    private ShareRequest(Builder b) {
        this.hashtags = b.hashtags;
        this.mediaType = b.mediaType;
        this.mediaPaths = b.mediaPaths;
    }

    public static Builder builder() {
        return new Builder();
    }

    public static class Builder {
        private List<String> hashtags = new ArrayList<>();
        private MediaType mediaType;
        private List<String> mediaPaths = new ArrayList<>();

        public Builder hashtags(List<String> hashtags) {
            this.hashtags = hashtags;
            return this;
        }

        public Builder mediaType(MediaType mediaType) {
            this.mediaType = mediaType;
            return this;
        }

        public Builder mediaPaths(List<String> mediaPaths) {
            this.mediaPaths = mediaPaths;
            return this;
        }

        public ShareRequest build() {
            return new ShareRequest(this);
        }
    }
}
