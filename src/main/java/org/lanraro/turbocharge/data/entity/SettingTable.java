/*
 * Holds one row of SETTING_TABLE as a key and value string pair, with an id the database assigns;
 * SettingTableDao converts it to and from rows.
 */
package org.lanraro.turbocharge.data.entity;

// In the form greenDAO generates.
/**
 * Entity mapped to table "SETTING_TABLE".
 */
public class SettingTable {

    /**
     * Null until the row is inserted.
     */
    private Long id;
    private String key;
    private String value;

    public SettingTable(Long id, String key, String value) {
        this.id = id;
        this.key = key;
        this.value = value;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

}
