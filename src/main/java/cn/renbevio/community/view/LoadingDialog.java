/*
 * A modal loading dialog that spins an image while it is visible. Each time a Timer fires, an 800
 * ms rotation is restarted. onStart starts the timer and onStop cancels it. The timer thread only
 * sends a message, and the Handler restarts the animation on the thread that created it.
 */
package cn.renbevio.community.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import cn.renbevio.community.R;

import java.util.Timer;
import java.util.TimerTask;

public class LoadingDialog extends Dialog {
	protected static final String TAG = "LoadingDialog";
	/** 为实现效果，设置旋转时间毫秒 */
	private static final int DURATION = 800;

	private ImageView img_front;

	private Timer animationTimer;

	private RotateAnimation animation;

	/**
	 * 初始化LoadingDialog.
	 * 
	 * @param context
	 */
	public LoadingDialog(Context context) {
		super(context, R.style.dialog);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.dialog_loading);
		img_front = (ImageView) findViewById(R.id.img_front);
		animationTimer = new Timer();
		// Rotates counter-clockwise from 0 to -360 degrees about the image centre, since each
		// pivot is half of the view's own size.
		animation = new RotateAnimation(0, -360, 1, 0.5F, 1, 0.5F);
        animation.setDuration(DURATION);
	}

	@Override
	protected void onStop() {
		super.onStop();
		animationTimer.cancel();
	}

	@Override
	protected void onStart() {

		// A new Timer is made on each start, because a cancelled Timer cannot schedule again.
		animationTimer = new Timer();
		animationTimer.schedule(new TimerTask() {
			@Override
			public void run() {
				handler.sendEmptyMessage(1);
			}
		}, 0, DURATION);

		super.onStart();
	}

	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			img_front.setAnimation(animation);
			animation.start();
		};
	};

}
