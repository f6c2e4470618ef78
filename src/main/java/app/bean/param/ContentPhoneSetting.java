/*
 * Message setting that adds a contact name and phone number to the message type kept by
 * SocialMsgSetting.
 */
package app.bean.param;

import com.veepoo.protocol.model.enums.ESocailMsg;

public class ContentPhoneSetting extends SocialMsgSetting {
    /**
     * The constructor always replaces these empty-string defaults with its arguments, so a null
     * argument stays null.
     */
    private String contactName = "";
    private String contactPhoneNumber = "";

    public ContentPhoneSetting(ESocailMsg msg, String contactName, String contactPhoneNumber) {
        super(msg);
        this.contactName = contactName;
        this.contactPhoneNumber = contactPhoneNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public String getContactPhoneNumber() {
        return contactPhoneNumber;
    }

    @Override
    public String toString() {
        // The log text omits the inherited message type and labels the number contectPhoneNumber.
        return "ContentPhoneSetting{" +
                "contactName='" + contactName + '\'' +
                ", contectPhoneNumber='" + contactPhoneNumber + '\'' +
                '}';
    }
}
