/*
 * Stores images received as Base64 text as files under the app's private files directory and reads
 * them back as Bitmaps. Every path is built by getPath as filesDir + dir + "/" + fileName, so dir
 * must start with a separator and the same dir and name must be passed to save, check and load.
 * saveImage creates the directory on demand, both load methods return null when the file is
 * absent, and deleteDir removes a whole image directory.
 */
package com.elvirio.threeR.android.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 画像ファイル操作クラス。
 * 画像は getFilesDir() + dir + "/" + ファイル名 に保存する（dir は "/benricho_image" のように "/" で始まる）。
 */
public class FileUtil {

    /**
     * Log tag for the errors that saveImage logs instead of throwing.
     */
    public static final String TAG = "FileUtil";

    /**
     * 画像ファイルの保存パスを返す
     */
    private static String getPath(Context context, String fileName, String dir) {
        // Plain string joining with no separator checks: dir "/img" and name "x.png" give filesDir
        // + "/img/x.png", while dir "img" would give filesDir + "img/x.png".
        return context.getFilesDir() + dir + "/" + fileName;
    }

    /**
     * 画像ファイルの存在チェック
     *
     * @param context  コンテキスト
     * @param fileName ファイル名
     * @param dir      保存先ディレクトリ
     * @return true:存在する
     */
    public static boolean isExistsImage(Context context, String fileName, String dir) {
        return new File(getPath(context, fileName, dir)).exists();
    }

    /**
     * サーバーから受け取った画像（Base64文字列）をデコードして保存する
     *
     * @param context  コンテキスト
     * @param image    Base64でエンコードされた画像
     * @param fileName ファイル名
     * @param dir      保存先ディレクトリ
     */
    public static void saveImage(Context context, String image, String fileName, String dir) {
        // 画像の無いデータは保存しない
        if (image == null) {
            // A null image leaves the disk untouched, so an earlier file with the same name stays
            // in place.
            return;
        }
        // Malformed Base64 makes Base64.decode throw IllegalArgumentException, which the
        // IOException handler below does not catch, so it reaches the caller.
        byte[] data = Base64.decode(image, Base64.DEFAULT);
        // Creates any missing parent directories; the result is ignored, so an existing directory
        // is fine.
        new File(context.getFilesDir() + dir).mkdirs();
        FileOutputStream out = null;
        try {
            // Replaces any existing file of the same name.
            out = new FileOutputStream(getPath(context, fileName, dir));
            out.write(data);
        } catch (IOException e) {
            // Write errors are only logged; the caller gets no signal and may be left with a
            // partly written file.
            Log.e(TAG, "saveImage: " + e.getMessage());
        } finally {
            // Closing in finally releases the file handle even after a failed write.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    Log.e(TAG, "saveImage: " + e.getMessage());
                }
            }
        }
    }

    /**
     * 画像を読み込む（呼び出し毎に新しいBitmapを返す）
     *
     * @param context  コンテキスト
     * @param fileName ファイル名
     * @param dir      保存先ディレクトリ
     * @return 画像、ファイルが無い場合はnull
     */
    public static Bitmap loadImage(Context context, String fileName, String dir) {
        String path = getPath(context, fileName, dir);
        if (!new File(path).exists()) {
            return null;
        }
        return BitmapFactory.decodeFile(path);
    }

    /**
     * 画面サイズに合わせて縮小して画像を読み込む（メモリ不足対策）
     *
     * @param context  コンテキスト
     * @param fileName ファイル名
     * @param dir      保存先ディレクトリ
     * @return 画像、ファイルが無い場合はnull
     */
    public static Bitmap loadImageReducingSize(Context context, String fileName, String dir) {
        String path = getPath(context, fileName, dir);
        if (!new File(path).exists()) {
            return null;
        }
        // まずサイズだけを調べる
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds only outWidth and outHeight are filled in and no pixel memory is
        // allocated.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);

        // 画面の長辺の2倍を超える間、1/2ずつ縮小する
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        // Example: a 1080x1920 screen gives a limit of 3840; an 8000x6000 image gives 8000 > 3840,
        // then 4000 > 3840, then 2000, so sampleSize ends at 4.
        int limit = Math.max(metrics.widthPixels, metrics.heightPixels) * 2;
        int sampleSize = 1;
        while (Math.max(options.outWidth, options.outHeight) / sampleSize > limit) {
            sampleSize *= 2;
        }

        options.inJustDecodeBounds = false;
        // A sample size of 4 decodes every fourth pixel in each direction, about one sixteenth of
        // the memory.
        options.inSampleSize = sampleSize;
        return BitmapFactory.decodeFile(path, options);
    }

    /**
     * ディレクトリ内のファイルとディレクトリを削除する
     *
     * @param context コンテキスト
     * @param dir     削除するディレクトリ
     */
    public static void deleteDir(Context context, String dir) {
        File directory = new File(context.getFilesDir() + dir);
        // listFiles returns null when the directory does not exist, which the check below
        // tolerates.
        File[] files = directory.listFiles();
        if (files != null) {
            for (File file : files) {
                file.delete();
            }
        }
        // Only direct entries are removed first because File.delete removes a directory only when
        // it is empty.
        directory.delete();
    }
}
