/*
 * Describes FuYaSendMessageChatParams to ObjectBox: entity id 2, stored name
 * FuYaSendMessageChatParams, and the properties id, receiveId, count and sign.
 * FuYaSendMessageChatParamsCursor reads its property ids and idGetter from these static fields.
 * The EntityInfo methods hand back the same objects.
 */
package com.dalvotix.fun.libraryfuyabase.objectBox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class FuYaSendMessageChatParamsProperties implements EntityInfo<FuYaSendMessageChatParams> {

    public static final Class<FuYaSendMessageChatParams> entityClass = FuYaSendMessageChatParams.class;
    public static final CursorFactory<FuYaSendMessageChatParams> cursorFactory = new FuYaSendMessageChatParamsCursor.Factory();
    public static final FuYaSendMessageChatParamsIdGetter idGetter = new FuYaSendMessageChatParamsIdGetter();

    /**
     * This is declared before the Property fields because each of them is built with this
     * instance. Static fields initialize in order, so if it were placed after them it would still
     * be null when they are constructed.
     */
    public static final FuYaSendMessageChatParamsProperties instance = new FuYaSendMessageChatParamsProperties();

    /**
     * In each Property, the first number is the position in allProperties (0 to 3) and the second
     * is the property id the cursor reads (1 to 4). true and the final "id" flag this field as the
     * id property.
     */
    public static final Property<FuYaSendMessageChatParams> id = new Property<>(FuYaSendMessageChatParamsProperties.instance, 0, 1, long.class, "id", true, "id");
    public static final Property<FuYaSendMessageChatParams> receiveId = new Property<>(FuYaSendMessageChatParamsProperties.instance, 1, 2, int.class, "receiveId");
    public static final Property<FuYaSendMessageChatParams> count = new Property<>(FuYaSendMessageChatParamsProperties.instance, 2, 3, int.class, "count");
    public static final Property<FuYaSendMessageChatParams> sign = new Property<>(FuYaSendMessageChatParamsProperties.instance, 3, 4, String.class, "sign");

    @SuppressWarnings("unchecked")
    public static final Property<FuYaSendMessageChatParams>[] allProperties = new Property[]{
            id,
            receiveId,
            count,
            sign
    };

    public static final Property<FuYaSendMessageChatParams> idProperty = id;

    public static final class FuYaSendMessageChatParamsIdGetter implements IdGetter<FuYaSendMessageChatParams> {
        @Override
        public long getId(FuYaSendMessageChatParams object) {
            return object.getId();
        }
    }

    @Override
    public Property<FuYaSendMessageChatParams>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public CursorFactory<FuYaSendMessageChatParams> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getDbName() {
        return "FuYaSendMessageChatParams";
    }

    @Override
    public Class<FuYaSendMessageChatParams> getEntityClass() {
        return entityClass;
    }

    @Override
    public int getEntityId() {
        // The three entity infos here use 1, 2 and 3, each a different value, and this one is 2.
        return 2;
    }

    @Override
    public IdGetter<FuYaSendMessageChatParams> getIdGetter() {
        return idGetter;
    }

}
