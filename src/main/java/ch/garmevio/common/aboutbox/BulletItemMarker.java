package ch.garmevio.common.aboutbox;

/**
 * Marks the start of an item of an "unordered" list
 */
class BulletItemMarker {}
