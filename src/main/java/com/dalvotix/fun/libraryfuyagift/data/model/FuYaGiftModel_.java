/*
 * A static ObjectBox schema for FuYaGiftModel: the entity name and id, one Property per field, and
 * the cursor factory and id getter that the store uses. Each Property gets the shared __INSTANCE,
 * its index in __ALL_PROPERTIES, its property id, its Java type and its name. The property ids 1
 * to 14 match the ids declared in MyObjectBox, and FuYaGiftModelCursor reads them through .id when
 * it writes. The instance methods only return these static fields, so every caller sees the same
 * objects.
 */
package com.dalvotix.fun.libraryfuyagift.data.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class FuYaGiftModel_ implements EntityInfo<FuYaGiftModel> {

    public static final String __DB_NAME = "FuYaGiftModel";
    /**
     * Matches the entity id 1 given to FuYaGiftModel in MyObjectBox.
     */
    public static final int __ENTITY_ID = 1;
    public static final String __ENTITY_NAME = "FuYaGiftModel";
    public static final Class<FuYaGiftModel> __ENTITY_CLASS = FuYaGiftModel.class;

    public final static CursorFactory<FuYaGiftModel> __CURSOR_FACTORY = new FuYaGiftModelCursor.Factory();
    public final static FuYaGiftModelIdGetter __ID_GETTER = new FuYaGiftModelIdGetter();
    /**
     * Static fields initialize in the order they are written, so __INSTANCE must come before the
     * Property fields that receive it. Declared after them, those fields would get null.
     */
    public final static FuYaGiftModel_ __INSTANCE = new FuYaGiftModel_();

    /**
     * The trailing true marks this as the id property, and the last argument gives its database
     * name.
     */
    public final static Property<FuYaGiftModel> id = new Property<>(__INSTANCE, 0, 1, long.class,
            "id", true, "id");
    public final static Property<FuYaGiftModel> uid = new Property<>(__INSTANCE, 1, 2, int.class,
            "uid");
    public final static Property<FuYaGiftModel> name = new Property<>(__INSTANCE, 2, 3, String.class,
            "name");
    public final static Property<FuYaGiftModel> diamonds = new Property<>(__INSTANCE, 3, 4,
            int.class, "diamonds");
    public final static Property<FuYaGiftModel> icon = new Property<>(__INSTANCE, 4, 5, String.class,
            "icon");
    public final static Property<FuYaGiftModel> quantity = new Property<>(__INSTANCE, 5, 6,
            int.class, "quantity");
    public final static Property<FuYaGiftModel> message = new Property<>(__INSTANCE, 6, 7,
            String.class, "message");
    public final static Property<FuYaGiftModel> gid = new Property<>(__INSTANCE, 7, 8, int.class,
            "gid");
    public final static Property<FuYaGiftModel> type = new Property<>(__INSTANCE, 8, 9, int.class,
            "type");
    public final static Property<FuYaGiftModel> animEffectUrl = new Property<>(__INSTANCE, 9, 10,
            String.class, "animEffectUrl");
    public final static Property<FuYaGiftModel> progress = new Property<>(__INSTANCE, 10, 11,
            int.class, "progress");
    public final static Property<FuYaGiftModel> audioUrl = new Property<>(__INSTANCE, 11, 12,
            String.class, "audioUrl");
    public final static Property<FuYaGiftModel> giftType = new Property<>(__INSTANCE, 12, 13,
            int.class, "giftType");
    public final static Property<FuYaGiftModel> giftlogid = new Property<>(__INSTANCE, 13, 14,
            int.class, "giftlogid");

    /**
     * The order here follows the second Property argument, from 0 to 13.
     */
    @SuppressWarnings("unchecked")
    public final static Property<FuYaGiftModel>[] __ALL_PROPERTIES = new Property[]{
            id,
            uid,
            name,
            diamonds,
            icon,
            quantity,
            message,
            gid,
            type,
            animEffectUrl,
            progress,
            audioUrl,
            giftType,
            giftlogid
    };
    /**
     * Same object as id, exposed under the name that getIdProperty returns.
     */
    public final static Property<FuYaGiftModel> __ID_PROPERTY = id;


    @Override
    public Property<FuYaGiftModel>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    public Property<FuYaGiftModel> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public CursorFactory<FuYaGiftModel> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    @Override
    public IdGetter<FuYaGiftModel> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public String getDbName() {
        return "FuYaGiftModel";
    }

    @Override
    public Class<FuYaGiftModel> getEntityClass() {
        return __ENTITY_CLASS;
    }

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    /**
     * Reads the id through the entity's own getter. FuYaGiftModelCursor.getId uses it as well.
     */
    public static final class FuYaGiftModelIdGetter implements IdGetter<FuYaGiftModel> {
        @Override
        public long getId(FuYaGiftModel object) {
            return object.getId();
        }
    }
}
