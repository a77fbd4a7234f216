/*
 * Reply to Login_V2; after a failed request didLogin is false and lblAssignment is empty.
 */
package com.alteria.mobile.api;

public class Login_V2Response {
    public boolean didLogin;
    public String awsSecretKey;
    public String awsAccessKey;
    public String lblAssignment;
}
