/*
 * Shows a bus departure timetable for the id passed in the launching intent. initView starts
 * getInfoThread, which fetches the table through LifeDaoImpl into the shared bean field and then
 * signals mHandler. On code 200 the main thread fills in the name, the update time and the grid
 * from that same bean. A non-200 reply toasts the server's message, and a null reply asks the base
 * handler for its load-error handling.
 */
package cn.renbevio.community.activity.life;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.view.NoScrollGridView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.DepartureScheduleGridViewAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.BusTimeInfo;
import cn.renbevio.community.bean.BusTimeTable;
import cn.renbevio.community.dao.LifeDaoImpl;

import java.util.List;

public class ActivityDepartureSchedule extends BaseActivity {
    @InView(R.id.gv_ds)
    private NoScrollGridView gv_ds;
    @InView(R.id.tv_name)
    private TextView tv_name;
    @InView(R.id.tv_data)
    private TextView tv_data;
    private ResultBean<BusTimeInfo> bean;
    private List<BusTimeTable> list;
    private DepartureScheduleGridViewAdapter adapter;
    private LifeDaoImpl dao;
    /**
     * Timetable id read from the intent extra "id", or 0 when the extra is absent.
     */
    private int id;
    private Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            // Each message hides the progress dialog that initView showed.
            hideProg();
            switch (msg.what) {
                case 1:
                    initList();
                    break;
                case 2:
                    handler.sendEmptyMessage(LOAD_ERR);
                    break;
                case 100:
                    // bean is non-null here, because the worker sends 100 only after checking it.
                    commonUtil.shortToast(bean.getMessage());
                    break;
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_departureschedule);
        id = getIntent().getIntExtra("id", 0);
        initView("发车时刻表");
        showBack();
    }

    @Override
    protected void initView(String title) {
        super.initView(title);
        // The progress dialog stays up until the worker posts its result to mHandler.
        showProg();
        new getInfoThread().start();
    }

    private void initList() {
        // The name and update time are set whenever a value is present. The grid gets an adapter
        // only when the timetable has at least one row, so an empty table leaves the grid blank.
        if (bean.getValue() != null) {
            tv_name.setText(bean.getValue().getName());
            tv_data.setText("最后更新时间 " + bean.getValue().getLastUpdateTime());
            if (bean.getValue().getTimeTable() != null && bean.getValue().getTimeTable().size() > 0) {
                list = bean.getValue().getTimeTable();
                adapter = new DepartureScheduleGridViewAdapter(context);
                gv_ds.setAdapter(adapter);
                adapter.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }
    }

    private class getInfoThread extends Thread {

        @Override
        public void run() {
            if (cUtil.checkNetWork()) {
                // The DAO is created lazily, on the worker thread, the first time a fetch runs.
                if (dao == null) {
                    dao = new LifeDaoImpl(context);
                }
                // bean is assigned before the message is sent, so the handler always reads the
                // result of this fetch.
                bean = dao.GetBusTimeTable(id);
                if (bean != null && bean.getCode() == 200) {
                    mHandler.sendEmptyMessage(1);
                } else if (bean != null) {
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
