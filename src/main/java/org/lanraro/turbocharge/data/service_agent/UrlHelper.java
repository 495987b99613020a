/*
 * Exposes the base address of the versioned server API through a static getter.
 */
package org.lanraro.turbocharge.data.service_agent;

public class UrlHelper {
    private static String BASE_LANRARO_URL = "https://api.service.example/api/V2/";

    public static String getBaseLanraroUrl() {
        return BASE_LANRARO_URL;
    }
}
