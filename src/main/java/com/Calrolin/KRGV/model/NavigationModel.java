/*
 * Mutable navigation entry with nine string fields. All of them are filled at once by the single
 * constructor and can later be changed through setters. There is no no-argument constructor, so
 * every instance starts fully populated with whatever strings were passed.
 */
package com.Calrolin.KRGV.model;

public class NavigationModel {
    String menuTitle;
    String menuIcon;
    String sectionId;
    String sectionUrl;
    String sectionParent;
    String isParentFolder;
    String disableFeatureStory;
    String openLinksInternal;
    String adzoneid;

    public String getAdzoneid() {
        return adzoneid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }

    public String getDisableFeatureStory() {
        return disableFeatureStory;
    }

    public void setDisableFeatureStory(String disableFeatureStory) {
        this.disableFeatureStory = disableFeatureStory;
    }

    /**
     * All nine parameters are Strings and are assigned purely by position. Swapping two arguments
     * compiles without error and silently stores values in the wrong fields.
     */
    public NavigationModel(String menuTitle, String menuIcon, String sectionId, String sectionUrl, String sectionParent, String isParentFolder, String disableFeatureStory, String openLinksInternal, String adzoneid) {
        this.menuTitle = menuTitle;
        this.menuIcon = menuIcon;
        this.sectionId = sectionId;
        this.sectionUrl = sectionUrl;
        this.sectionParent = sectionParent;
        this.isParentFolder = isParentFolder;
        this.disableFeatureStory = disableFeatureStory;
        this.openLinksInternal = openLinksInternal;
        this.adzoneid = adzoneid;
    }

    public String getOpenLinksInternal() {
        return openLinksInternal;
    }

    public void setOpenLinksInternal(String openLinksInternal) {
        this.openLinksInternal = openLinksInternal;
    }

    public String getIsParentFolder() {
        return isParentFolder;
    }

    public void setIsParentFolder(String isParentFolder) {
        this.isParentFolder = isParentFolder;
    }

    public String getSectionParent() {
        return sectionParent;
    }

    public void setSectionParent(String sectionParent) {
        this.sectionParent = sectionParent;
    }

    public String getMenuTitle() {
        return menuTitle;
    }

    public void setMenuTitle(String menuTitle) {
        this.menuTitle = menuTitle;
    }

    public String getMenuIcon() {
        return menuIcon;
    }

    public String getSectionUrl() {
        return sectionUrl;
    }

    public void setSectionUrl(String sectionUrl) {
        this.sectionUrl = sectionUrl;
    }

    public void setMenuIcon(String menuIcon) {
        this.menuIcon = menuIcon;
    }

    public String getSectionId() {
        return sectionId;
    }

    public void setSectionId(String sectionId) {
        this.sectionId = sectionId;
    }
}
