package org.lanraro.turbocharge.presentation.ui_component.interfaces;

/**
 * Confirming passes the download URL; postponing passes a delay in hours.
 */
public interface IUpdateConfirmation {

    //region PublicMethods

    void onUpdateConfirmed(String downloadUrl);

    void onUpdatePostponed(int delayHours);

    //endregion
}
