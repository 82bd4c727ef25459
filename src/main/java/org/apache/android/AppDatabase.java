/*
 * Room database with five chat entity tables at schema version 3 and no exported schema file;
 * contactDao is its single DAO accessor, and Room supplies its implementation.
 */
package org.apache.android;

import android.arch.persistence.room.Database;
import android.arch.persistence.room.RoomDatabase;

import unnamed.BlackListEntity;
import unnamed.ChatDao;
import unnamed.FriendEntity;
import unnamed.InterlocutorEntity;
import unnamed.MessageEntity;
import unnamed.UnreadEntity;

/**
 * The chat database. Version 3 matches ChatDbHelper and ChatMigration2To3.
 */
@Database(entities = {InterlocutorEntity.class, MessageEntity.class, UnreadEntity.class,
        BlackListEntity.class, FriendEntity.class}, version = 3, exportSchema = false)
public abstract class AppDatabase extends RoomDatabase {

    public abstract ChatDao contactDao();
}
