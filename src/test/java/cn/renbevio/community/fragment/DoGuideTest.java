/*
 * Drives the work tab of the main screen from start to end. It waits for the first page of guides,
 * pulls up for the second page, and opens a guide's detail. It then switches to the subject tab,
 * opens a subject list and steps through one subject with three buttons. Each check reads the
 * visible texts through Phone.texts, and each screen opened by a tap is the activity that
 * LiveTaps.tapRow returns.
 */
package cn.renbevio.community.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.ScrollView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cn.renbevio.community.Phone;
import cn.renbevio.community.R;
import cn.renbevio.community.activity.homepage.MainTabActivity;
import cn.renbevio.community.activity.work.ActivityDoDetail;
import cn.renbevio.community.activity.work.ActivityDoSubject;
import cn.renbevio.community.activity.work.ActivityDoSubjectList;

/** The work guide tab, both lists page by page, a guide's detail, a subject list and its steps. */
@RunWith(RobolectricTestRunner.class)
public class DoGuideTest {

    @Before
    public void setUp() {
        Phone.boot();
    }

    @Test
    public void bothListsPageByPageThenDetailSubjectsAndSteps() {
        MainTabActivity main = Phone.startMain();
        Phone.find(main, "办事").performClick();
        LiveTaps.still(main);
        assertTrue(Phone.until(() -> Phone.texts(main).contains("独生子女父母奖励费申领"), 5000));
        // This title must be absent before the pull because it belongs to page 2, so its later
        // presence shows that pulling up loaded more.
        assertFalse(Phone.texts(main).contains("就业困难人员认定"));
        ViewGroup pull = main.findViewById(R.id.pull_view_live_do);
        // Child 1 of the pull view is cast to ScrollView; the layout must keep the scroll view at
        // that index or the cast fails.
        LiveTaps.pullUp(pull, (ScrollView) pull.getChildAt(1));
        assertTrue("page 2", Phone.until(() -> Phone.texts(main).contains("就业困难人员认定"), 5000));
        assertTrue(Phone.texts(main).contains("居住证办理指南"));

        Activity detail = LiveTaps.tapRow(main, "居住证办理指南", 3000);
        assertEquals(ActivityDoDetail.class, detail.getClass());
        assertTrue(Phone.until(() -> Phone.texts(detail).contains("来源:社区事务受理中心"), 3000));

        // The subject tab is clicked on main, not on the detail screen opened just before.
        Phone.find(main, "办事主题").performClick();
        Activity list = LiveTaps.tapRow(main, "我要生育", 5000);
        assertEquals(ActivityDoSubjectList.class, list.getClass());
        Activity steps = LiveTaps.tapRow(list, "生育登记", 5000);
        assertEquals(ActivityDoSubject.class, steps.getClass());
        // Calling toString on the whole text list lets a sentence inside a longer text match,
        // whereas contains on the list needs an entire text.
        assertTrue(Phone.until(() -> Phone.texts(steps).toString().contains("可在怀孕后到户籍地或居住地办理生育登记"), 3000));
        Phone.find(steps, "下一步").performClick();
        assertTrue(Phone.until(() -> Phone.texts(steps).contains("夫妻双方身份证"), 3000));
        Phone.find(steps, "材料准备好了").performClick();
        assertTrue(Phone.until(() -> Phone.texts(steps).contains("朱泾镇社区事务受理服务中心"), 3000));
        Phone.find(steps, "知道了").performClick();
        // A fixed run of 200 is used here instead of a polling wait before the final text is read.
        Phone.run(200);
        assertTrue(Phone.texts(steps).contains("网上办理或到受理中心办理"));
    }
}
