/*
 * Dialog that reads a card number, checks its format and passes a valid number to the hosting card
 * list screen. That screen must implement ICardListActivity for the cast in the constructor to
 * succeed. Unlike the purchase variant, this dialog neither stores the card nor checks for
 * duplicates: onCardAddRequested receives the number without dashes and the dialog then closes. An
 * invalid number shows an error that the next edit clears.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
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
import org.lanraro.turbocharge.presentation.ui_component.interfaces.ICardListActivity;

public class AddCardDialog extends Dialog {
    EditText _editTextCardNumber;
    TextView _textViewError;
    Context _context;

    ICardListActivity _iCardListActivity;

    public AddCardDialog(Context context) {
        super(context);
        _context = context;
        _iCardListActivity = (ICardListActivity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.content_dialog_add_card);
        setCanceledOnTouchOutside(false);
        setViews();
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
        );
    }

    /**
     * Set listener for buttons and textFields
     */
    private void setViews() {
        _editTextCardNumber = (EditText) findViewById(R.id.ediCartNumber);
        _textViewError = (TextView) findViewById(R.id.txtError);

        // The add button validates right away without hiding the keyboard or waiting. On success,
        // addCard itself dismisses the dialog.
        findViewById(R.id.btnAddCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                addCard();
            }
        });

        findViewById(R.id.btnCancelCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel hides the keyboard and waits 200 ms before dismissing, so the keyboard
                // closes first.
                InputMethodManager imm = (InputMethodManager) _context.getSystemService(Activity.INPUT_METHOD_SERVICE);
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

            // Clearing the error on every edit keeps a message tied to the last text that was
            // checked.
            public void afterTextChanged(Editable s) {
                _textViewError.setText("");
            }
        });

    }

    /**
     * Check Card number validity and pass a valid number on to the card list
     */
    private void addCard() {
        // Removing dashes means a number typed as "1234-5678" is validated and passed on as
        // "12345678".
        String cardNumber = _editTextCardNumber.getText().toString().replace("-", "");
        if (!CardHelper.isCardNumberValid(cardNumber)) {
            _textViewError.setText(_context.getString(R.string.error_card_is_not_valid));
        } else {
            // An invalid number leaves the dialog open with the error shown. Only a valid number
            // reaches the listener and closes the dialog.
            if (_iCardListActivity != null) {
                _iCardListActivity.onCardAddRequested(cardNumber);
            }

            dismiss();
        }
    }

}
