/*
 * An EditText for entering a card number, which it keeps in groups of four digits separated by
 * dashes. Outside the layout editor preview, each constructor attaches a CardNumberTextWatcher.
 * After each single-character insertion, the watcher strips the dashes, regroups the digits and
 * moves the cursor to the end. Once the text reaches seven characters, the watcher asks
 * BankManager for an icon resource from the first six digits and shows the scaled image at the
 * right edge. At nineteen characters, it validates the number with CardHelper and hides the
 * keyboard if the number is valid. getIRANSans and the nested IRANSans class provide cached font
 * weights.
 */
package org.lanraro.turbocharge.presentation.ui_component.userControl;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.res.ResourcesCompat;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import java.util.ArrayList;
import java.util.List;

import org.lanraro.turbocharge.business.common.CardHelper;
import org.lanraro.turbocharge.business.component.BankManager;

public class IRANSansEditTextCardNumber extends EditText {

    //region Constructors

    public IRANSansEditTextCardNumber(Context context) {
        super(context);
        // Each instance gets its own watcher, bound to this view.
        if (!this.isInEditMode()) {
            this.addTextChangedListener(
                    new CardNumberTextWatcher(this));
        }
    }

    public IRANSansEditTextCardNumber(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!this.isInEditMode()) {
            this.addTextChangedListener(
                    new CardNumberTextWatcher(this));
        }
    }

    public IRANSansEditTextCardNumber(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (!this.isInEditMode()) {
            this.addTextChangedListener(
                    new CardNumberTextWatcher(this));
        }
    }
    //endregion

    //region PrivateFields
    private String TAG = "EditTextCardNumber";

    //endregion

    //region PrivateMethods


    //region Util
    protected int getScreenHeight(Context context){
        // Returns the default display's height in pixels; it is used only to size the bank icon.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        wm.getDefaultDisplay().getMetrics(displayMetrics);
        return displayMetrics.heightPixels;
    }

    private void setIcon(Context context, int drawableResId) {
        int height = getScreenHeight(context);
        Drawable _Drawable = ResourcesCompat.getDrawable(getResources(), drawableResId, null);
        // The resource must be a BitmapDrawable, because it is cast to one here.
        Bitmap image = ((BitmapDrawable)_Drawable).getBitmap();
        // The icon is scaled to a square one twentieth of the screen height: for example, a screen
        // 1920 px tall gives a 96 by 96 px icon, placed in the right compound slot.
        Drawable image_extra = new BitmapDrawable(getResources(), Bitmap.createScaledBitmap(image, height / 20, height / 20, true));
        setCompoundDrawablesWithIntrinsicBounds(null, null, image_extra, null);
    }

    /**
     * Uses the codes of IRANSansButton.buttonIRANSans. Ultralight falls to the default branch. This
     * cache is separate from the button's.
     */
    public static Typeface getIRANSans(Context context, int iranSans) {
        switch (iranSans) {
            case IRANSansButton.buttonIRANSans.IRANSans_Light:
                // Each weight is created from its asset on first request and reused afterwards.
                if (IRANSans.sIRANSansLight == null) {
                    IRANSans.sIRANSansLight = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans-Light.ttf");
                }
                return IRANSans.sIRANSansLight;
            case IRANSansButton.buttonIRANSans.IRANSans_Medium:
                if (IRANSans.sIRANSansMedium == null) {
                    IRANSans.sIRANSansMedium = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans-Medium.ttf");
                }
                return IRANSans.sIRANSansMedium;
            case IRANSansButton.buttonIRANSans.IRANSans_Bold:
                if (IRANSans.sIRANSansBold == null) {
                    IRANSans.sIRANSansBold = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans-Bold.ttf");
                }
                return IRANSans.sIRANSansBold;
            case IRANSansButton.buttonIRANSans.IRANSans:
                if (IRANSans.sIRANSans == null) {
                    IRANSans.sIRANSans = Typeface.createFromAsset(context.getAssets(), "fonts/IRANSans.ttf");
                }
                return IRANSans.sIRANSans;
            default:
                return IRANSans.sIRANSans;
        }
    }

    //endregion

    //endregion

    //region InnerClasses

    public class CardNumberTextWatcher implements TextWatcher {
        //region Constructor
        public CardNumberTextWatcher(View view) {
            // The constructors pass the enclosing edit text, so view and the outer instance are
            // the same object; onTextChanged casts view to EditText, so it must be one.
            this.view = view;
        }
        //endregion

        //region Fields
        private View view;
        //endregion

        //region Methods

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // Don't do anything
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EditText editText = (EditText)view;
            // Reformat only when a single character was typed
            if (count == 1) {
                // putDash calls setText, which fires the listeners again. Detaching this watcher
                // first stops the reformatted text from being reformatted; otherwise a
                // one-character result would recurse without end.
                editText.removeTextChangedListener(this);
                putDash(editText, s, start);
                // setText leaves the cursor away from the end, so it is moved back after the
                // inserted digit.
                editText.setSelection(editText.getText().length());
                editText.addTextChangedListener(this);
            }
        }

        //endregion

        @Override
        public void afterTextChanged(Editable s) {
            // Below seven characters, for example "1234-5" after a deletion, the bank icon is
            // cleared.
            if (s.length() < 7) {
                setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            } else {
                // Seven characters of formatted text is "1234-56", so stripping dashes yields the
                // six digits "123456" for the bank lookup. Longer text keeps the icon set at this
                // point.
                if (s.length() == 7) {
                    String input = s.toString();
                    input = input.replace("-", "");
                    // The returned value is used as a drawable resource id.
                    setIcon(view.getContext(), BankManager.getBankFromFirst6Digits(input));
                }
            }

            // Nineteen characters is sixteen digits plus three dashes.
            if (s.length() == 19) {
                if (CardHelper.isCardNumberValid(s.toString().replace("-", ""))) {
                    // The keyboard is hidden only for a valid number; an invalid full-length
                    // number leaves it open for correction.
                    InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        }

        public void putDash(EditText editText, CharSequence s, int start) {
            String str = s.toString();
            str = str.replace("-", "");
            String result = "";
            List<String> strings = new ArrayList<>();
            // Splits the dash-free text into chunks of four, with a shorter last chunk; for
            // example, "123456" gives ["1234", "56"].
            for (int i = 0; i < str.length(); i += 4) {
                strings.add(str.substring(i, Math.min(i + 4, str.length())));
            }
            switch (strings.size()) {
                case 0:
                    // Only dashes were typed: nothing is left to group.
                    break;
                case 1:
                    result = strings.get(0);
                    break;
                case 2:
                    result = strings.get(0) + "-" + strings.get(1);
                    break;
                case 3:
                    result = strings.get(0) + "-" + strings.get(1) + "-" + strings.get(2);
                    break;
                default:
                    // Five or more chunks keep only the first four, so digits beyond sixteen are
                    // dropped: "12345678901234567" becomes "1234-5678-9012-3456".
                    result = strings.get(0) + "-" + strings.get(1) + "-" + strings.get(2) + "-" + strings.get(3);
                    break;
            }
            editText.setText(result);
        }
    }

    /**
     * Static fields holding one Typeface per weight for all instances of this edit text; only
     * getIRANSans above fills them.
     */
    public static class IRANSans {

        //region Fields

        private static Typeface sIRANSansLight;
        private static Typeface sIRANSansMedium;
        private static Typeface sIRANSans;
        private static Typeface sIRANSansBold;

        //endregion
    }
    //endregion
}
