/*
 * Body that PlayVideo posts; that method always sends MobileType as 1.
 */
package com.alteria.mobile.api;

public class PlayVideoRequest {
    public String VideoPath;
    public int MobileType;
    public int Platform;
}
