// Stand-in for ObjectBox's io.objectbox.query.Query: not the real library.
package io.objectbox.query;

import io.objectbox.Box;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

public class Query<T> {
    private final Box<T> box;
    private final List<Predicate<T>> conditions;

    Query(Box<T> box, List<Predicate<T>> conditions) {
        this.box = box;
        this.conditions = conditions;
    }

    /** The matching objects, in id order. */
    public List<T> find() {
        List<T> result = new ArrayList<>();
        // Tests every stored object in Java; ObjectBox itself runs queries natively.
        for (T entity : box.getAll()) {
            if (conditions.stream().allMatch(c -> c.test(entity))) result.add(entity);
        }
        return result;
    }

    public T findFirst() {
        List<T> result = find();
        return result.isEmpty() ? null : result.get(0);
    }
}
