/*
 * Key-value contract for writing and reading settings as strings.
 */
package org.lanraro.turbocharge.data.interfaces;

public interface ISettingManager {
    void setValue(String key,String value);
    String getValue(String key);
}
