/*
 * Serves category cells from the cat_item layout, taking the number of cells from a separate count
 * rather than the list size. A cell whose position has a category shows its name, and positions
 * past the list show a placeholder. The type given at construction chooses between two sets of
 * background pictures. Until update supplies a count, the adapter reports no cells.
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
import com.telrinor.bean.Category;

import java.util.List;

public class GvCatAdapter  extends BaseAdapter {
	
	Context context;
	List<Category> data;	
	/**
	 * The cell count reported to the view; it starts at 0 and changes only through update.
	 */
	int count = 0;
	/**
	 * Overwritten by the constructor; a value of 1 chooses the boy pictures.
	 */
	int type = 1;
	
	public GvCatAdapter(Context context, List<Category> data, int type) {
		this.context = context;	
		this.data = data;
		this.type = type;
	}
	
	@Override
	public int getCount() {
		// Returns count rather than data.size(), so update can ask for more cells than there are
		// categories.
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
		View view;
		MyHolder holder;
		if(convertView == null) {
			view = LayoutInflater.from(context).inflate(R.layout.cat_item, null);
			holder = new MyHolder();			
			holder.tv_name = view.findViewById(R.id.tv_name);
			holder.img_bg = view.findViewById( R.id.img_bg );
			view.setTag(holder);
		} else {
			view = convertView;
			holder = (MyHolder) view.getTag();
		}
		// For example, with 7 categories and a count of 9, positions 0 to 6 show names and
		// positions 7 and 8 show "敬请期待".
		if (position < data.size()){
			holder.tv_name.setText(data.get(position).getCat_name());
		}else {
			holder.tv_name.setText( "敬请期待" );
		}

		// Type 1 picks the boy drawables and any other type picks the girl ones. Only positions 0
		// to 8 have a picture, and higher positions show none.
		holder.img_bg.setImageDrawable( null );
		// Because the picture was cleared just above, a recycled cell bound to position 9 or later
		// shows no picture instead of the one from its last position.
		if (type == 1){
			switch (position){
				case 0:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.boy1 ) );
					break;
				case 1:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.boy2 ) );
					break;
				case 2:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.boy3 ) );
					break;
				case 3:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.boy4 ) );
					break;
				case 4:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.boy5 ) );
					break;
				case 5:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.boy6 ) );
					break;
				case 6:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.boy7 ) );
					break;
				case 7:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.boy8 ) );
					break;
				case 8:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.boy9 ) );
					break;
			}
		}  else {

			switch (position){
				case 0:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.girl1 ) );
					break;
				case 1:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.girl2 ) );
					break;
				case 2:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.girl3 ) );
					break;
				case 3:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.girl4 ) );
					break;
				case 4:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.girl5 ) );
					break;
				case 5:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.girl6 ) );
					break;
				case 6:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.girl7 ) );
					break;
				case 7:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.girl8 ) );
					break;
				case 8:
					holder.img_bg.setImageDrawable( context.getResources().getDrawable( R.drawable.girl9 ) );
					break;
			}
		}


		return view;
	}

	/**
	 * Both values are replaced before notifyDataSetChanged, so the rebind sees the new count and
	 * list together.
	 */
	public void update(List<Category> data, int count) {
		this.count = count;
		this.data = data;
		notifyDataSetChanged();
	}
	

	
	public class MyHolder {
		TextView tv_name;
		ImageView img_bg;

	}

}
