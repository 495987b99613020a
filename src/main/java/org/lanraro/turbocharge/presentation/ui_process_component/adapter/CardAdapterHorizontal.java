/*
 * Shows cards as display-only rows in a horizontally laid out list: the same binding as the
 * vertical card list, but with a horizontal row layout and no delete control. Each row gets the
 * title text from CardHelper and the logo that BankManager resolves from the card number. The list
 * passed in is kept as the same object, not copied, and is read on every bind and count.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.business.common.CardHelper;
import org.lanraro.turbocharge.business.component.BankManager;
import org.lanraro.turbocharge.cross_cutting.dto.Card;

public class CardAdapterHorizontal extends RecyclerView.Adapter<CardAdapterHorizontal.MyViewHolder> {

    private List<Card> _cards;
    /**
     * Stored by the constructor but not read by any method here; inflation takes its context from
     * the parent view instead.
     */
    private Context _context;

    public CardAdapterHorizontal(Context context, ArrayList<Card> Cards) {
        this._cards = Cards;
        this._context = context;
    }

    @Override
    public CardAdapterHorizontal.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view to the list itself.
        View itemView = layoutInflater.inflate(R.layout.row_card_list_horizontal, parent, false);

        return new CardAdapterHorizontal.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CardAdapterHorizontal.MyViewHolder holder, int position) {
        final Card card = _cards.get(position);
        holder._textViewBankTitle.setText(CardHelper.getBankNameWithCardNumber(_cards.get(position)));
        // The logo depends only on the card number, through the bank that BankManager returns for
        // it.
        holder._imageViewBank.setImageResource(BankManager.getBank(card.getNumber()).getLogoResourceId());

    }

    @Override
    public int getItemCount() {
        return _cards.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView _textViewBankTitle;
        private ImageView _imageViewBank;

        public MyViewHolder(View view) {
            super(view);
            _textViewBankTitle = (TextView) view.findViewById(R.id.txtBankTitle);
            _imageViewBank = (ImageView) view.findViewById(R.id.imgBank);
        }
    }

}
