/*
 * Callback that hands a selected manicurist entry to a listener.
 */
package com.renretec.manicure.utils;

import com.renretec.manicure.entity.ManicurEntity;

public interface IManicuristClickListener {
    public void onManicuristResp(ManicurEntity.Manicur manicuristBean);
}
