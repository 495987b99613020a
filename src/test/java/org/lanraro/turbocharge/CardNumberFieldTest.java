/*
 * Checks how the add dialog's card number field reacts while digits are typed: grouping, bank logo
 * and keyboard. Each test gets a new CardListActivity with the add dialog open from field, types
 * with type one character at a time, and reads the outcome from the field's text, its right-hand
 * compound drawable or the shadow input method manager.
 */
package org.lanraro.turbocharge;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Looper;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.lanraro.turbocharge.presentation.ui_component.activity.CardListActivity;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowInputMethodManager;

// Job 7, on the card field of the card list's add dialog
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CardNumberFieldTest {

    @Test
    public void digitsTypedOneByOneAreGroupedInFours() {
        EditText field = field();
        type(field, "60379");
        assertEquals("6037-9", field.getText().toString());
        type(field, "91234567893");
        // Dashes come after every fourth digit, so 16 digits give 19 characters.
        assertEquals("6037-9912-3456-7893", field.getText().toString());
        EditText empty = field();
        // A dash typed alone is not kept, leaving the field empty.
        type(empty, "-");
        assertEquals("", empty.getText().toString());
    }

    @Test
    public void theBanksLogoShowsFromSixDigitsAndGoesBelowThat() {
        EditText field = field();
        type(field, "60379");
        assertNull(logo(field));
        type(field, "9"); // 603799: Melli
        Drawable logo = logo(field);
        assertNotNull(logo);
        // Native graphics mode gives bitmaps real pixels; only the centre pixel is compared, so
        // the two bitmaps need not be the same size.
        assertEquals(centre(BitmapFactory.decodeResource(field.getResources(), R.drawable.bank_logo_iran)),
                centre(((BitmapDrawable) logo).getBitmap()));

        // Removing one digit from 603799 leaves five, below the six the logo needs.
        field.getText().delete(field.length() - 1, field.length());
        assertNull(logo(field));
    }

    @Test
    public void aValidSixteenDigitNumberHidesTheKeyboard() {
        EditText field = field();
        InputMethodManager imm = (InputMethodManager) field.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        ShadowInputMethodManager keyboard = shadowOf(imm);
        imm.showSoftInput(field, 0);
        type(field, "6037991234567894"); // fails the Luhn check
        assertTrue(keyboard.isSoftInputVisible());

        // The text here is 6037-9912-3456-7894, so deleting the last character removes only the
        // check digit.
        field.getText().delete(field.length() - 1, field.length());
        type(field, "3"); // 6037991234567893 passes it
        assertFalse(keyboard.isSoftInputVisible());
    }

    private static EditText field() {
        CardListActivity list = Robolectric.buildActivity(CardListActivity.class).setup().get();
        list.findViewById(R.id.addCartContainer).performClick();
        // Runs the posted work so the dialog is showing before its field is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowDialog.getLatestDialog().findViewById(R.id.ediCartNumber);
    }

    private static void type(EditText field, String digits) {
        for (char c : digits.toCharArray()) {
            field.append(String.valueOf(c));
        }
    }

    private static int centre(Bitmap bitmap) {
        return bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2);
    }

    private static Drawable logo(EditText field) {
        // getCompoundDrawables returns left, top, right, bottom; index 2 is the right-hand
        // drawable.
        return field.getCompoundDrawables()[2];
    }
}
