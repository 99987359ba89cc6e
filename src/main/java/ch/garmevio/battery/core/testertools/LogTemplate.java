/*
 * Lists the three cleanup outcomes that LogEntryFactory maps to log entries.
 */
package ch.garmevio.battery.core.testertools;

public enum LogTemplate
{
	LessThanSCCLogFileTemplate,
	NoDataDeletedLogFileTemplate,
	MoreThanSRACLogFileTemplate
}
