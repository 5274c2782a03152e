/*
 * Shows system messages as sysmessage_item rows with title, content and creation date. Row views
 * are reused through a holder stored in the view tag, and update replaces the list and redraws.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Message;

import java.util.List;

public class SysMessageAdapter extends BaseAdapter {
	Context context;
	List<Message> data;
	
	public SysMessageAdapter(Context context,List<Message> data) {
		this.context=context;
		this.data=data;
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
		MyHolder holder=null;
		if(convertView==null){
			holder=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.sysmessage_item, null);
			holder.titleText=convertView.findViewById(R.id.titleText);
			holder.dateText=convertView.findViewById(R.id.dateText);
			holder.contentText=convertView.findViewById(R.id.contentText);
			convertView.setTag(holder);
		}else{
			holder=(MyHolder) convertView.getTag();
		}
		// Each bind sets all three fields, so a recycled row never keeps text from the message it
		// showed before.
		holder.titleText.setText(data.get(position).getTitle());
		holder.contentText.setText(data.get(position).getContent());
		holder.dateText.setText(data.get(position).getCreated_at());
		return convertView;
	}
	
	public class MyHolder{
		TextView dateText,contentText,titleText;
	}
	
	/**
	 * The adapter keeps the passed list itself, so getCount follows that list's size from this
	 * notify onward.
	 */
	public void update(List<Message> data){
		this.data=data;
		notifyDataSetChanged();
	}

}
