/*
 * Opens a fresh in-memory AppDataBase before each test and closes it afterwards. The tests check
 * the schema's tables and version, that each DAO getter returns one cached instance, and that
 * inserting a page popup with an existing id replaces its row. Rows are read back with raw SQL
 * through openHelper, so the stored columns are checked directly and not through DAO queries.
 */
package com.galtelix.xmx.repository.db

import androidx.room.Room
import com.alibaba.fastjson.JSON
import com.alibaba.fastjson.JSONObject
import com.galtelix.xmx.core.app.AppContextHolder
import com.galtelix.xmx.repository.entity.PagePopupBean
import com.galtelix.xmx.repository.entity.common.TimeAtBean
import com.galtelix.xmx.repository.entity.converter.TimeAtConverter
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

/**
 * AppDataBase through its hand-written AppDataBase_Impl and DAO _Impl classes, on Robolectric's
 * SQLite, in memory.
 */
@RunWith(RobolectricTestRunner::class)
class AppDataBaseTest {

    private lateinit var db: AppDataBase

    @Before
    fun open() {
        // AppDataBase's companion builds the app's own (file) database when the class loads.
        AppContextHolder.init(RuntimeEnvironment.getApplication())
        // An in-memory database starts empty for each test; main-thread queries are allowed
        // because the tests run on it.
        db = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), AppDataBase::class.java)
            .allowMainThreadQueries()
            .build()
    }

    @After
    fun close() {
        db.close()
    }

    @Test
    fun opensWithEveryTableAndOneInstancePerDao() {
        val names = ArrayList<String>()
        // containsAll is used because Room and Android add their own tables beside the app's.
        db.openHelper.readableDatabase.query("SELECT name FROM sqlite_master WHERE type = ? ORDER BY name", arrayOf("table")).use {
            while (it.moveToNext()) names.add(it.getString(0))
        }
        assertTrue(names.containsAll(listOf("user", "home_tab", "home_list", "search_log", "unboxing_record", "auction_record", "page_popup")))
        assertEquals(104, db.openHelper.readableDatabase.version)
        // assertSame needs each getter to return the same DAO object on every call.
        assertSame(db.adDao(), db.adDao())
        assertSame(db.auxDao(), db.auxDao())
        assertSame(db.extraDao(), db.extraDao())
    }

    @Test
    fun extraDaoInsertWritesThePopupAndReplacesItByID() {
        val routeParams = JSONObject()
        routeParams["typeId"] = "t1"
        val dao = db.extraDao()
        // After p1, p2 and p1 again, the table must hold two rows, with p1 carrying the third
        // insert's values.
        dao.insert(PagePopupBean("p1", "a.png", 400, 600, TimeAtBean("date", 1, 1700000000), "prod", routeParams, 1700000000000))
        dao.insert(PagePopupBean("p2", "b.png", 0, 0, TimeAtBean("date", 0, 1700000100), "topic", JSONObject(), 1700000100000))
        // PagePopup inserts each time it shows, so a popup shown again replaces its row
        dao.insert(PagePopupBean("p1", "c.png", 300, 500, TimeAtBean("date", 2, 1700000200), "prod", routeParams, 1700000200000))

        db.openHelper.readableDatabase.query(
            "SELECT id, cover, coverHeight, coverWidth, createdAt, routeName, routeParams, createdTime FROM page_popup WHERE id = ?",
            arrayOf("p1")
        ).use {
            assertTrue(it.moveToFirst())
            assertEquals("c.png", it.getString(1))
            assertEquals(300, it.getInt(2))
            assertEquals(500, it.getInt(3))
            // createdAt is stored as text and must turn back into an equal TimeAtBean through
            // TimeAtConverter.
            assertEquals(TimeAtBean("date", 2, 1700000200), TimeAtConverter().revert(it.getString(4)))
            assertEquals("prod", it.getString(5))
            // routeParams is stored as JSON text, so the typeId is read by parsing it.
            assertEquals("t1", JSON.parseObject(it.getString(6)).getString("typeId"))
            assertEquals(1700000200000L, it.getLong(7))
            // The id matches only one row, so the second p1 insert did not add a copy.
            assertFalse(it.moveToNext())
        }
        db.openHelper.readableDatabase.query("SELECT COUNT(*) FROM page_popup").use {
            assertTrue(it.moveToFirst())
            assertEquals(2, it.getInt(0))
        }
    }
}
