/*
 * Describes FuYaUserInfoObjectBoxModel to ObjectBox: entity id 3, stored name
 * FuYaUserInfoObjectBoxModel, and three properties id, uid and data.
 * FuYaUserInfoObjectBoxModelCursor takes its property ids and idGetter from these static fields.
 * The EntityInfo methods return those same objects.
 */
package com.dalvotix.fun.libraryfuyabase.objectBox;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

public final class FuYaUserInfoObjectBoxModelProperties implements EntityInfo<FuYaUserInfoObjectBoxModel> {

    public static final Class<FuYaUserInfoObjectBoxModel> entityClass = FuYaUserInfoObjectBoxModel.class;
    public static final CursorFactory<FuYaUserInfoObjectBoxModel> cursorFactory = new FuYaUserInfoObjectBoxModelCursor.Factory();
    public static final com.dalvotix.fun.libraryfuyabase.objectBox.FuYaUserInfoObjectBoxModelProperties.FuYaUserInfoObjectBoxModelIdGetter idGetter = new com.dalvotix.fun.libraryfuyabase.objectBox.FuYaUserInfoObjectBoxModelProperties.FuYaUserInfoObjectBoxModelIdGetter();

    /**
     * This must precede the Property fields. They are constructed with this instance, and static
     * fields initialize top to bottom, so if it were placed lower they would get null.
     */
    public static final FuYaUserInfoObjectBoxModelProperties instance = new FuYaUserInfoObjectBoxModelProperties();

    /**
     * The first number is the position in allProperties (0 to 2) and the second is the property id
     * the cursor reads (1 to 3). For example, uid is at position 1 with id 2, and that 2 is what
     * uidIndex holds. true and the last "id" mark the id property.
     */
    public static final Property<FuYaUserInfoObjectBoxModel> id = new Property<>(FuYaUserInfoObjectBoxModelProperties.instance, 0, 1, long.class, "id", true, "id");
    public static final Property<FuYaUserInfoObjectBoxModel> uid = new Property<>(FuYaUserInfoObjectBoxModelProperties.instance, 1, 2, int.class, "uid");
    public static final Property<FuYaUserInfoObjectBoxModel> data = new Property<>(FuYaUserInfoObjectBoxModelProperties.instance, 2, 3, String.class, "data");

    @SuppressWarnings("unchecked")
    public static final Property<FuYaUserInfoObjectBoxModel>[] allProperties = new Property[]{
            id,
            uid,
            data
    };

    public static final Property<FuYaUserInfoObjectBoxModel> idProperty = id;

    public static final class FuYaUserInfoObjectBoxModelIdGetter implements IdGetter<FuYaUserInfoObjectBoxModel> {
        @Override
        public long getId(FuYaUserInfoObjectBoxModel object) {
            return object.getId();
        }
    }

    @Override
    public Property<FuYaUserInfoObjectBoxModel>[] getAllProperties() {
        return allProperties;
    }

    @Override
    public CursorFactory<FuYaUserInfoObjectBoxModel> getCursorFactory() {
        return cursorFactory;
    }

    @Override
    public String getDbName() {
        return "FuYaUserInfoObjectBoxModel";
    }

    @Override
    public Class<FuYaUserInfoObjectBoxModel> getEntityClass() {
        return entityClass;
    }

    @Override
    public int getEntityId() {
        // This is 3, while the other two entity infos use 1 and 2, so each entity has its own
        // number.
        return 3;
    }

    @Override
    public IdGetter<FuYaUserInfoObjectBoxModel> getIdGetter() {
        return idGetter;
    }

}
