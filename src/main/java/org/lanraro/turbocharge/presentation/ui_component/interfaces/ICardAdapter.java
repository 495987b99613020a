/*
 * Declares one callback, taking the Card whose deletion is requested.
 */
package org.lanraro.turbocharge.presentation.ui_component.interfaces;

import org.lanraro.turbocharge.cross_cutting.dto.Card;

public interface ICardAdapter {

    //region PublicMethods

    void onCardDeleteRequested(Card card);

    //endregion
}
