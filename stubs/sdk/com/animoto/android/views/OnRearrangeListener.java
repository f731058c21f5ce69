/*
 * Stand-in for the DraggableGridView library (com.animoto.android.views): its rearrange listener.
 * oldIndex is the old index of the dragged item, newIndex its new index once it has been taken
 * out and put back.
 */
package com.animoto.android.views;

public interface OnRearrangeListener {
	void onRearrange(int oldIndex, int newIndex);
}
