// Stand-in for ObjectBox's io.objectbox.query.QueryBuilder: not the real library. Conditions are
// checked against the fields of the stored objects.
package io.objectbox.query;

import io.objectbox.Box;
import io.objectbox.Property;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class QueryBuilder<T> {
    private final Box<T> box;
    private final List<Predicate<T>> conditions = new ArrayList<>();

    public QueryBuilder(Box<T> box) {
        this.box = box;
    }

    /** Matches objects whose (integer or boolean) property equals value. */
    public QueryBuilder<T> equal(Property<T> property, long value) {
        conditions.add(entity -> {
            Object v = valueOf(entity, property.name);
            if (v instanceof Boolean) return ((Boolean) v ? 1L : 0L) == value;
            return v instanceof Number && ((Number) v).longValue() == value;
        });
        return this;
    }

    public Query<T> build() {
        return new Query<>(box, new ArrayList<>(conditions));
    }

    private static Object valueOf(Object entity, String name) {
        for (Class<?> c = entity.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(entity);
            } catch (NoSuchFieldException e) {
                // look in the superclass
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        throw new IllegalStateException("No field " + name + " in " + entity.getClass());
    }
}
