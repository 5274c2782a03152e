package com.telrinor.adapter;

import android.content.Context;

import com.telrinor.bean.Record;

import java.util.List;

/**
 * Recharge history: what was paid and the coins it gave.
 */
public class RechargeRecordAdapter extends RecordAdapter {

    public RechargeRecordAdapter(Context context, List<Record> data) {
        super(context, data, 0);
    }
}
