/*
 * Builds the binary model that an ObjectBox store is opened with. getModel() records the last
 * entity, index and relation ids, adds the single CBPendingOrderBean entity through
 * buildEntityCBPendingOrderBean, then serialises the result. builder() wraps that model in a
 * BoxStoreBuilder and registers the matching EntityInfo.
 */
package com.dalvotix.fun.modulefuyapay.data.model;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * Contains all ObjectBox Model meta data (generated), that is used to build a BoxStore.
 */
public class MyObjectBox {
    /** Adds entity "CBPendingOrderBean" (entity id: 1) and its properties to the model. */
    private static void buildEntityCBPendingOrderBean(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("CBPendingOrderBean");
                // lastPropertyId repeats the id and uid of channelType, property 8, the highest
                // property id.
                entityBuilder.id(1, 5228640627436453566L).lastPropertyId(8, 7045612613034004849L);
                // Judging by CBPendingOrderBean_, the second argument of property() follows the
                // field's Java type: long fields use 6, the int field uses 5 and String fields use
                // 9.
                entityBuilder.property("id", 6).id(1, 1185628030831715135L).flags(1);
                entityBuilder.property("oid", 6).id(2, 6585676242585482741L).flags(4);
                entityBuilder.property("creationTime", 6).id(3, 1561392524896002752L).flags(4);
                entityBuilder.property("type", 5).id(4, 8359653555743209819L).flags(4);
                entityBuilder.property("productId", 9).id(5, 4410310931951595150L);
                entityBuilder.property("amount1", 6).id(6, 1913863336232363346L).flags(4);
                entityBuilder.property("currency", 9).id(7, 6522430736600071223L);
                entityBuilder.property("channelType", 9).id(8, 7045612613034004849L);
        entityBuilder.entityDone();   }

    /**
     * Creates a BoxStoreBuilder with the generated model already set.
     */
    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
                // Registering CBPendingOrderBean_ pairs the model entity with its cursor factory
                // and id getter.
                builder.entity(CBPendingOrderBean_.__INSTANCE);
        return builder;
    }

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
                modelBuilder.lastEntityId(1, 5228640627436453566L);
                // Both are 0 because the entity declares no index and no relation.
                modelBuilder.lastIndexId(0, 0L);
                modelBuilder.lastRelationId(0, 0L);
                buildEntityCBPendingOrderBean(modelBuilder);
        return modelBuilder.build();
    }
}
