/*
 * Image view that replaces its measured height with its measured width: a view measured 300 px
 * wide becomes 300 × 300 whatever height was offered.
 */
package com.valrebex.customview;

import android.content.Context;
import android.widget.ImageView;

/**
 * ImageView whose height always equals its measured width.
 */
public class SquareImageView extends ImageView {

	public SquareImageView(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}
}
