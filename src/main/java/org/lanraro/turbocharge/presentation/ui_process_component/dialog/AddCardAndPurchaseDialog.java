/*
 * Dialog that takes a card number, validates it, stores it if it is new and then tells the main
 * activity so a purchase can follow. The host activity must implement IMainActivity, or the cast
 * in the constructor throws. The add button hides the keyboard and runs addCard after 200 ms.
 * addCard either shows an error and leaves the dialog open, or saves the card through CardManager,
 * calls onCardAddedWithPurchase and dismisses. Any edit to the field clears the shown error.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.business.common.CardHelper;
import org.lanraro.turbocharge.business.component.CardManager;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.IMainActivity;

public class AddCardAndPurchaseDialog extends Dialog {
    EditText _editTextCardNumber;
    TextView _textViewError;
    Activity _activity;
    IMainActivity _iMainActivity;


    public AddCardAndPurchaseDialog(Activity activity) {
        super(activity);
        _activity = activity;
        _iMainActivity = (IMainActivity) activity;
        // The window feature must be requested before setContentView. setViews must come after
        // setContentView because it looks up views in that layout.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.content_dialog_add_card_purchase);
        setCanceledOnTouchOutside(false);
        setViews();
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );
        // Keeps the soft keyboard open while the dialog shows, so the card number can be typed at
        // once.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        );
    }

    /**
     * Set listener for buttons and fields
     */
    private void setViews() {
        _editTextCardNumber = (EditText) findViewById(R.id.ediCartNumber);
        _textViewError = (TextView) findViewById(R.id.txtError);

        findViewById(R.id.btnAddCardPurchase).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard first and then delays the work by 200 ms, so the keyboard
                // closes before the card is checked and the dialog may be dismissed. The Handler
                // posts to the thread that created it, which here is the UI thread.
                InputMethodManager imm = (InputMethodManager) _activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(_editTextCardNumber.getWindowToken(), 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        addCard();
                    }
                }, 200);
            }
        });

        findViewById(R.id.btnCancelCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Uses the same hide-then-delay order as the add button, so the keyboard starts
                // closing before the dialog goes away.
                InputMethodManager imm = (InputMethodManager) _activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(_editTextCardNumber.getWindowToken(), 0);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dismiss();
                    }
                }, 200);
            }
        });

        _editTextCardNumber.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            // Every edit clears the previous validation message, so an error only refers to the
            // text that caused it.
            public void afterTextChanged(Editable s) {
                _textViewError.setText("");
            }
        });
    }

    /**
     * Adds the card and notifies the purchase listener if the card is valid and does not exist yet.
     */
    public void addCard() {
        // Dashes are removed before validation and storage, so "1234-5678" is checked and saved as
        // "12345678".
        String cardNumber = _editTextCardNumber.getText().toString().replace("-", "");
        if (!CardHelper.isCardNumberValid(cardNumber)) {
            _textViewError.setText(_activity.getString(R.string.error_card_is_not_valid));
        } else {
            CardManager cardManager = new CardManager(((MyApplication) _activity.getApplication()).getDaoSession());
            // A number that is already stored is refused with an error and the dialog stays open.
            // A card is saved and the activity notified only when the number is both valid and
            // new.
            if (cardManager.isCardExist(cardNumber)) {
                _textViewError.setText(_activity.getString(R.string.error_card_is_exsited));
            } else {
                // Add card
                cardManager.addCard(cardNumber);

                if (_iMainActivity != null) {
                    _iMainActivity.onCardAddedWithPurchase();
                }

                dismiss();
            }
        }
    }


}
