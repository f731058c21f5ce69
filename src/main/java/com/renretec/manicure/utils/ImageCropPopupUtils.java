/*
 * Shows a drop-down popup listing crop proportions read from a string array, and reports the
 * tapped row's position to a listener after closing the popup. newInstance returns one shared
 * object with no fields, so each showImageCropPopup call builds its own popup, list and adapter.
 * CropPopupAdapter draws each proportion string into a reused row view.
 */
package com.renretec.manicure.utils;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseActivity;
import com.renretec.manicure.ui.SupBaseAdapter;
import com.renretec.manicure.util.CommonUtils;

import java.util.ArrayList;
import java.util.List;

public class ImageCropPopupUtils {

    /**
     * index is the tapped list position, which matches the item's order in R.array.crop_proport.
     */
    public interface OnProportClickListener {
        public void onProportClick(int index);
    }

    private static ImageCropPopupUtils mInstance;

    private ImageCropPopupUtils() {
    }

    /**
     * Lazily creates the single instance; synchronized so concurrent first calls still create only
     * one.
     */
    public static synchronized ImageCropPopupUtils newInstance() {
        if (mInstance == null) {
            mInstance = new ImageCropPopupUtils();
        }
        return mInstance;
    }

    public void showImageCropPopup(Context context, View targetView,
            final OnProportClickListener clickListener) {
        View view = LayoutInflater.from(context).inflate(R.layout.pop_proport, null);
        final PopupWindow popupWindow = new PopupWindow(context);
        popupWindow.setWidth(CommonUtils.dpToPx(context, 150));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        // Together with the transparent background set below, these let a touch outside the popup
        // or the back key close it.
        popupWindow.setOutsideTouchable(true);
        popupWindow.setFocusable(true);
        popupWindow.setContentView(view);
        popupWindow.setAnimationStyle(android.R.style.Animation_Dialog);
        ColorDrawable mColorDrawable = new ColorDrawable(Color.TRANSPARENT);
        popupWindow.setBackgroundDrawable(mColorDrawable);
        // Centres the popup horizontally. For example, screen width 1080 and target width 200 give
        // 1080/2 - 200/2 = 440. The result is used in pixels.
        int widthXoff = BaseActivity.SCREEN_WIDTH / 2 - targetView.getWidth() / 2;
        // Vertical offset below the anchor's bottom edge: a target 100 px tall gives 100 + 200 =
        // 300 px.
        int heightYoff = targetView.getHeight() + 200;
        // The x offset is negated so the popup moves left of the target's left edge, by 440 px in
        // the example above.
        popupWindow.showAsDropDown(targetView, -widthXoff, heightYoff);
        ListView lv = (ListView)view.findViewById(R.id.lv_proport);
        lv.setDivider(mColorDrawable);
        lv.setSelector(mColorDrawable);
        // Copies the array into a list for the adapter; the rows are filled after the popup is
        // already showing.
        String[] properties = context.getResources().getStringArray(R.array.crop_proport);
        List<String> datas = new ArrayList<String>();
        for (String str : properties) {
            datas.add(str);
        }
        CropPopupAdapter adapter = new CropPopupAdapter(context);
        adapter.setDataList(datas);
        lv.setAdapter(adapter);
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With a null listener a tap neither dismisses the popup nor reports anything.
                if (clickListener != null) {
                    popupWindow.dismiss();
                    clickListener.onProportClick(position);
                }
            }
        });
    }

    /**
     * Renders each proportion string using the context and data list held by SupBaseAdapter.
     */
    private class CropPopupAdapter extends SupBaseAdapter<String> {

        public CropPopupAdapter(Context context) {
            super(context);
        }

        class ViewHolder {
            TextView txt;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // A new row is inflated only when no recycled view is offered; otherwise its holder is
            // read back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = LayoutInflater.from(mContext).inflate(R.layout.item_proport, null);
                holder.txt = (TextView)convertView.findViewById(R.id.txt_proport);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder)convertView.getTag();
            }
            String proport = mDataList.get(position);
            holder.txt.setText(proport);
            return convertView;
        }

    }

}
