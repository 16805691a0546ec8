// Stand-in for ObjectBox's io.objectbox.BoxStoreBuilder: not the real library.
package io.objectbox;

import android.content.Context;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

public class BoxStoreBuilder {
    public static final String DEFAULT_NAME = "objectbox";

    private final String model;
    private final List<EntityInfo<?>> entities = new ArrayList<>();
    private String name = DEFAULT_NAME;
    private File baseDirectory;

    public BoxStoreBuilder(byte[] model) {
        if (model == null) throw new IllegalArgumentException("Model may not be null");
        this.model = new String(model, StandardCharsets.UTF_8);
    }

    public BoxStoreBuilder name(String name) {
        if (name.contains("/") || name.contains("\\")) {
            throw new IllegalArgumentException("Name may not contain (back) slashes");
        }
        this.name = name;
        return this;
    }

    /** As ObjectBox does, the store lives in "objectbox/NAME" under the app's files dir. */
    public BoxStoreBuilder androidContext(Object context) {
        if (context == null) throw new NullPointerException("Context may not be null");
        baseDirectory = new File(((Context) context).getFilesDir(), "objectbox");
        return this;
    }

    public void entity(EntityInfo<?> entityInfo) {
        entities.add(entityInfo);
    }

    /** Every registered entity must be in the model, under the same name and entity id. */
    public BoxStore build() {
        for (EntityInfo<?> info : entities) {
            String line = "\nentity " + info.getDbName() + " id " + info.getEntityId() + " ";
            if (!("\n" + model).contains(line)) {
                throw new IllegalStateException("Entity " + info.getDbName() + " with id "
                        + info.getEntityId() + " is not in the model");
            }
        }
        // Unlike ObjectBox, nothing is created on disk; this path only keys the in-memory data
        // shared across stores.
        String directory = baseDirectory == null ? name : new File(baseDirectory, name).getPath();
        return new BoxStore(directory, entities);
    }
}
