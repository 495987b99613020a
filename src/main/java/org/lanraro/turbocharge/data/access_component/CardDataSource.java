/*
 * Reads and writes rows of the SQLite "card" table, each with an id, a number and a bank name, and
 * turns them into Card objects. Every public method opens the database itself and closes the
 * helper before it returns, so callers need not call open or close around them.
 */
package org.lanraro.turbocharge.data.access_component;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.lanraro.turbocharge.cross_cutting.dto.Card;

public class CardDataSource {

	// Database fields
	private SQLiteDatabase database;
	private MySQLiteHelper dbHelper;
	/**
	 * The order of these columns fixes the indexes read in cursorToCard: 0 is _id, 1 is number and
	 * 2 is bankName.
	 */
	private String[] allColumns = { "_id", "number", "bankName" };

	public CardDataSource(Context context) {
		dbHelper = new MySQLiteHelper(context);
	}

	public void open() throws SQLException {
		database = dbHelper.getWritableDatabase();
	}

	public void close() {
		dbHelper.close();
	}

	public ArrayList<Card> getAllCards() {
		this.open();

		ArrayList<Card> arrayList = new ArrayList<Card>();

		Cursor cursor = database.query("card", allColumns,
				null, null, null, null, null);

		// For an empty result the cursor and database are released and the empty list is returned.
		if ((cursor == null) || (cursor.getCount() == 0)) {
			if (cursor != null) {
				cursor.close();
			}
			this.close();
			return arrayList;
		}

		if (cursor.moveToFirst()) {
			do {
				Card card = cursorToCard(cursor);
				arrayList.add(card);

			} while (cursor.moveToNext());
		}

		// Close cursor
		cursor.close();
		this.close();

		return arrayList;
	}

	public boolean isCardExist(String cardNumber) {
		this.open();

		Cursor cursor = database.query("card", allColumns,
				"number=?",
				new String[] { String.valueOf(cardNumber) }, null, null, null,
				null);

		// Only existence matters, so finding a first row ends the check with true.
		if (cursor != null && cursor.getCount() != 0) {
			if (cursor.moveToFirst()) {
				cursor.close();
				this.close();
				return true;
			}
		}

		if (cursor != null) {
			cursor.close();
		}
		this.close();
		return false;
	}

	public long addCard(Card newCard) {
		this.open();

		ContentValues values = new ContentValues();
		values.put("number", newCard.getNumber());
		values.put("bankName", newCard.getBankName());
		// insert returns the new row id, or -1 when the row could not be written.
		long insertId = database.insert("card", null, values);

		this.close();

		return insertId;
	}

	public void deleteCard(long id) {
		this.open();

		database.delete("card", "_id=?", new String[] { String.valueOf(id) });

		this.close();
	}

	private Card cursorToCard(Cursor cursor) {
		Card card = new Card();
		card.setId(cursor.getInt(0));
		card.setNumber(cursor.getString(1));
		card.setBankName(cursor.getString(2));
		return card;
	}


}
