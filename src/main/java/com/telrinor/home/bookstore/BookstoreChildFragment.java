/*
 * Turns a bookstore page's JSON array of modules into views appended to a LinearLayout, or into a
 * flat list of adapter items. Both paths read each object's "type": 1 is a template module and 2
 * is a book-list module; any other value is dropped. Template modules with template id 4 or 9 are
 * pooled into one shared container per id, placed where the first such module appeared; other
 * templates keep their own slot. ChannelFragment feeds the list path into its ChannelAdapter.
 */
package com.telrinor.home.bookstore;

import android.support.v4.app.Fragment;
import android.widget.LinearLayout;

import com.telrinor.adapter.ChannelAdapter;
import com.telrinor.home.bookstore.templateview.TemplateBookListView;
import com.telrinor.home.bookstore.templateview.TemplateView;
import com.telrinor.home.bookstore.templateview.TemplateView4Layout;
import com.telrinor.home.bookstore.templateview.TemplateView9Layout;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BookstoreChildFragment extends Fragment {

    /**
     * Builds views in array order and skips template modules for which newTemplateView returns
     * null. The t4Layout and t9Layout containers are created and added on first use, so templates
     * [4, 1, 4] produce [container{first, third}, second].
     */
    protected void setupTemplateView(LinearLayout contentLayout, JSONArray array) {
        TemplateView4Layout t4Layout = null;
        TemplateView9Layout t9Layout = null;
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            int type = obj.optInt("type");
            if (type == 1) {
                TemplateView tv = TemplateView.newTemplateView(getActivity(), obj);
                if (tv != null) {
                    if (tv.getTemplateId() == 4) {
                        if (t4Layout == null) {
                            t4Layout = new TemplateView4Layout(getActivity());
                            contentLayout.addView(t4Layout);
                        }
                        t4Layout.addTemplateView4(tv);
                    } else if (tv.getTemplateId() == 9) {
                        if (t9Layout == null) {
                            t9Layout = new TemplateView9Layout(getActivity());
                            contentLayout.addView(t9Layout);
                        }
                        t9Layout.addTemplateView9(tv);
                    } else {
                        contentLayout.addView(tv);
                    }
                }
            } else if (type == 2) {
                // 书单模块
                TemplateBookListView listView = new TemplateBookListView(getActivity());
                // A book-list module gets its own view, filled from the whole module object before
                // it is added.
                listView.setupData(obj);
                contentLayout.addView(listView);
            }
        }
    }

    /**
     * Groups modules the same way as setupTemplateView but builds data objects instead of views. A
     * template module is dropped when its "books" array is missing or empty.
     */
    protected List<ChannelAdapter.TemplateData> toTemplateData(JSONArray array) {
        List<ChannelAdapter.TemplateData> result = new ArrayList<>();
        ChannelAdapter.TemplateData t4Layout = null;
        ChannelAdapter.TemplateData t9Layout = null;
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.optJSONObject(i);
            int type = obj.optInt("type");
            if (type == 1) {
                ChannelAdapter.TemplateData tv = new ChannelAdapter.TemplateData(obj);
                JSONArray array1 = obj.optJSONArray("books");
                if (array1 == null || array1.length() == 0) {
                    tv = null;
                }
                if (tv != null) {
                    if (tv.template == 4) {
                        if (t4Layout == null) {
                            // The group wrapper copies template and type from its first member and
                            // collects members in child. It is added to result once, at that first
                            // member's position.
                            t4Layout = new ChannelAdapter.TemplateData();
                            t4Layout.template = tv.template;
                            t4Layout.type = tv.type;
                            result.add(t4Layout);
                        }
                        t4Layout.child.add(tv);
                    } else if (tv.template == 9) {
                        if (t9Layout == null) {
                            t9Layout = new ChannelAdapter.TemplateData();
                            t9Layout.template = tv.template;
                            t9Layout.type = tv.type;
                            result.add(t9Layout);
                        }
                        t9Layout.child.add(tv);
                    } else {
                        result.add(tv);
                    }
                }
            } else if (type == 2) {
                // 书单模块
                ChannelAdapter.TemplateData obj1 = new ChannelAdapter.TemplateData(obj);
                result.add(obj1);
            }
            // 列表达到6项时插入一个类型为100的条目
            if (result.size() == 6) {
                ChannelAdapter.TemplateData tv = new ChannelAdapter.TemplateData();
                tv.type = 100;
                result.add(tv);
            }
        }
        return result;
    }

}
