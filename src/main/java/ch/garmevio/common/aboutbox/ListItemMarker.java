/*
 * Package-private class with no fields or methods.
 */
package ch.garmevio.common.aboutbox;

class ListItemMarker {}
