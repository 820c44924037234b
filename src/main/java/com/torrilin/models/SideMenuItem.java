/*
 * One side menu entry: a label, an icon resource id and a flag marking it as a section header. The
 * constructor fixes these three; suName is set separately.
 */
package com.torrilin.models;

public class SideMenuItem {

    private String name;
    /**
     * Only set after construction, through setSuName.
     */
    private String suName;
    private int icon;
    private boolean isTitleHeader;

    public SideMenuItem(String name, int icon, boolean isTitleHeader) {
        this.name = name;
        this.icon = icon;
        this.isTitleHeader = isTitleHeader;
    }

    public String getName() {
        return name;
    }

    public void setSuName(String suName) {
        this.suName = suName;
    }

    public int getIcon() {
        return icon;
    }

    public boolean isTitleHeader() {
        return isTitleHeader;
    }
}
