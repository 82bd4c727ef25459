/*
 * Singleton that opens the Room AppDatabase at a fixed path on external storage. Before building
 * it, initialize probes any file already at that path through ChatDbHelper. A database that
 * existed before but lacks the messages conversation index is stamped version 2, and the migration
 * is told to rebuild the schema. getDatabase returns null until initialize has returned true.
 */
package unnamed;

import android.arch.persistence.room.Room;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteDoneException;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteStatement;
import android.os.Environment;

import org.apache.android.AppDatabase;

public enum ChatDatabaseHolder {

    INSTANCE;

    /**
     * Fixed path under the external storage root, shared with ChatDbHelper so both open the same
     * file.
     */
    static final String dbPath = String.format("%s/%s/%s", Environment.getExternalStorageDirectory(), "appdata", "chat.db");
    private AppDatabase database;

    private boolean canOpenDatabase(String dbPath){
        try {
            SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READONLY)
                    .close();
            return true;
        } catch (SQLiteException exception) {
            return false;
        }

    }

    public AppDatabase getDatabase(){
        return  database;
    }

    public boolean initialize(Context context){
        if (!DeviceCapabilities.isExternalStorageWritable()){
            return false;
        }

        // -1 makes ChatMigration2To3 skip the rebuild. It becomes 3 only when an old schema is
        // detected.
        int startVersion = -1;
        if (canOpenDatabase(dbPath)){
            ChatDbHelper helper = new ChatDbHelper(context);
            SQLiteDatabase database = helper.getWritableDatabase();
            // onCreate ran only if the helper itself just created the database, and such a
            // database needs no rebuild.
            if (!helper.isCreated()){
                try {
                    // An existing database without the conversation index needs the schema rebuild
                    SQLiteStatement statement = database.compileStatement("SELECT count(name) FROM sqlite_master WHERE name ='index_messages_conversation' AND type='index'");
                    boolean needsMigration = statement.simpleQueryForLong() < 1;
                    if (needsMigration){
                        database.setVersion(2);
                        startVersion = 3;
                    }
                }catch (SQLiteDoneException ignored){
                    database.setVersion(2);
                    startVersion = 3;
                }
            }
            helper.close();
        }

        // Writability is checked again right before Room is built on that path.
        if (!DeviceCapabilities.isExternalStorageWritable()){
            return false;
        }

        // The migration is registered for 2 to 3 and does work only when startVersion is below 4.
        database = Room
                .databaseBuilder(context, AppDatabase.class, dbPath)
                .addMigrations(new ChatMigration2To3(startVersion))
                .build();
        return true;
    }
}
