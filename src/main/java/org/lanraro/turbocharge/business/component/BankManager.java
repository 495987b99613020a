/*
 * Finds the bank that issued a card number by testing the number against a fixed table of
 * patterns, and exposes that bank's name and logo. Each pattern is a six-digit issuer prefix
 * followed by exactly ten more digits. getBank walks the table built by getBanks in list order.
 * getBankFromFirst6Digits pads a prefix so it can reuse the same matching.
 */
package org.lanraro.turbocharge.business.component;

import java.util.ArrayList;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.business.entity.Bank;

public class BankManager {

    /**
     * Builds a new list on every call, so a caller may change the result without affecting anyone
     * else. Several banks appear more than once because each has several prefixes.
     */
    public static ArrayList<Bank> getBanks(){

        ArrayList<Bank> banks = new ArrayList<>();

        // Order matters here. getBank returns the first match, and prefix 621986 is listed again
        // further down under another bank, so that prefix always resolves to this entry.
        banks.add(new Bank("سامان", "Saman", "621986\\d{10}$", R.drawable.bank_logo_saman));
        banks.add(new Bank("اقتصاد نوین", "EghtesadeNovin", "627412\\d{10}$", R.drawable.bank_logo_eghtesade_novin));
        banks.add(new Bank("ملت", "Mellat", "610433\\d{10}$", R.drawable.bank_logo_mellat));
        banks.add(new Bank("ملت", "Mellat", "991975\\d{10}$", R.drawable.bank_logo_mellat));
        banks.add(new Bank("کشاورزی", "Keshavarzi", "603770\\d{10}$", R.drawable.bank_logo_keshavarzi));
        banks.add(new Bank("کشاورزی", "Keshavarzi", "639217\\d{10}$", R.drawable.bank_logo_keshavarzi));
        banks.add(new Bank("سینا", "Sina", "639346\\d{10}$", R.drawable.bank_logo_sina));
        banks.add(new Bank("پارسیان", "Parsian", "622106\\d{10}$", R.drawable.bank_logo_parsian));
        banks.add(new Bank("پارسیان", "Parsian", "639194\\d{10}$", R.drawable.bank_logo_parsian));
        banks.add(new Bank("پارسیان", "Parsian", "627884\\d{10}$", R.drawable.bank_logo_parsian));
        banks.add(new Bank("توسعه صادرات", "ToseyeSaderat", "627648\\d{10}$", R.drawable.bank_logo_tose_saderat));
        banks.add(new Bank("توسعه صادرات", "ToseyeSaderat", "207177\\d{10}$", R.drawable.bank_logo_tose_saderat));
        banks.add(new Bank("صنعت و معدن", "SanatoMadan", "627961\\d{10}$", R.drawable.bank_logo_sanaat_madan));
        banks.add(new Bank("پاسارگاد", "Pasargad", "502229\\d{10}$", R.drawable.bank_logo_pasargad));
        banks.add(new Bank("پاسارگاد", "Pasargad", "639347\\d{10}$", R.drawable.bank_logo_pasargad));
        banks.add(new Bank("ملی", "Melli", "603799\\d{10}$", R.drawable.bank_logo_iran));
        banks.add(new Bank("صادرات", "Saderat", "603769\\d{10}$", R.drawable.bank_logo_saderat));
        banks.add(new Bank("پست بانک", "PostBank", "627760\\d{10}$", R.drawable.bank_logo_postbank));
        banks.add(new Bank("تجارت", "Tejarat", "627353\\d{10}$", R.drawable.bank_logo_tejarat));
        banks.add(new Bank("تجارت", "Tejarat", "585983\\d{10}$", R.drawable.bank_logo_tejarat));
        banks.add(new Bank("توسعه تعاون", "ToseyeTavon", "502908\\d{10}$", R.drawable.bank_logo_tosee_taavon));
        banks.add(new Bank("انصار", "Ansar", "627381\\d{10}$", R.drawable.bank_logo_ansar));
        banks.add(new Bank("رفاه", "Refah", "589463\\d{10}$", R.drawable.bank_logo_refah));
        banks.add(new Bank("سپه", "Sepah", "589210\\d{10}$", R.drawable.bank_logo_sepah));
        banks.add(new Bank("سرمایه", "Sarmayeh", "639607\\d{10}$", R.drawable.bank_logo_sarmaye));
        banks.add(new Bank("آینده", "Tat", "636214\\d{10}$", R.drawable.bank_logo_ayande));
        banks.add(new Bank("آینده", "Tat", "621986\\d{10}$", R.drawable.bank_logo_ayande));
        banks.add(new Bank("کار آفرین", "KarAfarin","627488\\d{10}$", R.drawable.bank_logo_karafarin));
        banks.add(new Bank("کار آفرین", "KarAfarin","502910\\d{10}$", R.drawable.bank_logo_karafarin));
        banks.add(new Bank("مسکن", "Maskan", "628023\\d{10}$", R.drawable.bank_logo_maskan));
        banks.add(new Bank("مهر ایران", "Mehr", "606373\\d{10}$", R.drawable.bank_logo_mehre_iran));
        banks.add(new Bank("دی", "Dey", "502938\\d{10}$", R.drawable.bank_logo_day));
        banks.add(new Bank("شهر", "Shahr",  "504706\\d{10}$", R.drawable.bank_logo_shahr));
        banks.add(new Bank("شهر", "Shahr",  "502806\\d{10}$", R.drawable.bank_logo_shahr));
        banks.add(new Bank("موسسه توسعه", "MoaseseyeTosee", "628157\\d{10}$", R.drawable.bank_logo_tosee));
        banks.add(new Bank("قوامین", "Ghavamin", "639599\\d{10}$", R.drawable.bank_logo_ghavamin));
        banks.add(new Bank("گردشگری", "Gardeshgari", "505416\\d{10}$", R.drawable.bank_logo_gardeshgari));
        banks.add(new Bank("حکمت ایرانیان", "HekmatIranian", "636949\\d{10}$", R.drawable.bank_logo_hekmat_iranian));
        banks.add(new Bank("ایران زمین", "IranZamin", "505785\\d{10}$", R.drawable.bank_logo_iran_zamin));
        banks.add(new Bank("رسالت", "Resalat", "504172\\d{10}$", R.drawable.bank_logo_resalat));
        banks.add(new Bank("خاورمیانه", "Khavarmiane", "505809\\d{10}$", R.drawable.bank_logo_khavarmiane));
        banks.add(new Bank("کوثر", "Kosar", "505801\\d{10}$", R.drawable.bank_logo_kosar));
        banks.add(new Bank("ملل", "Melal", "606256\\d{10}$", R.drawable.bank_logo_melal));
        banks.add(new Bank("مهر اقتصاد", "Mehreghtesad", "639370\\d{10}$", R.drawable.bank_logo_mehr_eghtesad));
        banks.add(new Bank("بانک مرکزی", "Markazi", "636795\\d{10}$", R.drawable.bank_logo_markazi));

        return banks;
    }

    /**
     * Returns null only for a null card number. Otherwise it returns the first entry whose pattern
     * matches, or a generic bank with the default logo and no pattern. String.matches needs the
     * whole string to match, so only 16-digit numbers with a listed prefix are recognised. A
     * 15-digit number or one with spaces falls through to the generic bank.
     */
    public static Bank getBank(String cardNumber){

        if (cardNumber != null) {
            // Each lookup rebuilds the whole table through getBanks and scans it in order,
            // stopping at the first match.
            for (Bank bank : getBanks()) {
                if (cardNumber.matches(bank.getCardNumberPattern())) {
                    return bank;
                }
            }

            return new Bank("کارت", "Bank", null, R.drawable.bank); // Bank Unknown Image, when bank is not found
        }
        return null;
    }

    /**
     * Appends ten zeros to make a 16-digit number the patterns can match; for example, 603799
     * becomes 6037990000000000 and gives the Melli logo. Any input that is not exactly six digits
     * gives the generic logo. Even null does, because concatenation turns it into the text null
     * followed by zeros, so getBank never returns null here.
     */
    public static int getBankFromFirst6Digits(String firstSixDigits){
        String cardNumber = firstSixDigits + "0000000000";
        Bank bank = getBank(cardNumber);
        return bank.getLogoResourceId();
    }
}
