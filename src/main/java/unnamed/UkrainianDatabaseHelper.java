package unnamed;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.util.Base64;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class UkrainianDatabaseHelper extends SQLiteOpenHelper {

    public SQLiteDatabase database;

    public String databasePath = "//data//data//%s//databases//";
    public String password = "abc123";
    public final Context context;

    public UkrainianDatabaseHelper(Context context) {
        super(context, "ukrainian.db", null, 2);
        // The context's databases folder, with a trailing separator.
        databasePath = context.getDatabasePath("ukrainian.db").getParent() + File.separator;
        this.context = context;

        // Set database password from the app signature hash (null if it cannot be read)
        Context applicationContext = context.getApplicationContext();
        String packageName = applicationContext.getPackageName();
        String code = null;
        try
        {
            @SuppressLint("PackageManagerGetSignatures")
            PackageInfo info = applicationContext.getPackageManager().getPackageInfo(packageName,
                                                                PackageManager.GET_SIGNATURES);
            Signature signatures = info.signatures[0];
            MessageDigest md = MessageDigest.getInstance("SHA");
            md.update(signatures.toByteArray());
            // Base64 flag 0 appends a line break, so only the first ten characters are kept; a
            // 20-byte SHA digest encodes to 28 characters, so ten is always in range.
            code = Base64.encodeToString(md.digest(), 0).substring(0, 10);
        } catch(PackageManager.NameNotFoundException | NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        // Replaces the initial field value on every construction, with null when the signature
        // lookup failed.
        this.password = code;
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        // Keeps the handle the helper opened so openDatabase and close reuse it instead of opening
        // a second one.
        this.database = db;
        super.onOpen(db);
    }

    /**
     * Returns true if the database file already existed, false if it was created and copied
     * from the assets.
     */
    public boolean ensureDatabaseCopied() {
        boolean dbOpen = true;
        try {
            String myPath = databasePath + "ukrainian.db";
            File file = new File(myPath);
            dbOpen = file.exists();
        } catch (Exception e) {
            dbOpen = false;
        }
        // If database doesn't exist, create it and copy other database from asset
        if (!dbOpen) {
            // Opening once creates the databases folder and an empty file, so the copy below has a
            // target it can overwrite. It is closed again so that no handle on the empty file is
            // kept and reused by openDatabase.
            super.getReadableDatabase(password);
            close();
            try {
                copyDatabaseFromAssets();
            } catch (Exception e) {
                // Any copy failure becomes an Error, which handlers that catch Exception will not
                // intercept.
                throw new Error("Error copying database");
            }
            return false;
        }
        return true;
    }

    /**
     * Copies database from local assets-folder to the just created empty database in the
     * system folder.
     */
    public final void copyDatabaseFromAssets() throws IOException {
        InputStream mInputStream = context.getAssets().open("ukrainian.db");
        String outFileName = databasePath + "ukrainian.db";
        OutputStream mOutputStream = new FileOutputStream(outFileName);

        byte[] buffer = new byte[1024];
        int length;
        // read returns -1 at end of stream; a 0 return also ends the loop.
        while ((length = mInputStream.read(buffer)) > 0) {
            mOutputStream.write(buffer, 0, length);
        }
        mOutputStream.flush();
        mOutputStream.close();
        mInputStream.close();
    }

    public void openDatabase() {
        // Opens only when there is no handle or it was closed, using the current password.
        if (database == null || !database.isOpen()) {
            String databasePath = this.databasePath + "ukrainian.db";
            database = SQLiteDatabase.openDatabase(
                databasePath,
                password,
                null,
                SQLiteDatabase.OPEN_READWRITE
            );
        }
    }

    @Override
    public synchronized void close() {

        if (database != null && database.isOpen()) {
            database.close();
        }
        super.close();
    }

    @Override
    public void onCreate(SQLiteDatabase db) { }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) { }

    @Override
    public SQLiteDatabase getReadableDatabase(String password) {
        return super.getReadableDatabase(password);
    }

    @Override
    public SQLiteDatabase getWritableDatabase(String password) {
        return super.getWritableDatabase(password);
    }

}
