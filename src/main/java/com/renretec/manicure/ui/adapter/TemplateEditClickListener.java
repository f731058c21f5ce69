/*
 * Opens StyleTemplateEditActivity for the template captured when its row was bound. The template
 * travels as a Serializable extra under the key template_entity, which is the key the edit screen
 * must read it back with. The launch goes through ActivityLauncher using the adapter's context, so
 * no listener is involved.
 */
package com.renretec.manicure.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.renretec.manicure.entity.StyleTemplateEntity.StyleTemplate;
import com.renretec.manicure.ui.activity.StyleTemplateEditActivity;
import com.renretec.manicure.util.ActivityLauncher;

class TemplateEditClickListener implements View.OnClickListener {
    private final StyleTemplate template;
    final StyleTemplateAdapter adapter;

    TemplateEditClickListener(StyleTemplateAdapter adapter, StyleTemplate template) {
        this.adapter = adapter;
        this.template = template;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(adapter.context, StyleTemplateEditActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("template_entity", template);
        intent.putExtras(bundle);
        ActivityLauncher.startActivity((Context) adapter.context, intent);
    }
}
