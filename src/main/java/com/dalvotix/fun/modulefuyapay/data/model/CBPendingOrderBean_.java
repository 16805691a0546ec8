/*
 * Holds the ObjectBox metadata for CBPendingOrderBean: its name, entity id 1, one Property
 * descriptor per field, the cursor factory and the id getter. The store and the cursor reach these
 * through the EntityInfo getters and the static fields. __INSTANCE is initialised before the
 * Property fields because each Property is built with it, and Java runs static initialisers in
 * order. If the properties were moved above __INSTANCE, they would receive null as their entity.
 */
package com.dalvotix.fun.modulefuyapay.data.model;

import io.objectbox.EntityInfo;
import io.objectbox.Property;
import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

/**
 * Properties for entity "CBPendingOrderBean".
 */
@SuppressWarnings("unused")
public final class CBPendingOrderBean_ implements EntityInfo<CBPendingOrderBean> {

public static final String __DB_NAME = "CBPendingOrderBean";

public static final int __ENTITY_ID = 1;

public static final String __ENTITY_NAME = "CBPendingOrderBean";

public static final Class<CBPendingOrderBean> __ENTITY_CLASS = CBPendingOrderBean.class;

/**
 * The store calls this factory to create a CBPendingOrderBeanCursor for each transaction.
 */
public static final CursorFactory<CBPendingOrderBean> __CURSOR_FACTORY = new CBPendingOrderBeanCursor.Factory();

public static final CBPendingOrderBeanIdGetter __ID_GETTER = new CBPendingOrderBeanIdGetter();

public static final CBPendingOrderBean_ __INSTANCE = new CBPendingOrderBean_();

/**
 * The second and third arguments are the ordinal (0 to 7) and the model property id (1 to 8).
 * These ids must match the ones given for the same names in MyObjectBox. The true argument marks
 * this as the id property.
 */
public static final Property<CBPendingOrderBean> id = new Property<>(__INSTANCE, 0, 1, long.class, "id", true, "id");

public static final Property<CBPendingOrderBean> oid = new Property<>(__INSTANCE, 1, 2, long.class, "oid");

public static final Property<CBPendingOrderBean> creationTime = new Property<>(__INSTANCE, 2, 3, long.class, "creationTime");

public static final Property<CBPendingOrderBean> type = new Property<>(__INSTANCE, 3, 4, int.class, "type");

public static final Property<CBPendingOrderBean> productId = new Property<>(__INSTANCE, 4, 5, String.class, "productId");

public static final Property<CBPendingOrderBean> amount1 = new Property<>(__INSTANCE, 5, 6, long.class, "amount1");

public static final Property<CBPendingOrderBean> currency = new Property<>(__INSTANCE, 6, 7, String.class, "currency");

public static final Property<CBPendingOrderBean> channelType = new Property<>(__INSTANCE, 7, 8, String.class, "channelType");

/**
 * Listed in ordinal order, 0 through 7, matching the second argument of each Property.
 */
@SuppressWarnings("unchecked")
public static final Property<CBPendingOrderBean>[] __ALL_PROPERTIES = new Property[]{
        id,
        oid,
        creationTime,
        type,
        productId,
        amount1,
        currency,
        channelType
};

public static final Property<CBPendingOrderBean> __ID_PROPERTY = id;

@Override
public Class<CBPendingOrderBean> getEntityClass() {
return __ENTITY_CLASS;
}

public String getEntityName() {
return "CBPendingOrderBean";
}

@Override
public int getEntityId() {
  return 1;
}

public Property<CBPendingOrderBean> getIdProperty() {
    return __ID_PROPERTY;
}

@Override
public IdGetter<CBPendingOrderBean> getIdGetter() {
    return __ID_GETTER;
}

@Override
public CursorFactory<CBPendingOrderBean> getCursorFactory() {
    return __CURSOR_FACTORY;
}

@Override
public String getDbName() {
    return "CBPendingOrderBean";
}

@Override
public Property<CBPendingOrderBean>[] getAllProperties() {
    return __ALL_PROPERTIES;
}

/**
 * Reads the id stored on the entity. CBPendingOrderBeanCursor.getId delegates here, and a value of
 * 0 is what put passes for an object not yet stored.
 */
public static final class CBPendingOrderBeanIdGetter implements IdGetter<CBPendingOrderBean> {
    @Override
    public long getId(CBPendingOrderBean object) {
        return object.getId();
    }
}
}
