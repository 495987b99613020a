package org.lanraro.turbocharge.cross_cutting.dto;

/**
 * A saved bank card as the screens use it: the storage id, the card number and the bank's name.
 */
public class Card {
    private long id;
    private String number;
    private String bankName;

    public Card() {
    }

    public Card(Long id, String number, String bankName) {
        this.id = id;
        this.number = number;
        this.bankName = bankName;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNumber() {
        return number;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public String getBankName() {
        return bankName;
    }

    public void setBankName(String bankName) {
        this.bankName = bankName;
    }
}
