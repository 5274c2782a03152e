/*
 * Shows a share dialog with a book's cover and title and four share targets. cereta inflates and
 * binds it, then setup fills in the book.
 */
package com.telrinor.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.bean.Book;
import com.telrinor.until.ImageLoader;

public class ShareDialog extends AppCompatDialog {
    @Bind(R.id.titleText)
    TextView titleText;
    @Bind(R.id.img_cover)
    ImageView coverImage;

    /**
     * Public so that callers can attach their own share actions; this class wires only the close
     * button.
     */
    @Bind(R.id.shareWechat)
    public View shareWechatView;
    @Bind(R.id.shareWechatcircle)
    public View shareWechatcircleView;
    @Bind(R.id.shareQQ)
    public View shareQQView;
    @Bind(R.id.shareSina)
    public View shareSinaView;

    /**
     * Unlike the other dialogs, this one stays cancelable, so the back key can also close it.
     */
    public static ShareDialog cereta(Context context) {
        ShareDialog dialog = new ShareDialog(context);
        dialog.setContentView(R.layout.dialog_share);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        ButterKnife.bind(dialog);
        return dialog;
    }

    public ShareDialog(Context context) {
        super(context);
    }

    /**
     * Must follow cereta, since the bound views are null before ButterKnife.bind. The title takes
     * the form "把《name》".
     */
    public void setup(Book book) {
        titleText.setText(String.format("把《%s》", book.getName()));
        ImageLoader.show_image(getContext(), book.getImg(), coverImage);
    }

    @OnClick(R.id.close)
    void onClose(View view) {
        dismiss();
    }
}
