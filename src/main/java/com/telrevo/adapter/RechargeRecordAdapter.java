/*
 * Lists purchase records in a ListView. Each row shows the product name, the order number, the
 * price with a leading plus sign and the pay time formatted by CommonUtil. Rows reuse views
 * through a ViewHolder stored in the view tag, and the adapter sets no click handling.
 */
package com.telrevo.adapter;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrevo.bean.ProductListBean;
import com.telrevo.util.CommonUtil;

import java.util.List;

public class RechargeRecordAdapter extends BaseAdapter {

    private List<ProductListBean.Product> items;
    private Context context;

    /**
     * Keeps the caller's list, not a copy; null gives zero rows.
     */
    public RechargeRecordAdapter(Context context, List<ProductListBean.Product> items) {

        this.context = context;
        this.items = items;
    }

    public List<ProductListBean.Product> getItems() {

        return items;
    }

    @Override
    public int getCount() {

        return items == null ? 0 : items.size();
    }

    @Override
    public Object getItem(int position) {

        // Throws on a null list; the list view asks only for positions below getCount.
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // A null convertView gets a freshly inflated row with its holder in the tag, and recycled
        // rows read the holder back.
        if (convertView == null) {

            convertView = View.inflate(context, CommonUtil.getLayoutResId(context, "kxyx_item_recharge_record"), null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        holder.titleView.setText(items.get(position).getProductName());
        // The order number is shown exactly as stored.
        holder.orderValueView.setText(items.get(position).getOrderNo());
        // The price is prefixed with "+" and not reformatted, so "6.00" becomes "+6.00".
        holder.moneyView.setText("+" + items.get(position).getPrice());
        // Log.d throws on a null message, so a null pay time fails here before formatting.
        Log.d("time", items.get(position).getPayTime());
        // The pay time is a timestamp and turned into display text by CommonUtil.
        String time = CommonUtil.formatTimestamp(items.get(position).getPayTime());
        // Logs the formatted text under the same tag as the raw value, so the two entries can be
        // compared.
        Log.d("time", time);
        holder.timeView.setText(time);


        return convertView;
    }

    public class ViewHolder {
        ImageView iconView;
        TextView titleView;
        TextView moneyView;
        TextView timeView;
        TextView orderValueView;


        public ViewHolder(View view) {
            iconView = (ImageView) view.findViewById(CommonUtil.getIdResId(context, "item_recharge_record_iv_icon"));
            titleView = (TextView) view.findViewById(CommonUtil.getIdResId(context, "item_recharge_record_tv_name"));
            moneyView = (TextView) view.findViewById(CommonUtil.getIdResId(context, "item_recharge_record_tv_money"));
            timeView = (TextView) view.findViewById(CommonUtil.getIdResId(context, "item_recharge_record_tv_time"));
            orderValueView = (TextView) view.findViewById(CommonUtil.getIdResId(context, "item_recharge_record_tv_order_value"));
        }
    }
}
