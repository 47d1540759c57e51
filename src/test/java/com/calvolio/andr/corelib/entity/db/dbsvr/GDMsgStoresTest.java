/*
 * Exercises greenDAO-backed message stores through their singleton Svr accessors on the
 * Robolectric application context. Each test saves rows and then checks filtered counts, sort
 * order and deletes by user or key. Every Svr keeps a cached instance tied to a database, and
 * tearDown drops all of them after each test, so the next test's getInstance opens that test's
 * fresh database. Each store gets its own test and its own user ids.
 */
package com.calvolio.andr.corelib.entity.db.dbsvr;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.calvolio.andr.corelib.entity.db.GDDoNotDisturbMsgInfo;
import com.calvolio.andr.corelib.entity.db.GDFileDownInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderCardInfo;
import com.calvolio.andr.corelib.entity.db.GDOrderMsgInfo;
import com.calvolio.andr.corelib.entity.db.GDServiceEndApiInfo;
import com.calvolio.andr.corelib.entity.db.GDSysMsgInfo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

/**
 * The greenDAO message stores, each used through its Svr on the database the app opens
 * (WDApplication.getDaoSession).
 */
@RunWith(RobolectricTestRunner.class)
public class GDMsgStoresTest {

    /**
     * Robolectric builds a new application for every test, so this context, and the database
     * behind it, is new each time.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() throws Exception {
        // These calls must run after every test; a leftover instance would keep using the previous
        // test's database.
        GDSysMsgInfoSvr.disposeSvr();
        GDOrderMsgInfoSvr.disposeSvr();
        GDOrderCardInfoSvr.disposeSvr();
        GDDoNotDisturbMsgInfoSvr.disposeSvr();
        GDFileDownInfoSvr.disposeSvr();
        // GDServiceEndApiInfoSvr has no disposeSvr; drop its instance so the next test's
        // database is used.
        Field instance = GDServiceEndApiInfoSvr.class.getDeclaredField("instance");
        instance.setAccessible(true);
        // For a static field the target object is passed as null; setting the field to null makes
        // the next getInstance build a new instance.
        instance.set(null, null);
    }

    private static GDSysMsgInfo sysMsg(String user, String type, boolean read, long receiveTime, String clanId) {
        GDSysMsgInfo info = new GDSysMsgInfo();
        info.setLoginUserId(user);
        info.setMessageType(type);
        info.setIsRead(read);
        info.setReceiveTime(receiveTime);
        info.setClanId(clanId);
        return info;
    }

    @Test
    public void systemMessagesCountByReadStateAndDeleteByClanAndUser() {
        GDSysMsgInfoSvr svr = GDSysMsgInfoSvr.getInstance(context);
        svr.saveGDClanMsgInfo(sysMsg("u1", "SYSFeedBack2C", false, 100, null));
        svr.saveGDClanMsgInfo(sysMsg("u1", "TOCSystemMessage", false, 300, "c1"));
        svr.saveGDClanMsgInfo(sysMsg("u1", "jpush_message", true, 200, null));
        svr.saveGDClanMsgInfo(sysMsg("u1", "OtherType", false, 400, null));
        svr.saveGDClanMsgInfo(sysMsg("u2", "SYSFeedBack2C", false, 500, null));

        // Of u1's three unread rows only the SYSFeedBack2C and TOCSystemMessage ones are counted,
        // giving 2; the OtherType row is left out, u2's row belongs to another user, and the read
        // jpush_message row makes the read total 1.
        assertEquals(2, svr.loadSYSUnreadTotal("u1"));
        assertEquals(1, svr.loadSYSEdreadTotal("u1"));
        List<GDSysMsgInfo> unread = svr.loadSYSUnreadTotalList("u1");
        // The unread list is newest first: 300 comes before 100.
        assertEquals(300, unread.get(0).getReceiveTime());
        assertEquals(100, unread.get(1).getReceiveTime());

        // Deleting clan c1 removes the 300 row, so the unread total drops to 1; deleting by login
        // then removes every u1 row, leaving only u2's row in the table.
        svr.deleteGDClanMsgInfoByClanId("u1", "c1");
        assertEquals(1, svr.loadSYSUnreadTotal("u1"));
        svr.deleteGDClanMsgInfoByLoginId("u1");
        assertEquals(0, svr.loadSYSUnreadTotal("u1"));
        assertEquals(1, svr.loadAllGDClanMsgInfo().size());
    }

    @Test
    public void orderMessagesQueryByOrderAndUploadStateAndDeleteByOrder() {
        GDOrderMsgInfoSvr svr = GDOrderMsgInfoSvr.getInstance(context);
        GDOrderMsgInfo sent = new GDOrderMsgInfo();
        sent.setLoginid("u1");
        sent.setOrderid("o1");
        sent.setMessage("hello");
        sent.setIsupload(true);
        GDOrderMsgInfo pending = new GDOrderMsgInfo();
        pending.setLoginid("u1");
        pending.setOrderid("o1");
        pending.setMessage("still to upload");
        // The save returns the new row id, which is used below to look the message up directly;
        // pending never sets isupload and is the row the false filter returns.
        long pendingId = svr.saveGDOrderMsgInfo(pending);
        svr.saveGDOrderMsgInfo(sent);

        assertEquals(2, svr.loadGDOrderMsgInfo("u1", "o1").size());
        List<GDOrderMsgInfo> notUploaded = svr.loadGDOrderMsgInfo("u1", "o1", false);
        assertEquals(1, notUploaded.size());
        assertEquals("still to upload", notUploaded.get(0).getMessage());
        assertEquals("still to upload", svr.loadGDOrderMsgInfoByMsgId("u1", "o1", pendingId).getMessage());

        svr.deleteGDOrderMsgInfoByOrderId("u1", "o1");
        // Deleting by order id leaves u1 with no messages at all.
        assertTrue(svr.loadGDOrderMsgInfo("u1").isEmpty());
    }

    private static GDOrderCardInfo card(String user, String target, long validUntil) {
        GDOrderCardInfo info = new GDOrderCardInfo();
        info.setUser_id(user);
        info.setTarget_id(target);
        info.setContent("{\"id\":\"" + target + "\"}");
        // send_time works as a valid-until time: a card whose time is before now counts as
        // invalid.
        info.setSend_time(validUntil);
        return info;
    }

    @Test
    public void orderCardsKeepTheNewestValidOnesAndDeleteTheRest() {
        GDOrderCardInfoSvr svr = GDOrderCardInfoSvr.getInstance(context);
        long now = 1_000_000L;
        svr.saveOrderCardInfo(card("cards-user", "expired", now - 1));
        svr.saveOrderCardInfo(card("cards-user", "o2", now + 60_000));
        svr.saveOrderCardInfo(card("cards-user", "o3", now + 60_000));
        svr.saveOrderCardInfo(card("cards-user", "o4", now + 60_000));

        // Three cards end after now and one ends before it, giving counts of 3 and 1.
        assertEquals(3, svr.loadResponseValidCardCount("cards-user", now));
        assertEquals(1, svr.loadResponseInvalidCardCount("cards-user", now));
        // Loading with a limit of 2 returns the last saved card first, o4 then o3, so o2 and the
        // expired card fall outside the limit.
        List<GDOrderCardInfo> valid = svr.loadValidOrderCardInfo("cards-user", now, 2);
        assertEquals("o4", valid.get(0).getTarget_id());
        assertEquals("o3", valid.get(1).getTarget_id());
        // The cards behind the kept ones are pruned.
        assertEquals(2, svr.loadOrderCardCount("cards-user"));

        svr.deleteOrderCardInfoByTargetId("cards-user", "o4");
        // Only the named card is deleted; its neighbour o3 is still there.
        assertNull(svr.loadOrderCardInfoById("cards-user", "o4"));
        assertNotNull(svr.loadOrderCardInfoById("cards-user", "o3"));
    }

    @Test
    public void doNotDisturbCountIsReplacedAndDeletedPerTarget() {
        GDDoNotDisturbMsgInfoSvr svr = GDDoNotDisturbMsgInfoSvr.getInstance(context);
        GDDoNotDisturbMsgInfo info = new GDDoNotDisturbMsgInfo(null, "t1", "u1", 3);
        svr.saveGDDoNotDisturbMsgInfo(info);
        info.setCount(5);
        // Saving the same object again with count 5 replaces the stored row instead of adding one,
        // so u1 holds exactly one record with count 5.
        svr.saveGDDoNotDisturbMsgInfo(info);

        assertEquals(5, svr.loadGDDoNotDisturbMsgInfo("u1", "t1").getCount());
        assertEquals(1, svr.loadGDDoNotDisturbMsgInfo("u1").size());
        svr.deleteGDDoNotDisturbMsgInfoByTargetId("u1", "t1");
        assertNull(svr.loadGDDoNotDisturbMsgInfo("u1", "t1"));
    }

    @Test
    public void pendingServiceEndCallsAreKeptPerUserUntilDeleted() {
        GDServiceEndApiInfoSvr svr = GDServiceEndApiInfoSvr.getInstance(context);
        GDServiceEndApiInfo info = new GDServiceEndApiInfo();
        info.setUserId("u1");
        info.setServiceCode("ChatPal");
        info.setContent("{\"serveOrderId\":\"o1\"}");
        svr.saveServiceEndApiInfo(info);

        List<GDServiceEndApiInfo> stored = svr.loadServiceEndApiInfo("u1");
        assertEquals(1, stored.size());
        assertEquals("{\"serveOrderId\":\"o1\"}", stored.get(0).getContent());
        // Rows are kept per user id: u2 has none even though the table holds u1's row.
        assertTrue(svr.loadServiceEndApiInfo("u2").isEmpty());
        svr.deleteServiceEndApiInfoByLoginId("u1");
        assertTrue(svr.loadServiceEndApiInfo("u1").isEmpty());
    }

    private static GDFileDownInfo file(String fileId, int status) {
        // Every file is 100 in size; status 46 also sets the downloaded amount to the full 100,
        // and any other status sets it to 40, which the test reads back for f2.
        return new GDFileDownInfo(null, "u1", fileId, "m" + fileId, "Lesson " + fileId, null,
                "http://files/" + fileId, "/files/" + fileId, 100, status == 46 ? 100 : 40, status);
    }

    @Test
    public void downloadsSplitByCompleteStateAndDeleteCompleted() {
        GDFileDownInfoSvr svr = GDFileDownInfoSvr.getInstance(context);
        svr.saveFileInfo(file("f1", 46));
        svr.saveFileInfo(file("f2", 44));

        // f1 (status 46) is listed only as complete and f2 (status 44) only as not complete.
        assertEquals("f1", svr.loadFileInfoListAscByComplete("u1").get(0).getFileId());
        assertEquals("f2", svr.loadFileInfoListAscByNotComplete("u1").get(0).getFileId());
        assertEquals(40, svr.loadFileInfoById("u1", "f2").getDownloadLocation());

        // Deleting the completed downloads leaves f2, so the full list for u1 has one row.
        svr.deleteFileInfoInfoByComplete("u1");
        assertTrue(svr.loadFileInfoListAscByComplete("u1").isEmpty());
        assertEquals(1, svr.loadFileInfoList("u1").size());
    }
}
