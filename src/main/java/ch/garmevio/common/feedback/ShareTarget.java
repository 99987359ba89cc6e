package ch.garmevio.common.feedback;

/**
 * Each value matches one share button in ShareClickListener.
 */
public enum ShareTarget {
	FACEBOOK, TWITTER, GOOGLE_PLUS,
	EMAIL, // sending an email using a mailing client
	GENERAL; // using the generic "send" intent
}
