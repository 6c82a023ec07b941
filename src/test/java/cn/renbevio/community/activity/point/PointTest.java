package cn.renbevio.community.activity.point;

import static cn.renbevio.community.activity.member.Members.listed;
import static cn.renbevio.community.activity.member.Members.tap;
import static cn.renbevio.community.activity.member.Members.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.HashMap;
import java.util.Map;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.member.ActivityMine;
import cn.renbevio.community.activity.member.ActivityMyPoint;
import cn.renbevio.community.activity.member.ActivityMyPointDetail;
import cn.renbevio.community.activity.member.Members;
import cn.renbevio.community.dao.MemberDaoImpl;
import cn.renbevio.community.net.HttpUtils;

/** Job 30: the balance and goods, the points detail, the shop's ranges, a goods' exchange, the records and the pick-up. */
@RunWith(RobolectricTestRunner.class)
public class PointTest {
    private MemberDaoImpl dao;

    @Before
    public void setUp() {
        Phone.boot();
        Phone.login("13800000001", "123456");
    }

    private Activity myPoint() {
        ActivityMine mine = Members.mine();
        dao = new MemberDaoImpl(mine);
        tap(mine, R.id.rl_03);
        Activity point = Phone.follow(mine, 2000);
        assertEquals(ActivityMyPoint.class, point.getClass());
        assertTrue(Phone.until(() -> Phone.find(point, "环保购物袋") != null, 5000));
        return point;
    }

    private static View page(Activity a, int i) {
        return ((FragmentActivity) a).getSupportFragmentManager().getFragments().get(i).getView();
    }

    /** Opens the goods from the list: its detail, then the exchange form. */
    private static Activity exchange(Activity list, String goods) {
        ((View) Phone.find(list, goods).getParent()).performClick();
        Activity detail = Phone.follow(list, 2000);
        assertEquals(ActivityGoodsDetail.class, detail.getClass());
        assertTrue(Phone.until(() -> goods.equals(text(detail, R.id.goods_titel)), 5000));
        Members.quiet(detail);
        tap(detail, R.id.tv_exchange);
        Activity form = Phone.follow(detail, 2000);
        assertEquals(ActivityPointExchange.class, form.getClass());
        assertTrue(Phone.until(() -> !text(form, R.id.tv_instructions).isEmpty(), 5000));
        return form;
    }

    @Test
    public void balanceGoodsDetailAndShopRanges() {
        Activity point = myPoint();
        assertEquals(String.valueOf(dao.member("10001").getValue().getForce()), text(point, R.id.tv_point));
        assertNull(Phone.find(point, "家用急救包"));

        tap(point, R.id.tv_detail);
        Activity detail = Phone.follow(point, 2000);
        assertEquals(ActivityMyPointDetail.class, detail.getClass());
        assertTrue(Phone.until(() -> listed(page(detail, 0), "实名认证奖励") && listed(page(detail, 0), "兑换 环保购物袋 x1"), 5000));
        tap(detail, R.id.tv_in);
        assertTrue(Phone.until(() -> listed(page(detail, 1), "实名认证奖励"), 5000));
        assertFalse(listed(page(detail, 1), "兑换 环保购物袋 x1"));
        tap(detail, R.id.tv_out);
        assertTrue(Phone.until(() -> listed(page(detail, 2), "兑换 环保购物袋 x1"), 5000));
        assertFalse(listed(page(detail, 2), "实名认证奖励"));
        detail.finish();

        tap(point, R.id.lt_shop);
        Activity shop = Phone.follow(point, 2000);
        assertTrue(Phone.until(() -> Phone.find(shop, "家用急救包") != null && Phone.find(shop, "洗衣液2kg") != null, 5000));
        tap(shop, R.id.tv_pricerange);
        ListView ranges = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.menulist);
        ranges.performItemClick(null, 1, 1);
        assertEquals("100积分以下", text(shop, R.id.tv_pricerange));
        assertTrue(Phone.until(() -> Phone.find(shop, "家用急救包") == null, 5000));
        assertTrue(Phone.find(shop, "环保购物袋") != null && Phone.find(shop, "洗衣液2kg") != null);
    }

    @Test
    public void exchangeWithinBalanceAndStockThenRecordsAndPickUp() {
        Activity point = myPoint();
        Members.quiet(point);
        int balance = dao.member("10001").getValue().getForce();
        int stock = dao.JF_ForceGoodsByGoodNo("G001", 0, "10001").getValue().getRestNum();

        // beyond the balance: the count cannot grow and the server refuses the one
        Activity dear = exchange(point, "公交卡充值券20元");
        tap(dear, R.id.number_add);
        assertEquals("1", text(dear, R.id.number));
        tap(dear, R.id.tv_ok);
        assertTrue(Members.toast("积分不足，需要600积分，当前" + balance + "积分"));
        dear.finish();

        Activity form = exchange(point, "环保购物袋");
        for (int i = 0; i < 5; i++) {
            tap(form, R.id.number_add);
        }
        assertEquals(String.valueOf(Math.min(balance / 50, stock)), text(form, R.id.number));
        while (!"1".equals(text(form, R.id.number))) {
            tap(form, R.id.number_minus);
        }
        tap(form, R.id.tv_ok);
        Activity record = Phone.follow(form, 5000);
        assertEquals(ActivityForRecordDetails.class, record.getClass());
        assertTrue(Phone.until(() -> "环保购物袋".equals(text(record, R.id.tv_title)), 5000));
        assertEquals(balance - 50, dao.member("10001").getValue().getForce());
        assertEquals(stock - 1, dao.JF_ForceGoodsByGoodNo("G001", 0, "10001").getValue().getRestNum());
        record.finish();

        tap(point, R.id.lt_forrecord);
        Activity records = Phone.follow(point, 2000);
        assertEquals(ActivityForRecord.class, records.getClass());
        assertTrue(Phone.until(() -> Phone.find(records, "待取货") != null && Phone.find(records, "完成") != null, 5000));
        ((View) Phone.find(records, "待取货").getParent()).performClick();
        Activity pending = Phone.follow(records, 2000);
        assertEquals(ActivityForRecordDetails.class, pending.getClass());
        assertTrue(Phone.until(() -> text(pending, R.id.recorddetails_data).startsWith("兑换时间"), 5000));
        // the village committee scans the pick-up code
        Map<String, Object> q = new HashMap<>();
        q.put("eid", pending.getIntent().getIntExtra("id", 0));
        assertTrue(new HttpUtils(pending).GetString("http://api.community.example:42101/app/ExchangePickUp", q, 5000).contains("\"Code\":200"));
        assertEquals(ActivityScanSuccess.class, Phone.follow(pending, 8000).getClass());
    }
}
