package org.lanraro.turbocharge.business.common;

import java.util.ArrayList;

import org.lanraro.turbocharge.cross_cutting.dto.Card;

public class CardHelper {

    /**
     * True for exactly 16 digits whose last digit is the Luhn check digit of the others. Dashes
     * must already be stripped.
     */
    public static boolean isCardNumberValid(String cardNumber) {
        if (cardNumber == null || !cardNumber.matches("\\d{16}")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 16; i++) {
            int digit = cardNumber.charAt(15 - i) - '0';
            // Every second digit from the right is doubled, and 9 is taken off a two-digit result.
            if (i % 2 == 1) {
                digit = digit * 2 > 9 ? digit * 2 - 9 : digit * 2;
            }
            sum += digit;
        }
        return sum % 10 == 0;
    }

    /**
     * The text a card row shows, e.g. "Saman 6219861000000001".
     */
    public static String getBankNameWithCardNumber(Card card) {
        return card.getBankName() + " " + card.getNumber();
    }

    /**
     * Removes the card with the same id from the given list itself and returns that list.
     */
    public static ArrayList<Card> removeCardFromList(ArrayList<Card> cards, Card card) {
        for (int i = 0; i < cards.size(); i++) {
            if (cards.get(i).getId() == card.getId()) {
                cards.remove(i);
                break;
            }
        }
        return cards;
    }
}
