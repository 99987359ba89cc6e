/*
 * Empty package-private class with no fields or methods.
 */
package ch.garmevio.common.image;

class ImagePlaceholder {
}
