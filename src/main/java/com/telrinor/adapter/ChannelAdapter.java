/*
 * Renders a bookstore channel as a RecyclerView of sections described by JSON template entries.
 * getItemViewType turns each entry into a view type: type 2 becomes a book-list view, type 100
 * becomes a fixed two-image category banner, and any other entry uses its template number.
 * Templates 4 and 9 are container layouts that are refilled on each bind with one TemplateView per
 * child entry. Other positive templates get a single TemplateView from the factory, fed the
 * entry's JSON. setupData only swaps the list, and channel must be set before banner rows are
 * created because createCatView reads it then.
 */
package com.telrinor.adapter;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.telrinor.R;
import com.telrinor.home.CategoryInfoActivity;
import com.telrinor.home.bookstore.templateview.TemplateBookListView;
import com.telrinor.home.bookstore.templateview.TemplateView;
import com.telrinor.home.bookstore.templateview.TemplateView4Layout;
import com.telrinor.home.bookstore.templateview.TemplateView9Layout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 书城频道适配器
 *
 */
public class ChannelAdapter extends RecyclerView.Adapter<ChannelAdapter.ViewHolder> {

    public static class TemplateData{
        public JSONObject jsonObject;
        public int type;
        public int template;
        public List<TemplateData> child =new ArrayList<>();

        public TemplateData(){

        }

        /**
         * optInt yields 0 for a missing key, so an entry lacking template whose type is neither 2
         * nor 100 gets view type 0 and renders as a blank View.
         */
        public TemplateData(JSONObject jsonObject){
            this.jsonObject = jsonObject;
            this.type = jsonObject.optInt("type");
            this.template = jsonObject.optInt("template");
        }
    }

    List<TemplateData> dataSet = new ArrayList<>();
    /**
     * Does not notify the adapter; the caller must trigger a refresh after replacing the list.
     */
    public void setupData(List<TemplateData> dataSet){
        this.dataSet = dataSet;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every positive template except the container numbers 4 and 9 is built by the
        // TemplateView factory.
        if (viewType>0&&viewType!=4&&viewType!=9){
            TemplateView templateView = TemplateView.newTemplateView(parent.getContext(),viewType);
            return new ViewHolder(templateView);
        }

        if (viewType==4){
            return new ViewHolder(new TemplateView4Layout(parent.getContext()));
        }

        if (viewType==9){
            return new ViewHolder(new TemplateView9Layout(parent.getContext()));
        }

        if (viewType==-1){
            return new ViewHolder(new TemplateBookListView(parent.getContext()));
        }

        if (viewType == -2){
           return new ViewHolder(createCatView(parent));
        }
        // View type 0 or any negative other than -1 and -2 gets an empty View, which
        // onBindViewHolder leaves untouched.
        return new ViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The banner row matches none of these branches; its images and clicks are fixed when
        // createCatView builds it.
        if(holder.itemView instanceof TemplateView){
            ((TemplateView)holder.itemView).setupData(dataSet.get(position).jsonObject);
        }else if (holder.itemView instanceof TemplateView4Layout){
            TemplateView4Layout layout =  ((TemplateView4Layout)holder.itemView);
            // reset comes first because a recycled container may still hold the previous entry's
            // child views.
            layout.reset();
            for (TemplateData data:dataSet.get(position).child){
                TemplateView view = TemplateView.newTemplateView(layout.getContext(),data.jsonObject);
                layout.addTemplateView4(view);
            }

        }else if (holder.itemView instanceof TemplateView9Layout){
            TemplateView9Layout layout =  ((TemplateView9Layout)holder.itemView);
            layout.reset();
            for (TemplateData data:dataSet.get(position).child){
                TemplateView view = TemplateView.newTemplateView(layout.getContext(),data.jsonObject);
                layout.addTemplateView9(view);
            }

        }else if (holder.itemView instanceof TemplateBookListView){
            TemplateBookListView listView = (TemplateBookListView)holder.itemView;
            listView.setupData(dataSet.get(position).jsonObject);
        }
    }

    @Override
    public int getItemCount() {

        return dataSet.size();
    }

    @Override
    public int getItemViewType(int position) {
        // type is checked before template, so an entry with type 2 and template 4 becomes a book
        // list (-1), not a container.
        TemplateData data = dataSet.get(position);
        if (data.type==2){
            return -1;
        }
        if (data.type == 100){
            return -2;
        }
        return data.template;
    }


    public ChannelAdapter() {
    }

    String channel;
    public void setChannel(String channel){
        this.channel = channel;
    }
    class ViewHolder extends RecyclerView.ViewHolder
    {
        public ViewHolder(View itemView)
        {
            super(itemView);
        }
    }

    /**
     * A channel of exactly "boy" keeps the layout's default images and opens category ids 12 and
     * 20 with type 1; any other value, null included, swaps in the girl images and opens ids 4 and
     * 1 with type 2. Each tap starts CategoryInfoActivity with id, type and title extras, using
     * the parent's context. Channel is read only here, so a recycled banner keeps the channel in
     * force when it was built.
     */
    View createCatView(final ViewGroup parent){
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_chnacel_image,parent, false);
        if ("boy".equals(channel)){
            ImageView imgChancel1 =  view.findViewById(R.id.img_chancel1);
            ImageView imgChancel2 =  view.findViewById(R.id.img_chancel2);
            imgChancel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看详情
                    Intent intent = new Intent(parent.getContext(), CategoryInfoActivity.class);
                    intent.putExtra("id", 12);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "都市生活");
                    parent.getContext().startActivity(intent);
                }
            });
            imgChancel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看详情
                    Intent intent = new Intent(parent.getContext(), CategoryInfoActivity.class);
                    intent.putExtra("id", 20);
                    intent.putExtra("type", 1);
                    intent.putExtra("title", "官场职场");
                    parent.getContext().startActivity(intent);
                }
            });
        }else {
            ImageView imgChancel1 =  view.findViewById(R.id.img_chancel1);
            ImageView imgChancel2 =  view.findViewById(R.id.img_chancel2);
            imgChancel1.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.girl_chancel_1));
            imgChancel2.setImageDrawable(parent.getContext().getResources().getDrawable(R.drawable.girl_chancel_2));
            imgChancel1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看详情
                    Intent intent = new Intent(parent.getContext(), CategoryInfoActivity.class);
                    intent.putExtra("id", 4);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "都市言情");
                    parent.getContext().startActivity(intent);
                }
            });
            imgChancel2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //查看详情
                    Intent intent = new Intent(parent.getContext(), CategoryInfoActivity.class);
                    intent.putExtra("id", 1);
                    intent.putExtra("type", 2);
                    intent.putExtra("title", "穿越架空");
                    parent.getContext().startActivity(intent);
                }
            });
        }

        return view;
    }
}
