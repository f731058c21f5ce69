/*
 * Passes a use click on a template row to the adapter's listener with the template captured at
 * bind time. As with delete, setListener must be called first because no null check is made.
 */
package com.renretec.manicure.ui.adapter;

import android.view.View;

import com.renretec.manicure.entity.StyleTemplateEntity.StyleTemplate;

class TemplateUseClickListener implements View.OnClickListener {
   private final StyleTemplate template;
    final StyleTemplateAdapter adapter;

   TemplateUseClickListener(StyleTemplateAdapter adapter, StyleTemplate template) {
        this.adapter = adapter;
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onUse(template);
    }
}
