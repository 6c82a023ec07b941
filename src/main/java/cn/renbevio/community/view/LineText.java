/*
 * A row view that inflates R.layout.line_text into itself and fills its icon, tag, main text,
 * right text and trailing arrow from the LineText XML attributes. The setters change these parts
 * after inflation.
 */
package cn.renbevio.community.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.renbevio.community.R;

public class LineText extends RelativeLayout {

	private ImageView ivIcon, ivNext;
	private TextView tvTag, tvText, tvRight;
	private Paint mPaint;

	public LineText(Context context) {
		this(context, null);
	}

	public LineText(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		// In the layout editor nothing is inflated and every child field stays null, so the
		// setters below would throw there.
		if (isInEditMode()) {
			return;
		}

		mPaint = new Paint();
		View view = LayoutInflater.from(context).inflate(
				R.layout.line_text, this, true);

		ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
		tvTag = (TextView) view.findViewById(R.id.tv_tag);
		tvText = (TextView) view.findViewById(R.id.tv_text);
		tvRight = (TextView) view.findViewById(R.id.tv_right);
		ivNext = (ImageView) view.findViewById(R.id.iv_next);

		// Attributes are read by position in R.styleable.LineText: 0 tag, 1 text, 2 icon, 3 right
		// text, 4 show-next, 5 tag color, 6 tag width. These indexes must match that array.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.LineText);
		Drawable icon = typedArray.getDrawable(2);
		if (icon != null) {
			ivIcon.setImageDrawable(icon);
		} else {
			ivIcon.setVisibility(View.GONE);
		}
		// A width of 0 or less, which includes an absent attribute, leaves the tag's width to the
		// layout.
		float tagwidth = typedArray.getDimension(6, 0);
		if(tagwidth>0){
			tvTag.setWidth((int)tagwidth);
		}
		Integer tagColor = typedArray.getColor(5, 0xFF6A6A6A);
		tvTag.setTextColor(tagColor);
		CharSequence tag = typedArray.getText(0);
		if (tag != null) {
			tvTag.setText(tag);
		}
		CharSequence text = typedArray.getText(1);
		if (text != null) {
			tvText.setText(text);
		}
		CharSequence textright = typedArray.getText(3);
		if (textright != null) {
			tvRight.setText(textright);
		}
		Boolean shownext = typedArray.getBoolean(4, true);
		if (!shownext) {
			ivNext.setVisibility(View.GONE);
		}

		typedArray.recycle();
	}
	
	public void setIcon(int resId) {
		// Made visible here because the constructor hides the icon when no drawable attribute is
		// given.
		ivIcon.setVisibility(View.VISIBLE);
		ivIcon.setImageResource(resId);
	}
	
	public void setTag(String text) {
		tvTag.setText(text);
	}
	
	public void setTagColor(int colorId) {
		// Takes a color value, not a resource id, since it goes straight to setTextColor.
		tvTag.setTextColor(colorId);
	}

	public void setText(String text) {
		tvText.setText(text);
	}
	
	public void setShowNext(boolean show) {
		if (show) {
			ivNext.setVisibility(View.VISIBLE);
		} else {
			ivNext.setVisibility(View.GONE);
		}
	}
}
