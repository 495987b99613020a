/*
 * Holds the reply to an update check: whether an update exists and whether it is forced, a delay,
 * its description and a download URL, all exposed through getters only.
 */
package org.lanraro.turbocharge.data.entity;

import org.lanraro.turbocharge.business.entity.UpdateDescription;

public class UpdateRequestResponse {

    boolean isAvailable;
    boolean isForced;
    int delay;
    UpdateDescription description;
    String downloadUrl;

    public boolean isAvailable() {
        return isAvailable;
    }

    public boolean isForced() {
        return isForced;
    }

    public int getDelay() {
        return delay;
    }

    public UpdateDescription getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }
}
