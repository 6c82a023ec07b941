package cn.renbevio.community.activity.homepage;

import cn.renbevio.community.base.BaseActivity;

/**
 * 关于
 */
public class ActivityAbout extends BaseActivity {
}
