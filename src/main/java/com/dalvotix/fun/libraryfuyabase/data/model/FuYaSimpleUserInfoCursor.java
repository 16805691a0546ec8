/*
 * Writes FuYaSimpleUserInfo objects into an ObjectBox store with one native collect call per put,
 * using the property ids read from FuYaSimpleUserInfo_. The nested Factory is the CursorFactory
 * that FuYaSimpleUserInfo_ hands out, and it is how this cursor gets built for a transaction.
 */
package com.dalvotix.fun.libraryfuyabase.data.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class FuYaSimpleUserInfoCursor extends Cursor<FuYaSimpleUserInfo> {
    private static final FuYaSimpleUserInfo_.FuYaSimpleUserInfoIdGetter ID_GETTER = FuYaSimpleUserInfo_.__ID_GETTER;

    /**
     * Caches the property ids (uid 2, portrait 3, nickname 4) once, so each put passes plain ints.
     */
    private static final int __ID_uid = FuYaSimpleUserInfo_.uid.id;
    private static final int __ID_portrait = FuYaSimpleUserInfo_.portrait.id;
    private static final int __ID_nickname = FuYaSimpleUserInfo_.nickname.id;

    @Override
    public final long getId(FuYaSimpleUserInfo entity) {
        return ID_GETTER.getId(entity);
    }

    /**
     * Puts the given FuYaSimpleUserInfo in the database and sets the ID it was stored under on it.
     *
     * @return The ID the entity was stored under
     */
    @Override
    public final long put(FuYaSimpleUserInfo entity) {
        String portrait = entity.getPortrait();
        // A null string gets slot id 0, which leaves that slot without a property. The same rule
        // applies to nickname below.
        int __id2 = portrait != null ? __ID_portrait : 0;
        String nickname = entity.getNickname();
        int __id3 = nickname != null ? __ID_nickname : 0;

        // The argument layout follows the method name: three string slots, one byte-array slot,
        // three long slots, three int slots, one float and one double, each given as a property id
        // and a value. uid is an int but travels in the first long slot. Every unused slot is 0
        // with an empty value.
        long __assignedId = collect313311(cursor, entity.getId(), 3,
                __id2, portrait, __id3, nickname,
                0, null, 0, null,
                __ID_uid, entity.getUid(),
                0, 0L, 0, 0L, 0, 0, 0, 0, 0, 0, 0, 0.0F, 0, 0.0);
        entity.setId(__assignedId);
        return __assignedId;
    }

    public FuYaSimpleUserInfoCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FuYaSimpleUserInfo_.__INSTANCE, boxStore);
    }

    public static final class Factory implements CursorFactory<FuYaSimpleUserInfo> {
        @Override
        public Cursor<FuYaSimpleUserInfo> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FuYaSimpleUserInfoCursor(tx, cursor, boxStore);
        }
    }
}
