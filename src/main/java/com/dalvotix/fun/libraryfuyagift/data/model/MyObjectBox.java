/*
 * Builds the binary ObjectBox model for the single FuYaGiftModel entity and returns a
 * BoxStoreBuilder that opens a store with that model. getModel records the last used entity, index
 * and relation ids, adds the entity with its fourteen properties, ids, types and flags, and
 * serializes the result. builder passes those bytes to BoxStoreBuilder and registers
 * FuYaGiftModel_.__INSTANCE so the store can reach its cursor factory and id getter.
 */
package com.dalvotix.fun.libraryfuyagift.data.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

public class MyObjectBox {


    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        // lastEntityId repeats the id pair of the only entity. The index and relation ids are 0
        // because the model declares none.
        modelBuilder.lastEntityId(1, 5020002289578188145L);
        modelBuilder.lastIndexId(0, 0);
        modelBuilder.lastRelationId(0, 0);

        buildEntityFuYaGiftModel(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityFuYaGiftModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FuYaGiftModel");
        // lastPropertyId repeats the pair given to giftlogid, which has the highest property id,
        // 14.
        entityBuilder.id(1, 5020002289578188145L).lastPropertyId(14, 8883550553423115572L);
        entityBuilder.property("id", 6 /* Long */).id(1, 4123788218398901551L).flags(1 /* PropertyFlags: ID */);
        // Int properties carry the NOT_NULL flag and string properties carry none, which matches
        // the cursor skipping only null strings.
        entityBuilder.property("uid", 5 /* Int */).id(2, 2110056596730435720L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.property("name", 9 /* String */).id(3, 5356710215966898986L);
        entityBuilder.property("diamonds", 5 /* Int */).id(4, 1163688156834139437L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.property("icon", 9 /* String */).id(5, 3387707863797281436L);
        entityBuilder.property("quantity", 5 /* Int */).id(6, 2160475705410853137L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.property("message", 9 /* String */).id(7, 473883998214605923L);
        entityBuilder.property("gid", 5 /* Int */).id(8, 230170497990478457L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.property("type", 5 /* Int */).id(9, 8038448551784489001L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.property("animEffectUrl", 9 /* String */).id(10, 4931484786844911921L);
        entityBuilder.property("progress", 5 /* Int */).id(11, 3114246497297825624L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.property("audioUrl", 9 /* String */).id(12, 6885753934650637040L);
        entityBuilder.property("giftType", 5 /* Int */).id(13, 4374821265614864116L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.property("giftlogid", 5 /* Int */).id(14, 8883550553423115572L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.entityDone();
    }

    public static BoxStoreBuilder builder() {
        // The model bytes are built on each call, and the entity info is registered so the store
        // links the model entity to FuYaGiftModel_.
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(FuYaGiftModel_.__INSTANCE);
        return builder;
    }
}
