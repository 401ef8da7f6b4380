/*
 * Holds one app's display name, package name and icon plus two flags. Only the excluded flag can
 * change after construction, through setExcluded; name, package, icon and blocked stay fixed.
 */
package com.ixmetec.dvpn.model;

import android.graphics.drawable.Drawable;

/**
 * One installed app in the split tunnelling list. Blocked apps are always excluded.
 */
public class AppItemModel {
    private final String name;
    private final String packageName;
    private final Drawable icon;
    /**
     * This is the only mutable field and it is changed in place, so every list holding this same
     * object sees the new value without being rebuilt.
     */
    private boolean excluded;
    private final boolean blocked;

    public AppItemModel(String name, String packageName, Drawable icon, boolean excluded, boolean blocked) {
        this.name = name;
        this.packageName = packageName;
        this.icon = icon;
        this.excluded = excluded;
        this.blocked = blocked;
    }

    public String getName() {
        return name;
    }

    public String getPackageName() {
        return packageName;
    }

    public Drawable getIcon() {
        return icon;
    }

    public boolean isExcluded() {
        return excluded;
    }

    public void setExcluded(boolean excluded) {
        this.excluded = excluded;
    }

    public boolean isBlocked() {
        return blocked;
    }
}
