/*
 * Declares callbacks for a card added with a purchase, and for an update request granted with a
 * download URL or rejected.
 */
package org.lanraro.turbocharge.presentation.ui_component.interfaces;

public interface IMainActivity {

    //region PublicMethods

    void onCardAddedWithPurchase();

    void onUpdateRequestGranted(String downloadUrl);

    void onUpdateRequestRejected();

    //endregion
}
