/*
 * Passes a delete click on a template row to the adapter's listener with the template captured at
 * bind time. setListener must have been called before the click, since the call is made without a
 * null check.
 */
package com.renretec.manicure.ui.adapter;

import android.view.View;

import com.renretec.manicure.entity.StyleTemplateEntity.StyleTemplate;

class TemplateDeleteClickListener implements View.OnClickListener {
    private final StyleTemplate template;
    final StyleTemplateAdapter adapter;

    TemplateDeleteClickListener(StyleTemplateAdapter adapter, StyleTemplate template) {
        this.adapter = adapter;
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        adapter.listener.onDelete(template);
    }
}
