/*
 * Moves data out of an older storage into the current one. Cards are read from CardDataSource and
 * re-added through a CardManager built on the given DaoSession. Settings are read from
 * SharedPreferences and written through an AppSettingManager over the given ISettingManager.
 * isOldDataExist tells whether there is anything to move, and transformOldData does the move. Each
 * step copies its data before it deletes the old cards or clears the preferences.
 */
package org.lanraro.turbocharge.business.component;

import android.content.SharedPreferences;

import java.util.ArrayList;

import org.lanraro.turbocharge.cross_cutting.dto.Card;
import org.lanraro.turbocharge.data.access_component.CardDataSource;
import org.lanraro.turbocharge.data.access_component.SharedPreferencesHelper;
import org.lanraro.turbocharge.data.entity.DaoSession;
import org.lanraro.turbocharge.data.interfaces.ISettingManager;

public class StorageTransferManager {
    SharedPreferences _sharedPreferences;

    public StorageTransferManager(SharedPreferences sharedPreferences) {
        _sharedPreferences = sharedPreferences;
    }

    public boolean isOldDataExist(CardDataSource cardDataSource) {
        // Short-circuits: if the preferences hold any entry, the card source is not queried.
        return isOldDataExistInSharedPreferences() || isOldCardsDataExist(cardDataSource);
    }

    private boolean isOldCardsDataExist(CardDataSource cardDataSource) {
        ArrayList<Card> cards = cardDataSource.getAllCards();
        // True as soon as the old source holds at least one card.
        return !(cards.size() == 0);
    }

    private void deleteOldCards(CardDataSource cardDataSource, ArrayList<Card> cards) {
        for (Card card : cards) {
            cardDataSource.deleteCard(card.getId());
        }
    }

    private boolean isOldDataExistInSharedPreferences() {
        // Any key at all counts as old data, whatever its name or value.
        return _sharedPreferences.getAll().size() != 0;
    }

    public void transformOldData(CardDataSource cardDataSource, DaoSession daoSession, ISettingManager iSettingManager) {
        transformOldCardsData(cardDataSource, daoSession);
        transformOldDataFromSharedPreferences(iSettingManager);

    }

    private void transformOldCardsData(CardDataSource cardDataSource, DaoSession daoSession) {
        CardManager cardManager = new CardManager(daoSession);
        // The same list drives both the copy and the delete, so only cards seen here are removed.
        ArrayList<Card> cards = cardDataSource.getAllCards();
        for (Card card : cards) {
            // Only each card's number is passed on; the new store builds its own record from it.
            cardManager.addCard(card.getNumber());
        }
        deleteOldCards(cardDataSource, cards);
    }

    private void transformOldDataFromSharedPreferences(ISettingManager iSettingManager) {
        AppSettingManager appSettingManager = new AppSettingManager(iSettingManager);
        SharedPreferencesHelper sharedPreferencesHelper = new SharedPreferencesHelper(_sharedPreferences);

        // Each old preference value is read through SharedPreferencesHelper and written to its
        // counterpart in the new settings.
        appSettingManager.setDefaultCardId(sharedPreferencesHelper.getDefaultCardId());
        appSettingManager.setRetryUpdateDate(sharedPreferencesHelper.getRetryUpdateDate());
        appSettingManager.setGcmRegistrationTokenSendingStatus(sharedPreferencesHelper.isGcmTokenSent());
        appSettingManager.setGcmRegistrationToken(sharedPreferencesHelper.getSavedGcmRegistrationToken());
        appSettingManager.setDefaultAmount(sharedPreferencesHelper.getDefaultAmount());

        // Runs only after every value above is copied. commit() writes synchronously, so the
        // preferences are empty on disk when this method returns.
        _sharedPreferences.edit().clear().commit();
    }
}
