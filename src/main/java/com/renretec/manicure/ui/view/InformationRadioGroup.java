package com.renretec.manicure.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

/**
 * Radio group whose items are RelativeLayouts, each with a RadioButton as its first child. Only
 * one is checked at a time, and checkedId is -1 when none is.
 */
public class InformationRadioGroup extends LinearLayout {

	private int checkedId = -1;
	private CheckedChangeListener checkedChangeListener;
	private HierarchyListener hierarchyListener;
	private CompoundButton.OnCheckedChangeListener buttonCheckListener;

	/**
	 * While true, ButtonCheckListener ignores check changes, so unchecking the old button does not
	 * re-enter the update.
	 */
	private boolean updatingChecked = false; // used to perform an action
												// without rechecking the
												// check button
	public static final String TAG = "InformationRadioGroup";

	public InformationRadioGroup(Context context) {
		// Built in code the group is vertical; built from XML it is horizontal.
		super(context);
		setOrientation(LinearLayout.VERTICAL);

		init();
	}

	public InformationRadioGroup(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);

		init();
	}

	// sets up internal change listeners
	private void init() {
		buttonCheckListener = new ButtonCheckListener();
		hierarchyListener = new HierarchyListener();

		super.setOnHierarchyChangeListener(hierarchyListener);
	}

	@Override
	protected void onFinishInflate() {
		super.onFinishInflate();

		// checks the appropriate radio button as requested in the XML file
		if (checkedId != -1) {
			// The check is applied under the guard, then listeners are told once.
			updatingChecked = true;
			setChildChecked(checkedId, true);
			updatingChecked = false;
			setCheckedId(checkedId);
		}
	}

	@Override
	public void addView(View child, int index, ViewGroup.LayoutParams params) {
		// Other child types are added without any radio handling.
		if (child instanceof RelativeLayout) {
			// The cast fails unless the first child is a RadioButton.
			RadioButton button = (RadioButton) ((RelativeLayout) child).getChildAt(0);

			// A tap anywhere on the row checks its button.
			child.setOnClickListener(new RadioClickListener(this, button));

			// A button added already checked takes over the selection and unchecks the previous
			// one.
			if (button.isChecked()) {
				updatingChecked = true;
				if (checkedId != -1) {
					setChildChecked(checkedId, false);
				}
				updatingChecked = false;

				if (button.getId() == View.NO_ID) {
					button.setId(button.hashCode());
				}
				setCheckedId(button.getId());
			}
		}

		super.addView(child, index, params);
	}

	/**
	 * Sets the selection to the radio button whose identifier is passed in
	 * parameter. Using -1 as the selection identifier clears the selection;
	 * such an operation is equivalent to invoking {@link #clearCheck()}.
	 * 
	 * @param id
	 *            the unique id of the radio button to select in this group
	 * 
	 * @see #getCheckedRadioButtonId()
	 * @see #clearCheck()
	 */
	public void checkById(int id) {
		// Checking the current id again does nothing; -1 always passes through to clear.
		if (id != -1 && (id == checkedId)) {
			return;
		}

		if (checkedId != -1) {
			setChildChecked(checkedId, false);
		}

		if (id != -1) {
			setChildChecked(id, true);
		}

		// The listener is told even when the id was already -1.
		setCheckedId(id);
	}

	private void setCheckedId(int id) {
		checkedId = id;
		if (checkedChangeListener != null) {
			checkedChangeListener.onCheckedIdChanged(this, checkedId);
		}
	}

	private void setChildChecked(int id, boolean checked) {
		// Searches all descendants, so the button may sit inside its RelativeLayout;
		// non-RadioButton views are ignored.
		View v = InformationRadioGroup.this.findViewById(id);
		if (v != null && (v instanceof RadioButton)) {
			((RadioButton) v).setChecked(checked);
		}
	}

	/**
	 * Returns the identifier of the selected radio button in this group. Upon
	 * empty selection, the returned value is -1.
	 * 
	 * @return the unique id of the selected radio button in this group
	 * @see #checkById(int)
	 * @see #clearCheck()
	 */
	public int getCheckedRadioButtonId() {
		return checkedId;
	}

	/**
	 * <p>
	 * Clears the selection. When the selection is cleared, no radio button in
	 * this group is selected and {@link #getCheckedRadioButtonId()} returns
	 * -1.
	 * </p>
	 * 
	 * @see #checkById(int)
	 * @see #getCheckedRadioButtonId()
	 */
	public void clearCheck() {
		checkById(-1);
	}

	/**
	 * <p>
	 * Register a callback to be invoked when the checked radio button changes
	 * in this group.
	 * </p>
	 * 
	 * @param listener
	 *            the callback to call on checked state change
	 */
	public void setOnCheckedChangeListener(CheckedChangeListener listener) {
		checkedChangeListener = listener;
	}

	@Override
	public LinearLayout.LayoutParams generateLayoutParams(AttributeSet attrs) {
		return new RadioGroup.LayoutParams(getContext(), attrs);
	}

	@Override
	protected boolean checkLayoutParams(ViewGroup.LayoutParams p) {
		// Only RadioGroup.LayoutParams are accepted as valid for children.
		return (p instanceof RadioGroup.LayoutParams);
	}

	// override to default to radio button layout
	@Override
	protected LinearLayout.LayoutParams generateDefaultLayoutParams() {
		return new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
	}

	/**
	 * <p>
	 * Interface definition for a callback to be invoked when the checked radio
	 * button changed in this group.
	 * </p>
	 */
	public static interface CheckedChangeListener {

		/**
		 * <p>
		 * Called when the checked radio button has changed. When the selection
		 * is cleared, checkedId is {@link View#NO_ID}.
		 * </p>
		 * 
		 * @param group
		 *            the group in which the checked radio button has changed
		 * @param checkedId
		 *            the unique identifier of the newly checked radio button
		 */
		public void onCheckedIdChanged(InformationRadioGroup group, int checkedId);
	}

	/**
	 * Keeps the check unique when the user checks a button: unchecks the old one, then records the
	 * new id.
	 */
	private class ButtonCheckListener implements CompoundButton.OnCheckedChangeListener {
		@Override
		public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
			Log.d(TAG, "onCheckedChanged:" + isChecked);
			// prevents from infinite recursion
			if (buttonView == null || updatingChecked) {
				return;
			}

			updatingChecked = true;
			// Runs under the guard so the old button's uncheck event is ignored.
			if (checkedId != -1) {
				setChildChecked(checkedId, false);
			}
			updatingChecked = false;

			int id = buttonView.getId();
			setCheckedId(id);
		}
	}

	/**
	 * <p>
	 * A pass-through listener acts upon the events and dispatches them to
	 * another listener.
	 * </p>
	 * 
	 */
	private class HierarchyListener implements OnHierarchyChangeListener {
		private ViewGroup.OnHierarchyChangeListener delegate;

		/**
		 * 
		 * {@inheritDoc}
		 */
		public void onChildViewAdded(View parent, View child) {
			// The id is given before the check listener is attached, so findViewById can locate
			// the button later.
			if (parent == InformationRadioGroup.this && child instanceof RelativeLayout) {
				View chileItem = ((RelativeLayout) child).getChildAt(0);
				// generates an id if it's missing
				if (chileItem.getId() == View.NO_ID) {
					// hashCode stands in as an id for buttons declared without one.
					chileItem.setId(chileItem.hashCode());
				}
				((RadioButton) chileItem).setOnCheckedChangeListener(buttonCheckListener);

				if (delegate != null) {
					delegate.onChildViewAdded(parent, chileItem);
				}
			}
		}

		/**
		 * 
		 * {@inheritDoc}
		 */
		public void onChildViewRemoved(View parent, View child) {
			// Detaches the check listener, so a removed button no longer changes the selection.
			if (parent == InformationRadioGroup.this && child instanceof RelativeLayout) {
				View itemChild = ((RelativeLayout) child).getChildAt(0);
				((RadioButton) itemChild).setOnCheckedChangeListener(null);

				if (delegate != null) {
					delegate.onChildViewRemoved(parent, itemChild);
				}
			}
		}
	}
}
