package com.dalvotix.fun.libraryfuyagift.data.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Builds the store schema for FuYaGiftModel and hands it to a BoxStoreBuilder.
 */
public class MyObjectBox {


    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.d(1, 5020002289578188145L);
        modelBuilder.e(0, 0);
        modelBuilder.f(0, 0);

        buildEntityFuYaGiftModel(modelBuilder);
        return modelBuilder.a();
    }

    private static void buildEntityFuYaGiftModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("FuYaGiftModel");
        // Entity id 1 matches FuYaGiftModel_.__ENTITY_ID. The 14 and uid here equal giftlogid's id
        // and uid below, the last property.
        entityBuilder.e(1, 5020002289578188145L).f(14, 8883550553423115572L);
        // Property ids 1 to 14 here must match those declared in FuYaGiftModel_.
        entityBuilder.g("id", 6 /* Long */).d(1, 4123788218398901551L).c(1 /* PropertyFlags: ID */);
        entityBuilder.g("uid", 5 /* Int */).d(2, 2110056596730435720L).c(4 /* PropertyFlags: NOT_NULL */);
        // String properties carry no NOT_NULL flag, so they may hold null; every int property is
        // marked NOT_NULL.
        entityBuilder.g("name", 9 /* String */).d(3, 5356710215966898986L);
        entityBuilder.g("diamonds", 5 /* Int */).d(4, 1163688156834139437L).c(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.g("icon", 9 /* String */).d(5, 3387707863797281436L);
        entityBuilder.g("quantity", 5 /* Int */).d(6, 2160475705410853137L).c(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.g("message", 9 /* String */).d(7, 473883998214605923L);
        entityBuilder.g("gid", 5 /* Int */).d(8, 230170497990478457L).c(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.g("type", 5 /* Int */).d(9, 8038448551784489001L).c(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.g("animEffectUrl", 9 /* String */).d(10, 4931484786844911921L);
        entityBuilder.g("progress", 5 /* Int */).d(11, 3114246497297825624L).c(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.g("audioUrl", 9 /* String */).d(12, 6885753934650637040L);
        entityBuilder.g("giftType", 5 /* Int */).d(13, 4374821265614864116L).c(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.g("giftlogid", 5 /* Int */).d(14, 8883550553423115572L).c(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.c();
    }

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.f(FuYaGiftModel_.__INSTANCE);
        return builder;
    }
}
