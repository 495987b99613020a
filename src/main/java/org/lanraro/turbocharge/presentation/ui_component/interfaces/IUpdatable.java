/*
 * Declares one callback that receives the UpdateRequestResponse of an update check.
 */
package org.lanraro.turbocharge.presentation.ui_component.interfaces;

import org.lanraro.turbocharge.data.entity.UpdateRequestResponse;

public interface IUpdatable {

    //region PublicMethods

    void onCheckingResultReceived(UpdateRequestResponse response);

    //endregion
}
