/*
 * Binds book lists to book_list_item rows showing the title, the description with all whitespace
 * removed, the cover image via ImageLoader, and up to three category tags. The three tag slots are
 * fixed views. Each bind hides all of them and then reveals only as many as the list has names.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.BookList;
import com.telrinor.until.ImageLoader;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Strore_BookList_Adapter extends BaseAdapter {
	Context context;
	List<BookList> data;
	
	public Strore_BookList_Adapter(Context context,List<BookList> data) {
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
		BookList list=data.get(position);
		if(convertView==null){
			holder=new MyHolder();
			convertView=LayoutInflater.from(context).inflate(R.layout.book_list_item, null);
			holder.img_cover=convertView.findViewById(R.id.img_cover);
			holder.tv_introduce=convertView.findViewById(R.id.tv_introduce);
			holder.tv_name=convertView.findViewById(R.id.tv_name);
			holder.tv_cat1=convertView.findViewById(R.id.tv_cat1);
			holder.tv_cat2=convertView.findViewById(R.id.tv_cat2);
			holder.tv_cat3=convertView.findViewById(R.id.tv_cat3);
			holder.rl_cat1=convertView.findViewById(R.id.rl_cat1);
			holder.rl_cat2=convertView.findViewById(R.id.rl_cat2);
			holder.rl_cat3=convertView.findViewById(R.id.rl_cat3);
			convertView.setTag(holder);
		}else{
			holder=(MyHolder) convertView.getTag();
		}
		holder.tv_name.setText(list.getTitle());
		holder.tv_introduce.setText(replaceBlank(list.getContent()));
		
		ImageLoader.show_image(context, list.getImg(), holder.img_cover);
		
		// at most three category tags are shown
		int catNum=3;
		// For example, two category names give catNum 2, so the first two slots show; five names
		// still stop at 3. getCat_name() must not return null.
		if(list.getCat_name().size()<3){
			catNum=list.getCat_name().size();
		}
		// Hiding every slot first clears tags left over from the row a recycled view showed
		// before.
		holder.rl_cat1.setVisibility(View.GONE);
		holder.rl_cat2.setVisibility(View.GONE);
		holder.rl_cat3.setVisibility(View.GONE);
		for (int i = 0; i < catNum; i++) {
			if(i==0){
				holder.rl_cat1.setVisibility(View.VISIBLE);
				holder.tv_cat1.setText(list.getCat_name().get(i));
			}else if(i==1){
				holder.rl_cat2.setVisibility(View.VISIBLE);
				holder.tv_cat2.setText(list.getCat_name().get(i));
			}else if(i==2){
				holder.rl_cat3.setVisibility(View.VISIBLE);
				holder.tv_cat3.setText(list.getCat_name().get(i));
			}
		}
		
		
		return convertView;
	}
	
	/**
	 * Spaces are removed first; then the pattern's \s* matches any remaining whitespace runs,
	 * including tabs, CR and LF, so "A b\nc" becomes "Abc". Empty matches of \s* are replaced with
	 * nothing and leave the text unchanged.
	 */
	public String replaceBlank( String str){
		str = str.replace(" ","");
		Pattern p = Pattern.compile("\\s*|\t|\r|\n");
		Matcher m = p.matcher(str);
		return m.replaceAll("");
		}


	public class MyHolder{
		ImageView img_cover;
		TextView tv_name,tv_introduce,tv_cat1,tv_cat2,tv_cat3;
		View rl_cat1,rl_cat2,rl_cat3;
	}
}
