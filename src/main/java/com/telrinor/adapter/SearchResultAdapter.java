/*
 * Binds book search results to item_searchresult rows, highlighting the current search word in
 * each book's name and author. Each row also shows the category, status text and a description
 * with its newlines removed. Whether the add-to-shelf button shows depends on login: logged-in
 * users rely on the result's shelf_count, and guests on the local CollectionsManager. Taps on that
 * button go to the MyClickListener with the row position, and update replaces the results, the
 * login flag and the search word together.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.BookSearchResult;
import com.telrinor.manager.CollectionsManager;
import com.telrinor.manager.SettingManager;
import com.telrinor.until.ImageLoader;

import java.util.List;

public class SearchResultAdapter extends BaseAdapter {
	public Context context;
	public List<BookSearchResult.Book> data;
	public boolean is_login;
	private MyClickListener mListener;
	/**
	 * Stays null until update is called, so results bound before then appear without highlighting.
	 */
	private String word;
	
	public void setOnMyClickListener(MyClickListener mListener) {
		this.mListener = mListener;
	}

	public SearchResultAdapter(Context context,List<BookSearchResult.Book> data,boolean is_login) {
		this.context=context;
		this.data=data;
		this.is_login=is_login;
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
			convertView=LayoutInflater.from(context).inflate(R.layout.item_searchresult, null);
			holder.img_cover=convertView.findViewById(R.id.img_cover);
			holder.tv_author=convertView.findViewById(R.id.tv_author);
			holder.tv_introduce=convertView.findViewById(R.id.tv_introduce);
			holder.tv_name=convertView.findViewById(R.id.tv_name);
			holder.tv_cat=convertView.findViewById(R.id.tv_cat);
			holder.bt_status=convertView.findViewById(R.id.bt_status);
			holder.readStateText=convertView.findViewById(R.id.readStateText);
			holder.img_add=convertView.findViewById(R.id.img_add);
			convertView.setTag(holder);
		}else{
			holder=(MyHolder) convertView.getTag();
		}
		ImageLoader.show_image(context, data.get(position).img, holder.img_cover);
		holder.tv_name.setText(buildString(data.get(position).name));
		// An empty nickname clears the field, so a recycled row does not keep the previous author.
		if(TextUtils.isEmpty(data.get(position).nickname)){
			holder.tv_author.setText("");
		}else{
			holder.tv_author.setText(buildString(data.get(position).nickname));
		}
		holder.tv_cat.setText(data.get(position).cat_name);
		// Newlines are dropped so the description runs as one continuous text.
		holder.tv_introduce.setText(data.get(position).desc.replace("\n", ""));
		if(is_login){
			// A shelf_count of 1 marks the book as already on the shelf, so the add button is
			// hidden.
			if(data.get(position).shelf_count==1){
				holder.img_add.setVisibility(View.GONE);
			}else{
				holder.img_add.setVisibility(View.VISIBLE);
			}
		}else{
			if (CollectionsManager.getInstance().isCollected(data.get(position).id)) {
				holder.img_add.setVisibility(View.GONE);
			} else {
				holder.img_add.setVisibility(View.VISIBLE);
			}
		}
		// The label depends on whether SettingManager has a reading record for this book id.
		if (SettingManager.getInstance().isRead(data.get(position).id)) {
			holder.readStateText.setText("继续阅读");
		} else {
			holder.readStateText.setText("立即阅读");
		}
		// postion is rewritten on each bind, so a recycled row reports the book it now shows. The
		// listener must be set through setOnMyClickListener before any tap reaches add_shelf.
		holder.img_add.setOnClickListener(holder);
		holder.bt_status.setText(data.get(position).serial_text);
		holder.setPostion(position);
		return convertView;
	}
	
	public class MyHolder implements View.OnClickListener{
		ImageView img_cover;
		TextView tv_name,tv_introduce,tv_author;
		TextView tv_cat;
		View rl_cat;
		View img_add;
		TextView bt_status;
		TextView readStateText;
		int postion;
		
		public void setPostion(int postion) {
			this.postion = postion;
		}

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.img_add:
				mListener.add_shelf(postion);
				break;
			default:
				break;
			}
		}
	}
	// highlights the search word inside the given text
	private Spanned buildString(String originName){
		if (TextUtils.isEmpty(word))return Html.fromHtml(originName);
		// Every exact, case-sensitive occurrence is wrapped in a font tag. For example, name "Sky
		// Sword" with word "Sword" becomes Sky <font color=#2F74BB>Sword</font>, which
		// Html.fromHtml renders as coloured text.
		String chageString = originName.replace(word, "<font color=#2F74BB>"+word+"</font>");
		return Html.fromHtml(chageString);
	}
	/**
	 * All three values change together before the redraw, so the highlight always matches the list
	 * it was searched for.
	 */
	public void update(List<BookSearchResult.Book> data,boolean is_login,String word){
		this.data=data;
		this.is_login=is_login;
		this.word = word;
		notifyDataSetChanged();
	}
	
	public interface MyClickListener{
		public void add_shelf(int position);
	}

}
