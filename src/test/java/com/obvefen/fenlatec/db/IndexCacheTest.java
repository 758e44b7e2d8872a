/*
 * Exercises IndexCache, the table of past answers, in four areas: paging to older rows by id,
 * deleting and clearing, rebuilding typed beans from stored content and third-party JSON, and
 * upgrading an old table through DatabaseHelper. setUp clears the table, so the counts and order
 * in each test start from nothing. Rows are CacheBean records tagged with a view type. query turns
 * them back into ServiceResult objects whose bean depends on that view type.
 */
package com.obvefen.fenlatec.db;

import android.database.sqlite.SQLiteDatabase;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.PoiInfo;
import com.j256.ormlite.android.AndroidConnectionSource;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.dao.DaoManager;
import com.obvefen.fenlatec.Served;
import com.obvefen.fenlatec.api.impl.ServiceDataApiImpl;
import com.obvefen.fenlatec.beans.CacheBean;
import com.obvefen.fenlatec.beans.ContactInfoBean;
import com.obvefen.fenlatec.beans.MusicBean;
import com.obvefen.fenlatec.beans.ServiceResult;
import com.obvefen.fenlatec.beans.TextSimpleBean;
import com.obvefen.fenlatec.beans.TranslationBean;
import com.obvefen.fenlatec.beans.WeatherSimpleBean;
import com.obvefen.fenlatec.db.cache.IndexCache;
import com.obvefen.fenlatec.third.image.JsonUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Date;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class IndexCacheTest {

    private IndexCache cache;

    @Before
    public void setUp() throws Exception {
        cache = new IndexCache(RuntimeEnvironment.getApplication());
        cache.clearTable();
    }

    /**
     * Builds a row stamped with the current time and stores it through cache.add.
     */
    private int add(String viewType, String content, String thirdPartyJson) {
        CacheBean bean = new CacheBean();
        bean.setViewType(viewType);
        bean.setContent(content);
        bean.setThirdPartyJson(thirdPartyJson);
        bean.setCreateDate(new Date());
        return cache.add(bean);
    }

    private static String text(ServiceResult result) {
        return ((TextSimpleBean) result.gettBean()).getText();
    }

    @Test
    public void historyPagesOlderRowsByIdDeletesOneAndClears() throws Exception {
        // Twelve rows are added oldest first, each text being "问题" plus its number.
        for (int i = 1; i <= 12; i++) {
            add("-1", "问题" + i, null);
        }
        // query(0) returns the newest ten rows, oldest first. Twelve rows minus ten leaves rows 3
        // to 12, so index 0 is "问题3" and index 9 is "问题12".
        List<ServiceResult> newest = cache.query(0);
        assertEquals(10, newest.size());
        assertEquals("问题3", text(newest.get(0)));
        assertEquals("问题12", text(newest.get(9)));

        // Passing the cache id of the oldest shown row asks for rows older than it. That leaves
        // rows 1 and 2, oldest first.
        List<ServiceResult> older = cache.query(newest.get(0).getCacheId());
        assertEquals(2, older.size());
        assertEquals("问题1", text(older.get(0)));

        // After row 1 is deleted, the same query returns only row 2.
        cache.deleteById(older.get(0).getCacheId());
        assertEquals("问题2", text(cache.query(newest.get(0).getCacheId()).get(0)));
        assertEquals(1, cache.query(newest.get(0).getCacheId()).size());

        cache.clearTable();
        assertTrue(cache.query(0).isEmpty());
    }

    @Test
    public void answersAreRestoredWithTheirBeans() {
        Served.start();
        Served.Result<ServiceResult> weather = new Served.Result<>();
        new ServiceDataApiImpl().getServiceTypeContent("北京天气", null, weather);
        // The weather answer's JSON is stored as content under view type 5. Restoring it must
        // rebuild a WeatherSimpleBean with the same speech.
        add("5", weather.await().value.getJson(), null);
        PoiInfo poi = new PoiInfo();
        poi.name = "王府井书店";
        poi.location = new LatLng(39.914, 116.411);
        // For view type 18 the places come from the third-party JSON, while the speech comes from
        // the content's "speech" field.
        add("18", "{\"speech\":\"附近的书店\"}", JsonUtils.array2json(Collections.singletonList(poi)));
        ContactInfoBean contact = new ContactInfoBean();
        contact.setName("张三");
        contact.setTelNum("13800000001");
        add("16", "{}", JsonUtils.array2json(Collections.singletonList(contact)));
        // A translation row may have null content. Its text comes from trans_result.data[0].dst in
        // the third-party JSON.
        add("20", null, "{\"trans_result\":{\"data\":[{\"dst\":\"hello\"}]}}");
        // A music row's play URL is built from the song's songmid, as the last assertion checks.
        add("15", "{}", "{\"data\":{\"song\":{\"list\":[{\"songmid\":\"s005\",\"songname\":\"晴天\",\"albumname\":\"叶惠美\"}]}}}");

        // The rows come back in insertion order here, so indexes 0 to 4 match the five adds above.
        List<ServiceResult> restored = cache.query(0);
        assertEquals("北京", ((WeatherSimpleBean) restored.get(0).gettBean()).getArea());
        assertEquals(weather.value.getSpeech(), restored.get(0).getSpeech());
        PoiInfo place = ((List<PoiInfo>) restored.get(1).gettBean()).get(0);
        assertEquals("王府井书店", place.name);
        assertEquals(116.411, place.location.longitude, 1e-9);
        assertEquals("附近的书店", restored.get(1).getSpeech());
        assertEquals("13800000001", ((List<ContactInfoBean>) restored.get(2).gettBean()).get(0).getTelNum());
        assertEquals("hello", ((TranslationBean) restored.get(3).gettBean()).getText());
        assertEquals("http://i.y.qq.com/v8/playsong.html?songmid=s005", ((List<MusicBean>) restored.get(4).gettBean()).get(0).getPlayUrl());
    }

    @Test
    public void upgradeFromAnOldTableKeepsItsRowsAndAddsTheNewColumns() throws Exception {
        // An in-memory database holding a table with only id, viewType and content plays the
        // version-1 layout.
        SQLiteDatabase db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE index_cache (id INTEGER PRIMARY KEY AUTOINCREMENT, viewType VARCHAR, content VARCHAR)");
        db.execSQL("INSERT INTO index_cache (viewType, content) VALUES (?, ?)", new Object[] {"-1", "老问题"});
        AndroidConnectionSource connectionSource = new AndroidConnectionSource(db);
        // Upgrading from 1 to 3 must keep the existing row and add the columns CacheBean maps,
        // such as thirdPartyJson. Creating and reading a row through the DAO below fails if a
        // mapped column is missing.
        DatabaseHelper.getHelper(RuntimeEnvironment.getApplication()).onUpgrade(db, connectionSource, 1, 3);

        Dao<CacheBean, Integer> dao = DaoManager.createDao(connectionSource, CacheBean.class);
        CacheBean bean = new CacheBean();
        bean.setViewType("20");
        bean.setThirdPartyJson("{}");
        dao.create(bean);
        List<CacheBean> rows = dao.queryForAll();
        // The old row comes first and keeps its content, and the new row stores its
        // thirdPartyJson.
        assertEquals("老问题", rows.get(0).getContent());
        assertEquals("{}", rows.get(1).getThirdPartyJson());
    }
}
