/*
 * Checks ProductFactory lookup by identifier, the saved current game, per-game session storage and
 * the list of recently logged-in games. getProduct must hand back one shared instance per
 * identifier and null for an unknown one. The recent list is reloaded with initRecentLoginGames to
 * show which entries were kept in storage.
 */
package com.netease.cbg.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ProductFactoryTest {
    @Test
    public void productByIdAndTheCurrentOne() throws Exception {
        ProductFactory xyq = ProductFactory.getProduct("xyq");
        assertEquals("xyq", xyq.getIdentifier());
        assertSame(xyq, ProductFactory.getProduct("xyq"));
        assertNull(ProductFactory.getProduct("no_such_game"));

        // Saving xyq as the current identifier makes getCurrent return the same cached instance
        // that getProduct gave.
        SettingData.setCurrentIdentifier("xyq").save();
        assertSame(xyq, ProductFactory.getCurrent());

        // the chosen area and server are kept per game
        new ProductFactory("xyq").Session.setAreaId(1).setAreaName("一区").setServerId(11).setServerName("长安").save();
        // A second, separate ProductFactory reads back what the first one saved, so the session is
        // kept outside the instance.
        ProductFactory.ProductSession session = new ProductFactory("xyq").Session;
        assertEquals(11, session.getServerId());
        assertEquals("长安", session.getServerItems().get(0).server_name);
    }

    @Test
    public void recentLoginGamesKeepTheLastThree() {
        ProductFactory.initRecentLoginGames();
        ProductFactory.setRecentLoginGame("a", 1L);
        ProductFactory.setRecentLoginGame("b", 2L);
        ProductFactory.setRecentLoginGame("c", 3L);
        // Setting a again moves it instead of adding a duplicate. After d5 the list holds d5, a4
        // and c3, newest first, and b2 has been dropped.
        ProductFactory.setRecentLoginGame("a", 4L);
        ProductFactory.setRecentLoginGame("d", 5L);

        // Reinitialising reloads the list from storage, which shows that the trimmed list was
        // saved.
        ProductFactory.initRecentLoginGames();
        StringBuilder games = new StringBuilder();
        for (ProductFactory.RecentLoginGameItem item : ProductFactory.getRecentLoginGames()) {
            games.append(item.identifier).append(item.recentLoadtime).append(' ');
        }
        assertEquals("d5 a4 c3 ", games.toString());
    }
}
