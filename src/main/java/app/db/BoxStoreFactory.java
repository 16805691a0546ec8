package app.db;

import com.dalvotix.fun.libraryfuyabase.data.model.FuYaSimpleUserInfo_;
import com.dalvotix.fun.libraryfuyabase.objectBox.FuYaSendMessageChatParamsProperties;
import com.dalvotix.fun.libraryfuyabase.objectBox.FuYaUserInfoObjectBoxModelProperties;

import io.objectbox.BoxStoreBuilder;
import io.objectbox.ModelBuilder;

/**
 * ObjectBox model of the base library's entities (FuYaSimpleUserInfo 1, FuYaSendMessageChatParams
 * 2, FuYaUserInfoObjectBoxModel 3), used to build the userInfo_DB and SendMessageChat_DB stores.
 */
public class BoxStoreFactory {

    private static byte[] getModel() {
        ModelBuilder modelBuilder = new ModelBuilder();
        modelBuilder.lastEntityId(3, 2975988843646211089L);
        modelBuilder.lastIndexId(0, 0);
        modelBuilder.lastRelationId(0, 0);

        buildEntityFuYaSimpleUserInfo(modelBuilder);
        buildEntityFuYaSendMessageChatParams(modelBuilder);
        buildEntityFuYaUserInfoObjectBoxModel(modelBuilder);
        return modelBuilder.build();
    }

    private static void buildEntityFuYaSimpleUserInfo(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FuYaSimpleUserInfo");
        // Property ids 1 to 4 here must match those declared in FuYaSimpleUserInfo_.
        entityBuilder.id(1, 8488700188391689627L).lastPropertyId(4, 2979648720254039716L);
        entityBuilder.property("id", 6 /* Long */).id(1, 7677301215700471726L).flags(1 /* PropertyFlags: ID */);
        entityBuilder.property("uid", 5 /* Int */).id(2, 3817083247566034785L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.property("portrait", 9 /* String */).id(3, 3241672846340942279L);
        entityBuilder.property("nickname", 9 /* String */).id(4, 2979648720254039716L);
        entityBuilder.entityDone();
    }

    private static void buildEntityFuYaSendMessageChatParams(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FuYaSendMessageChatParams");
        // Property ids 1 to 4 here must match those declared in FuYaSendMessageChatParamsProperties.
        entityBuilder.id(2, 3869231345656192002L).lastPropertyId(4, 9183704294735278554L);
        entityBuilder.property("id", 6 /* Long */).id(1, 2748193342132724641L).flags(1 /* PropertyFlags: ID */);
        entityBuilder.property("receiveId", 5 /* Int */).id(2, 4951589571975035443L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.property("count", 5 /* Int */).id(3, 6159138904212940103L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.property("sign", 9 /* String */).id(4, 9183704294735278554L);
        entityBuilder.entityDone();
    }

    private static void buildEntityFuYaUserInfoObjectBoxModel(ModelBuilder modelBuilder) {
        ModelBuilder.EntityBuilder entityBuilder = modelBuilder.entity("FuYaUserInfoObjectBoxModel");
        // Property ids 1 to 3 here must match those declared in FuYaUserInfoObjectBoxModelProperties.
        entityBuilder.id(3, 2975988843646211089L).lastPropertyId(3, 5659171237835796037L);
        entityBuilder.property("id", 6 /* Long */).id(1, 5269648652633121288L).flags(1 /* PropertyFlags: ID */);
        entityBuilder.property("uid", 5 /* Int */).id(2, 6838854214303973435L).flags(4 /* PropertyFlags: NOT_NULL */);
        entityBuilder.property("data", 9 /* String */).id(3, 5659171237835796037L);
        entityBuilder.entityDone();
    }

    public static BoxStoreBuilder builder() {
        BoxStoreBuilder builder = new BoxStoreBuilder(getModel());
        builder.entity(FuYaSimpleUserInfo_.__INSTANCE);
        builder.entity(FuYaSendMessageChatParamsProperties.instance);
        builder.entity(FuYaUserInfoObjectBoxModelProperties.instance);
        return builder;
    }
}
