/*
 * Shows the replies under one comment and folds long threads. With more than three replies in the
 * folded state, the first three appear followed by a row offering the rest; unfolded, every reply
 * is listed plus a trailing row that folds them again. The row total lives in count and the fold
 * state in more. more() flips both and, when the adapter was built from a Comment, writes the
 * state back to that comment's isExpand. Replies over 30 characters can also be opened or clamped
 * to two lines by tapping them.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Comment;

import java.util.List;

public class ReplyAdapter extends BaseAdapter {
	Context context;
	List<Comment> data;
	Comment comment;
	/**
	 * Number of rows reported to the list: 4 when folded (three replies plus the more row), and
	 * data.size()+1 when unfolded.
	 */
	int count=0;
	boolean more=true;
	
	public ReplyAdapter(Context context,Comment comment,int count) {
		this.context=context;
		this.data=comment.getReply();
		this.comment=comment;
		this.count=count;
		// more starts true, so this call switches straight to the unfolded layout when the comment
		// was left open.
		if(comment.isExpand){
			more();
		}
	}
	
	public ReplyAdapter(Context context,List<Comment> data,int count) {
		this.context=context;
		this.data=data;
		this.count=count;
	}
	
	@Override
	public int getViewTypeCount() {
		return 2;
	}
	
	// type 1 is the "more / collapse" row, type 0 a normal reply
	@Override
	public int getItemViewType(int position) {
		// Trace for 6 replies: folded, count is 4 and position 3 is the more row; unfolded, count
		// is 7 and position 6 is the fold row. With three or fewer replies, every row is a reply.
		if(data.size()>3){
			if((count==4&&position==3&&more)||position==data.size()){
				return 1;
			}else{
				return 0;
			}
		}else{
			return 0;
		}
	}

	@Override
	public int getCount() {
		return count;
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
		MyHolder2 holder2=null;
		int type=getItemViewType(position);
		if(convertView==null){
			switch (type) {
			case 0:
				holder=new MyHolder();
				convertView=LayoutInflater.from(context).inflate(R.layout.reply_item, null);
				convertView.setOnClickListener(holder);
				holder.tv_name=convertView.findViewById(R.id.tv_name);
				holder.tv_content=convertView.findViewById(R.id.tv_content);
				holder.tv_date=convertView.findViewById(R.id.tv_date);
				holder.lineView=convertView.findViewById(R.id.line);
				holder.expandImage=convertView.findViewById(R.id.expandImage);
				convertView.setTag(holder);
				break;
			case 1:
				holder2=new MyHolder2();
				convertView=LayoutInflater.from(context).inflate(R.layout.comment_more, null);
				holder2.tv_more=convertView.findViewById(R.id.tv_more);
				holder2.ll_more=convertView.findViewById(R.id.ll_more);
				convertView.setTag(holder2);
				break;
				default:
				break;
			}
		}else{
			switch (type) {
			case 0:
				holder=(MyHolder) convertView.getTag();
				break;
			case 1:
				holder2=(MyHolder2) convertView.getTag();
				break;
			}
		}
		
		switch (type) {
		case 0:
			holder.tv_name.setText(data.get(position).getUser().getNickname() +" : " );
			holder.tv_date.setText(data.get(position).getCreated_at());
			holder.tv_content.setText(data.get(position).getContent());
			
			// Only replies longer than 30 characters get the arrow and the two-line clamp. Shorter
			// ones always show in full, which also undoes a clamp left on a recycled view.
			if(data.get(position).getContent().length()>30){
				holder.expandImage.setVisibility(View.VISIBLE);
				if(data.get(position).isExpand){
					holder.expandImage.setImageResource(R.drawable.expand_up);
					holder.tv_content.setMaxLines(Integer.MAX_VALUE);
				}else{
					holder.expandImage.setImageResource(R.drawable.expand_down);
					holder.tv_content.setMaxLines(2);
					holder.tv_content.setEllipsize(TextUtils.TruncateAt.END);
				}
			}else{
				holder.expandImage.setVisibility(View.GONE);
				holder.tv_content.setMaxLines(Integer.MAX_VALUE);
			}
			// The divider under the last reply is hidden only when no more row or fold row follows
			// it.
			if(data.size()<4&&position==data.size()-1){
				holder.lineView.setVisibility(View.INVISIBLE);
			}else{
				holder.lineView.setVisibility(View.VISIBLE);
			}
			// The position is refreshed on every bind, so a recycled row toggles the reply it now
			// shows.
			holder.setPos(position);;
			break;
		case 1:
			holder2.ll_more.setOnClickListener(holder2);
			if(more){
				// Counts the hidden replies. With 6 replies and count 4 it gives 6-4+1 = 3,
				// matching positions 3 to 5.
				holder2.tv_more.setText("更多"+(data.size()-count+1)+"条回复");
			}else{
				holder2.tv_more.setText("收起");
			}
			break;
		}
		
		return convertView;
	}

	public class MyHolder2 implements View.OnClickListener{
		TextView tv_more;
		LinearLayout ll_more;
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.ll_more:
				more();
				break;
			}
			
		}
		
	}
	
	public void more(){
		if(more){
			more=false;
			count=data.size()+1;
		}else{
			more=true;
			count=4;
		}
		if(comment!=null){
			comment.isExpand=!more;
		}
		notifyDataSetChanged();
	}
	
	public class MyHolder implements View.OnClickListener{
		int pos;
		
		public void setPos(int pos) {
			this.pos = pos;
		}

		TextView tv_name,tv_content,tv_date;
		View lineView;
		ImageView expandImage;
		
		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.mainLayout:
				data.get(pos).isExpand=!data.get(pos).isExpand;
				notifyDataSetChanged();
				break;
			}
		}
	}
}
