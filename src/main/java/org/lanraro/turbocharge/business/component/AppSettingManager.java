/*
 * Gives typed access to a few app settings kept as strings in an ISettingManager key-value store,
 * each under its own fixed key. Values are converted on the way in and out: card ids as longs, the
 * token-sent flag as the strings true and false, and a default date when the retry date is empty.
 */
package org.lanraro.turbocharge.business.component;

import org.lanraro.turbocharge.data.interfaces.ISettingManager;

public class AppSettingManager {

    private ISettingManager _iSettingManager;
    /**
     * These keys are opaque constants. Changing one orphans any value already stored under the old
     * key.
     */
    private String DEFAULT_CARD_ID_KEY = "59943388-B00B-4509-878E-C3DE240347CE";
    private String DEFAULT_AMOUNT_KEY = "CA398F9B-A01E-4BBB-8278-DA029A378E2E";
    private String GCM_REGISTRATION_TOKEN_KEY = "F6FD8F09-A551-4585-A2D6-49D888184E1A";
    private String GCM_TOKEN_SENDING_STATUS_KEY = "BDDA3FBA-B3F7-4FAB-ACA0-4103FF39AEB4";
    private String RETRY_UPDATE_DATE_KEY = "5239F516-267E-436B-8BA4-67AD2FB04C94";
    private String STORE_CODE_KEY = "E40BA48D-6989-4F95-8B02-57E961047FAD";

    public AppSettingManager(ISettingManager iSettingManager) {
        _iSettingManager = iSettingManager;
    }

    /**
     * Returns 0 when the stored text is missing or is not a valid long, because any parse
     * exception is swallowed.
     */
    public long getDefaultCardId() {
        long cardId = 0;
        String cardIdStr = _iSettingManager.getValue(DEFAULT_CARD_ID_KEY);
        try {
            cardId = Long.parseLong(cardIdStr);
        } catch (Exception e) {}
        return cardId;
    }

    public void setDefaultCardId(long cardId) {
        _iSettingManager.setValue(DEFAULT_CARD_ID_KEY, String.valueOf(cardId));
    }

    public String getDefaultAmount() {
        return _iSettingManager.getValue(DEFAULT_AMOUNT_KEY);
    }

    public void setDefaultAmount(String amount) {
        _iSettingManager.setValue(DEFAULT_AMOUNT_KEY, amount);
    }

    public String getGcmRegistrationToken() {
        return _iSettingManager.getValue(GCM_REGISTRATION_TOKEN_KEY);
    }

    public void setGcmRegistrationToken(String gcmRegistrationToken) {
        _iSettingManager.setValue(GCM_REGISTRATION_TOKEN_KEY, gcmRegistrationToken);
    }

    /**
     * Only the exact stored string true gives true. The string false, an empty value or any other
     * text gives false.
     */
    public boolean isGcmRegistrationTokenSent(){

        String gcmTokenSendingStatusStr = _iSettingManager.getValue(GCM_TOKEN_SENDING_STATUS_KEY);
        boolean gcmTokenSendingStatus = false;

        if (!gcmTokenSendingStatusStr.equals("false")) {
            if (gcmTokenSendingStatusStr.equals("true")) {
                gcmTokenSendingStatus = true;
            }
        }

        return gcmTokenSendingStatus;
    }

    /**
     * Stores the literal strings that isGcmRegistrationTokenSent compares against.
     */
    public void setGcmRegistrationTokenSendingStatus(boolean isGcmRegistrationTokenSent){
        _iSettingManager.setValue(GCM_TOKEN_SENDING_STATUS_KEY, isGcmRegistrationTokenSent?"true":"false");
    }

    public String getRetryUpdateDate(){
        String  retryUpdateDate = _iSettingManager.getValue(RETRY_UPDATE_DATE_KEY);

        // An empty stored value means no retry date has been saved, so a fixed default date string
        // is returned instead.
        if(retryUpdateDate.equals("")){
            retryUpdateDate = "1/1/2016";
        }
        return retryUpdateDate;
    }

    public void setRetryUpdateDate(String retryUpdateDate){
        _iSettingManager.setValue(RETRY_UPDATE_DATE_KEY, retryUpdateDate);
    }

    public String getStoreCode() {
        return _iSettingManager.getValue(STORE_CODE_KEY);
    }

    public void setStoreCode(String storeCode) {
        _iSettingManager.setValue(STORE_CODE_KEY, storeCode);
    }
}
