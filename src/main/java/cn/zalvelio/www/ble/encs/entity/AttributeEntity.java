/*
 * Holds one attribute record (name, category id, event flag) filled through setters; the copy
 * constructor duplicates all three fields so one parsed record can be stored under several keys.
 */
package cn.zalvelio.www.ble.encs.entity;

public class AttributeEntity {
    private String name;
    private int categoryId;
    private int eventFlag;

    public AttributeEntity() {
    }


    /**
     * Copies field by field, so the new entity shares no state with other beyond the name string.
     */
    public AttributeEntity(AttributeEntity other) {
        this.name = other.name;
        this.categoryId = other.categoryId;
        this.eventFlag = other.eventFlag;
    }

    public int getCategoryId() {
        return categoryId;
    }

    public String getName() {
        return name;
    }

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setEventFlag(int eventFlag) {
        this.eventFlag = eventFlag;
    }

    public void setName(String name) {
        this.name = name;
    }
}
