/*
 * Username and password body that both Login and Login_V2 post.
 */
package com.alteria.mobile.api;

public class LoginModel {
    public String UserName;
    public String Password;
}
