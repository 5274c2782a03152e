/*
 * Fills a ListView with one row per Record and words each row's title and amount by the type fixed
 * at construction. update swaps in a whole new list and redraws it, and RechargeRecordAdapter is
 * simply the type 0 case.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Record;

import java.util.List;

/**
 * Spending records: type 1 counts coins (书币), type 2 coupons (书券); type 0 lists recharges.
 */
public class RecordAdapter extends BaseAdapter {
    Context context;
    List<Record> data;
    /**
     * Type 0 titles a row "充值{money}元" and shows a plus amount in coins. Any other type shows the
     * record's title and a minus amount, in coins for 1 and coupons for anything else; for
     * example, type 2 with coin 30 shows "-30书券".
     */
    int type;

    public RecordAdapter(Context context, List<Record> data, int type) {
        this.context = context;
        this.data = data;
        this.type = type;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as it is, and all three texts are set again below so no value
        // from the previous record remains.
        if (convertView == null) {
            // Inflated with a null parent, so the root's layout params from the XML are not
            // applied.
            convertView = LayoutInflater.from(context).inflate(R.layout.home1_item_record, null);
        }
        Record record = data.get(position);
        ((TextView) convertView.findViewById(R.id.titleText)).setText(type == 0 ? "充值" + record.getMoney() + "元" : record.getTitle());
        ((TextView) convertView.findViewById(R.id.dateText)).setText(record.getCreated_at());
        ((TextView) convertView.findViewById(R.id.home1_amount)).setText(type == 0 ? "+" + record.getCoin() + "书币"
                : "-" + record.getCoin() + (type == 1 ? "书币" : "书券"));
        return convertView;
    }

    /**
     * Keeps the caller's list reference rather than a copy, so later getCount and getView calls
     * read that list.
     */
    public void update(List<Record> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
