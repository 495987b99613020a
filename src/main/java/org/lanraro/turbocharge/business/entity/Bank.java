/*
 * Holds a bank's name, English name, card-number pattern and logo resource id, all set once in the
 * constructor. The English name is stored but has no getter.
 */
package org.lanraro.turbocharge.business.entity;

public class Bank {
    private String name;
    private String englishName;
    private String cardNumberPattern;
    /**
     * Android resource id of the bank's logo.
     */
    private int logoResourceId;

    public Bank(String name, String englishName, String cardNumberPattern, int logoResourceId) {
        this.name = name;
        this.englishName = englishName;
        this.cardNumberPattern = cardNumberPattern;
        this.logoResourceId = logoResourceId;
    }

    public String getName() {
        return name;
    }

    public String getCardNumberPattern() {
        return cardNumberPattern;
    }

    public int getLogoResourceId() {
        return logoResourceId;
    }
}
