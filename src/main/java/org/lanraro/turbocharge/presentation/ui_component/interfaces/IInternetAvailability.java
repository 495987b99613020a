/*
 * Declares a pair of callbacks for internet access being available or not.
 */
package org.lanraro.turbocharge.presentation.ui_component.interfaces;

public interface IInternetAvailability {

    //region PublicMethods

    void onInternetAvailable();

    void onInternetNotAvailable();

    //endregion
}
