/*
 * Shows a static ID-card photo page: onCreate loads the layout, sets the title, shows the back
 * control and hides the right one, while initView and onClick only defer to BaseActivity.
 */
package cn.renbevio.community.activity.member;

import android.os.Bundle;
import android.view.View;

import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;

public class ActivityIdDemo extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_iddemo);
        initView("身份证照片");
        showBack();
        hideRight();
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);

    }

}
