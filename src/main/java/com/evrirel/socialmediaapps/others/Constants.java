/*
 * Holds the privacy policy address that the policy screen's link opens.
 */
package com.evrirel.socialmediaapps.others;

public class Constants {
    public static final String privacyPolicyUrl = "https://example.com/privacy-policy";
}
