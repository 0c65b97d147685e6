/*
 * Holds a menu item's label and an int icon resource id through plain getters and setters;
 * RightsEntry extends it unchanged.
 */
package com.norvalia.data;

/**
 * One service of a menu set: its display name and icon resource.
 */
public class ServiceEntry {

    private String name;
    private int icon;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }
}
