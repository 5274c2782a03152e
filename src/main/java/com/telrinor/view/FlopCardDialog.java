/*
 * Runs a pick-a-card reward dialog. setup writes the result texts and makes each of six flip cards
 * respond to a click. The first click sends the reward request, writes the won count on the chosen
 * card and the other counts on the rest, and flips the chosen card. The other cards flip a second
 * later and the main card a second after that. cereta binds the views, so setup must be called on
 * a dialog made by cereta, and isComplete makes every later click do nothing.
 */
package com.telrinor.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.app.AppCompatDialog;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.telrinor.R;
import com.telrinor.until.HttpClient;
import com.wajahatkarim3.easyflipview.EasyFlipView;

import java.util.List;

import org.json.JSONObject;

public class FlopCardDialog extends AppCompatDialog {

    @Bind(R.id.mainFlip)
    EasyFlipView mainFlip;

    @Bind(R.id.resultCount)
    TextView resultCount;
    @Bind(R.id.resultText1)
    TextView resultText1;
    @Bind(R.id.resultText2)
    TextView resultText2;

    @Bind({R.id.flip1, R.id.flip2, R.id.flip3, R.id.flip4, R.id.flip5, R.id.flip6})
    List<EasyFlipView> flipViews;
    @Bind({R.id.count1, R.id.count2, R.id.count3, R.id.count4, R.id.count5, R.id.count6})
    List<TextView> countTexts;

    /**
     * Stored copies of setup's arguments; the click listener reads setup's parameters, not these
     * fields.
     */
    int count;
    /**
     * Values for the unchosen cards; at least five entries are needed, one for each of the other
     * cards.
     */
    int[] counts;
    boolean isComplete = false;

    static public FlopCardDialog cereta(Context context) {
        FlopCardDialog dialog = new FlopCardDialog(context);
        dialog.setContentView(R.layout.dialog_flopcard);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        ButterKnife.bind(dialog);
        return dialog;
    }

    public FlopCardDialog(Context context) {
        super(context);
    }

    public void setup(String token, int time, int count, int realCount, int[] counts) {
        this.count = count;
        this.counts = counts;
        resultCount.setText("" + count);
        resultText1.setText(String.format("恭喜您获赠%d书券", count));
        // %% prints a literal percent sign after the number.
        resultText2.setText(String.format("本次获得的书券超过%d%%的用户", count));
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Only the first click counts; isComplete is set once the request is sent and is
                // never reset.
                if (isComplete) {
                    return;
                }
                receiveReward(token, time, count);
                isComplete = true;

                // v is the clicked EasyFlipView, so its index in flipViews selects the matching
                // count text.
                final int currentIndex = flipViews.indexOf(v);

                countTexts.get(currentIndex).setText("" + count);

                // ci walks counts separately from the card index; for example, choosing card 2
                // gives cards 0, 1, 3, 4 and 5 the values counts[0] to counts[4].
                int ci = 0;

                // the other cards show the remaining counts in order
                for (TextView ct : countTexts) {
                    if (countTexts.indexOf(ct) == currentIndex) {
                        continue;
                    }
                    ct.setText("" + counts[ci]);
                    ci++;
                }

                flipViews.get(currentIndex).flipTheView();
                // The other cards flip 1000 ms after the chosen one, and flipMain adds a further
                // 1000 ms before the main card turns.
                v.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        for (EasyFlipView fv : flipViews) {
                            if (flipViews.indexOf(fv) == currentIndex) {
                                continue;
                            }
                            fv.flipTheView();
                        }

                        flipMain();
                    }
                }, 1000L);
            }
        };
        for (EasyFlipView flipView : flipViews) {
            // Flip-on-touch is disabled so cards turn only through the listener, after their texts
            // are set.
            flipView.setFlipOnTouch(false);
            flipView.setOnClickListener(listener);
        }
    }

    /**
     * Both callbacks are empty, so the request's outcome has no effect on the dialog.
     */
    void receiveReward(String token, int time, int count) {
        HttpClient.getInstance().receiveReward(token, time, count, new HttpClient.HttpJsonRequestWrapper() {
            @Override
            public void onComplete() {

            }

            @Override
            public void onSuccess(JSONObject response) {

            }
        });
    }

    void flipMain() {
        mainFlip.postDelayed(new Runnable() {
            @Override
            public void run() {
                mainFlip.flipTheView();
            }
        }, 1000L);
    }

    @OnClick(R.id.done2)
    void onDone() {
        dismiss();
    }
}
