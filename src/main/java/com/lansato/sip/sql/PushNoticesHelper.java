/*
 * Stores and reads push notices split across a parent table, push_notices, and three child tables
 * for text, picture and video content. Each child row points to its parent through
 * push_notices_id, which holds the parent's id. insertNotice writes a parent and its children from
 * a parsed GetMsgReponseJson.Value in one transaction, then broadcasts the pushMsg action.
 * refreshHistory reads a page of parents and fills each PushNotice's content lists from the child
 * tables. deleteMore clears a checked notice from all four tables, setReaded marks the parent's
 * markRead, and questPushNoticeNumber counts total and unread parents.
 */
package com.lansato.sip.sql;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.lansato.sip.adapter.item.PushNotice;
import com.lansato.sip.json.GetMsgReponseJson;

import java.util.ArrayList;
import java.util.Iterator;

public class PushNoticesHelper {

    /**
     * 刷新push_notices表的消息
     *
     * @param context 上下文
     * @param name    表名
     * @param offset  查询(分页查询)的其实位置
     * @param size    每次查询的数量
     * @return 返回push的消息的arraylist数组
     */
    public static ArrayList<PushNotice> refreshHistory(Context context, String name, int offset, int size) {
        ArrayList<PushNotice> pushNotices = new ArrayList<PushNotice>();
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
        // Parents come back by id descending, so the most recently inserted notice is first. The
        // limit string "offset,size", for example "10,10", skips 10 notices and returns up to 10.
        Cursor cursor = dbHelper.query("push_notices", new String[]{"id", "messageid", "usertype", "messagetype", "title", "time", "markRead"}, null
                , null, null, null, "id DESC", offset + "," + size);

        cursor.moveToFirst();
        while (!cursor.isAfterLast()) {
            int columnId = cursor.getColumnIndex("id");
            int columnMessageid = cursor.getColumnIndex("messageid");
            int columnUsertype = cursor.getColumnIndex("usertype");
            int columnMessagetype = cursor.getColumnIndex("messagetype");
            int columnTitle = cursor.getColumnIndex("title");
            int columnTime = cursor.getColumnIndex("time");
            int columnMarkRead = cursor.getColumnIndex("markRead");

            PushNotice pushNotice = new PushNotice();
            pushNotice.setId(cursor.getInt(columnId));
            pushNotice.setMessageid(cursor.getInt(columnMessageid));
            pushNotice.setUsertype(cursor.getString(columnUsertype));
            pushNotice.setMessagetype(cursor.getInt(columnMessagetype));
            pushNotice.setTitle(cursor.getString(columnTitle));
            pushNotice.setTime(cursor.getLong(columnTime));
            // Any non-zero markRead maps to true. insertNotice writes 0 and setReaded writes 1.
            pushNotice.setMarkRead(cursor.getInt(columnMarkRead) == 0 ? false : true);
            pushNotices.add(pushNotice);
            cursor.moveToNext();
        }
        // The parent cursor is closed before the child lookups start. Each notice then costs three
        // more queries keyed by its id, so a page of 10 notices runs 31 queries in total.
        cursor.close();
        //查询每条消息的内容
        for (PushNotice pushNotice : pushNotices) {
            //查询文本消息的内容
            Cursor cursorText = dbHelper.query("push_notices_text", new String[]{"content"}, "push_notices_id = ?", new String[]{pushNotice.getId() + ""}, null, null, null, null);
            cursorText.moveToFirst();
            while (!cursorText.isAfterLast()) {
                int columnContent = cursorText.getColumnIndex("content");
                // Text rows are appended in whatever order the table returns them, since the child
                // queries have no ORDER BY.
                pushNotice.getTextContents().add(cursorText.getString(columnContent));
                cursorText.moveToNext();
            }
            cursorText.close();
            //查询图片消息的内容
            Cursor cursorPictrue = dbHelper.query("push_notices_picture", new String[]{"content"}, "push_notices_id = ?", new String[]{pushNotice.getId() + ""}, null, null, null, null);
            cursorPictrue.moveToFirst();
            while (!cursorPictrue.isAfterLast()) {
                int columnContent = cursorPictrue.getColumnIndex("content");
                // Picture content holds the value that insertNotice took from the picture's
                // cellphone entry.
                pushNotice.getPictureContents().add(cursorPictrue.getString(columnContent));
                cursorPictrue.moveToNext();
            }
            cursorPictrue.close();
            //查询视频消息的内容
            Cursor cursorVideo = dbHelper.query("push_notices_video", new String[]{"content"}, "push_notices_id = ?", new String[]{pushNotice.getId() + ""}, null, null, null, null);
            cursorVideo.moveToFirst();
            while (!cursorVideo.isAfterLast()) {
                int columnContent = cursorVideo.getColumnIndex("content");
                // Video content holds the value that insertNotice took from the video's src entry.
                pushNotice.getVideoContents().add(cursorVideo.getString(columnContent));
                cursorVideo.moveToNext();
            }
            cursorVideo.close();
        }
        return pushNotices;
    }

    /*
     * 插入最近的消息表
     * @param context 上下文
     * @param name 表名
     * @param msgItem 消息主体
     */
    public static void insertNotice(Context context, String name, GetMsgReponseJson.Value msgItem) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        // The transaction wraps the parent insert and all child inserts, so a notice is committed
        // together with its content or not at all.
        db.beginTransaction();
        ContentValues values = new ContentValues();
        values.put("messageid", msgItem.getMessageid());
        values.put("usertype", msgItem.getUsertype());
        values.put("messagetype", msgItem.getMessagetype());
        values.put("title", msgItem.getTitle());
        values.put("time", msgItem.getTime());
        // Every newly inserted notice starts unread.
        values.put("markRead", 0);
        // A return of -1 is treated as failure. That case goes to the else branch, which ends the
        // transaction without marking it successful, so nothing is committed and no broadcast is
        // sent.
        long noticesId = dbHelper.insert("push_notices", null, values);
        // 执行插入操作
        if (noticesId != -1) {
            try {
            // The parent's row id is read back with SQLite's LAST_INSERT_ROWID() and then used as
            // push_notices_id for every child row.
            Cursor cursor = dbHelper.rawQuery("select LAST_INSERT_ROWID() from push_notices", null);
            if (cursor.moveToFirst()) {
                if (cursor.moveToFirst()) {
                    // The cursor is closed as soon as the id is read, before the child inserts
                    // begin.
                    int noticeLastId = cursor.getInt(0);
                    cursor.close();
                    //1.插入文本消息表
                    for (GetMsgReponseJson.Text text : msgItem.getTexts()) {
                        // Text items whose content is null or empty are skipped and never stored.
                        if (TextUtils.isEmpty(text.getContent())) {
                            continue;
                        }
                        ContentValues v1 = new ContentValues();
                        v1.put("color", text.getColor());
                        v1.put("font", text.getFont());
                        v1.put("desc", text.getDesc());
                        v1.put("pos", text.getPos());
                        v1.put("action", text.getAction());
                        v1.put("href", text.getHref());
                        v1.put("content", text.getContent());
                        v1.put("push_notices_id", noticeLastId);
                        dbHelper.insert("push_notices_text",null, v1);
                    }
                    //2.插入图片消息表
                    for (GetMsgReponseJson.Picture picture : msgItem.getPictures()) {
                        // A picture is stored only when its content map has a non-empty cellphone
                        // entry, and only that entry is kept in the content column.
                        if(TextUtils.isEmpty(picture.getContent().get("cellphone"))){
                            continue;
                        }
                        ContentValues v2 = new ContentValues();
                        v2.put("desc", picture.getDesc());
                        v2.put("pos", picture.getPos());
                        v2.put("width", picture.getWidth());
                        v2.put("height", picture.getHeight());
                        v2.put("action", picture.getAction());
                        v2.put("href",picture.getHref());
                        v2.put("type", picture.getType());
                        v2.put("content", picture.getContent().get("cellphone"));
                        v2.put("push_notices_id", noticeLastId);
                        dbHelper.insert("push_notices_picture",null, v2);
                    }
                    //3.插入视频消息表
                    for (GetMsgReponseJson.Video video : msgItem.getVideos()) {
                        // A video likewise needs a non-empty src entry in its content map, and no
                        // other entry of that map is stored.
                        if(TextUtils.isEmpty(video.getContent().get("src"))){
                            continue;
                        }
                        ContentValues v3 = new ContentValues();
                        v3.put("desc", video.getDesc());
                        v3.put("pos", video.getPos());
                        v3.put("href", video.getHref());
                        v3.put("content", video.getContent().get("src"));
                        v3.put("push_notices_id", noticeLastId);
                        dbHelper.insert("push_notices_video",null, v3);
                    }
                    // This is reached only after all three child loops finish. An exception in any
                    // child insert skips it, and the finally block then ends the transaction
                    // without committing.
                    db.setTransactionSuccessful();
                }
            }
            } finally {
                // Ending the transaction in finally releases it on every path through the try. It
                // commits only if setTransactionSuccessful was reached.
                db.endTransaction();
            }
            //添加推送通知
            Intent priceUpdater = new Intent(
                    "com.lansato.sip.action.pushMsg");
            // Sent after endTransaction, and only once the parent insert has succeeded, to
            // announce the new notice.
            context.sendBroadcast(priceUpdater);
        } else {
            // The parent insert failed, so the transaction is still ended here. Without
            // setTransactionSuccessful it rolls back.
            db.endTransaction();
        }
    }

    /**
     * 删除多条消息
     *
     * @param context      上下文
     * @param name         表名
     * @param push_notices push消息的arraylist数组
     */
    public static void deleteMore(Context context, String name, ArrayList<PushNotice> push_notices) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
        SQLiteDatabase db = dbHelper.getWritableDatabase();
        Iterator<PushNotice> iterator = push_notices.iterator();

        // All deletes for the checked notices are issued inside one transaction, committed at
        // endTransaction after setTransactionSuccessful.
        db.beginTransaction();
        while (iterator.hasNext()) {
            PushNotice pushNotice = iterator.next();
            // Only checked notices are removed. For each one, the parent row and all its text,
            // picture and video rows are deleted, matched by the same id.
            if (pushNotice.isCheckFlag()) {
                dbHelper.delete("push_notices", "id = ?", new String[]{pushNotice.getId() + ""});
                dbHelper.delete("push_notices_text", "push_notices_id = ?", new String[]{pushNotice.getId() + ""});
                dbHelper.delete("push_notices_picture", "push_notices_id = ?", new String[]{pushNotice.getId() + ""});
                dbHelper.delete("push_notices_video", "push_notices_id = ?", new String[]{pushNotice.getId() + ""});
            }
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * 设置已读标志
     *
     * @param context    上下文
     * @param name       表名
     * @param pushNotice 要设置为已读的push的消息
     */
    public static void setReaded(Context context, String name, PushNotice pushNotice) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
        //更新已读字段值
        ContentValues values1 = new ContentValues();
        // Only the parent row carries the read flag, so the child rows are left untouched.
        values1.put("markRead", 1);
        dbHelper.update("push_notices", values1, "id = ?"
                , new String[]{pushNotice.getId() + ""});
        values1.clear();
    }

    /**
     * 查询push_notices表的时间消息和未读消息的总数
     *
     * @param context 上下文
     * @param name    表名
     * @return <br> int[0]：总数;
     * <br> int[1]：未读数;
     */
    public static int[] questPushNoticeNumber(Context context, String name) {
        DatabaseHelper dbHelper = DatabaseHelper.getInstance(context, name);
        // Counts parent rows only, so child content rows affect neither number.
        Cursor allCursor = dbHelper.query("push_notices", new String[]{"id", "markRead"},
                null, null, null, null, null);
        int all = allCursor.getCount();
        int unread = 0;

        allCursor.moveToFirst();
        while (!allCursor.isAfterLast()) {
            // Example: markRead values 0, 0, 1 give {3, 2}. An empty table gives {0, 0}.
            int MsgRead = allCursor.getInt(allCursor.getColumnIndex("markRead"));
            if (MsgRead == 0)
                unread++;
            allCursor.moveToNext();
        }
        allCursor.close();

        int array[] = {all, unread};
        return array;
    }
}
