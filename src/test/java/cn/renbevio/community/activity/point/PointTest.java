/*
 * Tests the points screens of one member, 10001, against the stored data itself, which is read
 * through Members.dao(). Every test starts logged in on the points screen with its goods loaded.
 * One test checks the balance, the three pages of the points detail and the shop's price-range
 * filter. The other walks one exchange: a refused one beyond the balance, the count limits, the
 * stored balance and stock after success, the records list, and a pick-up posted straight to the
 * server.
 */
package cn.renbevio.community.activity.point;

import static cn.renbevio.community.activity.member.Members.dao;
import static cn.renbevio.community.activity.member.Members.go;
import static cn.renbevio.community.activity.member.Members.has;
import static cn.renbevio.community.activity.member.Members.listed;
import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.text;
import static cn.renbevio.community.activity.member.Members.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.Collections;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.member.ActivityMyPoint;
import cn.renbevio.community.activity.member.ActivityMyPointDetail;
import cn.renbevio.community.activity.member.Members;
import cn.renbevio.community.net.HttpUtils;

/** The balance and goods, the points detail, the shop's ranges, a goods' exchange, the records and the pick-up. */
@RunWith(RobolectricTestRunner.class)
public class PointTest {
    private Activity point;

    @Before
    public void setUp() {
        Phone.boot();
        Phone.login("13800000001", "123456");
        // rl_03 on the user centre must open the points screen; the goods list must show before a
        // test goes on.
        point = go(Members.mine(), R.id.rl_03);
        assertEquals(ActivityMyPoint.class, point.getClass());
        assertTrue(waitFor(() -> has(point, "环保购物袋")));
        Members.quiet(point);
    }

    private static View page(Activity a, int i) {
        // Picks a page by its index in the fragment manager's list. The tests take 0 as all
        // entries, 1 as income and 2 as spending.
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(i).getView();
    }

    private static int balance() {
        // The stored balance, read without the UI, so screen values can be compared with what the
        // data holds.
        return dao().member("10001").getValue().getForce();
    }

    private static int stock() {
        // The stored stock of goods G001. The exchange test expects it to drop by one when "环保购物袋"
        // is exchanged, so that code must belong to that goods.
        return dao().JF_ForceGoodsByGoodNo("G001", 0, "10001").getValue().getRestNum();
    }

    /** Opens the goods from the list: its detail, then the exchange form. */
    private static Activity exchange(Activity list, String goods) {
        Members.row(list, goods);
        Activity detail = Phone.follow(list, 2000);
        // The test waits until the detail shows the goods' title and the form shows its
        // instructions, so neither screen is read half loaded.
        assertTrue(waitFor(() -> goods.equals(text(detail, R.id.goods_titel))));
        Members.quiet(detail);
        Activity form = go(detail, R.id.tv_exchange);
        assertEquals(ActivityPointExchange.class, form.getClass());
        assertTrue(waitFor(() -> !text(form, R.id.tv_instructions).isEmpty()));
        return form;
    }

    @Test
    public void balanceGoodsDetailAndShopRanges() {
        assertEquals(balance() + "", text(point, R.id.tv_point));
        // This goods must be missing from the points screen's own list, yet the shop must show it.
        assertFalse(has(point, "家用急救包"));

        Activity detail = go(point, R.id.tv_detail);
        assertEquals(ActivityMyPointDetail.class, detail.getClass());
        // A reward and an exchange both show on the all page. Each of the other pages must show
        // only its own side.
        assertTrue(waitFor(() -> listed(page(detail, 0), "实名认证奖励") && listed(page(detail, 0), "兑换 环保购物袋 x1")));
        tap(detail, R.id.tv_in);
        assertTrue(waitFor(() -> listed(page(detail, 1), "实名认证奖励")));
        assertFalse(listed(page(detail, 1), "兑换 环保购物袋 x1"));
        tap(detail, R.id.tv_out);
        assertTrue(waitFor(() -> listed(page(detail, 2), "兑换 环保购物袋 x1")));
        assertFalse(listed(page(detail, 2), "实名认证奖励"));

        Activity shop = go(point, R.id.lt_shop);
        assertTrue(waitFor(() -> has(shop, "家用急救包") && has(shop, "洗衣液2kg")));
        tap(shop, R.id.tv_pricerange);
        ListView ranges = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow()
                .getContentView().findViewById(R.id.menulist);
        // Item 1 of the popup range list is expected to be "100积分以下". Choosing it must hide the
        // first-aid kit and keep the bag and detergent, which cost less.
        ranges.performItemClick(null, 1, 1);
        assertEquals("100积分以下", text(shop, R.id.tv_pricerange));
        assertTrue(waitFor(() -> !has(shop, "家用急救包")));
        assertTrue(has(shop, "环保购物袋") && has(shop, "洗衣液2kg"));
    }

    @Test
    public void exchangeWithinBalanceAndStockThenRecordsAndPickUp() {
        // Both values are read before any exchange, so each later check can compare against them.
        int balance = balance(), stock = stock();
        // beyond the balance: the count cannot grow and the server refuses the one
        Activity dear = exchange(point, "公交卡充值券20元");
        // The goods costs 600 points and the balance falls short: the count stays at 1, and the
        // server's refusal quotes the balance read above.
        tap(dear, R.id.number_add);
        assertEquals("1", text(dear, R.id.number));
        tap(dear, R.id.tv_ok);
        assertTrue(Members.toast("积分不足，需要600积分，当前" + balance + "积分"));

        Activity form = exchange(point, "环保购物袋");
        // the phone turned: the form is made anew and shows the same goods
        Activity turned = Robolectric.buildActivity(ActivityPointExchange.class, form.getIntent()).setup().recreate().get();
        assertTrue(waitFor(() -> "环保购物袋".equals(text(turned, R.id.tv_title))));
        for (int i = 0; i < 5; i++) {
            // Five taps from 1 could reach 6, but the count is capped at the smaller of the
            // affordable number at 50 points each and the stock. A balance of 230 with stock 10
            // gives 4. The seed data must keep this cap at 6 or below.
            tap(form, R.id.number_add);
        }
        assertEquals(Math.min(balance / 50, stock) + "", text(form, R.id.number));
        // The count is brought back to 1, so exactly one bag is exchanged: 50 points less and one
        // fewer in stock.
        while (!"1".equals(text(form, R.id.number))) {
            tap(form, R.id.number_minus);
        }
        tap(form, R.id.tv_ok);
        Activity record = Phone.follow(form, 5000);
        assertEquals(ActivityForRecordDetails.class, record.getClass());
        assertTrue(waitFor(() -> "环保购物袋".equals(text(record, R.id.tv_title))));
        assertEquals(balance - 50, balance());
        assertEquals(stock - 1, stock());

        Activity records = go(point, R.id.lt_forrecord);
        // The records list must hold both a pending pick-up and a finished one; the pending row is
        // opened.
        assertTrue(waitFor(() -> has(records, "待取货") && has(records, "完成")));
        Members.row(records, "待取货");
        Activity pending = Phone.follow(records, 2000);
        assertTrue(waitFor(() -> text(pending, R.id.recorddetails_data).startsWith("兑换时间")));
        // the village committee scans the pick-up code
        assertTrue(new HttpUtils(pending).GetString("http://api.community.example:42101/app/ExchangePickUp",
                Collections.singletonMap("eid", pending.getIntent().getIntExtra("id", 0)), 5000).contains("\"Code\":200"));
        // The pick-up was posted with the record's "id" extra (0 if that extra is missing), and
        // the reply had to contain Code 200. The pending screen, still open, must then move on to
        // the scan-success screen.
        assertEquals(ActivityScanSuccess.class, Phone.follow(pending, 8000).getClass());
    }
}
