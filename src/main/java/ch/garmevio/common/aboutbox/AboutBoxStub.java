/*
 * Declares an empty package-private class without fields or methods.
 */
package ch.garmevio.common.aboutbox;

class AboutBoxStub {
}
