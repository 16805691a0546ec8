// Stand-in for ObjectBox's io.objectbox.BoxStore: not the real library (its native library has
// no build for this machine). An in-memory store: the data of a store lives as long as the
// process, shared by every BoxStore opened on the same directory (files dir + name).
package io.objectbox;

import java.util.HashMap;
import java.util.Map;

public class BoxStore {
    private static final Map<String, Map<Class<?>, Box.Rows>> DATA = new HashMap<>();

    private final Map<Class<?>, Box<?>> boxes = new HashMap<>();

    BoxStore(String directory, Iterable<EntityInfo<?>> entities) {
        synchronized (DATA) {
            Map<Class<?>, Box.Rows> data = DATA.computeIfAbsent(directory, d -> new HashMap<>());
            for (EntityInfo<?> info : entities) {
                Box.Rows rows = data.computeIfAbsent(info.getEntityClass(), c -> new Box.Rows());
                boxes.put(info.getEntityClass(), newBox(info, rows));
            }
        }
    }

    private <T> Box<T> newBox(EntityInfo<T> info, Box.Rows rows) {
        return new Box<>(this, info, rows);
    }

    @SuppressWarnings("unchecked")
    public <T> Box<T> boxFor(Class<T> entityClass) {
        Box<T> box = (Box<T>) boxes.get(entityClass);
        if (box == null) {
            throw new IllegalArgumentException(entityClass
                    + " is not a known entity. Please add it and trigger generation again.");
        }
        return box;
    }
}
