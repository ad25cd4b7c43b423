/*
 * Gives the table logic classes access to one SQLite file, which createDatabase copies from the
 * app's assets when it is absent. Since onCreate and onUpgrade do nothing, every table comes from
 * that copied file. Each select or exec call stores the opened handle in the db field and close
 * later closes it, so callers construct a helper, make their calls, read any returned cursor, then
 * close.
 */
package com.elvirio.threeR.android.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * SQLiteHelper<BR>
 *
 */
public class SQLiteHelper extends SQLiteOpenHelper {

	/**
	 * Handle from the most recent selectSQL or execSQL call; close acts on it, so close is meant
	 * to follow at least one such call.
	 */
	private SQLiteDatabase db;
	private Context context;

	static final String DB = "threeR.sqlite";
	/**
	 * Schema version given to SQLiteOpenHelper; if the stored version is lower the framework calls
	 * onUpgrade, which makes no changes.
	 */
	static final int DB_VERSION = 300900;

	public SQLiteHelper(Context context) {
		super(context, DB, null, DB_VERSION);
		this.context = context;
	}

	/**
	 * データベース作成
	 */
	public static boolean createDatabase(Context context) {
		File databasesDir = new File(
				context.getApplicationInfo().dataDir + "/databases");
		if (!databasesDir.exists()) {
			// FileOutputStream does not create missing parent folders, so the databases folder is
			// made first.
			databasesDir.mkdirs();
		}

		File file = context.getDatabasePath(DB);

		// Copies only when no file is present, so an existing database and its data are kept.
		if (!file.exists()) {
			InputStream in = null;
			FileOutputStream out = null;
			try {
				in = context.getAssets().open(DB);
				out = new FileOutputStream(file);
				byte[] buf = new byte[1024];
				int len;
				while (0 < (len = in.read(buf))) {
					out.write(buf, 0, len);
				}
			} catch (IOException e) {
				throw new RuntimeException("Error creating source database", e);
			} finally {
				try {
					if (out != null) {
						out.flush();
						out.close();
					}
					if (in != null) {
						in.close();
					}
				} catch (IOException e2) {

				}
			}
		}

		return file.exists();
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

	/**
	 * <P>SQLを実行し、結果を返す
	 * @return Cursor SQLの実行結果
	 */
	public Cursor selectSQL(String sql, List<String> params) {
		// A null list leaves selectionArgs null, for SQL without placeholders; otherwise each
		// string binds to the ? marks in list order.
		String[] selectionArgs = null;
		if (params != null) {
			selectionArgs = new String[params.size()];
			for (int i = 0; i < params.size(); i++) {
				selectionArgs[i] = params.get(i);
			}
		}
		// Kept in the field for close; the returned cursor must be read before close is called.
		db = getReadableDatabase();
		return db.rawQuery(sql, selectionArgs);
	}

	/**
	 * <P>SQLを実行
	 */
	public void execSQL(String sql, List<String> params) {
		Object[] objs = null;
		if (params != null) {
			objs = new Object[params.size()];
			for (int i = 0; i < params.size(); i++) {
				objs[i] = params.get(i);
			}
		}
		db = getWritableDatabase();
        if (objs == null) {
            db.execSQL(sql);
        } else {
            db.execSQL(sql, objs);
        }
	}

    /**
     * Runs each bean's SQL in list order with no surrounding transaction, so each statement is
     * applied on its own; beans with null params run without bindings.
     */
    public void execSQL(List<SQLBatchBean> dtoList){

        db = getWritableDatabase();
        for(SQLBatchBean sqb:  dtoList) {
            if (sqb.getParams() == null) {
                db.execSQL(sqb.getSql());
                continue;
            }
            Object[] objs = null;
            if (sqb.getParams() != null) {
                objs = new Object[sqb.getParams().size()];
                for (int i = 0; i < sqb.getParams().size(); i++) {
                    objs[i] = sqb.getParams().get(i);
                }
            }

            db.execSQL(sqb.getSql(), objs);
        }
    }

    /**
     * Same loop as execSQL(List), inside one transaction: setTransactionSuccessful is reached only
     * after every statement ran, so an exception makes endTransaction roll back all of them.
     */
    public void execSQL_bulk_insert(List<SQLBatchBean> dtoList){

        db = getWritableDatabase();
        db.beginTransaction();

        try {
            for (SQLBatchBean sqb : dtoList) {
                if (sqb.getParams() == null) {
                    db.execSQL(sqb.getSql());
                    continue;
                }

                Object[] objs = null;
                if (sqb.getParams() != null) {
                    objs = new Object[sqb.getParams().size()];
                    for (int i = 0; i < sqb.getParams().size(); i++) {
                        objs[i] = sqb.getParams().get(i);
                    }
                }

                db.execSQL(sqb.getSql(), objs);
            }

            db.setTransactionSuccessful();

        } finally {
            db.endTransaction();
        }
    }

	@Override
	public void close() {
		db.close();
		db = null;
	}

}
