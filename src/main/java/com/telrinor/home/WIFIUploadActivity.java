/*
 * Runs a NanoHTTPDServer on a fixed port while the device is on WiFi, shows the address to open,
 * and imports each uploaded book. onStart checks WiFi each time, then shows the address and starts
 * the server if it is not running; without WiFi it shows a warning dialog instead. A one-second
 * poll set up in initDatas watches WiFi; when the connection is lost it shows the same dialog and
 * stops polling. The server listener passes each uploaded stream to setupBook, which shows a HUD
 * on the main thread, decodes and saves the book on a new thread, and dismisses the HUD on the
 * main thread. finish and onDestroy both stop the server and the poll, and back is refused while
 * the server reports connections.
 */
package com.telrinor.home;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.kaopiz.kprogresshud.KProgressHUD;
import com.telrinor.R;
import com.telrinor.base.BaseTitleActivity;
import com.telrinor.dbroom.entity.LocalBook;
import com.telrinor.manager.EventManager;
import com.telrinor.until.LocalBookDecoder;
import com.telrinor.until.NanoHTTPDServer;
import com.telrinor.until.ToastUtils;
import com.telrinor.view.WIFIUploadWarningDialog;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import timber.log.Timber;

public class WIFIUploadActivity extends BaseTitleActivity {

    /**
     * The port the server listens on; it is also appended to the address shown in ipText.
     */
    private final int PORT = 10234;//固定的端口号
    NanoHTTPDServer nanoHTTPDServer;

    @Bind(R.id.iptext)
    TextView ipText;
    @Bind(R.id.statusText)
    TextView statusText;
    @Bind(R.id.statusImage)
    ImageView statusImage;
    /**
     * Created once in initDatas and reused for every WiFi warning, with its text and button
     * listener set again each time.
     */
    WIFIUploadWarningDialog wifiUploadWarningDialog;
    /**
     * Handle for the WiFi poll. It is set to null once disposed, so later dispose calls in the
     * poll, finish and onDestroy skip it.
     */
    Disposable disposable;

    @OnClick(R.id.copy)
    void onCopyClicked() {
        // Copies exactly what ipText shows, such as the full address with port, as plain text
        // under the label "ipadd".
        ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData mClipData = ClipData.newPlainText("ipadd", ipText.getText());
        cm.setPrimaryClip(mClipData);
        ToastUtils.showSingleToast("复制成功");
    }

    @Override
    public void initDatas() {
        wifiUploadWarningDialog = WIFIUploadWarningDialog.cereta(this);
        // Built here but not started; onStart starts it only when WiFi is connected.
        nanoHTTPDServer = new NanoHTTPDServer(PORT, this);
        nanoHTTPDServer.setStatusListener(new NanoHTTPDServer.HttpDStatusListener() {
            @Override
            public void onFileuploadSuccess(InputStream is, String fiileName) {
                // The callbacks below move to the main thread before touching views, so they work
                // whichever thread the server calls them on.
                setupBook(is, fiileName);
            }

            @Override
            public void onUploadSuccess() {
                // Single.just(0) carries a dummy value only so that observeOn runs the view
                // updates on the main thread.
                Single.just(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                statusText.setText("传书完成");
                                statusImage.setImageResource(R.drawable.uploadcomplete);
                            }
                        });
            }

            @Override
            public void onUploadFail() {
                Single.just(0)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Integer>() {
                            @Override
                            public void accept(Integer integer) throws Exception {
                                statusText.setText("传书失败");
                                statusImage.setImageResource(R.drawable.uploadfail);
                            }
                        });
            }
        });

        // Ticks every second, starting one second after subscribe. observeOn puts both the map and
        // the subscriber on the main thread, so the WiFi check and the dialog run there.
        disposable = Flowable.interval(1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<Long, Boolean>() {
                    @Override
                    public Boolean apply(Long tick) throws Exception {
                        return isConnectedInWifi();
                    }
                })
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean connected) throws Exception {

                        // A true result does nothing, so the poll keeps running for as long as
                        // WiFi stays up.
                        if (!connected) {
                            showWiFiDisable();
                            // Stopping the poll after the first failed check keeps the warning
                            // dialog from being shown again every second.
                            if (disposable != null) {
                                disposable.dispose();
                                disposable = null;
                            }
                        }
                    }
                });
    }

    void setupBook(InputStream is, String fileName) {

        // Carries the stream, file name, HUD and decoded book through each step of the chain
        // below.
        TmpBookData tmpBookData = new TmpBookData();
        tmpBookData.is = is;
        tmpBookData.fileName = fileName;

        // The first map runs on the main thread because it creates and shows the HUD; the second
        // map moves decoding and saving off the main thread.
        Single.just(tmpBookData)
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Function<TmpBookData, TmpBookData>() {
                    @Override
                    public TmpBookData apply(TmpBookData data) throws Exception {
                        Timber.e("tname " + Thread.currentThread().getName());
                        // Built as not cancellable, so the user cannot close the HUD while the
                        // book is being processed.
                        data.dialog = KProgressHUD.create(WIFIUploadActivity.this)
                                .setStyle(KProgressHUD.Style.SPIN_INDETERMINATE)
                                .setDetailsLabel("书本处理中...")
                                .setCancellable(false);
                        data.dialog.show();
                        return data;
                    }
                })
                .observeOn(Schedulers.newThread())
                .map(new Function<TmpBookData, TmpBookData>() {
                    @Override
                    public TmpBookData apply(TmpBookData data) throws Exception {
                        Timber.e("tname " + Thread.currentThread().getName());

                        // The choice goes by file name suffix: "a.txt" goes to decodeTxtFile and
                        // "a.epub" to decodeEpubFile.
                        if (data.fileName.endsWith("txt")) {
                            data.localBook = LocalBookDecoder.decodeTxtFile(WIFIUploadActivity.this, data.is, data.fileName);
                        } else if (data.fileName.endsWith("epub")) {
                            data.localBook = LocalBookDecoder.decodeEpubFile(WIFIUploadActivity.this, data.is, data.fileName);
                        }

                        LocalBook.save(data.localBook);
                        // After the save, the collection list is asked to refresh so the new book
                        // can show up there.
                        EventManager.refreshCollectionList();
                        return data;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SingleObserver<TmpBookData>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onSuccess(TmpBookData data) {
                        Timber.e("tname " + Thread.currentThread().getName());
                        // Back on the main thread, the HUD is dismissed. An exception from either
                        // map skips this and goes to onError, which shows a toast instead.
                        data.dialog.dismiss();
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showSingleToast("处理失败");
                        tmpBookData.dialog.dismiss();
                    }
                });
    }

    /**
     * A static nested class, so it holds no implicit reference to the activity while it moves
     * between threads.
     */
    static class TmpBookData {
        LocalBook localBook;
        KProgressHUD dialog;
        InputStream is;
        String fileName;

    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every onStart; when WiFi is back, a warning dialog still showing from before is
        // dismissed.
        if (isConnectedInWifi()) {
            wifiUploadWarningDialog.dismiss();
            ipText.setText(getIpAccess() + PORT + "");
            // The wasStarted guard keeps a second onStart from starting the server again. If start
            // throws IOException, the address is cleared and a toast is shown.
            if (!nanoHTTPDServer.wasStarted()) {
                try {
                    nanoHTTPDServer.start();
                } catch (IOException e) {
                    e.printStackTrace();
                    ipText.setText("");
                    ToastUtils.showSingleToast("服务启动失败");
                }
            }
        } else {
            showWiFiDisable();
        }

    }

    void showWiFiDisable() {
        // The button closes the dialog, opens the system WiFi settings and finishes this activity,
        // which in turn stops the server and the poll.
        wifiUploadWarningDialog.textView.setText("请连接WiFi");

        wifiUploadWarningDialog
                .buttonView
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        wifiUploadWarningDialog.dismiss();
                        startActivity(new Intent(Settings.ACTION_WIFI_SETTINGS));
                        finish();
                    }
                });

        wifiUploadWarningDialog.show();
    }

    @Override
    public void finish() {
        // Stops the server and the poll as soon as finish is called. Because the fields are nulled
        // here, the null checks in onDestroy skip a second stop.
        super.finish();
        nanoHTTPDServer.stop();
        nanoHTTPDServer = null;

        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
            disposable = null;
        }
        if (nanoHTTPDServer != null) {
            nanoHTTPDServer.stop();
            nanoHTTPDServer = null;
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_wifiupload;
    }

    @Override
    public String title() {
        return "WiFi 传书";
    }

    // 获得Ip地址
    private String getIpAccess() {
        // 服务器的ip
        final String ipAddress;
        // 获取wifi服务
        final WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        // getIpAddress gives the IPv4 address as an int with the first octet in its lowest byte; 0
        // means there is no address, and the method then returns "".
        int ipAddress2 = wifiManager.getConnectionInfo().getIpAddress();
        if (ipAddress2 == 0) {
            return "";
        }
        ipAddress = String.format("%d.%d.%d.%d", (ipAddress2 & 0xff),
                (ipAddress2 >> 8 & 0xff), (ipAddress2 >> 16 & 0xff),
                (ipAddress2 >> 24 & 0xff));
        return "http://" + ipAddress + ":";
    }

    public boolean isConnectedInWifi() {
        WifiManager wifiManager = (WifiManager) this.getApplicationContext().getSystemService(
                Context.WIFI_SERVICE);
        ConnectivityManager connManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        // 获取网络连接信息
        NetworkInfo info = connManager.getActiveNetworkInfo();
        // Every condition must hold: there is an active network that is available and connected,
        // the WiFi radio is on, and the network's type name is exactly "WIFI".
        return (info != null && info.isAvailable()
                && info.isConnected() && wifiManager.isWifiEnabled()
                && info.getTypeName().equals("WIFI"));
    }

    @Override
    public void go_back() {
        onBackPressed();
    }

    @Override
    public void onBackPressed() {

        // Back leaves the screen only when getConnectionCount is 0; otherwise a toast is shown and
        // the activity stays. go_back calls this method, so the title bar's back follows the same
        // rule.
        if (nanoHTTPDServer.getConnectionCount() == 0) {//没有用户连接上服务器
            super.onBackPressed();
        }else {
            ToastUtils.showSingleToast("文件传输中");
        }
    }
}
