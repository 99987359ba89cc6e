package com.facebook.share.model;

import android.net.Uri;

/**
 * Stand-in for the Facebook SDK (not served): a link to share. No Facebook is reached here, so
 * its title, description, link and image are not kept.
 */
public final class ShareLinkContent {

    public static final class Builder {
        public Builder setContentTitle(String contentTitle) {
            return this;
        }

        public Builder setContentDescription(String contentDescription) {
            return this;
        }

        public Builder setContentUrl(Uri contentUrl) {
            return this;
        }

        public Builder setImageUrl(Uri imageUrl) {
            return this;
        }

        public ShareLinkContent build() {
            return new ShareLinkContent();
        }
    }
}
