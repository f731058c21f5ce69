/*
 * Callback that receives the selected ManicurEntity.Manicur through onSelected.
 */
package com.renretec.manicure.util;

import com.renretec.manicure.entity.ManicurEntity;

public interface ManicurSelectListener {
	public void onSelected(ManicurEntity.Manicur manicur);
}
