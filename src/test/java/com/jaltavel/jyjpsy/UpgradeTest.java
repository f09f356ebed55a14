/*
 * Checks the database upgrade. It builds jpwb.db by hand at schema version 1 with two games: one
 * with an empty picture_url and one with a non-empty picture_url. It then expects AppConfig.init
 * to bring the file to version 2, with a comments_count column that defaults to 0 and only the
 * game with the empty picture URL kept.
 */
package com.jaltavel.jyjpsy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class UpgradeTest extends AppTestBase {

    @Test
    public void versionOneDatabaseGetsCommentCountsAndDropsPictureGames() {
        Context context = RuntimeEnvironment.getApplication();
        SQLiteDatabase old = context.openOrCreateDatabase("jpwb.db", Context.MODE_PRIVATE, null);
        old.execSQL("create table game (id integer primary key autoincrement, serverid integer,"
                + " name text, picture_url text)");
        old.execSQL("insert into game (serverid, name, picture_url) values (101, 'kept', '')");
        old.execSQL("insert into game (serverid, name, picture_url) values (102, 'gone', 'x')");
        // The stored version of 1 is what makes the app's newer schema run its upgrade step on
        // this file.
        old.setVersion(1);
        old.close();

        AppConfig.init(context);

        SQLiteDatabase db = context.openOrCreateDatabase("jpwb.db", Context.MODE_PRIVATE, null);
        assertEquals(2, db.getVersion());
        try (Cursor c = db.rawQuery("select name, comments_count from game", null)) {
            assertTrue(c.moveToNext());
            assertEquals("kept", c.getString(0));
            assertEquals(0, c.getInt(1));
            // One row left: the game with a non-empty picture_url was dropped.
            assertEquals(1, c.getCount());
        }
    }
}
