/*
 * Public final class with no members, state or behaviour.
 */
package ch.garmevio.common.admediation;

public final class AdMediationUtils {}
