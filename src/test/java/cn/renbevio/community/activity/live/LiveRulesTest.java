/*
 * Robolectric tests of the input checks on the interaction screens, each opened by open with one
 * int extra after setUp logs in. clickToast taps a button and expects a given toast, and tick is
 * applied to choice names. Each test first submits too little and checks the refusal text, then
 * supplies one missing part and checks the next refusal.
 */
package cn.renbevio.community.activity.live;

import static cn.renbevio.community.fragment.LiveTaps.clickToast;
import static cn.renbevio.community.fragment.LiveTaps.tick;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;

/** The rules the interaction screens rest on: an empty or too large vote, a rating without text, an empty comment, a topic without a title. */
@RunWith(RobolectricTestRunner.class)
public class LiveRulesTest {

    @Before
    public void setUp() {
        Phone.boot();
        Phone.login("13800000001", "123456");
    }

    /**
     * Starts the screen with key set to value. When shown is not null, it waits up to 3 s for a
     * view with that text and uses the text as the failure message.
     */
    static <T extends Activity> T open(Class<T> screen, String key, int value, String shown) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra(key, value);
        T a = Phone.open(screen, i);
        if (shown != null) {
            assertTrue(shown, Phone.until(() -> Phone.find(a, shown) != null, 3000));
        }
        return a;
    }

    @Test
    public void anEmptyVoteIsRefusedAndTheChoicesStopAtTheLimit() {
        ActivityLiveVote vote = open(ActivityLiveVote.class, "id", 1, "周红");
        assertTrue(clickToast(vote.findViewById(R.id.iv_sign), "您还没有投票。", 1000));
        tick(vote, "陈建国");
        tick(vote, "王秀英");
        // The toast record is cleared, so the wait below can only match a toast raised by the
        // third pick.
        ShadowToast.reset();
        tick(vote, "周红");
        // After two picks a third one is refused, and the toast text must match exactly, spaces
        // included.
        assertTrue(Phone.until(() -> "已达到选择数量上限。2  2".equals(ShadowToast.getTextOfLatestToast()), 1000));
    }

    @Test
    public void aRatingNeedsTextAndAGrade() {
        ActivityLiveRate rate = open(ActivityLiveRate.class, "id", 3, "社区卫生服务中心服务评价");
        assertTrue(clickToast(rate.findViewById(R.id.iv_sign), "还没有填写评价内容。", 1000));
        ((EditText) rate.findViewById(R.id.et_detail)).setText("挂号很快");
        assertTrue(clickToast(rate.findViewById(R.id.iv_sign), "还没有选择评价。", 1000));
    }

    @Test
    public void anEmptyCommentIsRefused() {
        ActivityLiveShowDetail show = open(ActivityLiveShowDetail.class, "id", 1, "东林街路灯不亮");
        assertTrue(clickToast(show.findViewById(R.id.iv_mark), "评论内容不能为空。", 1000));
    }

    @Test
    public void aTopicNeedsATitleAndContent() {
        // The write screen takes a type extra rather than an id and has no loaded text to wait
        // for, so shown is null.
        ActivityLiveWrite write = open(ActivityLiveWrite.class, "type", 2, null);
        assertTrue(clickToast(write.findViewById(R.id.iv_sign), "请填写话题标题", 1000));
        ((EditText) write.findViewById(R.id.et_title)).setText("菜场早市");
        assertTrue(clickToast(write.findViewById(R.id.iv_sign), "请填写话题内容", 1000));
    }
}
