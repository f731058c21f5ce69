/*
 * Lists service content templates, each row showing a numbered name, its content and delete,
 * modify and use controls. getView decides from templateId whether delete and modify show, and
 * gives every control a fresh click listener bound to this adapter and the row's template. Delete
 * and use clicks reach the OnTemplateActionListener registered through setListener. Modify opens
 * the edit screen directly without going through the listener.
 */
package com.renretec.manicure.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.StyleTemplateEntity.StyleTemplate;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;

public class StyleTemplateAdapter extends BaseListAdapter<StyleTemplate> {

    private LayoutInflater inflater;
    /**
     * Package-private so the template click listeners in this package can call it; null until
     * setListener is called.
     */
    OnTemplateActionListener listener;

    public StyleTemplateAdapter(Context context) {
        super(context);
        inflater = LayoutInflater.from(context);
    }

    @SuppressLint("InflateParams")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TemplateViewHolder holder = null;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_style_service_content_template, null);
            holder = new TemplateViewHolder();
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_template_name);
            holder.deleteView = (ImageView) convertView.findViewById(R.id.img_delete);
            holder.contentText = (TextView) convertView.findViewById(R.id.tv_template_content);
            holder.modifyButton = (Button) convertView.findViewById(R.id.btn_modify);
            holder.useButton = (Button) convertView.findViewById(R.id.btn_use);
            convertView.setTag(holder);
        } else {
            holder = (TemplateViewHolder) convertView.getTag();
        }
        StyleTemplate template = getItems().get(position);
        if (template != null) {
            // templateId must be non-null because equals is called on it. An empty id hides delete
            // and modify with INVISIBLE rather than GONE, which keeps the space they take in the
            // layout.
            if (template.templateId.equals("")) {
                holder.deleteView.setVisibility(View.INVISIBLE);
                holder.modifyButton.setVisibility(View.INVISIBLE);
            } else {
                holder.deleteView.setVisibility(View.VISIBLE);
                holder.modifyButton.setVisibility(View.VISIBLE);
            }
            // The name comes from the position, not the template, so the third row always reads
            // 模板3 whatever its data.
            holder.nameText.setText("模板" + String.valueOf(position + 1));
            if (!TextUtils.isEmpty(template.content)) {
                holder.contentText.setText(template.content);
            } else {
                holder.contentText.setText("");
            }
            // Listeners are rebuilt on every bind so a recycled row acts on the template now at
            // its position.
            holder.deleteView.setOnClickListener(new TemplateDeleteClickListener(this, template));
            holder.modifyButton.setOnClickListener(new TemplateEditClickListener(this, template));
            holder.useButton.setOnClickListener(new TemplateUseClickListener(this, template));
        }
        return convertView;
    }

    public void setListener(OnTemplateActionListener listener) {
        this.listener = listener;
    }

    /**
     * Only delete and use go through this interface; modify is handled inside the adapter's click
     * class.
     */
    public interface OnTemplateActionListener {
        void onDelete(StyleTemplate template);

        void onUse(StyleTemplate template);
    }

    public class TemplateViewHolder {

        private TextView nameText;
        private ImageView deleteView;
        private TextView contentText;
        private Button modifyButton;
        private Button useButton;
    }

}
