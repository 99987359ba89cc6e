package com.facebook.share;

/**
 * Stand-in for the Facebook SDK (not served): the result type of a share.
 */
public interface Sharer {
    /**
     * Empty here; the SDK's result also carries a post id.
     */
    class Result {
    }
}
