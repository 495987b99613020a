package org.lanraro.turbocharge.presentation.ui_component.interfaces;

/**
 * Confirming passes the chosen version; postponing passes a delay in days.
 */
public interface IUpdateConfirmation {

    //region PublicMethods

    void onUpdateConfirmed(String version);

    void onUpdatePostponed(int daysToRemind);

    //endregion
}
