/*
 * Lists style goods in item_style_manager rows, each showing title, optional ID, price, sales
 * count, listing date and a cover image. getView reads the inherited items list directly and hides
 * the divider and red-bag section on every row. It asks the inherited loadImage to fetch the first
 * image of goods_info, and shows a placeholder until then or when there is no image.
 */
package com.renretec.manicure.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.renretec.manicure.entity.StyleGoodsEntity.GoodsInfo;
import com.renretec.manicure.entity.StyleGoodsEntity.StyleGoods;
import com.renretec.manicure.seller.R;
import com.renretec.manicure.ui.BaseListAdapter;

public class StyleGoodsAdapter extends BaseListAdapter<StyleGoods> {

    public StyleGoodsAdapter(Context context) {
        super(context);
    }

    /**
     * Returns 0 while items is null, so the list can be attached before any data arrives.
     */
    @Override
    public int getCount() {
        return items != null ? items.size() : 0;
    }

    @Override
    // 实现列表中的每一项的展示方式
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        // ViewHolder为列表项的布局
        GoodsViewHolder holder;
        // 如果此项为空
        if (convertView == null) {
            // 获取列表项的布局
            convertView = LayoutInflater.from(context).inflate(R.layout.item_style_manager, null);
            // 获取布局中每个组件的实例化类
            holder = new GoodsViewHolder();
            // 获取布局中封面和标题组件
            holder.cover = (ImageView) convertView.findViewById(R.id.img_cover);
            holder.title = (TextView) convertView.findViewById(R.id.tv_title);
            // 获取布局中ID组件
            holder.goodsId = (TextView) convertView.findViewById(R.id.tv_id);
            // 获取布局中价格组件
            holder.price = (TextView) convertView.findViewById(R.id.tv_price);
            // 获取布局中销量组件
            holder.saleNum = (TextView) convertView.findViewById(R.id.tv_sale_num);
            // 获取布局中上架时间组件
            holder.onlineTime = (TextView) convertView.findViewById(R.id.tv_online_time);
            // These two views are cached only so they can be hidden on each bind.
            holder.redBagLayout = convertView
                    .findViewById(R.id.relative_support_red_bag);
            holder.divider = convertView.findViewById(R.id.view_divider0);
            // 将列表项的布局文件存入Tag
            convertView.setTag(holder);
        } else {
            holder = (GoodsViewHolder) convertView.getTag();
        }

        // Hidden unconditionally, so no row of this list ever shows the divider or red-bag
        // section.
        holder.divider.setVisibility(View.GONE);
        holder.redBagLayout.setVisibility(View.GONE);
        // 从数据源中取出数据
        StyleGoods goods = items.get(position);
        // 标题的显示
        holder.title.setText(goods.title);
        // ID的显示
        if (goods.id == -1) {
            // An id of -1 hides the ID label. Visibility is set in both branches so a recycled row
            // doesn't keep the other state.
            holder.goodsId.setVisibility(View.GONE);
        } else {
            holder.goodsId.setVisibility(View.VISIBLE);
            holder.goodsId.setText("ID:" + goods.id);
        }
        // 价格和销量显示
        holder.price.setText("￥" + goods.discount_price);
        // Sales count follows 销量:. For the listing date on the next line, create_time must be
        // non-null with at least ten characters, since its first ten are shown after 上架:.
        holder.saleNum.setText("销量:" + goods.sales_num);
        // 上架时间显示
        holder.onlineTime.setText("上架:" + goods.create_time.substring(0, 10));

        GoodsInfo goods_info = goods.goods_info;
        // 图片加载
        holder.cover.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_empty_data));
        // The cover is reset to the placeholder before loading so a recycled row never shows the
        // previous goods' image. loadImage receives the first image_list entry, 200 and 200, and
        // the placeholder drawable.
        if (goods_info != null && goods_info.image_list != null && goods_info.image_list.size() > 0) {
            loadImage(holder.cover, goods_info.image_list.get(0), 200, 200,
                    R.drawable.ic_empty_data, 0);
        } else {
            holder.cover.setImageDrawable(context.getResources().getDrawable(R.drawable.ic_empty_data));
        }

        return convertView;
    }

    // 填充列表项中的组件的类
    private static class GoodsViewHolder {
        ImageView cover;
        TextView title;
        TextView goodsId;
        TextView price;
        TextView saleNum;
        TextView onlineTime;
        View redBagLayout;
        View divider;
    }

}
