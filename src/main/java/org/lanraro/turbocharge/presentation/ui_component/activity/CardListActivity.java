/*
 * Lists every stored card in a vertical RecyclerView and lets the user add or delete cards. _cards
 * is the list handed to CardAdapter, so add and delete change that list, change the database
 * through a fresh CardManager, and then call notifyDataSetChanged. The activity implements the
 * ICardListActivity and ICardAdapter callbacks and passes itself to the adapter and to both
 * dialogs. Adding goes through AddCardDialog, and deleting goes from a delete request to
 * DeleteCardDialog and then to the confirmation. Back always returns RESULT_CANCELED, and
 * MainActivityBase reloads its cards for this request code whatever the result.
 */
package org.lanraro.turbocharge.presentation.ui_component.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.util.ArrayList;

import org.lanraro.turbocharge.R;
import org.lanraro.turbocharge.business.common.CardHelper;
import org.lanraro.turbocharge.business.component.CardManager;
import org.lanraro.turbocharge.cross_cutting.common.MyApplication;
import org.lanraro.turbocharge.cross_cutting.dto.Card;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.ICardAdapter;
import org.lanraro.turbocharge.presentation.ui_component.interfaces.ICardListActivity;
import org.lanraro.turbocharge.presentation.ui_process_component.adapter.CardAdapter;
import org.lanraro.turbocharge.presentation.ui_process_component.dialog.AddCardDialog;
import org.lanraro.turbocharge.presentation.ui_process_component.dialog.DeleteCardDialog;

public class CardListActivity extends AppCompatActivity implements  ICardListActivity, ICardAdapter {
    /**
     * Same list instance the adapter is built on in setView, so in-place changes show up after a
     * notify.
     */
    private ArrayList<Card> _cards;
    CardAdapter _cardAdapter;
    RecyclerView _reRecyclerView;
    private TextView _textViewToolbarName;
    private Toolbar _toolbar;
    private RelativeLayout _relativeLayoutAddCartContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card_list);
        // The toolbar is set up before setView, so toolbar_name can then be filled as the visible
        // title.
        setCustomActionBarTitle();
        setView();
    }

    private void setView(){
        _textViewToolbarName=(TextView) findViewById(R.id.toolbar_name);
        _textViewToolbarName.setText(R.string.title_activity_cart_list);
        _reRecyclerView = (RecyclerView) findViewById(R.id.recycler_view);
        // Cards come in the order getAllCards returns, with no default-card reordering here,
        // unlike the main screen.
        _cards = new CardManager(((MyApplication)getApplication()).getDaoSession()).getAllCards();
        _cardAdapter =new CardAdapter(this,_cards);
        _reRecyclerView.setAdapter(_cardAdapter);
        _reRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        _relativeLayoutAddCartContainer=(RelativeLayout) findViewById(R.id.addCartContainer);
        // Tapping the add container opens AddCardDialog with this activity as its context.
        _relativeLayoutAddCartContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                AddCardDialog dialog = new AddCardDialog(CardListActivity.this);
                dialog.show();
            }
        });
    }

    /**
     * The toolbar is optional in the layout; without it, no support action bar is set.
     */
    public void setCustomActionBarTitle() {
        _toolbar = (Toolbar) findViewById(R.id.toolbar);
        if (_toolbar != null) {
            setSupportActionBar(_toolbar);

            getSupportActionBar().setTitle(R.string.app_name);

            getSupportActionBar().setDisplayHomeAsUpEnabled(false);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            // The built-in title is hidden, so the text shown comes from the toolbar_name TextView
            // set in setView.
            getSupportActionBar().setDisplayShowTitleEnabled(false);

        }
    }

    /**
     * A number already stored is rejected with a long toast and nothing changes; otherwise the
     * card is saved, appended to the end of _cards, and the list redrawn.
     */
    @Override
    public void onCardAddRequested(String cardNumber) {
        CardManager cardManager = new CardManager(((MyApplication)getApplication()).getDaoSession());
        if(cardManager.isCardExist(cardNumber)){
            Toast.makeText(this, getString(R.string.error_card_is_exsited), Toast.LENGTH_LONG).show();
        }
        else{
            Card card = cardManager.addCard(cardNumber);
            _cards.add(card);
            _cardAdapter.notifyDataSetChanged();
        }
    }

    /**
     * The database row is deleted by id first, then _cards is set to whatever list
     * CardHelper.removeCardFromList returns.
     */
    @Override
    public void onCardDeleteConfirmed(Card card) {
        CardManager cardManager=new CardManager(((MyApplication)getApplication()).getDaoSession());
        cardManager.deleteCard(card.getId());
        try {
            _cards = CardHelper.removeCardFromList(_cards, card);
        }
        catch (Exception ex){
        }
        _cardAdapter.notifyDataSetChanged();
    }

    /**
     * Finishing with RESULT_CANCELED means no card data goes back in the intent; the caller
     * reloads from the database.
     */
    @Override
    public void onBackPressed() {
        Intent returnIntent = new Intent();
        setResult(Activity.RESULT_CANCELED, returnIntent);
        finish();
    }

    /**
     * Called with the card to remove; deletion waits for the dialog's confirmation.
     */
    @Override
    public void onCardDeleteRequested(Card card) {
        DeleteCardDialog deleteCardDialog = new DeleteCardDialog(this, card);
        deleteCardDialog.show();
    }
}
