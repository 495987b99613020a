/*
 * Declares two callbacks: one adds a card from its number string, the other confirms deletion of a
 * Card.
 */
package org.lanraro.turbocharge.presentation.ui_component.interfaces;

import org.lanraro.turbocharge.cross_cutting.dto.Card;

public interface ICardListActivity {

    //region PublicMethods

    void onCardAddRequested(String cardNumber);

    void onCardDeleteConfirmed(Card card);

    //endregion
}
