/*
 * Version-check body whose constructor presets MobileType to 1; the version numbers start at 0.
 */
package com.alteria.mobile.api;

public class VersionRequest {
    public int MobileType;
    public int Major;
    public int Minor;
    public int Revision;

    public VersionRequest () {
        this.MobileType = 1;
    }
}
