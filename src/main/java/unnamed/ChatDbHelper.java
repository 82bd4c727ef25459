/*
 * Plain SQLiteOpenHelper at version 3 on the shared chat file, used by ChatDatabaseHolder to probe
 * an existing database before Room opens it. It records whether opening created a new database
 * and, on upgrade, may add socket_server_uri and a_server columns to interlocutors.
 */
package unnamed;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

public class ChatDbHelper extends SQLiteOpenHelper {

    /**
     * Set only in onCreate, so it is true only after getWritableDatabase created the database.
     */
    private boolean created;

    public ChatDbHelper(Context context) {
        super(context, ChatDatabaseHolder.dbPath, null, 3);
    }

    public boolean isCreated() {
        return created;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        created = true;
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        SQLiteStatement statement;

        // Each step runs for every older version below its threshold. A version-1 file goes
        // through both steps in order.
        if (oldVersion < 2) {
            statement = db.compileStatement("SELECT count(name) FROM pragma_table_info('messages')  WHERE name ='socket_server_uri'");
            boolean columnFound = statement.simpleQueryForLong() >= 1;
            if (columnFound){
                db.execSQL("ALTER TABLE `interlocutors` ADD COLUMN `socket_server_uri` TEXT;");
            }
        }

        if (oldVersion < 3) {
            statement = db.compileStatement("SELECT count(name) FROM pragma_table_info('messages')  WHERE name ='a_server'");
            boolean columnFound = statement.simpleQueryForLong() >= 1;
            if (columnFound){
                db.execSQL("ALTER TABLE `interlocutors` ADD COLUMN `a_server` INTEGER;");
            }
        }

    }

    /**
     * Empty override, so a file stamped with a version above 3 opens without SQLiteOpenHelper's
     * default downgrade exception.
     */
    @Override
    public void onDowngrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
