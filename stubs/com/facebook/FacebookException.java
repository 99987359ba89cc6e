package com.facebook;

/**
 * Stand-in for the Facebook SDK (not served): the error a Facebook dialog reports.
 */
public class FacebookException extends RuntimeException {
}
