/*
 * Mutable node of a menu tree. Each node carries section text attributes and an optional sublist
 * of child nodes of the same type. Flag-like values such as the parent-folder marker are held as
 * strings. No constructor sets anything, so every field is null until its setter runs.
 */
package com.Calrolin.KRGV.model;

import java.util.ArrayList;

public class MenuItemsModel {
    private String section_name;
    /**
     * A string, not a boolean, so callers compare its text to decide whether the node is a folder.
     */
    private String isparentfolder;
    private String sectionid;
    private String icons;
    /**
     * Child menu nodes. It is null, not empty, until setSublist is called, and the list passed in
     * is stored by reference.
     */
    private ArrayList<MenuItemsModel> sublist;
    private String url;
    private String sectionParent;
    private String adzoneid;
    private String openLinksInternal;
    private String disableFeatureStory;


    public String getAdzoneid() {
        return adzoneid;
    }

    public void setAdzoneid(String adzoneid) {
        this.adzoneid = adzoneid;
    }

    public String getOpenLinksInternal() {
        return openLinksInternal;
    }

    public void setOpenLinksInternal(String openLinksInternal) {
        this.openLinksInternal = openLinksInternal;
    }

    public String getDisableFeatureStory() {
        return disableFeatureStory;
    }

    public void setDisableFeatureStory(String disableFeatureStory) {
        this.disableFeatureStory = disableFeatureStory;
    }

    public String getSectionid() {
        return sectionid;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public ArrayList<MenuItemsModel> getSublist() {
        return sublist;
    }

    public void setSublist(ArrayList<MenuItemsModel> sublist) {
        this.sublist = sublist;
    }


    public String getIcons() {
        return icons;
    }

    public void setIcons(String icons) {
        this.icons = icons;
    }

    public void setSectionid(String sectionid) {
        this.sectionid = sectionid;
    }

    public String getIsparentfolder() {
        return isparentfolder;
    }

    public void setIsparentfolder(String isparentfolder) {
        this.isparentfolder = isparentfolder;
    }

    public String getSection_name() {
        return section_name;
    }

    public void setSection_name(String section_name) {
        this.section_name = section_name;
    }

    public String getSectionParent() {
        return sectionParent;
    }

    public void setSectionParent(String sectionParent) {
        this.sectionParent = sectionParent;
    }
}
