/*
 * Feeds a RecyclerView bookshelf in which adapter position 0 is a header slot, the last position
 * is a footer slot, and each position between them maps to entry position-1 of a merged list.
 * setupData rebuilds that list from the remote books followed by the local books, flags the local
 * ones, and refreshes the whole view. update and updateLocalBook each replace one source and then
 * call it. Each book row shows a name, a cover, chapter text and a coloured read-progress span,
 * plus a check mark while selection mode (is_show) is on. Clicks go out through OnItemClickLitener
 * with the position minus one, so callers always receive indices into the merged list.
 */
package com.telrinor.adapter;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Book;
import com.telrinor.until.DateUntil;
import com.telrinor.until.ImageLoader;
import com.telrinor.until.SharedPreferencesUtil;
import com.telrinor.until.StringUtils;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class BookShelfAdatper extends RecyclerView.Adapter<BookShelfAdatper.ViewHolder>
{

	public static final int TYPE_HEADER = 0;

	public static final int TYPE_FOOTER = 1;

	/**
	 * Book rows use TYPE_NORMAL for the grid layout and TYPE_NORMAL_LIST for the list layout;
	 * getItemViewType picks one from isListMode.
	 */
	public static final int TYPE_NORMAL = 2;
	public static final int TYPE_NORMAL_LIST = 3;
	private View mHeaderView;

	private View mFooterView;

	private OnItemClickLitener mOnItemClickLitener;

	Context context;
	/**
	 * When true, rows show a check mark and taps call check instead of onItemClick; change it only
	 * through is_show(Boolean) so every row is rebound.
	 */
	Boolean is_show = false;
	
	private boolean isListMode=false;	
	private DecimalFormat decimalFormat = new DecimalFormat("#0.00");
	
	/**
	 * Pairs a Book with the list it came from; isLocal is set only for entries copied from
	 * localBookData and decides where the row's progress comes from.
	 */
	public static class ShelfBookData{
		public Book raw;
		/**
		 * 是否本地书籍
		 * */
		public boolean isLocal = false;
	}

	public void setOnItemClickLitener(OnItemClickLitener mOnItemClickLitener)
	{
		this.mOnItemClickLitener = mOnItemClickLitener;
	}

	@Override
	public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
	{
		// Header and footer reuse the plain ViewHolder, whose constructor skips the row-widget
		// lookups for these two views.
		if (mHeaderView != null && viewType == TYPE_HEADER)
			return new ViewHolder(mHeaderView);
		if (mFooterView != null && viewType == TYPE_FOOTER)
			return new ViewHolder(mFooterView);
		// The row layout is fixed when the holder is created; because list and grid rows report
		// different view types, a recycled holder is never reused for the other layout.
		if (isListMode){
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_shelf_list_item, parent, false);		
			return new ViewHolder(view);
		}else{
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.book_shelf_item, parent, false);		
			return new ViewHolder(view);
		}
		
	}

	public void setHeaderView(View headerView)
	{
		mHeaderView = headerView;
		notifyItemInserted(0);
	}
	
	public View getFooterView()
	{
		return mFooterView;
	}

	public void setFooterView(View footerView)
	{
		mFooterView = footerView;
	
	}
	public boolean isListMode() {
		return isListMode;
	}

	/**
	 * mFooterView is dereferenced directly, so setFooterView must be called before the mode is
	 * first set; list mode hides the footer and grid mode shows it.
	 */
	public void setListMode(boolean isListMode) {
		this.isListMode = isListMode;
		if(this.isListMode){
			mFooterView.setVisibility(View.GONE);	
		}else{
			mFooterView.setVisibility(View.VISIBLE);
		}
	
	}

	class ViewHolder extends RecyclerView.ViewHolder
	{
		public ViewHolder(View itemView)
		{
			super(itemView);
			// Header and footer views have no row widgets, so all the fields below stay null for
			// them.
			if (itemView == mHeaderView)
				return;
			if (itemView == mFooterView)
				return;
			img_check =  itemView.findViewById(R.id.img_check);
			rl_main = itemView.findViewById(R.id.rl_main);
			tv_name =  itemView.findViewById(R.id.tv_name);
			img_cover =  itemView.findViewById(R.id.img_cover);
			tv_progress = itemView.findViewById(R.id.tv_progress);		
			tv_chp = itemView.findViewById(R.id.tv_chp);
			img_update = itemView.findViewById(R.id.img_update);
		}

		ImageView img_check;
		View rl_main;
		TextView tv_name;
		ImageView img_cover;
		TextView tv_progress;
		TextView tv_chp;
		ImageView img_update;

	}

	boolean is_login;
	List<Book> rawData;
	List<ShelfBookData> data;
	List<Book> localBookData;
	public BookShelfAdatper(Context context, List<Book> rawData, boolean is_login)
	{
		this.rawData = rawData;
		data = new ArrayList<>();
		localBookData = new ArrayList<>();
		// localBookData must already exist here because setupData iterates both lists; rawData
		// must be non-null for the same reason.
		setupData();	
		this.context = context;
		this.is_login = is_login;
	}

	@Override
	public void onBindViewHolder(final ViewHolder holder, final int position)
	{
		int viewType = getItemViewType(position) ;
		if (viewType==TYPE_NORMAL||viewType==TYPE_NORMAL_LIST)
		{
			// Adapter position 1 is data[0]; with three books, positions 1 to 3 bind data[0] to
			// data[2].
			final ShelfBookData SData = data.get(position-1);
			final Book book = data.get(position-1).raw;

			holder.tv_name.setText(book.getName());
			ImageLoader.show_image(context, book.getImg(), holder.img_cover);
			// tv_chp is null-checked because a row layout may omit it; a book without a last
			// chapter shows 本地书籍 only if localBookData contains it by Book.equals, otherwise empty
			// text.
			if (holder.tv_chp!=null&&book.getLast_chapter()!=null){
				holder.tv_chp.setText("连载至："+book.getLast_chapter().getName());
			}else if(holder.tv_chp!=null){
				holder.tv_chp.setText("");
				if (localBookData.contains(book)){
					holder.tv_chp.setText("本地书籍");
				}
			}
			if (is_show)
			{
				// In list rows the check mark sits inside img_checklayout, which is toggled as a
				// whole; grid rows toggle the image itself.
				if (viewType==TYPE_NORMAL_LIST){
					View view = holder.itemView.findViewById(R.id.img_checklayout);
					view.setVisibility(View.VISIBLE);
				}else{
					holder.img_check.setVisibility(View.VISIBLE);
				}
				
				if (book.getCheck() == 0)
				{
					holder.img_check.setImageDrawable(context.getResources().getDrawable(R.drawable.no_check));
				}
				else
				{
					holder.img_check.setImageDrawable(context.getResources().getDrawable(R.drawable.checked));
				}
				//动画
				if(lastCheckPosition==position){
					ObjectAnimator objectAnimator0 = ObjectAnimator.ofPropertyValuesHolder(holder.img_check,
		                    PropertyValuesHolder.ofFloat("scaleX", 0f, 1f),
		                    PropertyValuesHolder.ofFloat("scaleY", 0f, 1f));
					objectAnimator0.setDuration(300);
					objectAnimator0.start();
					lastCheckPosition = -1;
				}
				
			}
			else
			{
				if (viewType==TYPE_NORMAL_LIST){
					View view = holder.itemView.findViewById(R.id.img_checklayout);
					view.setVisibility(View.GONE);
				}else{
					holder.img_check.setVisibility(View.GONE);
				}
			}
			// Handlers are set again on every bind because each captures this bind's position;
			// they forward position-1, and the long click returns true so it consumes the event.
			if (mOnItemClickLitener != null)
			{
				if (is_show)
				{
					holder.img_check.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							lastCheckPosition = position;
							mOnItemClickLitener.check(position - 1);
						}
					});
					holder.rl_main.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							lastCheckPosition = position;
							mOnItemClickLitener.check(position - 1);
						}
					});
				}
				else
				{
					holder.rl_main.setOnClickListener(new View.OnClickListener()
					{

						@Override
						public void onClick(View v)
						{
							mOnItemClickLitener.onItemClick(position - 1);
						}
					});
				}
				holder.rl_main.setOnLongClickListener(new View.OnLongClickListener()
				{

					@Override
					public boolean onLongClick(View v)
					{
						mOnItemClickLitener.onItemLongClick(position - 1);
						return true;
					}
				});
			}
			// Progress comes from the book for local and logged-in rows, and from the
			// SharedPreferences float "read_progress"+id (default 0) when logged out; for
			// logged-in remote books the update badge is hidden only when user_book's updated_at
			// is later than the last chapter's created_at per isDateOneBigger.
			if (SData.isLocal){
				holder.img_update.setVisibility(View.GONE);
				holder.tv_progress.setText(buildProgressStr(viewType,book.getProgress()));
			}else if (is_login)
			{
				
				if (book.getUser_book() == null||book.getLast_chapter()==null)
				{
					holder.img_update.setVisibility(View.VISIBLE);
				}
				else if (DateUntil.isDateOneBigger(book.getUser_book().getUpdated_at(), book.getLast_chapter().getCreated_at()))
				{

					holder.img_update.setVisibility(View.GONE);
				}
				else
				{
					holder.img_update.setVisibility(View.VISIBLE);
				}
				holder.tv_progress.setText(buildProgressStr(viewType,book.getProgress()));
			}
			else
			{
				holder.tv_progress.setText(buildProgressStr(viewType,SharedPreferencesUtil.getInstance().getFloat("read_progress" + book.getId(), 0.0f)));
				
			}
			return;
		}
		else if (getItemViewType(position) == TYPE_HEADER)
		{
			return;
		}
		else
		{
			return;
		}
	}
	/**
	 * A progress of exactly 0 gives grey 未读; otherwise, for example, 12.5 becomes blue "已读
	 * 12.50%", and list rows add a grey 阅读至： prefix.
	 */
	Spannable buildProgressStr(int viewType,float f){
		if (viewType==TYPE_NORMAL_LIST){
			if (f==0f){
				return new StringUtils.SpannableBuilder().appendColorText("未读", 0xFF999999).build();
			}
			return  new StringUtils.SpannableBuilder().appendColorText("阅读至：",0xFF999999)
						.appendColorText("已读 "+decimalFormat.format(f)+"%",0xFF3C77D3).build();
		}else{
			if (f==0f){
				return new StringUtils.SpannableBuilder().appendColorText("未读", 0xFF999999).build();
			}
			return  new StringUtils.SpannableBuilder()
						.appendColorText("已读 "+decimalFormat.format(f)+"%",0xFF3C77D3).build();
		}
		
    }
	/**
	 * Takes an index into the merged list, not an adapter position, so pass adapter position minus
	 * one.
	 */
	public ShelfBookData getShelfBookData(int position){
		return data.get(position);
	}
	@Override
	public int getItemViewType(int position)
	{
		// Whether or not header and footer views are set, the first and last slots map to header
		// and footer; only the positions between them are book rows.
		if (position == 0)
			return TYPE_HEADER;
		// With three books getItemCount is 5, so position 4 is the footer and positions 1 to 3 are
		// rows.
		if (position + 1 == getItemCount())
			return TYPE_FOOTER;
		if (isListMode) return TYPE_NORMAL_LIST;
		return TYPE_NORMAL;
	}

	@Override
	public int getItemCount()
	{
		// 头部和尾部各占一项
		return data.size() + 2;
	}

	/**
	 * Every callback receives a merged-list index, so remote books come first and local books
	 * follow.
	 */
	public interface OnItemClickLitener
	{
		void onItemClick(int position);

		void onItemLongClick(int position);

		void check(int position);
	}

	public void update(List<Book> rawData, boolean is_login)
	{
		this.is_login = is_login;
		this.rawData = rawData;
		setupData();
	}
	
	public void updateLocalBook(List<Book> localBookData){
		this.localBookData = localBookData;
		setupData();
	}
	
	public List<Book> getLocalBookData() {
		return localBookData;
	}
	
	public void setupData(){
		// Remote books come first, so a local book's index shifts whenever the number of remote
		// books changes.
		data = new ArrayList<>();
		for (Book book: rawData){
			ShelfBookData data = new ShelfBookData();
			data.raw = book;
			this.data.add(data);
		}
		
		for (Book book:localBookData){
			ShelfBookData data = new ShelfBookData();
			data.raw = book;
			data.isLocal = true;
			this.data.add(data);
		}
		notifyDataSetChanged();
	}
	/**
	 * Adapter position of the last tapped row, or -1 when no check animation is pending.
	 */
	int lastCheckPosition = -1;
	public void is_show(Boolean is_show)
	{
		this.is_show = is_show;
		notifyDataSetChanged();
	}
	
	@Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        super.onAttachedToRecyclerView(recyclerView);
        RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
        if (manager instanceof GridLayoutManager) {
            final GridLayoutManager gridManager = ((GridLayoutManager) manager);
            gridManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    // Only the header spans the full grid width; the footer and the book rows each
                    // take one column.
                    return getItemViewType(position) == TYPE_HEADER ? gridManager.getSpanCount() : 1;
                }
            });
        }
    }
}
