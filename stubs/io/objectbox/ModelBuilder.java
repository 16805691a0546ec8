// Stand-in for ObjectBox's io.objectbox.ModelBuilder: not the real library. The model is written
// as text, one line per entity and per property ("entity NAME id ID UID ...").
package io.objectbox;

import java.nio.charset.StandardCharsets;

public class ModelBuilder {
    private final StringBuilder model = new StringBuilder();

    private ModelBuilder add(String key, Object... values) {
        model.append(' ').append(key);
        for (Object value : values) model.append(' ').append(value);
        return this;
    }

    public EntityBuilder entity(String name) {
        model.append('\n').append("entity ").append(name);
        return new EntityBuilder();
    }

    public ModelBuilder lastEntityId(int id, long uid) {
        return add("lastEntityId", id, uid);
    }

    public ModelBuilder lastIndexId(int id, long uid) {
        return add("lastIndexId", id, uid);
    }

    public ModelBuilder lastRelationId(int id, long uid) {
        return add("lastRelationId", id, uid);
    }

    /**
     * Unlike ObjectBox's binary model, these bytes are UTF-8 text. BoxStoreBuilder.build matches
     * "entity NAME id ID ", so id must follow entity directly.
     */
    public byte[] build() {
        return model.toString().trim().getBytes(StandardCharsets.UTF_8);
    }

    public class EntityBuilder {
        public EntityBuilder id(int id, long uid) {
            add("id", id, uid);
            return this;
        }

        public EntityBuilder lastPropertyId(int id, long uid) {
            add("lastPropertyId", id, uid);
            return this;
        }

        public PropertyBuilder property(String name, int type) {
            model.append('\n').append("property ").append(name).append(' ').append(type);
            return new PropertyBuilder();
        }

        public ModelBuilder entityDone() {
            return ModelBuilder.this;
        }
    }

    public class PropertyBuilder {
        public PropertyBuilder id(int id, long uid) {
            add("id", id, uid);
            return this;
        }

        public PropertyBuilder flags(int flags) {
            add("flags", flags);
            return this;
        }
    }
}
