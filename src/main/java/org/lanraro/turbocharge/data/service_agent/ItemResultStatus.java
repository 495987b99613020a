/*
 * Statuses a notification result can be reported with, each paired with an integer code from 1 to
 * 6.
 */
package org.lanraro.turbocharge.data.service_agent;

public enum ItemResultStatus {
    None(1),
    Successful(2),
    Error(3),
    Renew(4),
    Delivered(5),
    Seen(6);

    private int intValue;

    ItemResultStatus(int intResult) {
        intValue = intResult;
    }
}
