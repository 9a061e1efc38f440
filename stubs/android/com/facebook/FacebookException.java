package com.facebook;

/**
 * Stand-in for the Facebook SDK's error (sign-in services are not rebuilt here).
 */
public class FacebookException extends RuntimeException {
}
