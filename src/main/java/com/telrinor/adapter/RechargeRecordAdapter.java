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
 * Recharge history: what was paid and the coins it gave.
 */
public class RechargeRecordAdapter extends BaseAdapter {
    Context context;
    List<Record> data;

    public RechargeRecordAdapter(Context context, List<Record> data) {
        this.context = context;
        this.data = data;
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
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.home1_item_record, null);
        }
        Record record = data.get(position);
        ((TextView) convertView.findViewById(R.id.titleText)).setText("充值" + record.getMoney() + "元");
        ((TextView) convertView.findViewById(R.id.dateText)).setText(record.getCreated_at());
        ((TextView) convertView.findViewById(R.id.home1_amount)).setText("+" + record.getCoin() + "书币");
        return convertView;
    }

    public void update(List<Record> data) {
        this.data = data;
        notifyDataSetChanged();
    }
}
