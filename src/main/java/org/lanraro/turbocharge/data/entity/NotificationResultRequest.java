/*
 * Reports the outcome of one request: setters fill the GCM token, the request id and the
 * ItemResultStatus, and the class has no getters.
 */
package org.lanraro.turbocharge.data.entity;

import org.lanraro.turbocharge.data.service_agent.ItemResultStatus;

public class NotificationResultRequest {

    private String GcmToken;
    private int RequestId;
    private ItemResultStatus ResultStatus;

    public void setRequestId(int RequestId) {
        this.RequestId = RequestId;
    }

    public void setGcmToken(String gcmToken) {
        this.GcmToken = gcmToken;
    }

    public void setItemResultStatus(ItemResultStatus itemResultStatus) {
        this.ResultStatus = itemResultStatus;
    }
}
