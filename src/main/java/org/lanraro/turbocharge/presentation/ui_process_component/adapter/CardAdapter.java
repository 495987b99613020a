/*
 * Binds a list of Card objects to RecyclerView rows, each showing a bank title, a bank logo and a
 * delete area. The constructor keeps the caller's list itself, and both counting and binding read
 * it live, so the caller must notify the adapter after changing it. A tap on a row's delete area
 * goes to the ICardAdapter callback, which decides what deletion does; the adapter never removes a
 * card.
 */
package org.lanraro.turbocharge.presentation.ui_process_component.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.business.common.CardHelper;
import org.lanraro.turbocharge.business.component.BankManager;
import org.lanraro.turbocharge.cross_cutting.dto.Card;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.ICardAdapter;

public class CardAdapter extends RecyclerView.Adapter<CardAdapter.MyViewHolder> {

    /**
     * Holds the same list object the constructor received, not a copy, so changes made by the
     * caller show up on the next bind or count.
     */
    private List<Card> _cards;
    private ICardAdapter _iCardAdapter;

    public CardAdapter(ICardAdapter iCardAdapter, ArrayList<Card> Cards) {
        this._iCardAdapter = iCardAdapter;
        this._cards = Cards;
    }

    @Override
    public CardAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        LayoutInflater layoutInflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the returned row view itself; the
        // parent is passed only so the row's layout parameters are resolved.
        View itemView = layoutInflater.inflate(R.layout.row_card_list, parent, false);

        return new CardAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final CardAdapter.MyViewHolder holder, final int position) {
        final Card card = _cards.get(position);
        holder._textViewBankTitle.setText(CardHelper.getBankNameWithCardNumber(_cards.get(position)));
        // The logo comes from BankManager using only the card number, so two cards with numbers
        // that resolve to one bank show the same image.
        holder._imageViewBank.setImageResource(BankManager.getBank(card.getNumber()).getLogoResourceId());
        holder._relativeLayoutDelete.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The card is read again at click time with the position captured when the row was
                // bound, then handed to the callback.
                _iCardAdapter.onCardDeleteRequested(_cards.get(position));
            }
        });
    }

    private int getCardPosition(long cardId) {

        // Linear scan by id that returns the first match's index; with no match, or an empty list,
        // the result is -1.
        for (int i = 0; i < _cards.size(); i++)
            if (_cards.get(i).getId() == cardId) return i;

        return -1;
    }

    @Override
    public int getItemCount() {
        return _cards.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private TextView _textViewBankTitle;
        private ImageView _imageViewBank;
        private RelativeLayout _relativeLayoutDelete;

        public MyViewHolder(View view) {
            super(view);
            _textViewBankTitle = (TextView) view.findViewById(R.id.txtBankTitle);
            _imageViewBank = (ImageView) view.findViewById(R.id.imgBank);
            _relativeLayoutDelete = (RelativeLayout) view.findViewById(R.id.relativeLayoutDelete);
        }
    }

}
