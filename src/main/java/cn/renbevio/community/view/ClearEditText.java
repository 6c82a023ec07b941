/*
 * Shows a clear icon in the right compound-drawable slot only while the field has focus and text,
 * and empties the field when a touch is lifted over that slot. The constructor chain ends in init,
 * which picks the icon once. After that, the text watcher and onFocusChanged recompute visibility
 * from focus and text length. onTouchEvent clears the text only while the right slot currently
 * holds a drawable.
 */
package cn.renbevio.community.view;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * 带清除按钮的输入框：获得焦点且有内容时右边显示清除图标，点击图标清空内容。
 * 图标取 android:drawableRight，没有设置时用系统的清除图标。
 */
public class ClearEditText extends EditText {

	private Drawable mClearDrawable;

	public ClearEditText(Context context) {
		this(context, null);
	}

	public ClearEditText(Context context, AttributeSet attrs) {
		this(context, attrs, android.R.attr.editTextStyle);
	}

	public ClearEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	private void init() {
		// Index 2 is the right slot of the left, top, right, bottom array. The fallback icon gets
		// square bounds of 1.2 times the text size (a 20 px text size gives 24x24), because
		// setCompoundDrawables draws with the drawable's own bounds.
		mClearDrawable = getCompoundDrawables()[2];
		if (mClearDrawable == null) {
			mClearDrawable = getResources().getDrawable(android.R.drawable.ic_menu_close_clear_cancel);
			int size = (int) (getTextSize() * 1.2f);
			mClearDrawable.setBounds(0, 0, size, size);
		}
		// Starts hidden. The watcher and the focus callback show it later.
		setClearIconVisible(false);
		addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				setClearIconVisible(hasFocus() && s.length() > 0);
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}

	/**
	 * 用 onFocusChanged 而不是 OnFocusChangeListener，调用者设置自己的焦点监听不影响清除图标。
	 */
	@Override
	protected void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
		super.onFocusChanged(focused, direction, previouslyFocusedRect);
		setClearIconVisible(focused && getText().length() > 0);
	}

	/**
	 * 抬起的位置落在右侧图标上时清空内容
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Checking slot 2 for null means the hit test only runs while the icon is shown.
		if (event.getAction() == MotionEvent.ACTION_UP && getCompoundDrawables()[2] != null) {
			// The hit area is the band between the inner edge of the right compound padding and
			// the view's plain right padding, which is the icon plus its drawable padding.
			boolean touchable = event.getX() > (getWidth() - getTotalPaddingRight())
					&& event.getX() < (getWidth() - getPaddingRight());
			if (touchable) {
				// Clearing fires onTextChanged with length 0, which hides the icon again. The
				// event still goes on to super.
				setText("");
			}
		}
		return super.onTouchEvent(event);
	}

	protected void setClearIconVisible(boolean visible) {
		Drawable[] drawables = getCompoundDrawables();
		// The left, top and bottom drawables are passed back unchanged, so only the right slot
		// toggles.
		setCompoundDrawables(drawables[0], drawables[1], visible ? mClearDrawable : null, drawables[3]);
	}
}
