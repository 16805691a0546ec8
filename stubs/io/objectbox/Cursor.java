// Stand-in for ObjectBox's io.objectbox.Cursor: not the real library. The generated subclasses
// pass an entity's values through the collect* calls; here the Box keeps the entity object itself,
// and the call carrying PUT_FLAG_COMPLETE hands out the id (a new one when the key is 0).
package io.objectbox;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

public abstract class Cursor<T> {
    protected static final int PUT_FLAG_FIRST = 1;
    protected static final int PUT_FLAG_COMPLETE = 1 << 1;

    private static final Map<Long, Box<?>> OPEN = new ConcurrentHashMap<>();
    private static final AtomicLong HANDLES = new AtomicLong();

    protected final Transaction tx;
    protected final long cursor;
    protected final EntityInfo<T> entityInfo;
    protected final BoxStore boxStoreForEntities;

    protected Cursor(Transaction tx, long cursor, EntityInfo<T> entityInfo, BoxStore boxStore) {
        this.tx = tx;
        this.cursor = cursor;
        this.entityInfo = entityInfo;
        this.boxStoreForEntities = boxStore;
    }

    protected abstract long getId(T entity);

    public abstract long put(T entity);

    static long open(Box<?> box) {
        long handle = HANDLES.incrementAndGet();
        OPEN.put(handle, box);
        return handle;
    }

    static void close(long handle) {
        OPEN.remove(handle);
    }

    private static long collect(long cursor, long keyIfComplete, int flags) {
        Box<?> box = OPEN.get(cursor);
        if (box == null) throw new IllegalStateException("Cursor " + cursor + " is closed");
        return (flags & PUT_FLAG_COMPLETE) != 0 ? box.assignId(keyIfComplete) : 0;
    }

    /**
     * Unlike ObjectBox's collect calls, which write these property values to the database, this
     * stub ignores every property id and value. It only hands out the key, and Box.put keeps the
     * object itself.
     */
    protected static long collect400000(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idStr4, String valueStr4) {
        return collect(cursor, keyIfComplete, flags);
    }

    protected static long collect313311(long cursor, long keyIfComplete, int flags,
                                        int idStr1, String valueStr1, int idStr2, String valueStr2,
                                        int idStr3, String valueStr3, int idBA1, byte[] valueBA1,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idInt1, int valueInt1,
                                        int idInt2, int valueInt2, int idInt3, int valueInt3,
                                        int idFloat1, float valueFloat1, int idDouble1, double valueDouble1) {
        return collect(cursor, keyIfComplete, flags);
    }

    protected static long collect004000(long cursor, long keyIfComplete, int flags,
                                        int idLong1, long valueLong1, int idLong2, long valueLong2,
                                        int idLong3, long valueLong3, int idLong4, long valueLong4) {
        return collect(cursor, keyIfComplete, flags);
    }
}
