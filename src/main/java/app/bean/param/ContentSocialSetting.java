/*
 * Message setting that adds a title and body text to the type kept by SocialMsgSetting, both fixed
 * at construction.
 */
package app.bean.param;

import com.veepoo.protocol.model.enums.ESocailMsg;

public class ContentSocialSetting extends SocialMsgSetting {
    /**
     * The constructor overwrites these defaults, so null arguments remain null.
     */
    private String title = "";
    private String content = "";

    public ContentSocialSetting(ESocailMsg msg, String title, String content) {
        super(msg);
        this.title = title;
        this.content = content;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public String toString() {
        return "ContentSocailSetting{" +
                "title='" + title + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
