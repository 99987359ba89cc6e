/*
 * Empty package-private class with no members, state or behaviour.
 */
package ch.garmevio.common.reviewpopup;

class ReviewPopupMarker { }
