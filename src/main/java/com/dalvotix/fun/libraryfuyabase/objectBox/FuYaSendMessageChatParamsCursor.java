/*
 * Writes FuYaSendMessageChatParams objects to ObjectBox. put packs the sign string and the
 * receiveId and count ints into one native collect call, then stores the returned id on the
 * entity. Property ids and the id getter come from FuYaSendMessageChatParamsProperties, which also
 * hands out the nested Factory.
 */
package com.dalvotix.fun.libraryfuyabase.objectBox;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

public final class FuYaSendMessageChatParamsCursor extends Cursor<FuYaSendMessageChatParams> {
    public static final FuYaSendMessageChatParamsProperties.FuYaSendMessageChatParamsIdGetter idGetter = FuYaSendMessageChatParamsProperties.idGetter;
    public static final  int receiveIdIndex = FuYaSendMessageChatParamsProperties.receiveId.id;
    public static final  int countIndex = FuYaSendMessageChatParamsProperties.count.id;
    public static final  int signIndex = FuYaSendMessageChatParamsProperties.sign.id;

    @Override
    public final long getId(FuYaSendMessageChatParams entity) {
        return idGetter.getId(entity);
    }

    @Override
    public final long put(FuYaSendMessageChatParams entity) {
        String sign = entity.getSign();
        // A null sign gets slot id 0, so the first string slot carries no property.
        int idxSign = sign != null ? signIndex : 0;
        // Both ints travel in long slots: receiveId with id 2 first, then count with id 3. Sign
        // uses the first string slot with id 4. All remaining string, byte-array, long, int, float
        // and double slots are 0 with empty values.
        long id = collect313311(cursor, entity.getId(), 3,
                idxSign, sign, 0, null, 0, null,
                0, null,
                receiveIdIndex, entity.getReceiveId(),
                countIndex, entity.getCount(),
                0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Writing the returned id back keeps the object matched to the record it was stored as.
        entity.setId(id);
        return id;
    }

    public FuYaSendMessageChatParamsCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FuYaSendMessageChatParamsProperties.instance, boxStore);
    }

    public static final class Factory implements CursorFactory<FuYaSendMessageChatParams> {
        @Override
        public Cursor<FuYaSendMessageChatParams> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FuYaSendMessageChatParamsCursor(tx, cursor, boxStore);
        }
    }
}
