/*
 * Plain holder pairing a package name, display name and icon drawable.
 */
package com.ralnotec.beaparty.beacon.domains;

import android.graphics.drawable.Drawable;

public class AppInfo {

    public String packageName;
    public String name;
    public Drawable icon;
}
