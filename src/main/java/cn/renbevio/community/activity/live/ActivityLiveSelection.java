/*
 * Loads one survey by id, and by shootNo when the extra is present, on a background thread. It
 * then shows the survey's questions one at a time and records the chosen option ids for each
 * question in answerList. On the last question it submits all answers as one encoded string. After
 * that succeeds, a dialog lets the user switch the screen to a free-text suggestion box, which is
 * submitted separately. Each worker thread reports to its own Handler: mHandler for loading,
 * sHandler for the answer submit and cHandler for the suggestion. Message 1 means code 200, 100
 * means a non-200 result, 2 means a null result, and -100 means no network, which only hides the
 * progress indicator.
 */
package cn.renbevio.community.activity.live;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.ixronix.library.action.ResultBean;
import cn.ixronix.library.action.ResultStringBean;
import cn.ixronix.library.util.InView;
import cn.ixronix.library.util.StringUtil;
import cn.ixronix.library.view.LinearListView;
import cn.renbevio.community.R;
import cn.renbevio.community.adapter.ListLiveSelectionAdapter;
import cn.renbevio.community.base.BaseActivity;
import cn.renbevio.community.bean.InteractionDetail;
import cn.renbevio.community.bean.Question;
import cn.renbevio.community.dao.LiveDaoImpl;

import java.util.ArrayList;
import java.util.List;

/**
 * 专题调查
 * 
 */
public class ActivityLiveSelection extends BaseActivity
{
	@InView(R.id.lv)
	private LinearListView lv;
	@InView(R.id.btn_ok)
	private Button btn_ok;
	@InView(R.id.tv_title)
	private TextView tv_title;
	@InView(R.id.tv_context)
	private TextView tv_context;
	@InView(R.id.tv_about)
	private TextView tv_about;
	@InView(R.id.ll_select)
	private LinearLayout ll_select;
	@InView(R.id.et_detail)
	private EditText et_detail;
	
	private ListLiveSelectionAdapter adapter;
	
	private ResultBean<InteractionDetail> bean;
	private List<Question> list;
	
	/**
	 * Holds one inner list per question reached, at the same index as step. Each inner list holds
	 * the selected option ids.
	 */
	private List<List<Integer>>answerList = new ArrayList<>();
	private String content;
	
	private int id;
	private String questionStr;
	private Dialog exitDialog,infoDialog;
	/**问题索引**/
	private int step=0;
	private ResultStringBean sBean;
	private LiveDaoImpl dao;
	private String shootNo = "";
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live_selection);
		id = getIntent().getExtras().getInt("id");
		
		// Any exception thrown here leaves shootNo at its initial empty string.
		try
		{
			/**直播编号，从专题调查跳转过来，没有直播编号**/
			shootNo = getIntent().getExtras().getString("shootNo");
		}
		catch (Exception e)
		{
		}
		
		initView("参与");
		showBack();
		hideRight();
		
		// mHandler hides this progress indicator whatever message the load thread sends.
		showProg();
		new getInfoThread().start();
	}
	
	@Override
	protected void initView(String title)
	{
		super.initView(title);
		btn_ok.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v)
	{
		switch (v.getId())
		{
			case R.id.btn_ok:
				// list is assigned only once loading succeeds, so the button does nothing before
				// then.
				if (list == null)
				{
					break;
				}
				//完成了所有问题
				if (step == list.size() - 1)
				{
					// Refuses to submit while the last question has no selection.
					if(answerList.get(step) == null || answerList.get(step).size() == 0)
					{
						commonUtil.shortToast("您还没有选择答案呢");
						return;
					}
					
					//选择问题
					if(answerList.size()<1)
					{
						cUtil.shortToast("您还没有答题。");
						return;
					} 
					// Builds questionStr with questions separated by ";", each written as
					// questionId#optionIds and the ids joined by ",". For example, question IDs 5
					// and 8 with answers [3] and [1,4] give "5#3;8#1,4".
					for(int i = 0;i<answerList.size();i++){
						String str = "";
						for(int j = 0;j<answerList.get(i).size();j++){
							if(j == 0){
								str = answerList.get(i).get(j).toString();
							}
							else
								str+=","+answerList.get(i).get(j).toString();
							
						}
						if(i==0)
							questionStr = list.get(i).getID()+"#"+str;
						else
							questionStr +=";"+list.get(i).getID()+"#"+str;
					}
					System.out.println("questionStr:"+questionStr);
					showProg();
					new submitThread().start();
				}else if(step == list.size()){
					content = et_detail.getText().toString();
					if(StringUtil.IsEmpty(content)){
						commonUtil.shortToast("建议内容不能为空");
						return;
					}
					showProg();
					new submitCommentThread().start();
				}
				else
				{
					//当前答题没有回答
					if(answerList.get(step) == null || answerList.get(step).size() == 0)
					{
						commonUtil.shortToast("您还没有选择答案呢");
						return;
					}
					
					// Advances only once the current question has at least one selection;
					// initAdapter then adds that question's answer list.
					step++;
					initAdapter();
				}
				
				break;
			case R.id.iv_top_left_back:
			case R.id.iv_top_left_close:
				//当前答题没有回答
				if(step < answerList.size()&&(answerList.get(step) == null || answerList.get(step).size() == 0))
				{
					finish();
					return;
				}
				
				exitDialog = cUtil.showDialog("提示", "退出将会清除已填写的调查", "再看看", "退出");
				exitDialog.findViewById(R.id.bt_dialog_left).setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						exitDialog.dismiss();
					}
				});
				exitDialog.findViewById(R.id.bt_dialog_right).setOnClickListener(new OnClickListener()
				{
					public void onClick(View v)
					{
						// Drops every recorded answer before the screen closes.
						answerList.clear();
						exitDialog.dismiss();
						finish();
					}
				});
				exitDialog.show();
				break;
			
			default:
				break;
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		//点击返回键模拟左上角返回按钮
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN)
		{
			// Routing the back key through the same click keeps its exit rules identical to the
			// top-left button.
			findViewById(R.id.iv_top_left_back).performClick();
			return true;
		}
		else
		{
			return super.onKeyDown(keyCode, event);
		}
	}
	
	private Handler mHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			hideProg();
			switch (msg.what)
			{
				case 1:
					initList();
					break;
				case 2:
					// A null server result is forwarded to the base class handler as LOAD_ERR.
					handler.sendEmptyMessage(LOAD_ERR);
					break;
				case 100:
					commonUtil.shortToast(bean.getMessage());
					break;
				
				default:
					break;
			}
			return false;
		}
	});
	
	private Handler sHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			hideProg();
			switch (msg.what)
			{
				case 1:
					// After a successful submit, the server message is shown in a dialog whose
					// buttons decide between the suggestion step and leaving.
					showInfoDialog(sBean.getMessage());
					
				break;
				case 2:
					handler.sendEmptyMessage(LOAD_ERR);
					break;
				case 100:
					commonUtil.shortToast(sBean.getMessage());
					break;
				
				default:
					break;
			}
			return false;
		}
	});
	
	private Handler cHandler = new Handler(new Handler.Callback()
	{
		@Override
		public boolean handleMessage(Message msg)
		{
			hideProg();
			switch (msg.what)
			{
				case 1:
					// A successful suggestion shows the server message and closes the screen.
					commonUtil.shortToast(sBean.getMessage());
					finish();
					break;	
				case 2:
					handler.sendEmptyMessage(LOAD_ERR);
					break;
				case 100:
					commonUtil.shortToast(sBean.getMessage());
					break;
				
				default:
					break;
			}
			return false;
		}
	});
	
	/**
	 * 初始化数据
	 */
	private void initList()
	{
		tv_title.setText(bean.getValue().getTitle());
		tv_context.setText(bean.getValue().getIntro());
		list = bean.getValue().getQuestionList();
		if (list == null || list.size() == 0)
		{
			commonUtil.shortToast("题目列表为空。");
		}
		else
		{
			step = 0;
			initAdapter();
		}
	}
	
	/**
	 * 初始化加载列表
	 */
	private void initAdapter(){
		// The last question, or the only one, shows the submit label; every other question shows
		// "next".
		if(list.size()==1||step == list.size()-1)
		{
			btn_ok.setText("确认提交");
		}
		else
		{
			btn_ok.setText("下一题");
		}
		// Steps only increase by one, so exactly one empty list is appended each time a new
		// question is shown.
		if(answerList.size()-1<step){
			List<Integer> selectList = new ArrayList<>();
			answerList.add(selectList);
		}
		//单选
		adapter = new ListLiveSelectionAdapter(context,(list.get(step).getChType()==1)?1:Integer.MAX_VALUE,new ListLiveSelectionAdapter.OnItemChecked()
		{
			@Override
			public void onItemChecked(int id, boolean check)
			{
				// Unchecking removes only the first entry equal to the option id.
				if(!check)
				{
					for(int i=0;i<answerList.get(step).size();i++)
					{
						if(answerList.get(step).get(i)==id)
						{
							answerList.get(step).remove(i);
							break;
						}
					}
				}
				else
				{
					//非单选
					if (list.get(step).getChType() != 1)
					{
						boolean has = false;
						for (Integer item : answerList.get(step))
						{
							if (item == id)
							{
								has = true;
								break;
							}
						}

						if (!has)
						{
							answerList.get(step).add(id);
						}
					}
					else
					{
						answerList.get(step).clear();
						answerList.get(step).add(id);
					}
				}
				// Hands the updated selection back to the adapter so the rows reflect it.
				adapter.setIds(answerList.get(step));
			}
		});
		lv.setAdapter(adapter);
		
		// Reads the question through bean, which holds the same list assigned to list in initList.
		tv_about.setText(bean.getValue().getQuestionList().get(step).getTitle());
		adapter.addAll(bean.getValue().getQuestionList().get(step).getChooseAnswerItemList());
		adapter.notifyDataSetChanged();
		ll_select.postInvalidate();
	}
	
	private class getInfoThread extends Thread
	{
		@Override
		public void run()
		{
			if (cUtil.checkNetWork())
			{
				if (dao == null)
				{
					dao = new LiveDaoImpl(context);
				}
				// Sends shootNo, the survey id, a literal 0 and the user number. The result is
				// kept in bean for initList and for the later submits.
				bean = dao.CY_GetByInteractionDetailById(shootNo,id,0,userno);
				if (bean != null && bean.getCode() == 200)
				{
					mHandler.sendEmptyMessage(1);
				}
				else if (bean != null)
				{
					mHandler.sendEmptyMessage(100);
				}
				else
				{
					mHandler.sendEmptyMessage(2);
				}
			}
			else
				mHandler.sendEmptyMessage(-100);
		}
	}
	
	private class submitThread extends Thread{
		@Override
		public void run()
		{
			if (cUtil.checkNetWork())
			{
				if (dao == null)
				{
					dao = new LiveDaoImpl(context);
				}
				// Sends the loaded survey's ID with the encoded questionStr built in onClick.
				sBean = dao.CY_ChooseRecord_Submit(userno, bean.getValue().getID(), content, questionStr);
				if (sBean != null && sBean.getCode() == 200)
				{
					sHandler.sendEmptyMessage(1);
				}
				else if (sBean != null)
				{
					sHandler.sendEmptyMessage(100);
				}
				else
				{
					sHandler.sendEmptyMessage(2);
				}
			}
			else
				sHandler.sendEmptyMessage(-100);
		}
	}
	
	/**
	 * 提交建议的异步关系处理类
	 *
	 */
	private class submitCommentThread extends Thread{
		@Override
		public void run()
		{
			if (cUtil.checkNetWork())
			{
				if (dao == null)
				{
					dao = new LiveDaoImpl(context);
				}
				// Sends only the suggestion text, which was read from et_detail just before this
				// thread started.
				sBean = dao.CY_FeedBackChoose_Submit(userno, bean.getValue().getID(), content);
				if (sBean != null && sBean.getCode() == 200)
				{
					cHandler.sendEmptyMessage(1);
				}
				else if (sBean != null)
				{
					cHandler.sendEmptyMessage(100);
				}
				else
				{
					cHandler.sendEmptyMessage(2);
				}
			}
			else
				cHandler.sendEmptyMessage(-100);
		}
	}
	
	private void showInfoDialog(String info){
		infoDialog = cUtil.showDialog("提示",info, "是", "否");
		infoDialog.findViewById(R.id.bt_dialog_left).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Moves step to list.size(), hides the option list and shows the text box, so the
				// next button press takes the suggestion branch.
				step++;
				btn_ok.setText("确认提交");
				ll_select.setVisibility(View.GONE);
				et_detail.setVisibility(View.VISIBLE);
				infoDialog.dismiss();
			}
		});
		infoDialog.findViewById(R.id.bt_dialog_right).setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				// Declining discards the answers and closes without asking for a suggestion.
				answerList.clear();
				infoDialog.dismiss();
				finish();
			}
		});
		infoDialog.show();
	}
}
