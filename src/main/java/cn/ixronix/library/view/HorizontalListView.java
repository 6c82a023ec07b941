/*
 * Places one child per adapter row side by side, scrolls them by horizontal drag, and reports taps
 * as item clicks. fillChildren rebuilds all children when the adapter is set or signals a change.
 * onMeasure sizes each child, and onLayout places them left to right shifted by offsetX. During a
 * drag, scrollContent moves the existing children directly. The gesture detector is fed from both
 * touch callbacks and sets dragging, which decides when touches are taken from the children.
 */
package cn.ixronix.library.view;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * 横向列表：把适配器的全部行从左到右排开，手指左右拖动滚动，点按一行回调 OnItemClickListener
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
	private ListAdapter adapter;
	/** 内容向左滚动的距离 */
	private int offsetX;
	/** 全部子view的总宽度 */
	private int contentWidth;
	private GestureDetector gesture;
	/** 正在横向拖动 */
	private boolean dragging;

	/**
	 * Rebuilds all children on either callback, so a changed or invalidated data set is shown in
	 * full on the next layout.
	 */
	private final DataSetObserver observer = new DataSetObserver() {
		@Override
		public void onChanged() {
			fillChildren();
		}

		@Override
		public void onInvalidated() {
			fillChildren();
		}
	};

	public HorizontalListView(Context context) {
		super(context);
		init(context);
	}

	public HorizontalListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context) {
		gesture = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onDown(MotionEvent e) {
				// Each gesture starts undragged, so the children receive it until a mainly
				// horizontal move is detected.
				dragging = false;
				return true;
			}

			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				if (!dragging) {
					// 以横向为主的移动才开始拖动，纵向的留给外层滚动
					if (Math.abs(distanceX) <= Math.abs(distanceY)) {
						// Returning false leaves dragging unset, so a later move in the same
						// gesture can still start the drag.
						return false;
					}
					dragging = true;
					// Once dragging, the parent is told not to intercept, so an outer vertical
					// scroller cannot take over mid-drag.
					getParent().requestDisallowInterceptTouchEvent(true);
				}
				// distanceX is the previous minus the current x. A finger moving left gives a
				// positive value, raising offsetX and moving the content left.
				scrollContent((int) distanceX);
				return true;
			}

			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				for (int i = 0; i < getChildCount(); i++) {
					View child = getChildAt(i);
					// Children sit at their scrolled positions, so the tap x finds the row under
					// the finger. The child index equals the adapter position because fillChildren
					// adds one child per row in order.
					if (e.getX() >= child.getLeft() && e.getX() < child.getRight()) {
						performItemClick(child, i, adapter.getItemId(i));
						return true;
					}
				}
				return false;
			}
		});
	}

	@Override
	public ListAdapter getAdapter() {
		return adapter;
	}

	@Override
	public void setAdapter(ListAdapter adapter) {
		if (this.adapter != null) {
			this.adapter.unregisterDataSetObserver(observer);
		}
		this.adapter = adapter;
		if (adapter != null) {
			adapter.registerDataSetObserver(observer);
		}
		// A new adapter always starts at the left edge.
		offsetX = 0;
		fillChildren();
	}

	@Override
	public View getSelectedView() {
		return null;
	}

	@Override
	public void setSelection(int position) {
	}

	/**
	 * 按适配器当前数据重建子view
	 */
	private void fillChildren() {
		// Every call discards all children and asks the adapter for new views with a null
		// convertView, so the cost grows with the row count on each change.
		removeAllViewsInLayout();
		if (adapter != null) {
			for (int i = 0; i < adapter.getCount(); i++) {
				View child = adapter.getView(i, null, this);
				LayoutParams lp = child.getLayoutParams();
				if (lp == null) {
					// Rows without layout params take their natural width and the full height of
					// this view.
					lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
				}
				// Adding without a layout request per child leaves one requestLayout below for the
				// whole rebuild.
				addViewInLayout(child, -1, lp, true);
			}
		}
		requestLayout();
		invalidate();
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int maxHeight = 0;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			LayoutParams lp = child.getLayoutParams();
			// Children without a fixed width are measured UNSPECIFIED, so they take their natural
			// width; contentWidth later sums these widths.
			int childWidthSpec = lp.width > 0 ? MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY)
					: MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			int childHeightSpec;
			if (lp.height > 0) {
				childHeightSpec = MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY);
			} else if (heightMode == MeasureSpec.EXACTLY) {
				// Inner height here is the exact height minus vertical padding; MATCH_PARENT
				// children get exactly that, others at most that.
				childHeightSpec = MeasureSpec.makeMeasureSpec(
						MeasureSpec.getSize(heightMeasureSpec) - getPaddingTop() - getPaddingBottom(),
						lp.height == LayoutParams.MATCH_PARENT ? MeasureSpec.EXACTLY : MeasureSpec.AT_MOST);
			} else {
				childHeightSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
			}
			child.measure(childWidthSpec, childHeightSpec);
			maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
		}
		// Example: AT_MOST 300 with padding 10 and 10 and a tallest child of 200 gives 220. A
		// tallest child of 400 gives 420, capped to 300.
		int height = heightMode == MeasureSpec.EXACTLY ? MeasureSpec.getSize(heightMeasureSpec)
				: maxHeight + getPaddingTop() + getPaddingBottom();
		if (heightMode == MeasureSpec.AT_MOST) {
			height = Math.min(height, MeasureSpec.getSize(heightMeasureSpec));
		}
		// The width is always the offered size, whatever the content width.
		setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		contentWidth = 0;
		for (int i = 0; i < getChildCount(); i++) {
			contentWidth += getChildAt(i).getMeasuredWidth();
		}
		// Re-clamping keeps offsetX valid after the content shrinks or the view resizes.
		offsetX = clampOffset(offsetX);
		// The first child starts offsetX pixels left of the padding edge; each next child starts
		// where the previous one ends.
		int x = getPaddingLeft() - offsetX;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			int w = child.getMeasuredWidth();
			child.layout(x, getPaddingTop(), x + w, getPaddingTop() + child.getMeasuredHeight());
			x += w;
		}
	}

	/**
	 * 滚动 dx 像素，限制在内容范围内
	 */
	private void scrollContent(int dx) {
		int newOffset = clampOffset(offsetX + dx);
		// delta is the distance actually scrolled after clamping; at either edge it is zero and
		// nothing moves.
		int delta = newOffset - offsetX;
		if (delta != 0) {
			offsetX = newOffset;
			for (int i = 0; i < getChildCount(); i++) {
				// Shifting the children in place avoids a full layout per move. onLayout
				// reproduces the same positions from offsetX later.
				getChildAt(i).offsetLeftAndRight(-delta);
			}
			invalidate();
		}
	}

	private int clampOffset(int offset) {
		// Example: content 1000 wide in an inner width of 600 gives max 400, so offsets stay
		// within 0..400. Content narrower than the view gives max 0.
		int max = Math.max(0, contentWidth - (getWidth() - getPaddingLeft() - getPaddingRight()));
		return Math.max(0, Math.min(offset, max));
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		// 开始横向拖动后由本view接管事件
		gesture.onTouchEvent(ev);
		// Returning true takes the rest of the gesture away from the children. The detector has
		// already seen the events up to this point.
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// ACTION_DOWN 已在 onInterceptTouchEvent 中交给手势
		if (event.getActionMasked() != MotionEvent.ACTION_DOWN) {
			// When no child takes ACTION_DOWN, the same event reaches both callbacks. Skipping it
			// here keeps the detector from seeing one down twice.
			gesture.onTouchEvent(event);
		}
		// Always consuming keeps later moves coming here, even when the down landed on empty
		// space.
		return true;
	}
}
