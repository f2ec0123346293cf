/*
 * Stores client error reports in a local SQLite file as two tables: ClientInfo holds client
 * descriptions, and ErrorLog holds error rows that point at one through client_id. The cycle runs
 * as follows: insertClientInfo, which purges uploaded data first, returns a client id;
 * insertErrorLog stores errors under that id; getPendingLogs reads unsent rows joined with their
 * client data, oldest first; markUploaded flags each sent row. A later purge removes the flagged
 * rows and any clients no longer referenced. One shared instance lives in a volatile static field
 * that the constructor sets, and getOrCreate creates it under the class lock.
 */
package app.core;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class ErrorLogDatabase extends SQLiteOpenHelper {
    /**
     * Written by the private constructor, so every construction replaces the shared instance,
     * including one made through getOrCreate.
     */
    private static volatile ErrorLogDatabase instance;
    public static final Companion Companion = new Companion(null);
    /**
     * Given to SQLiteOpenHelper, which runs onCreate for a new file and onUpgrade when the stored
     * version is lower.
     */
    private static int DB_VERSION = 2;

    public static final class Companion {
        private Companion() {
        }

        /**
         * The marker argument is unused; this only calls the private constructor.
         */
        public Companion(NoInstances noInstanceHolder) {
            this();
        }

        @Nullable
        public final ErrorLogDatabase getInstance() {
            return ErrorLogDatabase.getInstance();
        }

        @NonNull
        public final ErrorLogDatabase getOrCreate(@NonNull Context context) {
            Intrinsics.checkParameterIsNotNull(context, "context");
            // The check and the creation share the class lock, so concurrent first callers get one
            // instance. Once it exists, the same object is returned whatever context is passed.
            synchronized (ErrorLogDatabase.class) {
                ErrorLogDatabase errorLogDatabaseGetInstance = ErrorLogDatabase.getInstance();
                return errorLogDatabaseGetInstance == null ? new ErrorLogDatabase(context, null) : errorLogDatabaseGetInstance;
            }
        }
    }

    /**
     * Opening is lazy: the file is created or upgraded on the first getWritableDatabase call, not
     * here.
     */
    private ErrorLogDatabase(Context context) {
        super(context, "RSErrorLog.db", null, DB_VERSION);
        instance = this;
        Log.i(LogTags.tag, "Database initialized. ver=" + DB_VERSION);
    }

    public ErrorLogDatabase(Context context, NoInstances noInstanceHolder) {
        this(context);
    }

    public static final ErrorLogDatabase getInstance() {
        return instance;
    }

    public static final ErrorLogDatabase getInstance(Context context) {
        return Companion.getOrCreate(context);
    }

    /**
     * Replaces or clears the shared instance; after null, the next getOrCreate builds a new one.
     */
    public static final void setInstance(ErrorLogDatabase errorLogDatabase) {
        instance = errorLogDatabase;
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onCreate(@Nullable SQLiteDatabase database) {
        // A null database makes Intrinsics throw NullPointerException.
        if (database == null) {
            Intrinsics.throwNpe();
        }
        // ClientInfo already has android_id here, so a new file needs no upgrade step.
        String str = "CREATE TABLE IF NOT EXISTS ClientInfo(  info_id INTEGER PRIMARY KEY AUTOINCREMENT,  client_type TEXT,  product_name TEXT,  product_type TEXT,  app_type TEXT,  app_version TEXT,  os_code TEXT,  os_version TEXT,  os_name TEXT,  engine_code TEXT,  engine_version TEXT,  device_model TEXT,  android_id TEXT)";
        database.execSQL(str);
        Log.d(LogTags.tag, "Create table: " + str);
        // uploadYN defaults to 'N', which makes every inserted row pending. client_id being NOT
        // NULL matters to purgeUploadedLogs, because a NULL in a NOT IN list would make that
        // delete match no rows.
        String str2 = "CREATE TABLE IF NOT EXISTS ErrorLog( log_id INTEGER PRIMARY KEY AUTOINCREMENT, client_id INTEGER NOT NULL, error_code TEXT, error_message TEXT, timestamp INTEGER, correlation_id TEXT, error_detail TEXT, file_path TEXT, uploadYN TEXT DEFAULT 'N')";
        database.execSQL(str2);
        Log.d(LogTags.tag, "Create table: " + str2);
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public void onUpgrade(@Nullable SQLiteDatabase database, int oldVersion, int newVersion) {
        // Only the step from 1 to 2 is handled; any other version pair leaves the schema as it is.
        if (newVersion == 2 && oldVersion == 1) {
            if (database == null) {
                Intrinsics.throwNpe();
            }
            // Existing ClientInfo rows get NULL in the new column, and getPendingLogs rejects that
            // value.
            database.execSQL("ALTER TABLE ClientInfo ADD COLUMN android_id TEXT");
            Log.d(LogTags.tag, "Database updated v1 -> v2");
        }
    }

    /**
     * True only when a row with that id existed and was removed.
     */
    public final boolean deleteErrorLog(long log_id) {
        SQLiteStatement stmt = getWritableDatabase().compileStatement("DELETE FROM ErrorLog WHERE log_id=?");
        stmt.bindLong(1, log_id);
        return stmt.executeUpdateDelete() > 0;
    }

    /**
     * Deletes uploaded error rows first, then clients with no remaining errors, and logs both
     * counts.
     */
    public final void purgeUploadedLogs() {
        SQLiteStatement stmt = getWritableDatabase().compileStatement("DELETE FROM ErrorLog WHERE uploadYN='Y'");
        int itemDeletedCount = stmt.executeUpdateDelete();
        // GROUP BY reduces the subquery to distinct client ids. Running this before the first
        // delete would keep clients referenced only by rows that are about to be removed. A client
        // that never had errors is removed too.
        SQLiteStatement stmt2 = getWritableDatabase().compileStatement("DELETE FROM ClientInfo WHERE info_id NOT IN  (SELECT client_id FROM ErrorLog GROUP BY client_id)");
        int itemDeletedCount2 = stmt2.executeUpdateDelete();
        Log.i(LogTags.tag, "Delete ClientInfo: " + itemDeletedCount2 + " items, ErrorItem: " + itemDeletedCount + " row(s)");
    }

    /**
     * Binds the ErrorResponse fields in column order and leaves uploadYN at its default 'N'.
     * Returns the new log_id, or -1 when no row was inserted.
     */
    public final long insertErrorLog(long client_id, @NonNull ErrorResponse info) {
        Intrinsics.checkParameterIsNotNull(info, "info");
        SQLiteStatement stmt = getWritableDatabase().compileStatement("INSERT INTO ErrorLog( client_id, error_code, error_message, timestamp, correlation_id, error_detail, file_path) VALUES(?, ?, ?, ?, ?, ?, ?)");
        stmt.bindLong(1, client_id);
        stmt.bindString(2, info.getErrorCode());
        stmt.bindString(3, info.getErrorMessage());
        stmt.bindLong(4, info.getTimestamp());
        stmt.bindString(5, info.getCorrelationId());
        stmt.bindString(6, info.getErrorDetail());
        stmt.bindString(7, info.getFilePath());
        long id = stmt.executeInsert();
        Log.i(LogTags.tag, "ErrorItem inserted: " + id);
        return id;
    }

    @NonNull
    public final List<ClientError> getPendingLogs() {
        // LEFT OUTER JOIN keeps error rows whose client row is gone, with NULL client columns. The
        // condition <>'Y' selects pending rows, though a NULL uploadYN would not match. Columns
        // are read by a running index in select-list order: 0 to 11 are client fields, 12 is
        // log_id, and 13 to 18 are the rest of the error.
        Cursor c = getWritableDatabase().rawQuery("SELECT  C.client_type, C.product_name, C.product_type, C.app_type, C.app_version, C.os_code, C.os_version, C.os_name, C.engine_code, C.engine_version, C.device_model, C.android_id, E.log_id, E.error_code, E.error_message, E.timestamp, E.correlation_id, E.error_detail, E.file_path FROM ErrorLog E  LEFT OUTER JOIN ClientInfo C   ON E.client_id=C.info_id WHERE  E.uploadYN<>'Y' ORDER BY  E.timestamp ASC", null);
        Ref.IntRef col = new Ref.IntRef();
        ArrayList<ClientError> list = new ArrayList<>();
        // Each row is parsed inside its own try, so a bad row is logged and skipped without ending
        // the loop.
        while (c.moveToNext()) {
            try {
                col.element = 0;
                DeviceInfo info = new DeviceInfo();
                // The checked columns throw on NULL, for example client_type for an error whose
                // client row was purged, which sends the whole row to the catch. product_name
                // through app_version are not checked and may be set to null.
                String string = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string, "c.getString(col++)");
                info.setClientType(string);
                info.setProductName(c.getString(col.element++));
                info.setProductType(c.getString(col.element++));
                info.setAppType(c.getString(col.element++));
                info.setAppVersion(c.getString(col.element++));
                String string2 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string2, "c.getString(col++)");
                info.setOsCode(string2);
                String string3 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string3, "c.getString(col++)");
                info.setOsVersion(string3);
                String string4 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string4, "c.getString(col++)");
                info.setOsName(string4);
                String string5 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string5, "c.getString(col++)");
                info.setEngineCode(string5);
                String string6 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string6, "c.getString(col++)");
                info.setEngineVersion(string6);
                String string7 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string7, "c.getString(col++)");
                info.setDeviceModel(string7);
                String string8 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string8, "c.getString(col++)");
                info.setAndroidId(string8);
                ErrorResponse log = new ErrorResponse();
                log.setId(c.getLong(col.element++));
                String string9 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string9, "c.getString(col++)");
                log.setErrorCode(string9);
                String string10 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string10, "c.getString(col++)");
                log.setErrorMessage(string10);
                log.setTimestamp(c.getLong(col.element++));
                String string11 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string11, "c.getString(col++)");
                log.setCorrelationId(string11);
                String string12 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string12, "c.getString(col++)");
                log.setErrorDetail(string12);
                String string13 = c.getString(col.element++);
                Intrinsics.checkExpressionValueIsNotNull(string13, "c.getString(col++)");
                log.setFilePath(string13);
                list.add(new ClientError(info, log));
            } catch (Exception e) {
                Log.w(LogTags.tag, Log.getStackTraceString(e));
            }
        }
        c.close();
        return list;
    }

    /**
     * Registering a client purges uploaded data first. The new row survives the next purge only if
     * an error row references it by then. DeviceInfo supplies the twelve bound values from these
     * arguments.
     */
    public final long insertClientInfo(@NonNull ProductInfo product, @NonNull PeerType appType, @NonNull String version, @NonNull String androidId) {
        Intrinsics.checkParameterIsNotNull(product, "product");
        Intrinsics.checkParameterIsNotNull(appType, "appType");
        Intrinsics.checkParameterIsNotNull(version, "version");
        Intrinsics.checkParameterIsNotNull(androidId, "androidId");
        purgeUploadedLogs();
        DeviceInfo info = new DeviceInfo(product, appType, version, androidId);
        SQLiteStatement stmt = getWritableDatabase().compileStatement("INSERT INTO ClientInfo( client_type, product_name, product_type, app_type, app_version, os_code, os_version, os_name, engine_code, engine_version, device_model, android_id) VALUES( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?)");
        stmt.bindString(1, info.getClientType());
        stmt.bindString(2, info.getProductName());
        stmt.bindString(3, info.getProductType());
        stmt.bindString(4, info.getAppType());
        stmt.bindString(5, info.getAppVersion());
        stmt.bindString(6, info.getOsCode());
        stmt.bindString(7, info.getOsVersion());
        stmt.bindString(8, info.getOsName());
        stmt.bindString(9, info.getEngineCode());
        stmt.bindString(10, info.getEngineVersion());
        stmt.bindString(11, info.getDeviceModel());
        stmt.bindString(12, info.getAndroidId());
        long id = stmt.executeInsert();
        Log.i(LogTags.tag, "ClientInfo inserted in db: " + id);
        return id;
    }

    /**
     * Flags a row so that getPendingLogs skips it and purgeUploadedLogs deletes it; returns false
     * when no row has that id.
     */
    public final boolean markUploaded(long log_id) {
        SQLiteStatement stmt = getWritableDatabase().compileStatement("UPDATE ErrorLog SET uploadYN='Y' WHERE log_id=?");
        stmt.bindLong(1, log_id);
        return stmt.executeUpdateDelete() > 0;
    }
}
