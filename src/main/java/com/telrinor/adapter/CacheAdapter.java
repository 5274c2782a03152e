/*
 * Backs an ExpandableListView whose groups and children are Chatper objects, the children being
 * taken from each group's getChild list. A row that is being cached or already cached shows grey
 * text and a status label in place of its checkbox. Other rows show a checkbox bound to is_check,
 * and children also show a price. Checkbox changes only reach MyClickListener, since nothing in
 * this adapter writes is_check; callers change the data themselves and pass it back through update
 * to redraw.
 */
package com.telrinor.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.telrinor.R;
import com.telrinor.bean.Chatper;

import java.util.List;

public class CacheAdapter extends BaseExpandableListAdapter
{

	Context context;
	List<Chatper> data;

	public CacheAdapter(Context context, List<Chatper> data)
	{
		this.context = context;
		this.data = data;
	}

	/**
	 * Group callbacks take a group index in data; child callbacks add an index into that group's
	 * getChild list.
	 */
	public interface MyClickListener
	{
		abstract void all_check(int groupPosition);

		abstract void all_uncheck(int groupPosition);

		abstract void check(int groupPosition, int childPosition);

		abstract void un_check(int groupPosition, int childPosition);
	}

	private MyClickListener mListener;

	public void setOnMyClickListener(MyClickListener listener)
	{
		this.mListener = listener;
	}

	@Override
	public int getGroupCount()
	{
		return data.size();
	}

	@Override
	public int getChildrenCount(int groupPosition)
	{
		return data.get(groupPosition).getChild().size();
	}

	@Override
	public Object getGroup(int groupPosition)
	{
		return data.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition)
	{
		return data.get(groupPosition).getChild().get(childPosition);
	}

	/**
	 * Ids are plain positions, so a child id is unique only within its group.
	 */
	@Override
	public long getGroupId(int groupPosition)
	{
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition)
	{
		return childPosition;
	}

	@Override
	public boolean hasStableIds()
	{
		return true;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ParentHolder holder = null;
		// A new row inflates parent_item and stores its holder as the tag; a recycled convertView
		// takes the holder back from that tag.
		if (view == null)
		{
			holder = new ParentHolder();
			view = LayoutInflater.from(context).inflate(R.layout.parent_item, null);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.check_parent = (CheckBox) view.findViewById(R.id.check_parent);
			holder.img_arrow = (ImageView) view.findViewById(R.id.img_arrow);
			holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
			view.setTag(holder);
		}
		else
		{
			holder = (ParentHolder) view.getTag();
		}

		if (!isExpanded)
		{
			holder.img_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.img_go));
		}
		else
		{
			holder.img_arrow.setImageDrawable(context.getResources().getDrawable(R.drawable.arrow_down));
		}

		// The listener is attached before the setChecked calls below. A state change that already
		// matches is_check, or one made with no mListener set, is ignored.
		holder.tv_name.setText(data.get(groupPosition).getName());
		// The listener is attached before the setChecked calls below. A state change that already
		// matches is_check, or one made with no mListener set, is ignored.
		holder.check_parent.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (mListener == null || (data.get(groupPosition).getIs_check() == 1) == isChecked)
				{
					return;
				}
				if (isChecked)
				{
					mListener.all_check(groupPosition);
				}
				else
				{
					mListener.all_uncheck(groupPosition);
				}
			}
		});
		// doing is checked first, so a group with both flags set shows 正在缓存; either flag hides the
		// checkbox and greys the name.
		if (data.get(groupPosition).getDoing() == 1 || data.get(groupPosition).getHad_done() == 1)
		{
			if (data.get(groupPosition).getDoing() == 1)
			{
				holder.tv_status.setText("正在缓存");
			}
			else if (data.get(groupPosition).getHad_done() == 1)
			{
				holder.tv_status.setText("已缓存");
			}

			holder.tv_name.setTextColor(Color.parseColor("#999999"));
			holder.check_parent.setVisibility(View.GONE);
			holder.tv_status.setVisibility(View.VISIBLE);
		}
		else
		{
			if (data.get(groupPosition).getIs_check() == 1)
			{
				holder.check_parent.setChecked(true);
			}
			else
			{
				holder.check_parent.setChecked(false);
			}
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.list_word_color));
			holder.check_parent.setVisibility(View.VISIBLE);
			holder.tv_status.setVisibility(View.GONE);
		}

		return view;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent)
	{
		View view = convertView;
		ChildHolder holder;
		if (view == null)
		{
			holder = new ChildHolder();
			view = LayoutInflater.from(context).inflate(R.layout.child_item, null);
			holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
			holder.check_child = (CheckBox) view.findViewById(R.id.check_child);
			holder.tv_money = (TextView) view.findViewById(R.id.tv_money);
			holder.tv_status = (TextView) view.findViewById(R.id.tv_status);
			view.setTag(holder);
		}
		else
		{
			holder = (ChildHolder) view.getTag();
		}


		// This listener has no guard and calls mListener without a null check, so a listener must
		// be set before children are shown. Because it is attached before setChecked below,
		// binding a recycled checkbox whose state differs from this child's is_check calls check
		// or un_check.
		holder.check_child.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		{
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
			{
				if (isChecked)
				{
					mListener.check(groupPosition, childPosition);
				}
				else
				{
					mListener.un_check(groupPosition, childPosition);
				}
			}
		});
		if (data.get(groupPosition).getChild().get(childPosition).getIs_check() == 1)
		{
			holder.check_child.setChecked(true);
		}
		else
		{
			holder.check_child.setChecked(false);
		}


		holder.tv_name.setText(data.get(groupPosition).getChild().get(childPosition).getName());
		// Same rule as for groups: 正在缓存 wins over 已缓存, and either flag hides the checkbox and
		// greys the name.
		if (data.get(groupPosition).getChild().get(childPosition).getDoing() == 1 || data.get(groupPosition).getChild().get(childPosition).getHad_done() == 1)
		{
			if (data.get(groupPosition).getChild().get(childPosition).getDoing() == 1)
			{
				holder.tv_status.setText("正在缓存");
			}
			else if (data.get(groupPosition).getChild().get(childPosition).getHad_done() == 1)
			{
				holder.tv_status.setText("已缓存");
			}
			holder.tv_name.setTextColor(Color.parseColor("#999999"));
			holder.check_child.setVisibility(View.GONE);
			holder.tv_status.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.tv_name.setTextColor(context.getResources().getColor(R.color.list_word_color));
			holder.check_child.setVisibility(View.VISIBLE);
			holder.tv_status.setVisibility(View.GONE);

		}
		// Only unsubscribed VIP chapters are priced, at six coins per rounded thousand words:
		// 2,400 words rounds 2.4 to 2 and costs 12; 2,500 rounds 2.5 to 3 and costs 18.
		if (data.get(groupPosition).getChild().get(childPosition).getIs_vip() == 1&&data.get(groupPosition).getChild().get(childPosition).getSubscribe_count()==0)
		{
			int money = Math.round((float) (data.get(groupPosition).getChild().get(childPosition).getWord_count() / 1000f)) * 6;
			holder.tv_money.setText(money + "书币");
		}
		else
		{
			holder.tv_money.setText("免费");
		}

		return view;
	}

	public class ParentHolder
	{
		TextView tv_name;
		CheckBox check_parent;
		ImageView img_arrow;
		TextView tv_status;
	}

	public class ChildHolder
	{
		TextView tv_name;
		CheckBox check_child;
		TextView tv_money;
		TextView tv_status;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition)
	{
		return true;
	}

	/**
	 * Replaces the list reference rather than copying it, then redraws every row.
	 */
	public void update(List<Chatper> data)
	{
		this.data = data;
		notifyDataSetChanged();
	}

}
