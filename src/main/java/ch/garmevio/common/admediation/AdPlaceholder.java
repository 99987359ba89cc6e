/*
 * Package-private class with no fields or methods.
 */
package ch.garmevio.common.admediation;

class AdPlaceholder {}
