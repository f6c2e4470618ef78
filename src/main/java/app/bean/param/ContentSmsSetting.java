/*
 * Message setting that adds a contact name, phone number and message text to the type kept by
 * SocialMsgSetting; all three are fixed at construction.
 */
package app.bean.param;

import com.veepoo.protocol.model.enums.ESocailMsg;

public class ContentSmsSetting extends SocialMsgSetting {
    /**
     * These empty-string defaults never survive construction: the constructor overwrites them, so
     * a null argument stays null.
     */
    private String contactName = "";
    private String contactPhoneNumber = "";
    private String content = "";

    public ContentSmsSetting(ESocailMsg msg, String contactName, String contactPhoneNumber, String content) {
        super(msg);
        this.contactName = contactName;
        this.contactPhoneNumber = contactPhoneNumber;
        this.content = content;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    public String getContent() {
        return content;
    }

    @Override
    public String toString() {
        // The log text omits the inherited message type and labels the number contectPhoneNumber.
        return "ContentSmsSetting{" +
                "contactName='" + contactName + '\'' +
                ", contectPhoneNumber='" + contactPhoneNumber + '\'' +
                ", content='" + content + '\'' +
                '}';
    }
}
