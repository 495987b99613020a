/*
 * Builds a USSD dial string from a UssdInfo by putting the base code and five fields into a
 * star-separated template.
 */
package org.lanraro.turbocharge.business.common;

import android.net.Uri;

import org.lanraro.turbocharge.cross_cutting.dto.UssdInfo;

/**
 * Creates ussd uri:
 * *{base code}*4*{store code}*{amount}*{card number}*{language code}*{app version code}#
 */
public class UssdUriHelper {

    public static String getCallString(UssdInfo ussdInfo){

        String baseCode = ussdInfo.getBaseUssdCode();
        String codeFormat = "*" + baseCode + "*4*%s*%s*%s*%s*%s";

        String message = String.format(codeFormat,
                ussdInfo.getStoreCode(),
                ussdInfo.getAmount(),
                ussdInfo.getCardNumber(),
                ussdInfo.getLanguageCode(),
                ussdInfo.getAppVersionCode());

        // The closing hash is percent-encoded to %23 because a raw # would start a URI fragment.
        // With base 780, store 12, amount 5000, card 3, language fa and version 107, the result is
        // *780*4*12*5000*3*fa*107%23. A null field is printed as null.
        String encodedHash = Uri.encode("#");
        String uriString = message + encodedHash;

        return uriString;
    }
}
