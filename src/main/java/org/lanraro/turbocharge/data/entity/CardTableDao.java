/*
 * Maps CardTable objects to CARD_TABLE rows and back for greenDAO. Properties fixes each column's
 * ordinal, which is both its cursor offset and one less than its statement bind index. createTable
 * builds the columns in that order, bindValues writes an entity into a statement, and the two
 * readEntity forms read one back. After an insert, updateKeyAfterInsert stores the new row id in
 * the entity, so getKey and hasKey report it from then on.
 */
package org.lanraro.turbocharge.data.entity;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.internal.DaoConfig;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.database.StandardDatabaseStatement;

// In the form greenDAO generates.
/**
 * DAO for table "CARD_TABLE".
 */
public class CardTableDao extends AbstractDao<CardTable, Long> {

    public static final String TABLENAME = "CARD_TABLE";

    /**
     * Properties of entity CardTable.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The id column is named _id and is the primary key; ordinal 0 means it is read at cursor
         * offset + 0.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Number = new Property(1, String.class, "number", false, "NUMBER");
        public final static Property BankName = new Property(2, String.class, "bankName", false, "BANK_NAME");
    }


    public CardTableDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // Without ifNotExists the CREATE fails if the table already exists.
        db.execSQL("CREATE TABLE " + constraint + "\"CARD_TABLE\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NUMBER\" TEXT," + // 1: number
                "\"BANK_NAME\" TEXT);"); // 2: bankName
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, CardTable entity) {
        // Statements can be reused across entities, so clearing first keeps a null field from
        // sending the previous entity's value; that slot stays NULL.
        stmt.clearBindings();

        Long id = entity.getId();
        // A null id leaves _id unbound, so on insert SQLite picks the next row id itself.
        if (id != null) {
            stmt.bindLong(1, id);
        }

        String number = entity.getNumber();
        if (number != null) {
            stmt.bindString(2, number);
        }

        String bankName = entity.getBankName();
        if (bankName != null) {
            stmt.bindString(3, bankName);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, CardTable entity) {
        bindValues(new StandardDatabaseStatement(stmt), entity);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor; the id is the first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public CardTable readEntity(Cursor cursor, int offset) {
        CardTable entity = new CardTable( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // number
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // bankName
        );
        return entity;
    }

    @Override
    public void readEntity(Cursor cursor, CardTable entity, int offset) {
        // Refills an existing object instead of creating one, with a NULL column becoming a null
        // field.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setNumber(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setBankName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
     }

    @Override
    protected final Long updateKeyAfterInsert(CardTable entity, long rowId) {
        // rowId is the value SQLite assigned, so the caller's entity carries its new key
        // afterwards.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(CardTable entity) {
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(CardTable entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
