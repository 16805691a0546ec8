// Stand-in for ObjectBox's io.objectbox.EntityInfo (the members the generated code implements):
// not the real library.
package io.objectbox;

import io.objectbox.internal.CursorFactory;
import io.objectbox.internal.IdGetter;

import java.io.Serializable;

public interface EntityInfo<T> extends Serializable {
    String getDbName();

    Class<T> getEntityClass();

    int getEntityId();

    Property<T>[] getAllProperties();

    IdGetter<T> getIdGetter();

    CursorFactory<T> getCursorFactory();
}
