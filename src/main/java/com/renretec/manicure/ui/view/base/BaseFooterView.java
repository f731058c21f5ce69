/*
 * Plain ListView subclass whose constructors only pass their arguments through to ListView, adding
 * no behaviour for subclasses to inherit.
 */
package com.renretec.manicure.ui.view.base;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * Base of the lists that keep a load-more footer at their end.
 */
public class BaseFooterView extends ListView {

	public BaseFooterView(Context context) {
		super(context);
	}

	public BaseFooterView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BaseFooterView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
