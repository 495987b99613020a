/*
 * Holds one row of the card table as greenDAO reads and writes it; CardTableDao builds it from a
 * cursor and binds its fields back into statements.
 */
package org.lanraro.turbocharge.data.entity;

// In the form greenDAO generates.
/**
 * Entity mapped to table "CARD_TABLE".
 */
public class CardTable {

    /**
     * A boxed Long so that null can mean a row not yet inserted; the DAO then leaves _id unbound
     * on insert.
     */
    private Long id;
    private String number;
    private String bankName;

    public CardTable(Long id, String number, String bankName) {
        this.id = id;
        this.number = number;
        this.bankName = bankName;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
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
