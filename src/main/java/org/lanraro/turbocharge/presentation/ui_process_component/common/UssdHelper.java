/*
 * Builds a USSD dial string for a card charge and dials it as a phone call from the given
 * activity. Both call overloads fill a UssdInfo with the base code, the stored store code, the
 * language code and the app version code. They differ only in where the amount comes from, then
 * pass the result through UssdUriHelper to startCallActivity. The call is placed only when the
 * CALL_PHONE permission is already held; otherwise the permission is requested, and the caller
 * must call again once it is granted.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.business.common.UssdUriHelper;
import org.lanraro.turbocharge.business.component.AppSettingManager;
import org.lanraro.turbocharge.business.component.PermissionManager;
import org.lanraro.turbocharge.business.component.SettingManager;
import org.lanraro.turbocharge.business.entity.AmountEntity;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.cross_cutting.dto.UssdInfo;

public class UssdHelper {
    private Activity _activity;
    private AppSettingManager appSettingManager;

    /**
     * The activity's Application must be a MyApplication, because its setting DAL backs the
     * AppSettingManager that supplies the store code on every call.
     */
    public UssdHelper(Activity activity) {
        _activity = activity;

        appSettingManager = new AppSettingManager(
                new SettingManager(((MyApplication) activity.getApplication()).getSettingDal())
        );

    }

    public void call(String cardNumber) {
        startCallActivity(_activity, getCallString(cardNumber));
    }

    public void call(String cardNumber, AmountEntity amountEntity) {
        startCallActivity(_activity, getCallString(cardNumber, amountEntity));
    }

    /**
     * The amount comes from the fixed string resource rather than from the caller.
     */
    private String getCallString(String cardNumber) {
        UssdInfo ussdInfo = new UssdInfo();
        ussdInfo.setBaseUssdCode(_activity.getString(R.string.base_ussd_code));
        ussdInfo.setStoreCode(appSettingManager.getStoreCode());
        ussdInfo.setAmount(_activity.getString(R.string.amount));

        ussdInfo.setCardNumber(cardNumber);
        ussdInfo.setLanguageCode(_activity.getString(R.string.language_code));
        ussdInfo.setAppVersionCode(String.valueOf(new PackageNameHelper(_activity).getAppVersionCode()));
        return UssdUriHelper.getCallString(ussdInfo);

    }

    private String getCallString(String cardNumber, AmountEntity amountEntity) {
        UssdInfo ussdInfo = new UssdInfo();
        ussdInfo.setBaseUssdCode(_activity.getString(R.string.base_ussd_code));
        ussdInfo.setStoreCode(appSettingManager.getStoreCode());
        ussdInfo.setAmount(amountEntity.getAmount());

        ussdInfo.setCardNumber(cardNumber);
        ussdInfo.setLanguageCode(_activity.getString(R.string.language_code));
        ussdInfo.setAppVersionCode(String.valueOf(new PackageNameHelper(_activity).getAppVersionCode()));
        return UssdUriHelper.getCallString(ussdInfo);
    }

    /**
     * The tel: prefix turns the built string into a dialable URI for ACTION_CALL. On the
     * permission branch nothing is dialed and the built string is dropped.
     */
    private void startCallActivity(Activity activity, String uriString) {
        if (new PermissionManager(activity).isCallPhonePermissionGranted()) {
            activity.startActivityForResult(new Intent(Intent.ACTION_CALL, Uri.parse("tel:" + uriString)), 1);
        } else {
            new PermissionManager(activity).requestCallPhonePermission();
        }
    }


}
