/*
 * Process-wide store of menu and list data, reached through a lazily created shared instance. Its
 * lists start empty, the getters hand back the live lists, and the setters swap in the caller's
 * list. Whatever one caller adds is therefore seen by every other caller of getInstance.
 */
package com.Calrolin.KRGV.model;

import java.util.ArrayList;

public class NewsReusableModel {
    /**
     * Public and static, so code can replace or clear the shared instance without going through
     * getInstance.
     */
    public static NewsReusableModel newsReuse;
    private ArrayList<MenuItemsModel> menus_data = new ArrayList<MenuItemsModel>();
    private ArrayList<CompleteListModel> Items_complete_data = new ArrayList<CompleteListModel>();
    private ArrayList<CompleteListModel> Video_complete_data = new ArrayList<CompleteListModel>();
    private ArrayList<CompleteListModel> full_item_data = new ArrayList<CompleteListModel>();

    public ArrayList<MenuItemsModel> getMenus_data() {
        return menus_data;
    }

    public void setMenus_data(ArrayList<MenuItemsModel> menus_data) {
        this.menus_data = menus_data;
    }

    public ArrayList<CompleteListModel> getItems_complete_data() {
        return Items_complete_data;
    }

    public ArrayList<CompleteListModel> getVideo_complete_data() {
        return Video_complete_data;
    }

    public void setVideo_complete_data(ArrayList<CompleteListModel> video_complete_data) {
        Video_complete_data = video_complete_data;
    }

    public void setItems_complete_data(ArrayList<CompleteListModel> items_complete_data) {
        Items_complete_data = items_complete_data;
    }

    public ArrayList<CompleteListModel> getFull_item_data() {
        return full_item_data;
    }

    public void setFull_item_data(ArrayList<CompleteListModel> full_item_data) {
        this.full_item_data = full_item_data;
    }

    /**
     * Creates the instance on first call and returns that same object on later calls. The instance
     * is only replaced if the newsReuse field is reassigned.
     */
    public static NewsReusableModel getInstance() {
        if (newsReuse == null) {
            newsReuse = new NewsReusableModel();

        }
        return newsReuse;
    }
}
