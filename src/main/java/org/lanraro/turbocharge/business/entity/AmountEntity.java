/*
 * Holds an amount and the text used to show it, both as strings, fixed at construction.
 */
package org.lanraro.turbocharge.business.entity;

public class AmountEntity {
    private String amount;
    private String displayingAmount;

    public AmountEntity(String amount, String displayingAmount) {
        this.amount = amount;
        this.displayingAmount = displayingAmount;
    }

    public String getAmount() {
        return amount;
    }

    public String getDisplayingAmount() {
        return displayingAmount;
    }
}
