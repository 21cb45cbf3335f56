/*
 * Manages one SQLite file in the app's database directory. prepare copies the file from the assets
 * when it is absent, and reopen opens it and keeps a readable handle in a static field. Every
 * query and write method runs on that handle, and all instances share it, so reopen or
 * openExisting must run before any select, insert, update or delete. The create and upgrade hooks
 * are empty.
 */
package talravex.jan.counterwidgetforandroid.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static String databaseName = "database.sqlite";
    public static int version = 1;
    public static String databasePath;
    public static String tableName = "list";
    public final Context context;
    public static SQLiteDatabase database;

    public DatabaseHelper(Context context) {
        super(context, databaseName, null, version);
        // This is the parent directory of the database file plus a trailing slash, so databasePath
        // + databaseName names the file itself. Each new instance overwrites this static value.
        databasePath = context.getDatabasePath(databaseName).getParent() + "/";
        this.context = context;
    }

    /**
     * Copy failures are logged, and the helper is returned either way.
     */
    public DatabaseHelper prepare(){
        try {
            copyIfMissing();
        }catch (IOException e){
            e.printStackTrace();
        }

        return this;
    }

    public void copyIfMissing() throws IOException {
        boolean dbExist = databaseExists();
        if(!dbExist){
            // Opening and closing through the helper creates the database directory and a file,
            // which the asset copy then overwrites.
            this.getReadableDatabase();
            close();

            try {
                copyFromAssets();
            }catch (IOException e){
                e.printStackTrace();
                // drop the empty file so that the next prepare copies again
                new File(databasePath + databaseName).delete();
            }
        }
    }

    //checks whether the database file exists
    private boolean databaseExists(){
        File file = new File(databasePath + databaseName);
        return file.exists();
    }

    private void copyFromAssets() throws IOException{
        //output empty db
        String outFileName = databasePath + databaseName;
        //database file stream; both streams close on every path
        try (InputStream input = context.getAssets().open(databaseName);
             OutputStream output = new FileOutputStream(outFileName)) {
            //copy empty database from assets to app
            byte[] buffer = new byte[1024];
            int length;
            // read returns -1 at the end of the stream, which ends the loop. Only the bytes read
            // in each pass are written.
            while ((length = input.read(buffer)) > 0){
                output.write(buffer, 0, length);
            }
            //flush write data
            output.flush();
        }
    }

    @Override
    public synchronized void onCreate(SQLiteDatabase db) {}

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {}

    public synchronized DatabaseHelper reopen(){
        try {
            openExisting();
            close();
            // Any SQLException from these three steps is dropped, and the helper is returned as it
            // is.
            database = getReadableDatabase();
        }
        catch (SQLException sqle){
        }
        return this;
    }

    public synchronized Cursor selectAll(){
        try {
            String strSql = "SELECT * FROM " + tableName;
            Cursor mCur = database.rawQuery(strSql, null);
            if (mCur != null) {
                // Moves the cursor onto the first row so callers can read columns at once. For an
                // empty table it stands past the end.
                mCur.moveToNext();
            }
            return mCur;
        }
        catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }

    public synchronized Cursor selectByWidgetId(String widgetId){
        try {
            String strSql = "SELECT * FROM " + tableName + " WHERE widget_id = ?;";
            Cursor mCur = database.rawQuery(strSql, new String[]{String.valueOf(widgetId)});
            if (mCur != null) {
                mCur.moveToNext();
            }
            return mCur;
        }
        catch (SQLException mSQLException) {
            throw mSQLException;
        }
    }

    public boolean containsLike(String tableName, String columnName, String seeked){
        try {
            String strSql = "SELECT * FROM " + tableName + " WHERE " + columnName + " LIKE ?;";
            // tableName and columnName go into the SQL text as given. seeked is bound and wrapped
            // in %, so it matches anywhere in the column: "ab" matches "xaby". Any exception,
            // including a bad table or column name, yields false.
            try (Cursor mCur = database.rawQuery(strSql, new String[]{"%" + seeked + "%"})) {
                return (mCur.getCount() != 0);
            }
        }
        catch (Exception e){
            return false;
        }
    }

    public synchronized boolean openExisting() {
        // Opens the file read-write without localized collators and stores the handle in the
        // shared static field.
        database = SQLiteDatabase.openDatabase(databasePath + databaseName, null, SQLiteDatabase.NO_LOCALIZED_COLLATORS);
        return database != null;
    }

    /**
     * Returns null in every case. The row id from the database call is discarded, and so are the
     * counts from update and delete.
     */
    public Cursor insert(String tableName, ContentValues values) {
        database.insert(tableName, null, values);
        return null;
    }

    public Cursor update(String tableName, ContentValues values, String whereClause, String[] whereArgs) {
        database.update(tableName, values, whereClause, whereArgs);
        return null;
    }

    public Cursor delete(String tableName, String whereClause, String[] whereArgs) {
        // whereClause is passed through as update does, for example "widget_id=?" with one
        // whereArgs entry.
        database.delete(tableName, whereClause, whereArgs);
        return null;
    }

    @Override
    public void close() {
        // Closes the shared static handle first, then whatever the helper itself opened.
        if(database != null)
            database.close();
        super.close();
    }
}
