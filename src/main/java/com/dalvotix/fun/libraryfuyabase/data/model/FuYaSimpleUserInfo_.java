/*
 * Describes the FuYaSimpleUserInfo entity to ObjectBox: its names, entity id 1, four properties,
 * an id getter and a cursor factory. FuYaSimpleUserInfoCursor reads its property ids and id getter
 * from these static fields. The interface methods return the same objects.
 */
package com.dalvotix.fun.libraryfuyabase.data.model;

import io.objectbox.EntityInfo;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class FuYaSimpleUserInfo_ implements EntityInfo<FuYaSimpleUserInfo> {

    public static final String __DB_NAME = "FuYaSimpleUserInfo";

    public static final String __ENTITY_NAME = "FuYaSimpleUserInfo";

    public static final int __ENTITY_ID = 1;

    public static final Class<FuYaSimpleUserInfo> __ENTITY_CLASS = FuYaSimpleUserInfo.class;

    public static final CursorFactory<FuYaSimpleUserInfo> __CURSOR_FACTORY = new FuYaSimpleUserInfoCursor.Factory();

    public static final FuYaSimpleUserInfoIdGetter __ID_GETTER = new FuYaSimpleUserInfoIdGetter();

    /**
     * This must stay above the Property fields. Static fields initialize top to bottom and each
     * Property is given __INSTANCE, so if this moved lower they would receive null.
     */
    public final static FuYaSimpleUserInfo_ __INSTANCE = new FuYaSimpleUserInfo_();

    /**
     * The first number is the position in __ALL_PROPERTIES (0 to 3 across the four fields). The
     * second is the property id the cursor reads (1 to 4). The trailing true and "id" mark this
     * field as the id property.
     */
    public final static io.objectbox.Property<FuYaSimpleUserInfo> id =
            new io.objectbox.Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

    public final static io.objectbox.Property<FuYaSimpleUserInfo> uid =
            new io.objectbox.Property<>(__INSTANCE, 1, 2, int.class, "uid");

    public final static io.objectbox.Property<FuYaSimpleUserInfo> portrait =
            new io.objectbox.Property<>(__INSTANCE, 2, 3, String.class, "portrait");

    public final static io.objectbox.Property<FuYaSimpleUserInfo> nickname =
            new io.objectbox.Property<>(__INSTANCE, 3, 4, String.class, "nickname");

    @SuppressWarnings("unchecked")
    public final static io.objectbox.Property<FuYaSimpleUserInfo>[] __ALL_PROPERTIES = new io.objectbox.Property[]{
            id,
            uid,
            portrait,
            nickname
    };

    public final static io.objectbox.Property<FuYaSimpleUserInfo> __ID_PROPERTY = id;

    public String getEntityName() {
        return __ENTITY_NAME;
    }

    @Override
    public int getEntityId() {
        return __ENTITY_ID;
    }

    @Override
    public Class<FuYaSimpleUserInfo> getEntityClass() {
        return FuYaSimpleUserInfo.class;
    }

    @Override
    public String getDbName() {
        // Repeats the literal held in __DB_NAME, so both must change together.
        return "FuYaSimpleUserInfo";
    }

    public io.objectbox.Property<FuYaSimpleUserInfo> getIdProperty() {
        return __ID_PROPERTY;
    }

    @Override
    public io.objectbox.Property<FuYaSimpleUserInfo>[] getAllProperties() {
        return __ALL_PROPERTIES;
    }

    @Override
    public IdGetter<FuYaSimpleUserInfo> getIdGetter() {
        return __ID_GETTER;
    }

    @Override
    public CursorFactory<FuYaSimpleUserInfo> getCursorFactory() {
        return __CURSOR_FACTORY;
    }

    public static final class FuYaSimpleUserInfoIdGetter implements IdGetter<FuYaSimpleUserInfo> {
        @Override
        public long getId(FuYaSimpleUserInfo object) {
            // The cursor's getId goes through here. The id it writes back with setId during put is
            // the one read here afterwards.
            return object.getId();
        }
    }

}
