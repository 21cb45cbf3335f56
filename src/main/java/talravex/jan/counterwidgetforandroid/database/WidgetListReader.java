/*
 * Reads the rows of the list table from the same database.sqlite file that DatabaseHelper manages.
 * prepare opens the file directly, closes it, and keeps a readable handle from the helper, and
 * selectAll queries the table through that handle. Its static fields are separate from
 * DatabaseHelper's, so each class holds its own handle. prepare must run before selectAll.
 */
package talravex.jan.counterwidgetforandroid.database;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class WidgetListReader extends SQLiteOpenHelper {

    public static String databaseName = "database.sqlite";
    public static int version = 1;
    public static String databasePath;
    public static String tableName = "list";
    public final Context context;
    public static SQLiteDatabase database;

    public WidgetListReader(Context context) {
        super(context, databaseName, null, version);
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";
        this.context = context;
    }

    /**
     * Expects the file to be already in place. Opens it, closes it, then keeps a readable handle.
     * An SQLException is passed on to the caller.
     */
    public synchronized WidgetListReader prepare(){
        try {
            openExisting();
            // Closing drops both the directly opened handle and the helper's own before the
            // readable one is requested.
            close();
            database = getReadableDatabase();
        }
        catch (SQLException sqle){
            throw sqle;
        }
        return this;
    }

    public synchronized Cursor selectAll(){
        try {
            String strSql = "SELECT * FROM " + tableName;
            Cursor mCur = database.rawQuery(strSql, null);
            if (mCur != null) {
                // Leaves the cursor on the first row, or past the end when the table is empty.
                mCur.moveToNext();
            }
            return mCur;
        }
        catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }

    public synchronized boolean openExisting() {
        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return database != null;
    }

    @Override
    public void close() {
        if(database != null)
            database.close();
        super.close();
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}
}
