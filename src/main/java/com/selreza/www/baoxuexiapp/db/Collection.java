/*
 * OrmLite row for the "collection" table, keyed by a non-null book id, that stores a ChoiceClass
 * as a serialized value in the "choice" column; setters return this so calls can be chained.
 */
package com.selreza.www.baoxuexiapp.db;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.selreza.www.baoxuexiapp.model.note.ChoiceClass;

@DatabaseTable(tableName = "collection")
public class Collection {

    @DatabaseField(id = true, columnName = "book", canBeNull = false)
    private String bookId;
    /**
     * With SERIALIZABLE, ChoiceClass must implement Serializable, and stored rows only read back
     * while its serialized form stays compatible.
     */
    @DatabaseField(dataType = DataType.SERIALIZABLE, columnName = "choice")
    private ChoiceClass mChoiceClass;

    public String getBookId() {
        return bookId;
    }

    public Collection setBookId(String bookId) {
        this.bookId = bookId;
        return this;
    }

    public ChoiceClass getChoiceClass() {
        return mChoiceClass;
    }

    public Collection setChoiceClass(ChoiceClass choiceClass) {
        mChoiceClass = choiceClass;
        return this;
    }
}
