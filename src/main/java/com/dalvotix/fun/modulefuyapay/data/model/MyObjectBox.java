package com.dalvotix.fun.modulefuyapay.data.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Contains all ObjectBox Model meta data (generated), that is used to build a BoxStore.
 */
public class MyObjectBox {
    /** Adds entity "CBPendingOrderBean" (entity id: 1) and its properties to the model. */
    private static void buildEntityCBPendingOrderBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.c("CBPendingOrderBean");
                // The second pair repeats channelType's number (8) and long value below, the last
                // property added, so keep it in step when properties change.
                entityBuilder.e(1, 5228640627436453566L).f(8, 7045612613034004849L);
                // The number after each name follows the field's Java type in CBPendingOrderBean_:
                // 6 for long, 5 for int, 9 for String.
                entityBuilder.g("id", 6).d(1, 1185628030831715135L).c(1);
                entityBuilder.g("oid", 6).d(2, 6585676242585482741L).c(4);
                entityBuilder.g("creationTime", 6).d(3, 1561392524896002752L).c(4);
                entityBuilder.g("type", 5).d(4, 8359653555743209819L).c(4);
                entityBuilder.g("productId", 9).d(5, 4410310931951595150L);
                entityBuilder.g("amount1", 6).d(6, 1913863336232363346L).c(4);
                entityBuilder.g("currency", 9).d(7, 6522430736600071223L);
                entityBuilder.g("channelType", 9).d(8, 7045612613034004849L);
        entityBuilder.c();   }

    /**
     * Creates a BoxStoreBuilder with the generated model already set.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
                // Registers the entity info whose property numbers match the model built by
                // getModel.
                builder.f(CBPendingOrderBean_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
                // Repeats the entity number 1 and the long value used for it in
                // buildEntityCBPendingOrderBean.
                modelBuilder.d(1, 5228640627436453566L);
                modelBuilder.e(0, 0L);
                modelBuilder.f(0, 0L);
                buildEntityCBPendingOrderBean(modelBuilder);
        return modelBuilder.a();
    }
}
