// Stand-in for Facebook Audience Network's AdError: the message of a failed load.
package com.facebook.ads;

public class AdError {
    private String errorMessage;

    public String getErrorMessage() {
        return errorMessage;
    }
}
