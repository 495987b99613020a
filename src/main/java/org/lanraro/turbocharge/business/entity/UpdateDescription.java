/*
 * Plain holder for an update message and its change logs, each a title with lines.
 */
package org.lanraro.turbocharge.business.entity;

import java.util.ArrayList;

public class UpdateDescription {
    public String message;
    public ArrayList<ChangeLog> changeLogs;

    public class ChangeLog {
        public String title;
        public ArrayList<String> logs;
    }
}
