package ch.garmevio.common.aboutbox;

/**
 * Marks the start of an item of an "ordered" list
 */
class OrderedItemMarker {}
