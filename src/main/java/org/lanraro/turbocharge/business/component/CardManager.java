/*
 * Stores, deletes and lists the user's saved cards through a CardTableDao taken from the given
 * DaoSession, and converts rows into Card objects. addCard looks up each card's bank name through
 * BankManager and refuses a number that is already stored.
 */
package org.lanraro.turbocharge.business.component;

import java.util.ArrayList;
import java.util.List;

import org.lanraro.turbocharge.business.entity.Bank;
import org.lanraro.turbocharge.cross_cutting.dto.Card;
import org.lanraro.turbocharge.data.entity.CardTable;
import org.lanraro.turbocharge.data.entity.CardTableDao;
import org.lanraro.turbocharge.data.entity.DaoSession;

public class CardManager {

    CardTableDao cardTableDao;

    public CardManager(DaoSession daoSession) {
        cardTableDao = daoSession.getCardTableDao();
    }

    /**
     * Compares the stored number exactly, so the same digits with different spacing count as a
     * different card.
     */
    public boolean isCardExist(String cardNumber){
        List<CardTable> cards = cardTableDao.queryBuilder()
                .where(CardTableDao.Properties.Number.eq(cardNumber))
                .list();
        return cards.size() > 0;
    }

    /**
     * Returns null when the number is null or already stored. Otherwise it inserts a row with a
     * null id and returns a Card that carries the id returned by insert.
     */
    public Card addCard(String cardNumber) {
        Card card = null;
        Bank bank = BankManager.getBank(cardNumber);
        if(bank != null) { // null only when card number is null
            if (!isCardExist(cardNumber)) {
                CardTable cardTable = new CardTable(null, cardNumber, bank.getName());
                Long id = cardTableDao.insert(cardTable);
                card = new Card(id, cardNumber, bank.getName());
            }
        }
        return card;
    }

    public void deleteCard(long cardId) {
        cardTableDao.deleteByKey(cardId);
    }

    public ArrayList<Card> getAllCards() {
        List<CardTable> cardTables = cardTableDao.loadAll();

        ArrayList<Card> cards = new ArrayList<>();
        for (CardTable cardTable : cardTables) {
            cards.add(map(cardTable));
        }

        return cards;
    }

    public Card map(CardTable cardTable){
        return new Card(
                cardTable.getId(),
                cardTable.getNumber(),
                cardTable.getBankName()
        );
    }
}
