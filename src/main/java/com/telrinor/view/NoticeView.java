/*
 * Shows a list of one-line texts in a ViewFlipper, one child TextView per text, with slide
 * animations and a 3-second step between them. addNotice replaces all children with plain notices.
 * Each plain notice is tagged with its list index, so a click can be passed to
 * OnNoticeClickListener with that index and its text. addColorNotice appends reward lines that
 * carry no tag, and clicks on them are ignored. The flip interval only takes effect once the
 * caller starts flipping, as ViewFlipper requires.
 */
package com.telrinor.view;

import android.content.Context;
import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.telrinor.R;
import com.telrinor.bean.Reward;

import java.util.List;

/**
 * 公告显示组件，文字无限滚动
 */

public class NoticeView extends ViewFlipper implements View.OnClickListener{
    /**
     * Kept from the constructor and used to build child TextViews, load animations and read
     * display metrics.
     */
    private Context mContext;
    /**
     * Holds the list passed to addNotice; onClick reads it by tag index, so tags stay valid only
     * while this list is unchanged.
     */
    private List<String> mNotices;
    private OnNoticeClickListener mOnNoticeClickListener;

    public NoticeView(Context context) {
        super(context);
        init(context);
    }

    public NoticeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }
    
    /**
     * Both constructors route here; animations are loaded from the context, so this must run
     * before any flip.
     */
    private void init(Context context){
        this.mContext = context;
        //设置循环时间
        setFlipInterval(3000);
        //设置内边距
        setPadding(dp2px(5), dp2px(5), dp2px(5), dp2px(5));
        //在代码里面先定义好进出动画
        Animation animationIn = AnimationUtils.loadAnimation(mContext, R.anim.notify_in);
        //为ViewFlipper指定切换动画
        this.setInAnimation(animationIn);
        Animation animationOut = AnimationUtils.loadAnimation(mContext, R.anim.notify_out);
        this.setOutAnimation(animationOut);
    }

    /**
     * Clears every child first, so repeated calls replace rather than add; an empty list leaves
     * the flipper with no children.
     */
    public void addNotice(List<String> notices) {
        removeAllViews();
        this.mNotices = notices;
        for (int i = 0; i < notices.size(); i++) {
            String notice = notices.get(i);
            TextView textView = new TextView(mContext);
            textView.setSingleLine();
            textView.setText(notice);
            textView.setTextSize(13);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextColor(Color.parseColor("#666666"));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // The index tag is the only link back to mNotices; onClick relies on it being an
            // Integer.
            textView.setTag(i);
            textView.setOnClickListener(this);
            addView(textView, new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }

    }
    /**
     * Appends to the current children without clearing them, so calling it twice shows both
     * batches. Each amount picks a gift name, and other amounts get a plain line. For example,
     * nickname A with amount 100 gives "A打赏金银财宝 (100书币)", and its " (100书币)" suffix is then
     * coloured blue.
     */
    public void addColorNotice(List<Reward> rewardslist) {
        for (Reward rewards:rewardslist){
            int num=rewards.getAmount();
            String notice;
            switch (num){
                case 10:
                    notice = rewards.getUser().getNickname() + "打赏绫罗绸缎 (" + rewards.getAmount() + "书币)";
                    break;
                case 100:
                    notice = rewards.getUser().getNickname() + "打赏金银财宝 (" + rewards.getAmount() + "书币)";
                    break;
                case 200:
                    notice = rewards.getUser().getNickname() + "打赏顶戴花翎 (" + rewards.getAmount() + "书币)";
                    break;
                case 300:
                    notice = rewards.getUser().getNickname() + "打赏黄袍马褂 (" + rewards.getAmount() + "书币)";
                    break;
                case 500:
                    notice = rewards.getUser().getNickname() + "打赏兵权虎符 (" + rewards.getAmount() + "书币)";
                    break;
                case 1000:
                    notice = rewards.getUser().getNickname() + "打赏锦绣江山 (" + rewards.getAmount() + "书币)";
                    break;
                default:
                    notice = rewards.getUser().getNickname() + "打赏 (" + rewards.getAmount() + "书币)";
                    break;
            }
            // No tag is set, so onClick returns early for these lines.
            TextView textView=new TextView(mContext);
            textView.setSingleLine();
            StringChangeColor(textView,notice," (" + rewards.getAmount() + "书币)");
            textView.setTextSize(13);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            // This grey is the base colour; the span added by StringChangeColor overrides it for
            // the amount suffix.
            textView.setTextColor(Color.parseColor("#a7a9b2"));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setOnClickListener(this);
            addView(textView,new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT));
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        //打赏公告没有下标，不处理
        if (!(tag instanceof Integer)) {
            return;
        }
        // The cast is safe because of the instanceof check above.
        int index = (Integer) tag;
        String msg = mNotices.get(index);
        if (null != mOnNoticeClickListener) {
            mOnNoticeClickListener.onNotieClick(index, msg);
        }
    }

    public void setOnNoticeClickListener(OnNoticeClickListener listener) {
        mOnNoticeClickListener = listener;
    }

    /**
     * Truncates toward zero; on a density of 2.0, 5 dp becomes 10 px.
     */
    private int dp2px(float dp){
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, mContext.getResources().getDisplayMetrics());
    }

    /**
     * Colours the first occurrence of special within mstr. In reward lines the suffix sits at the
     * end, so for "A打赏 (10书币)" the span runs from index 3 to the string's length.
     * EXCLUSIVE_INCLUSIVE means text appended at the span's end also takes the colour.
     */
    public static void StringChangeColor(TextView mtv,String mstr,String special){
        //---------设置字体颜色---------
        int firstStart = mstr.indexOf(special);
        int firstEnd = firstStart + special.length();

        SpannableStringBuilder style = new SpannableStringBuilder(mstr);
        style.setSpan(new ForegroundColorSpan(Color.parseColor("#63a3f8")), firstStart, firstEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        mtv.setText(style);
    }

    public interface OnNoticeClickListener {

        void onNotieClick(int index, String text);

    }

}
