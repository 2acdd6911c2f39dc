package com.galtetor.liangyuan.thetest.database;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.galtetor.liangyuan.thetest.bean.SaveQuestionInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * The answers of the running exam, one row per question, in the app's SQLite database "exam.db".
 * The exam screen empties it when an exam starts.
 */
public class DBManager {
    private Context context;
    private SQLiteDatabase db;

    public DBManager(Context context) {
        this.context = context;
    }

    public void openDB() {
        db = context.openOrCreateDatabase("exam.db", Context.MODE_PRIVATE, null);
        db.execSQL("CREATE TABLE IF NOT EXISTS answer (seqNum INTEGER PRIMARY KEY, answer TEXT)");
    }

    /** Stores the answer, replacing an earlier one to the same question. */
    public void saveAnswer(SaveQuestionInfo info) {
        db.execSQL("REPLACE INTO answer (seqNum, answer) VALUES (?, ?)", new Object[]{info.getSeqNum(), info.getAnswer()});
    }

    public List<SaveQuestionInfo> queryAllData() {
        List<SaveQuestionInfo> list = new ArrayList<>();
        Cursor cursor = db.rawQuery("SELECT seqNum, answer FROM answer ORDER BY seqNum", null);
        while (cursor.moveToNext()) {
            list.add(new SaveQuestionInfo(cursor.getInt(0), cursor.getString(1)));
        }
        cursor.close();
        return list;
    }

    public void deleteAllData() {
        db.delete("answer", null, null);
    }
}
