/*
 * An ObjectBox cursor that writes a FuYaGiftModel into the store. The property ids are copied once
 * from FuYaGiftModel_. put spreads the entity's values over three collect calls: the first carries
 * four strings and opens the put with PUT_FLAG_FIRST, the second carries the audio URL and most
 * int fields, and the third carries the last two ints and the entity id and closes the put with
 * PUT_FLAG_COMPLETE. The id returned by the final call is written back to the entity.
 * FuYaGiftModel_ hands out the nested Factory so the store can create these cursors.
 */
package com.dalvotix.fun.libraryfuyagift.data.model;

import io.objectbox.BoxStore;
import io.objectbox.Cursor;
import io.objectbox.Transaction;

import io.objectbox.internal.CursorFactory;

public final class FuYaGiftModelCursor extends Cursor<FuYaGiftModel> {
    /**
     * Shared id reader from FuYaGiftModel_, used by getId so the cursor and the entity info read
     * ids the same way.
     */
    private static final FuYaGiftModel_.FuYaGiftModelIdGetter ID_GETTER = FuYaGiftModel_.__ID_GETTER;

    public FuYaGiftModelCursor(Transaction tx, long cursor, BoxStore boxStore) {
        super(tx, cursor, FuYaGiftModel_.__INSTANCE, boxStore);
    }

    private static final int __ID_uid = FuYaGiftModel_.uid.id;

    private static final int __ID_name = FuYaGiftModel_.name.id;

    private static final int __ID_diamonds = FuYaGiftModel_.diamonds.id;

    private static final int __ID_icon = FuYaGiftModel_.icon.id;

    private static final int __ID_quantity = FuYaGiftModel_.quantity.id;

    private static final int __ID_message = FuYaGiftModel_.message.id;

    private static final int __ID_gid = FuYaGiftModel_.gid.id;

    private static final int __ID_type = FuYaGiftModel_.type.id;

    private static final int __ID_animEffectUrl = FuYaGiftModel_.animEffectUrl.id;

    private static final int __ID_progress = FuYaGiftModel_.progress.id;

    private static final int __ID_audioUrl = FuYaGiftModel_.audioUrl.id;

    private static final int __ID_giftType = FuYaGiftModel_.giftType.id;

    private static final int __ID_giftlogid = FuYaGiftModel_.giftlogid.id;


    @Override
    public final long getId(FuYaGiftModel entity) {
        return ID_GETTER.getId(entity);
    }

    @Override
    public final long put(FuYaGiftModel entity) {
        String name = entity.getName();
        // A null string is passed with property id 0, the same id used for the unused padding
        // slots below, so no value is written for it.
        int __id3 = name != null ? __ID_name : 0;
        String icon = entity.getIcon();
        int __id5 = icon != null ? __ID_icon : 0;
        String message = entity.getMessage();
        int __id7 = message != null ? __ID_message : 0;
        String animEffectUrl = entity.getAnimEffectUrl();
        int __id10 = animEffectUrl != null ? __ID_animEffectUrl : 0;

        collect400000(cursor, 0, PUT_FLAG_FIRST,
                __id3, name, __id5, icon,
                __id7, message, __id10, animEffectUrl);

        String audioUrl = entity.getAudioUrl();
        int __id12 = audioUrl != null ? __ID_audioUrl : 0;

        // Each collect call has fixed slots. Unused slots get id 0 and a null or zero value, while
        // the int properties are always passed with their real ids.
        collect313311(cursor, 0, 0,
                __id12, audioUrl, 0, null, 0, null,
                0, null, __ID_uid, entity.getUid(),
                __ID_diamonds, entity.getDiamonds(), __ID_quantity, entity.getQuantity(),
                __ID_gid, entity.getGid(), __ID_type, entity.getType(),
                __ID_progress, entity.getProgress(), 0, 0.0F, 0, 0.0);

        // entity.getId() tells the store which object the put is for. The returned id is the one
        // the store actually used.
        long __assignedId = collect004000(cursor, entity.getId(), PUT_FLAG_COMPLETE,
                __ID_giftType, entity.getGiftType(),
                __ID_giftlogid, entity.getGiftlogid(), 0, 0, 0, 0);

        // Writing the id back keeps the entity's id in line with the stored object after the put.
        entity.setId(__assignedId);
        return __assignedId;
    }

    public static final class Factory implements CursorFactory<FuYaGiftModel> {
        @Override
        public Cursor<FuYaGiftModel> createCursor(Transaction tx, long cursor, BoxStore boxStore) {
            return new FuYaGiftModelCursor(tx, cursor, boxStore);
        }
    }
}
