package com.elvirio.threeR.android.util;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * アラートダイアログ表示クラス
 */
public class AlertDialogUtil {

    /**
     * タイトル無しのメッセージ表示（OKボタンのみ）
     *
     * @param context コンテキスト
     * @param message メッセージ
     */
    public static void alertNoTitle(Context context, String message) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /**
     * タイトル無しのメッセージ表示（OKボタン押下時にlistenerを実行、キャンセル不可）
     *
     * @param context  コンテキスト
     * @param message  メッセージ
     * @param listener OKボタン押下時の処理（nullの場合は閉じるのみ）
     */
    public static void alertNoTitleWithEvent(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .show();
    }

    /**
     * タイトル無しの確認表示（OKボタン押下時にlistenerを実行、キャンセルは閉じるのみ）
     *
     * @param context  コンテキスト
     * @param message  メッセージ
     * @param listener OKボタン押下時の処理
     */
    public static void alertOKCancelNoTitle(Context context, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * タイトル付きのメッセージ表示（OKボタン押下時にlistenerを実行、キャンセル不可）
     *
     * @param context  コンテキスト
     * @param title    タイトル
     * @param message  メッセージ
     * @param listener OKボタン押下時の処理
     */
    public static void alertWithEvent(Context context, String title, String message, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, listener)
                .setCancelable(false)
                .show();
    }

    /**
     * 選択肢の表示（選択時にlistenerを選択位置で実行）
     *
     * @param context  コンテキスト
     * @param title    タイトル
     * @param items    選択肢
     * @param listener 選択時の処理
     */
    public static void alertChoice(Context context, String title, String[] items, DialogInterface.OnClickListener listener) {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setItems(items, listener)
                .show();
    }
}
