/*
 * Runs a step-by-step quiz for one interaction record, then submits the answers with an optional
 * comment. `getInfoThread` loads the record into `bean`, and `mHandler` either closes the screen
 * or calls `initList`, which starts at step 0. `initAdapter` shows one question per step and
 * records checked answer ids in `answerList[step]`. `btn_ok` advances `step` only when the current
 * question has a selection. After the last question it swaps the list for the comment box, and the
 * next tap encodes everything into `questionStr` and starts `submitThread`, whose result goes to
 * `sHandler`.
 */
package cn.renbevio.community;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.adapter.ListLiveSelectionAdapter;
import cn.renbevio.community.bean.InteractionDetail;
import cn.renbevio.community.bean.Question;
import cn.renbevio.community.dao.LiveDaoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择
 *
 */
public class ActivityLiveSelection extends BaseActivity{
	
	//data
	private int id;
	private LiveDaoImpl dao;
	private ResultBean<InteractionDetail> bean;
	private ResultStringBean sBean;
	private ListLiveSelectionAdapter adapter;
	private String content;
	/**
	 * Entry i holds the answer ids checked for question i. An entry is added when `initAdapter`
	 * first reaches a step, so the size is at most `step + 1` while questions are shown.
	 */
	private List<List<Integer>> answerList = new ArrayList<List<Integer>>();
	private List<Question> list;
	/**
	 * Runs from 0 to `list.size()`. The value `list.size()` marks the comment stage, where
	 * `btn_ok` submits.
	 */
	private int step = 0;
	private String shootNo = ""; 
	private String questionStr;
	
	//view
	@InView(R.id.tv_context)private TextView tv_context;
	@InView(R.id.tv_title)private TextView tv_title;
	@InView(R.id.et_detail)private EditText et_detail;
	@InView(R.id.btn_ok)private Button btn_ok;
	@InView(R.id.lv)private LinearListView lv;
	@InView(R.id.tv_about)private TextView tv_about;
	@InView(R.id.ll_select)private LinearLayout ll_select;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_selection);
		// `getInt` yields 0 when the key is absent.
		id = this.getIntent().getExtras().getInt("id");
		try {
			// A missing key makes `getString` return null, replacing the empty default.
			shootNo = this.getIntent().getExtras().getString("shootNo");
		} catch (Exception e) {
		}
		initView("参与");
		showBack();
		hideRight();
		showProg();
		new getInfoThread().start();
		
	}
	
	@Override
	protected void initView(String title) {
		super.initView(title);
		btn_ok.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.btn_ok:
			// Taps are ignored until the question list has loaded.
			if(list==null){
				break;
			}
			// Encodes each question as `id#answers`, with answers comma-joined and questions
			// joined by ';'. For example, question 7 with [3,5] and question 9 with [2] gives
			// "7#3,5;9#2". Entry i of `answerList` is paired with `list.get(i)`, so the orders
			// must match.
			if(step==list.size()){
				content = et_detail.getText().toString();
				if(answerList.size()<1){
					cUtil.shortToast("您还没有答题。");
				}else{
					//封装数据
					for(int i=0;i<answerList.size();i++){
						String str = "";
						for(int j=0;j<answerList.get(i).size();j++){
							if(j==0){
								str = answerList.get(i).get(j).toString();
							}else{
								str = str+","+answerList.get(i).get(j).toString();
							}
						}
						if(i==0){
							questionStr = list.get(i).getID()+"#"+str;
						}else{
							questionStr = questionStr+";"+list.get(i).getID()+"#"+str;
						}
					}
					System.out.println("questionStr:"+questionStr);
					showProg();
					new submitThread().start();
				}
			}else{
				// On the last question, a valid selection moves to the comment stage instead of
				// loading another question.
				if(step==list.size()-1){
					// The entry for `step` always exists here because `initAdapter` created it
					// when this step was shown.
					if( answerList.get(step)==null || answerList.get(step).size() == 0 ){
						commonUtil.shortToast("您还没有选择答案呢");
					}else{
						step++;
						btn_ok.setText("确认提交");
						ll_select.setVisibility(View.GONE);
						et_detail.setVisibility(View.VISIBLE);
					}
				}else{
					if( answerList.get(step)==null || answerList.get(step).size() == 0 ){
						commonUtil.shortToast("您还没有选择答案呢");
					}else{
						step++;
						initAdapter();
					}
				}
			}
			break;
		}
	}
	
	private class getInfoThread extends Thread {

		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(context);
				}
				bean = dao.CY_GetByInteractionDetailById(shootNo,id, 0, userno);
				if (bean != null && bean.getCode() == 200) {
					mHandler.sendEmptyMessage(1);// 成功
				} else if (bean != null) {
					mHandler.sendEmptyMessage(100);// 非正确信息
				} else {
					mHandler.sendEmptyMessage(2);
				}
			} else {
				mHandler.sendEmptyMessage(-100);// 没网络
			}
		}
	}
	/**
	 * Uses the same message codes as `getInfoThread`. Code 2 is forwarded to the inherited
	 * `handler`, and -100 only hides the progress indicator.
	 */
	private Handler mHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case -100:
				break;
			case 1:// 成功
				if (bean.getValue().getIsInteration() == 0) {
					commonUtil.shortToast(bean.getValue().getInterationStr());
					finish();
				} else {
					initList();
				}
				break;
			case 2:// 网络异常
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(bean.getMessage());
				break;
			}
			return false;
		}
	});
	
	/**
	 * Only runs after a successful load. An empty question list leaves `list` empty, and `step`
	 * stays 0.
	 */
	private void initList(){
		tv_title.setText(bean.getValue().getTitle());
		tv_context.setText(bean.getValue().getIntro());
		list = bean.getValue().getQuestionList();
		if(list!=null&&list.size()!=0){
			step = 0;
			initAdapter();
		}else{
			commonUtil.shortToast("题目列表为空。");
		}
	}
	
	private class submitThread extends Thread{

		public void run() {
			if (cUtil.checkNetWork()) {
				if (dao == null) {
					dao = new LiveDaoImpl(context);
				}
				sBean = dao.CY_ChooseRecord_Submit(userno, id, content,questionStr);
				if (sBean != null && sBean.getCode() == 200) {
					sHandler.sendEmptyMessage(1);// 成功
				} else if (sBean != null) {
					sHandler.sendEmptyMessage(100);// 非正确信息
				} else {
					sHandler.sendEmptyMessage(2);
				}
			} else {
				sHandler.sendEmptyMessage(-100);// 没网络
			}
		}
	}
	
	private Handler sHandler = new Handler(new Handler.Callback() {

		public boolean handleMessage(Message msg) {
			hideProg();
			switch (msg.what) {
			case -100:
				break;
			case 1:// 成功
					commonUtil.shortToast(sBean.getMessage());
					finish();
				break;
			case 2:// 网络异常
				handler.sendEmptyMessage(2);
				break;
			case 100:
				commonUtil.shortToast(sBean.getMessage());
				break;
			}
			return false;
		}
	});
	
	/**
	 * Builds a fresh adapter for the current step. A question with `chType` 1 allows one checked
	 * item, and any other type allows any number.
	 */
	private void initAdapter(){
		btn_ok.setText("下一题");
		// Adds an empty selection list the first time this step is reached, keeping `answerList`
		// index-aligned with `list`.
		if( (answerList.size()-1)<step ){
			List<Integer> selectList = new ArrayList<Integer>();
			answerList.add(selectList);
		}
		adapter = new ListLiveSelectionAdapter(context, 
				list.get(step).getChType() == 1 ? 1 : Integer.MAX_VALUE,
				new ListLiveSelectionAdapter.OnItemChecked() {
					@Override
					public void onItemChecked(int id, boolean check) {
						// Unchecking removes the first matching id. The `Integer`/`int` comparison
						// unboxes, so values are compared, not references.
						if (!check) {
							for (int i = 0; i < answerList.get(step).size(); i++) {
								if (answerList.get(step).get(i) == id) {
									answerList.get(step).remove(i);
									break;
								}
							}
						} else {
							// Multi-choice questions add the id only if it is absent.
							// Single-choice questions replace the whole selection with the new id.
							if (list.get(step).getChType() != 1) {
								boolean has = false;
								for (int i : answerList.get(step)) {
									if (i == id) {
										has = true;
										break;
									}
								}
								if (!has) {
									answerList.get(step).add(id);
								}
							} else {
								answerList.get(step).clear();
								answerList.get(step).add(id);
							}
						}
						// Hands the updated selection back so the adapter's checked state matches
						// `answerList`.
						adapter.setIds(answerList.get(step));
					}
				});
		lv.setAdapter(adapter);
		// Reads the same question list as `list`, so `step` selects the matching title and answer
		// items.
		tv_about.setText(bean.getValue().getQuestionList().get(step).getTitle());
		adapter.addAll(bean.getValue().getQuestionList().get(step).getChooseAnswerItemList());
		adapter.notifyDataSetChanged();
		ll_select.postInvalidate();
	}

}
