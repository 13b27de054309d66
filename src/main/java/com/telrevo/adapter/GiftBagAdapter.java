/*
 * Binds gift bag items to ListView rows: it inflates the row layout and finds child views by
 * resource name through CommonUtil, then fills in names, value and icon. Rows are reused through a
 * ViewHolder kept in the view tag. A tap on a row's copy view reports that row's position to the
 * registered OnItemClickListener.
 */
package com.telrevo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrevo.bean.CardListBean;
import com.telrevo.util.CommonUtil;
import com.telrevo.util.ImageLoader;

import java.util.List;

public class GiftBagAdapter extends BaseAdapter {

    private List<CardListBean.GiftBagItem> items;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Keeps the caller's list itself, so later changes show after notifyDataSetChanged; a null
     * list gives zero rows.
     */
    public GiftBagAdapter(Context context, List<CardListBean.GiftBagItem> items) {

        this.context = context;
        this.items = items;
    }

    public List<CardListBean.GiftBagItem> getItems() {

        return items;
    }

    @Override
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {

        // Throws for a null list or a position out of range; the list view asks only for positions
        // below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView means there is no row to reuse, so one is inflated and its holder
        // stored as the tag. Reused rows fetch that holder instead of searching the view tree
        // again.
        if (convertView == null) {

            convertView = View.inflate(context, CommonUtil.getLayoutResId(context, "kxyx_item_my_gift_bag"), null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        holder.nameView.setText(items.get(position).getGameName() + items.get(position).getGiftName());
        // Game and gift names are joined with no separator, so "Hero" and "Pack" show as
        // "HeroPack".
        holder.valueView.setText(items.get(position).getValue());
        ImageLoader.load(context, items.get(position).getIcon(), holder.iconView, 0);

        // Set again on every bind so a recycled row reports the position it now shows, not the one
        // it was built for; with no listener the tap does nothing.
        holder.copyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (listener != null) {

                    listener.onItemClick(position);
                }
            }
        });

        return convertView;
    }

    public interface OnItemClickListener {
        public void onItemClick(int position);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {

        this.listener = listener;
    }

    public class ViewHolder {
        ImageView iconView;
        TextView nameView;
        TextView valueView;
        TextView copyView;


        public ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(CommonUtil.getIdResId(context, "item_gift_bag_iv_icon"));
            nameView = (TextView) view.findViewById(CommonUtil.getIdResId(context, "item_gift_bag_tv_name"));
            valueView = (TextView) view.findViewById(CommonUtil.getIdResId(context, "item_gift_bag_tv_value"));
            copyView = (TextView) view.findViewById(CommonUtil.getIdResId(context, "item_gift_bag_tv_copy"));
        }
    }
}
