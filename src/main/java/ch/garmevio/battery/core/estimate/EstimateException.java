/*
 * Checked signal that no usage-based estimate could be computed.
 */
package ch.garmevio.battery.core.estimate;

public class EstimateException extends Exception {
}
