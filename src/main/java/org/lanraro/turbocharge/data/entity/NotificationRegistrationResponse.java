/*
 * Adds nothing to GcmBaseResponse; it only gives the registration reply its own type.
 */
package org.lanraro.turbocharge.data.entity;

public class NotificationRegistrationResponse extends GcmBaseResponse {
}
