/*
 * Confirmation dialog for removing one card. It shows the card's bank logo and bank name and, on
 * confirm, hands the card to the hosting ICardListActivity, which carries out the deletion. The
 * context must implement that interface for the cast in the constructor to succeed.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.business.common.CardHelper;
import org.lanraro.turbocharge.business.component.BankManager;
import org.lanraro.turbocharge.cross_cutting.dto.Card;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.ICardListActivity;

public class DeleteCardDialog extends Dialog {
    ImageView _imageViewBankLogo;
    TextView _textViewBankName;

    ICardListActivity _iCardListActivity;

    public DeleteCardDialog(Context context, final Card card) {
        super(context);
        _iCardListActivity = (ICardListActivity) context;
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.content_dialog_delet_card);
        setCanceledOnTouchOutside(false);
        // setViews needs the layout set first and the card passed in to fill the logo and the bank
        // name.
        setViews(card);
        getWindow().setLayout(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT
        );
    }


    /**
     * Set text fields
     */
    private void setViews(final Card card) {
        _imageViewBankLogo = (ImageView) findViewById(R.id.imgBank);
        _textViewBankName = (TextView) findViewById(R.id.txtBankTitle);

        // The bank logo is looked up from the card number through BankManager.
        _imageViewBankLogo.setImageResource(
                BankManager.getBank(card.getNumber()).getLogoResourceId()
        );


        _textViewBankName.setText(CardHelper.getBankNameWithCardNumber(card));

        findViewById(R.id.btnDeletCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener is told before the dialog closes. Cancel only dismisses and makes
                // no callback, so the activity hears about confirmed deletes only.
                _iCardListActivity.onCardDeleteConfirmed(card);
                dismiss();
            }
        });

        findViewById(R.id.btnCancelCart).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
    }

}
