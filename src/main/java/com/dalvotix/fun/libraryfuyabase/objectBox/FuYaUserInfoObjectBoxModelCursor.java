/*
 * Writes FuYaUserInfoObjectBoxModel objects to ObjectBox. put sends the uid int and the data
 * string in one native collect call, then stores the returned id on the entity. Property ids and
 * the id getter come from FuYaUserInfoObjectBoxModelProperties, whose cursorFactory is the nested
 * Factory.
 */
package com.dalvotix.fun.libraryfuyabase.objectBox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class FuYaUserInfoObjectBoxModelCursor extends Cursor<FuYaUserInfoObjectBoxModel> {
    public static final FuYaUserInfoObjectBoxModelProperties.FuYaUserInfoObjectBoxModelIdGetter idGetter = FuYaUserInfoObjectBoxModelProperties.idGetter;
    public static final  int uidIndex = FuYaUserInfoObjectBoxModelProperties.uid.id;
    public static final  int dataIndex = FuYaUserInfoObjectBoxModelProperties.data.id;

    @Override
    public final long getId(FuYaUserInfoObjectBoxModel entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(FuYaUserInfoObjectBoxModel entity) {
        String data = entity.getData();
        // A null data string gets slot id 0, so the first string slot carries no property.
        int idxData = data != null ? dataIndex : 0;
        // uid, an int, goes in the first long slot with property id 2, and data uses the first
        // string slot with id 3. Every other slot is 0 with an empty value.
        long id = collect313311(cursor, entity.getId(), 3,
                idxData, data, 0, null, 0, null,
                0, null,
                uidIndex, entity.getUid(),
                0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // The id returned by the store is set on the entity before being returned, so both hold
        // the same value.
        entity.setId(id);
        return id;
    }

    public FuYaUserInfoObjectBoxModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FuYaUserInfoObjectBoxModelProperties.instance, boxStore);
    }

    public static final class Factory implements CursorFactory<FuYaUserInfoObjectBoxModel> {
        @Override
        public Cursor<FuYaUserInfoObjectBoxModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FuYaUserInfoObjectBoxModelCursor(tx, cursor, boxStore);
        }
    }
}
