package org.lanraro.turbocharge.cross_cutting.dto;

import java.io.Serializable;

/**
 * Serializable, so any field added here must also be serializable; the current four are strings
 * and an int.
 */
public class GcmPushNotificationMessage implements Serializable {

	/**
	 * The Title property of the notification
	 */
	public String Title;

	/**
	 * The ShortDescription property of the notification
	 */
	public String ShortDescription;

	/**
	 * The Description property of the notification
	 */
	public String Description;

	/**
	 * The Id of the notification
	 */
	public int Id;
}
