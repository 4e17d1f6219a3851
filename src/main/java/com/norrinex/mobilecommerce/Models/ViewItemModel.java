package com.norrinex.mobilecommerce.Models;

import com.norrinex.mobilecommerce.Enums.MenusTag;

/**
 * Row of the left menu and of the contact lists: icon, title, text, menu tag and the object it
 * stands for.
 */
public class ViewItemModel {
    private int icon;
    private String title;
    private String text;
    private MenusTag tag;
    private Object object;

    /**
     * The shorter constructors pass null for title, and this one also for object.
     */
    public ViewItemModel(int icon, String text, MenusTag tag) {
        this(icon, null, text, tag, null);
    }

    public ViewItemModel(int icon, String text, MenusTag tag, Object object) {
        this(icon, null, text, tag, object);
    }

    /**
     * Each field is set once here; the class has no setters.
     */
    public ViewItemModel(int icon, String title, String text, MenusTag tag, Object object) {
        this.icon = icon;
        this.title = title;
        this.text = text;
        this.tag = tag;
        this.object = object;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getText() {
        return text;
    }

    public MenusTag getTag() {
        return tag;
    }

    public Object getObject() {
        return object;
    }
}
