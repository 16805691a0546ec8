// Stand-in for ObjectBox's io.objectbox.internal.IdGetter: not the real library.
package io.objectbox.internal;

public interface IdGetter<T> {
    long getId(T object);
}
