/*
 * Form for recommending a shop by name, address and reason. The submit button checks the three
 * fields in that order and toasts about the first empty one. It then starts submitThread, which
 * sends the trimmed text and userno through LifeDaoImpl and stores the reply in sBean. On code 200
 * mHandler toasts the server message and closes the screen. A non-200 reply goes to the base
 * handler as a message whose obj is sBean, and a null reply asks the base handler for its
 * load-error handling.
 */
package cn.renbevio.community.activity.life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.renbevio.community.R;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.dao.LifeDaoImpl;

public class ActivityFindGoodShop extends BaseActivity {
    @InView(R.id.goods_dianname)
    private EditText goods_dianname;
    @InView(R.id.goods_dianaddress)
    private EditText goods_dianaddress;
    @InView(R.id.goods_introduce)
    private EditText goods_introduce;
    @InView(R.id.btn_submit)
    private Button btn_submit;
    private LifeDaoImpl dao;
    private ResultStringBean sBean;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Every message first hides the progress dialog shown on submit.
            hideProg();
            switch (msg.what) {
                case 1:
                    // sBean is non-null here, because code 1 is sent only for a reply with code
                    // 200.
                    commonUtil.shortToast(sBean.getMessage());
                    finish();
                    break;
                case 2:
                    handler.sendEmptyMessage(LOAD_ERR);
                    break;
                case 100:
                    // The reply bean is passed on as obj with what 100, so the base class handler
                    // receives the server's non-200 answer.
                    Message sMsg = new Message();
                    sMsg.obj = sBean;
                    sMsg.what = 100;
                    handler.sendMessage(sMsg);
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_findgoodshop);
        initView("发现好店");
        showBack();
        showRightTv("规则");
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        // Fixed pixel heights of 140, 140 and 300 replace the layout's heights. The casts require
        // each field's parent to be a LinearLayout; otherwise a ClassCastException is thrown.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) goods_dianname
                .getLayoutParams();
        layoutParams.height = 140;
        goods_dianname.setLayoutParams(layoutParams);
        LinearLayout.LayoutParams layoutParams2 = (LinearLayout.LayoutParams) goods_dianaddress
                .getLayoutParams();
        layoutParams2.height = 140;
        goods_dianaddress.setLayoutParams(layoutParams2);
        LinearLayout.LayoutParams layoutParams3 = (LinearLayout.LayoutParams) goods_introduce
                .getLayoutParams();
        layoutParams3.height = 300;
        goods_introduce.setLayoutParams(layoutParams3);
        btn_submit.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.btn_submit:
                // Each field is trimmed before the check, so input of only spaces becomes an empty
                // string. Checks run name, address, reason, and only the first failing one is
                // reported.
                if (!StringUtil.IsEmpty(goods_dianname.getText().toString().trim())) {
                    if (!StringUtil.IsEmpty(goods_dianaddress.getText().toString().trim())) {
                        if (!StringUtil.IsEmpty(goods_introduce.getText().toString().trim())) {
                            showProg();
                            new submitThread().start();
                        } else {
                            commonUtil.shortToast("请输入推荐理由");
                        }
                    } else {
                        commonUtil.shortToast("请输入店铺地址");
                    }
                } else {
                    commonUtil.shortToast("请输入店铺名字");
                }
                break;
        }
    }

    /**
     * Sends the form off the main thread and reports the reply code to mHandler.
     */
    private class submitThread extends Thread {

        @Override
        public void run() {
            if (cUtil.checkNetWork()) {
                if (dao == null) {
                    dao = new LifeDaoImpl(context);
                }
                // The fields are read again on the worker thread with the same trimming, so what
                // is sent is their text at the moment the thread runs.
                sBean = dao.SubmitGoodShop(goods_dianname.getText().toString().trim(),
                        goods_dianaddress.getText().toString().trim(), goods_introduce.getText()
                                .toString().trim(), userno);
                // A 200 reply finishes the screen, any other reply goes to the base handler with
                // the bean, and a null reply counts as a load error.
                if (sBean != null && sBean.getCode() == 200) {
                    mHandler.sendEmptyMessage(1);
                } else if (sBean != null) {
                    mHandler.sendEmptyMessage(100);
                } else {
                    mHandler.sendEmptyMessage(2);
                }
            } else {
                mHandler.sendEmptyMessage(-100);
            }
        }
    }
}
