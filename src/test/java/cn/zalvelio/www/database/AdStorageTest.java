/*
 * Checks that AdDao.getValidAd returns, among the stored ads, the one at location 0 whose time
 * window covers now and whose start is the latest.
 */
package cn.zalvelio.www.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import cn.zalvelio.www.database.app.DatabaseLibApplication;
import cn.zalvelio.www.database.dao.AdDao;
import cn.zalvelio.www.database.dao.DBDaoFactory;
import cn.zalvelio.www.database.entity.AdEntity;

import java.util.Arrays;
import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The splash screen's ad: stored through Room, picked by location and by its start and end time. */
@RunWith(RobolectricTestRunner.class)
public class AdStorageTest {

    @Before
    public void setUp() {
        // The database library must be initialised with the application before DBDaoFactory hands
        // out a DAO.
        DatabaseLibApplication.init(RuntimeEnvironment.getApplication());
    }

    private static AdEntity ad(int id, int location, String start, String end) {
        // Only the id, location, start and end differ between ads; all other fields are fixed.
        return new AdEntity(id, location, 1, "u" + id, "t" + id, "c", "p", "m", start, end, 3, 0, 0, 0, "");
    }

    @Test
    public void splashAdIsTheLatestCurrentOneAtLocationZero() {
        AdDao ads = DBDaoFactory.getAdEntityDao();
        ads.insertAds(Arrays.asList(
                ad(1, 0, "20200101000000", "20991231000000"),
                ad(2, 0, "20240101000000", "20991231000000"),
                ad(3, 0, "20200101000000", "20210101000000"),
                ad(4, 1, "20250101000000", "20991231000000")));
        // Ad 4 is at another location and ad 3 has ended, so ad 2 wins over ad 1 by its later
        // start.
        assertEquals(2, ads.getValidAd().getId());

        ads.insertAds(Collections.singletonList(ad(3, 0, "20200101000000", "20210101000000")));
        // After only the expired ad 3 is inserted, ads 1 and 2 are no longer picked, so this
        // insert replaces the earlier set rather than adding to it.
        assertNull(ads.getValidAd());
    }
}
