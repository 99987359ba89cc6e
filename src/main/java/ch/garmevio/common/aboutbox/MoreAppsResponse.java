/*
 * Holds parseResponse's header text and its raw list of MoreApp entries.
 */
package ch.garmevio.common.aboutbox;

import java.util.List;

class MoreAppsResponse {
    public String headerText;
    public List apps;
}
