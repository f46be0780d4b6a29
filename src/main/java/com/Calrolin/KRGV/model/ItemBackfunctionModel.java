/*
 * Mutable holder for five string attributes of a section item entry. Each field has a plain getter
 * and setter. Nothing is validated or defaulted, so any field that was never set reads as null.
 */
package com.Calrolin.KRGV.model;

public class ItemBackfunctionModel {
    String sectionItemName;
    String sectionItemId;
    String sectionItemType;
    /**
     * Plain text, like the rest of the fields. Any interpretation is left to the code that reads
     * it.
     */
    String itemHomeVideoType;
    String sectionItemLiveStream;

    public String getSectionItemName() {
        return sectionItemName;
    }

    public void setSectionItemName(String sectionItemName) {
        this.sectionItemName = sectionItemName;
    }

    public String getItemHomeVideoType() {
        return itemHomeVideoType;
    }

    public void setItemHomeVideoType(String itemHomeVideoType) {
        this.itemHomeVideoType = itemHomeVideoType;
    }

    public String getSectionItemId() {
        return sectionItemId;
    }

    public void setSectionItemId(String sectionItemId) {
        this.sectionItemId = sectionItemId;
    }

    public String getSectionItemType() {
        return sectionItemType;
    }

    public void setSectionItemType(String sectionItemType) {
        this.sectionItemType = sectionItemType;
    }

    public String getSectionItemLiveStream() {
        return sectionItemLiveStream;
    }

    public void setSectionItemLiveStream(String sectionItemLiveStream) {
        this.sectionItemLiveStream = sectionItemLiveStream;
    }

}
