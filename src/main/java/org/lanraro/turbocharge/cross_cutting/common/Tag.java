/*
 * Shared string constants for areas of the app such as token registration, analytics, card
 * deletion, list scrolling, notification results and the update process.
 */
package org.lanraro.turbocharge.cross_cutting.common;

public class Tag {
    public static String GCM_TAG = "gcmTokenRegistration";
    public static String GOOGLE_ANALYTICS_TRACKER_TAG = "googleAnalyticsTracker";
    public static String DELETE_CARD = "deleteCard";
    public static String RECYCLER_VIEW_SCROLL = "recyclerViewScroll";
    public static String CARD_LIST_HORIZONTAL = "cardListHorizontal";
    public static String NOTIFICATION_RESULT = "notificationResult";
    public static String UPDATE_PROCESS = "updateProcess";
}
