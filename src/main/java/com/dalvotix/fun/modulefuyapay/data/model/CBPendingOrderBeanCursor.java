/*
 * Writes CBPendingOrderBean entities to an ObjectBox store. The property ids are read once from
 * the CBPendingOrderBean_ metadata into static fields. put() packs the three string fields and
 * four numeric fields into a single native collect313311 call, then copies the id the store
 * returns back onto the entity. The store obtains instances through Factory, one cursor per
 * transaction and native cursor handle.
 */
package com.dalvotix.fun.modulefuyapay.data.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;
import io.objectbox.internal.CursorFactory;

/** Cursor for table "CBPendingOrderBean". */
public final class CBPendingOrderBeanCursor extends Cursor<CBPendingOrderBean> {

    private final static CBPendingOrderBean_.CBPendingOrderBeanIdGetter ID_GETTER = CBPendingOrderBean_.__ID_GETTER;
    private final static int __ID_oid = CBPendingOrderBean_.oid.id;
    private final static int __ID_creationTime = CBPendingOrderBean_.creationTime.id;
    private final static int __ID_type = CBPendingOrderBean_.type.id;
    private final static int __ID_productId = CBPendingOrderBean_.productId.id;
    private final static int __ID_amount1 = CBPendingOrderBean_.amount1.id;
    private final static int __ID_currency = CBPendingOrderBean_.currency.id;
    private final static int __ID_channelType = CBPendingOrderBean_.channelType.id;

    public static final class Factory implements CursorFactory<CBPendingOrderBean> {
        @Override
        public Cursor<CBPendingOrderBean> createCursor(Transaction tx, long cursorHandle, BoxStore boxStoreForEntities) {
            return new CBPendingOrderBeanCursor(tx, cursorHandle, boxStoreForEntities);
        }
    }

    @Override
    public final long getId(CBPendingOrderBean entity) {
        return ID_GETTER.getId(entity);
    }

    public CBPendingOrderBeanCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, CBPendingOrderBean_.__INSTANCE, boxStore);
    }

    @Override
    public final long put(CBPendingOrderBean entity) {
        String productId = entity.getProductId();
        // A property id of 0 makes the collect call skip that slot, so a null productId is not
        // written; currency and channelType below follow the same rule.
        int __id5 = productId != null ? __ID_productId : 0;

        String currency = entity.getCurrency();
        int __id6 = currency != null ? __ID_currency : 0;

        String channelType = entity.getChannelType();
        int __id7 = channelType != null ? __ID_channelType : 0;

        // The call takes a fixed number of slots, so the trailing zero ids and zero values fill
        // the slots this entity does not use. An entity id of 0 makes the store assign a new one.
        long id = collect313311(cursor, entity.getId(), 3, __id5, productId, __id6, currency, __id7, channelType, 0, null, __ID_oid, entity.getOid(), __ID_creationTime, entity.getCreationTime(), __ID_amount1, entity.getAmount1(), __ID_type, entity.getType(), 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        // Storing the assigned id on the entity means a later put of the same object updates that
        // record instead of inserting another.
        entity.setId(id);
        return id;
    }
}
