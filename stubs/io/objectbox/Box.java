// Stand-in for ObjectBox's io.objectbox.Box: not the real library. Objects are kept in memory,
// by id, in the rows of their BoxStore (shared by every BoxStore opened on the same directory).
package io.objectbox;

import io.objectbox.query.QueryBuilder;

import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

public class Box<T> {
    /** The stored objects of one entity in one store, and the last id handed out. */
    static final class Rows {
        final TreeMap<Long, Object> byId = new TreeMap<>();
        long lastId;
    }

    private final BoxStore store;
    private final EntityInfo<T> entityInfo;
    private final Rows rows;

    Box(BoxStore store, EntityInfo<T> entityInfo, Rows rows) {
        this.store = store;
        this.entityInfo = entityInfo;
        this.rows = rows;
    }

    /** Inserts (id 0: a new id is assigned and set on the object) or overwrites by id. */
    public long put(T entity) {
        synchronized (rows) {
            long handle = Cursor.open(this);
            try {
                Cursor<T> cursor = entityInfo.getCursorFactory()
                        .createCursor(new Transaction(store), handle, store);
                long id = cursor.put(entity);
                rows.byId.put(id, entity);
                return id;
            } finally {
                Cursor.close(handle);
            }
        }
    }

    /** Called under the lock of put, from the cursor's completing collect call. */
    long assignId(long key) {
        if (key == 0) return ++rows.lastId;
        rows.lastId = Math.max(rows.lastId, key);
        return key;
    }

    @SuppressWarnings("unchecked")
    public List<T> getAll() {
        synchronized (rows) {
            return new ArrayList<>((java.util.Collection<T>) rows.byId.values());
        }
    }

    public boolean remove(T object) {
        long id = entityInfo.getIdGetter().getId(object);
        synchronized (rows) {
            return rows.byId.remove(id) != null;
        }
    }

    public void removeAll() {
        synchronized (rows) {
            rows.byId.clear();
        }
    }

    public QueryBuilder<T> query() {
        return new QueryBuilder<>(this);
    }
}
