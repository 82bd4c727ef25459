/*
 * Room migration from 2 to 3 that rebuilds each chat table in place so its columns, foreign keys
 * and indices match the entity declarations. Each table is copied to a backup, dropped, recreated
 * with its target definition and refilled, and then its indices are created. Parent tables come
 * first: interlocutors, then messages, then black_list and friends, and last unread, whose key
 * points at messages. The rebuild runs only when the constructor received a version below 4.
 */
package unnamed;

import android.arch.persistence.db.SupportSQLiteDatabase;
import android.arch.persistence.room.migration.Migration;

public class ChatMigration2To3 extends Migration {

    /**
     * 4 marks "no rebuild", and any value under 4 triggers recreateSchema.
     */
    private int fromVersion = 4;

    ChatMigration2To3 (int fromVersion) {
        super(2,3);
        // A negative input, such as the -1 that ChatDatabaseHolder passes when no old schema was
        // found, maps to 4 and disables the rebuild. 3 enables it.
        this.fromVersion = fromVersion < 0 ? 4 : fromVersion;
    }

    /**
     * SQLite cannot add foreign keys to an existing table with ALTER TABLE, hence the copy, drop
     * and recreate cycle per table. Column lists are spelled out so values move by name into the
     * declared column order.
     */
    private static void recreateSchema(SupportSQLiteDatabase database) {
        // Migrate interlocutors table
        database.execSQL("CREATE TABLE 'interlocutors_backup' ('interlocutor_id' TEXT NOT NULL,'name' TEXT,'gender' INTEGER NOT NULL,'age' INTEGER NOT NULL,'language' TEXT,'lang_code' TEXT,'country' TEXT,'country_code' TEXT,'city' TEXT,'avatar_link' TEXT,'a_server' INTEGER NOT NULL,'level' INTEGER NOT NULL,'socket_server_uri' TEXT,PRIMARY KEY('interlocutor_id'))");
        // This statement fails if the old table lacks any listed column, such as a_server or
        // socket_server_uri. gender, age, a_server and level must also be non-null to fit the NOT
        // NULL backup columns.
        database.execSQL("INSERT INTO interlocutors_backup SELECT interlocutor_id,name,gender,age,language,lang_code,country,country_code,city,avatar_link,a_server,level,socket_server_uri FROM interlocutors");
        database.execSQL("DROP TABLE interlocutors");
        // IF NOT EXISTS has no effect here because the table was just dropped.
        database.execSQL("CREATE TABLE IF NOT EXISTS 'interlocutors' ('interlocutor_id' TEXT NOT NULL,'name' TEXT,'gender' INTEGER NOT NULL,'age' INTEGER NOT NULL,'language' TEXT,'lang_code' TEXT,'country' TEXT,'country_code' TEXT,'city' TEXT,'avatar_link' TEXT,'a_server' INTEGER NOT NULL,'level' INTEGER NOT NULL,'socket_server_uri' TEXT,PRIMARY KEY('interlocutor_id'))");
        database.execSQL("INSERT INTO interlocutors SELECT interlocutor_id,name,gender,age,language,lang_code,country,country_code,city,avatar_link,a_server,level,socket_server_uri FROM interlocutors_backup");
        database.execSQL("DROP TABLE interlocutors_backup");

        // Migrate messages table
        database.execSQL("CREATE TABLE 'messages_backup' ('message_id' INTEGER NOT NULL,'conversation' TEXT,'time' INTEGER NOT NULL,'text' TEXT,'interlocutor' TEXT,PRIMARY KEY('message_id'))");
        database.execSQL("INSERT INTO messages_backup SELECT message_id,conversation,time,text,interlocutor FROM messages");
        database.execSQL("DROP TABLE messages");
        // Both conversation and interlocutor reference interlocutors, which is why interlocutors
        // was rebuilt first. When foreign keys are enforced, copied rows must name existing
        // interlocutor ids.
        database.execSQL("CREATE TABLE IF NOT EXISTS 'messages' ('message_id' INTEGER NOT NULL,'conversation' TEXT,'time' INTEGER NOT NULL,'text' TEXT,'interlocutor' TEXT,PRIMARY KEY('message_id'),FOREIGN KEY(`conversation`) REFERENCES `interlocutors`(`interlocutor_id`) ON UPDATE CASCADE ON DELETE CASCADE ,FOREIGN KEY(`interlocutor`) REFERENCES `interlocutors`(`interlocutor_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("INSERT INTO messages SELECT message_id,conversation,time,text,interlocutor FROM messages_backup");
        database.execSQL("DROP TABLE messages_backup");
        // Index names follow Room's index_<table>_<column> pattern for the entity @Index
        // declarations. index_messages_conversation is the index ChatDatabaseHolder probes for.
        database.execSQL("CREATE  INDEX `index_messages_conversation` ON `messages` (`conversation`)");
        database.execSQL("CREATE  INDEX `index_messages_interlocutor` ON `messages` (`interlocutor`)");

        // Migrate black_list table
        database.execSQL("CREATE TABLE 'black_list_backup' (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'interlocutor' TEXT)");
        database.execSQL("INSERT INTO black_list_backup SELECT id,interlocutor FROM black_list");
        database.execSQL("DROP TABLE black_list");
        database.execSQL("CREATE TABLE IF NOT EXISTS 'black_list' (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'interlocutor' TEXT,FOREIGN KEY(`interlocutor`) REFERENCES `interlocutors`(`interlocutor_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("INSERT INTO black_list SELECT id,interlocutor FROM black_list_backup");
        database.execSQL("DROP TABLE black_list_backup");
        database.execSQL("CREATE  INDEX `index_black_list_interlocutor` ON `black_list` (`interlocutor`)");

        // Migrate friends table
        database.execSQL("CREATE TABLE 'friends_backup' (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'interlocutor' TEXT)");
        database.execSQL("INSERT INTO friends_backup SELECT id,interlocutor FROM friends");
        database.execSQL("DROP TABLE friends");
        database.execSQL("CREATE TABLE IF NOT EXISTS 'friends' (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'interlocutor' TEXT,FOREIGN KEY(`interlocutor`) REFERENCES `interlocutors`(`interlocutor_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("INSERT INTO friends SELECT id,interlocutor FROM friends_backup");
        database.execSQL("DROP TABLE friends_backup");
        database.execSQL("CREATE  INDEX `index_friends_interlocutor` ON `friends` (`interlocutor`)");

        // Migrate unread table
        database.execSQL("CREATE TABLE 'unread_backup' (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'message' INTEGER NOT NULL)");
        database.execSQL("INSERT INTO unread_backup SELECT id,message FROM unread");
        database.execSQL("DROP TABLE unread");
        database.execSQL("CREATE TABLE IF NOT EXISTS 'unread' (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL,'message' INTEGER NOT NULL,FOREIGN KEY(`message`) REFERENCES `messages`(`message_id`) ON UPDATE CASCADE ON DELETE CASCADE )");
        database.execSQL("INSERT INTO unread SELECT id,message FROM unread_backup");
        database.execSQL("DROP TABLE unread_backup");
        database.execSQL("CREATE  INDEX `index_unread_message` ON `unread` (`message`)");
    }

    @Override
    public void migrate(SupportSQLiteDatabase database) {
        // Without the rebuild the migration does nothing, and Room only moves the version from 2
        // to 3.
        if (fromVersion < 4){
            recreateSchema(database);
        }
    }
}
