/*
 * Binds message items to ListView rows, showing each title with a read marker. Rows are recycled
 * through a ViewHolder held in the view tag, and layouts and ids are resolved by name through
 * CommonUtil. A tap anywhere on a row reports its position to the registered OnItemClickListener.
 */
package com.telrevo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telrevo.bean.MessageListBean;
import com.telrevo.util.CommonUtil;

import java.util.List;

public class MessageAdapter extends BaseAdapter {

    private List<MessageListBean.MessageItem> items;
    private Context context;
    private OnItemClickListener listener;

    /**
     * Holds the caller's list, not a copy; a null list gives zero rows.
     */
    public MessageAdapter(Context context, List<MessageListBean.MessageItem> items) {

        this.context = context;
        this.items = items;
    }

    public List<MessageListBean.MessageItem> getItems() {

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
    public View getView(final int position, View convertView, ViewGroup parent) {

        ViewHolder holder = null;

        // New rows are inflated and tagged with their holder, and reused rows get that holder back
        // from the tag.
        if (convertView == null) {

            convertView = View.inflate(context, CommonUtil.getLayoutResId(context, "kxyx_item_message"), null);

            holder = new ViewHolder(convertView);

            convertView.setTag(holder);
        } else {

            holder = (ViewHolder) convertView.getTag();
        }

        // 设置数据
        holder.titleView.setText(items.get(position).getTitle());
        // getIsRead picks the marker: "0" hides grey and shows red, "1" shows grey and hides red,
        // and any other value leaves both visible. A null value throws NullPointerException here.
        holder.greyIcon.setVisibility(items.get(position).getIsRead().equals("0") ? View.INVISIBLE : View.VISIBLE);
        holder.redIcon.setVisibility(items.get(position).getIsRead().equals("1") ? View.INVISIBLE : View.VISIBLE);

        // Attached again on each bind so a reused row reports the position it now displays; with
        // no listener the tap does nothing.
        holder.rowLayout.setOnClickListener(new View.OnClickListener() {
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
        ImageView redIcon;
        ImageView greyIcon;
        TextView titleView;
        RelativeLayout rowLayout;


        public ViewHolder(View view) {
            redIcon = (ImageView) view.findViewById(CommonUtil.getIdResId(context, "item_message_iv_red"));
            greyIcon = (ImageView) view.findViewById(CommonUtil.getIdResId(context, "item_message_iv_grey"));
            titleView = (TextView) view.findViewById(CommonUtil.getIdResId(context, "item_message_tv_title"));
            rowLayout = (RelativeLayout) view.findViewById(CommonUtil.getIdResId(context, "item_message_rl"));
        }
    }
}
