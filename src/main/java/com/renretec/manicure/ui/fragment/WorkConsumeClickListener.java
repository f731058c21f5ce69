/*
 * When clicked, cancels the fragment's notAcceptDialog and opens OrderDetailsActivity for the
 * checked order. The result is routed back to the fragment under request code 230.
 */
package com.renretec.manicure.ui.fragment;

import android.os.Bundle;
import android.view.View;

import com.renretec.manicure.entity.ConsumeEntity;
import com.renretec.manicure.ui.activity.OrderDetailsActivity;
import com.renretec.manicure.util.ActivityLauncher;

class WorkConsumeClickListener implements View.OnClickListener {

    final WorkPlatformFragment fragment;
    private final ConsumeEntity consumeEntity;

    WorkConsumeClickListener(WorkPlatformFragment fragment, ConsumeEntity consumeEntity) {
        this.fragment = fragment;
        this.consumeEntity = consumeEntity;
    }

    @Override
    public void onClick(View v) {
        fragment.notAcceptDialog.cancel();
        Bundle bundle = new Bundle();
        // The order id is sent with "W" appended, so an orderId of 1057 goes out as "1057W", and
        // the details screen receives that suffixed form.
        bundle.putString("order_id", consumeEntity.checkresult.orderId + "W");
        ActivityLauncher.startFragmentActivityForResult(fragment, OrderDetailsActivity.class, 230, bundle);
    }

}
