/*
 * Downloads book chapters in the background, one queue at a time, and reports through EventBus. A
 * DownloadQueue posted with the static post reaches addToDownloadQueue on the main thread. That
 * method appends it to the static downloadQueues list and, when no download is running, starts
 * downloadBook on the list's head. downloadBook runs an AsyncTask on the thread pool that walks
 * the queue's chapters. It fetches missing ones with downLoadBook, which blocks until its HTTP
 * callback fires, and posts DownloadProgress or DownloadMessage events. When the task ends it
 * removes its queue, clears isBusy and posts a new DownloadQueue so the next one starts, unless
 * the static canceled flag was set, in which case all pending queues are dropped.
 */
package com.telrinor.service;

import android.app.Service;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.IBinder;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.telrinor.bean.Chatper;
import com.telrinor.bean.Complete;
import com.telrinor.bean.DownloadMessage;
import com.telrinor.bean.DownloadProgress;
import com.telrinor.bean.DownloadQueue;
import com.telrinor.callback.ChapterCallBack;
import com.telrinor.gson.ResultBean;
import com.telrinor.manager.CacheManager;
import com.telrinor.until.AppUtils;
import com.telrinor.until.NetworkUtils;
import com.telrinor.until.UserService;
import com.zhy.http.okhttp.OkHttpUtils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public  class DownLoadService extends Service {
    /**
     * Shared by the service and the static getList; index 0 is the queue being downloaded, and an
     * entry stays here until its task's onPostExecute removes it.
     */
    public static List<DownloadQueue> downloadQueues=new ArrayList<>();

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
    /**
     * True from the moment addToDownloadQueue starts a task until that task's onPostExecute, so at
     * most one queue downloads at a time through this path.
     */
    public boolean isBusy=false;
    @Override
    public void onCreate() {
        super.onCreate();
        // Without this registration addToDownloadQueue never receives queued downloads; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
    /**
     * Static so callers without the service instance can enqueue; the event only takes effect
     * while a service instance is registered.
     */
    public static void post(DownloadQueue msg){
        EventBus.getDefault().post(msg);
    }
    public void post( DownloadProgress msg){
        EventBus.getDefault().post(msg);
    }
    public void post(Complete msg){
        EventBus.getDefault().post(msg);
    }

    private void post(DownloadMessage m) {
        EventBus.getDefault().post(m);
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public synchronized void addToDownloadQueue(DownloadQueue downloadQueue){
        // Only queues with a book id are stored, but the start check below runs either way, which
        // is how the DownloadQueue posted from onPostExecute starts the next stored queue.
        if(!TextUtils.isEmpty(downloadQueue.bookId))downloadQueues.add(downloadQueue);
        if (downloadQueues.size()>0&&!isBusy){
            canceled=false;
            isBusy=true;
            // Always starts the list head, not the queue just added: with A running and B posted,
            // B waits until A's task removes A and posts again.
            downloadBook(downloadQueues.get(0));
        }
    }

    public  synchronized void downloadBook(DownloadQueue downloadQueue) {
         new AsyncTask<Integer,Integer,Integer>(){
            List<Integer>  chapter_list =downloadQueue.chapter_list;
            List<Chatper> cache_list =downloadQueue.cache_list;
            String bookId=downloadQueue.bookId;
            @Override
            protected Integer doInBackground(Integer... params) {
                // Waits one second on the worker thread before the first chapter.
                try {Thread.sleep(1000);} catch (InterruptedException e) {}
                int flag=0;
                // i indexes cache_list and chapter_list in step, so chapter_list must hold at
                // least as many entries as cache_list.
                for (int i = 0; i< cache_list.size(); i++) {
                    // Checked before each chapter only, so a request already in flight still
                    // finishes before the loop stops.
                    if ( canceled ) {
                        break;
                    }
                    if ( !NetworkUtils.isAvailable(AppUtils.getAppContext())) {
                        // Losing the network marks the queue cancelled and makes the task return
                        // -1; the message is shown to users as a Chinese string.
                        downloadQueue.isCancel=true;
                        flag=-1;
                         post(new DownloadMessage(bookId,"网络异常,已取消下载"));
                        break;
                    }
                    if ( !downloadQueue.isFinish && !downloadQueue.isCancel ){
                        // Chapter files are numbered from chapter_list plus 1, e.g. value 4 is
                        // stored as file 5. A chapter already on disk only reports progress, unless it is a
                        // paid chapter's locked opening (under 280 bytes, as PageFactory tells it).
                        if ( CacheManager.getInstance().getChapterFile(bookId, chapter_list.get(i) + 1) == null
                                || cache_list.get(i).getIs_vip() == 1 && CacheManager.getInstance().getChapterFile(bookId, chapter_list.get(i) + 1).length() < 280 ){
                            // The request uses the chapter's id from cache_list, while the file
                            // name below uses the chapter_list number.
                            String url = "https://api.reader.example/v2/book/" + bookId + "/chapter/" + cache_list.get(i).getId();
                            // Blocks this worker thread until the request finishes; its status is
                            // not read, so a failed chapter posts no progress and the loop moves
                            // on.
                            downLoadBook( url, bookId, i, chapter_list);
                        }else {
                             post(new DownloadProgress(bookId, chapter_list.get(i)));
                        }
                    }
                }
                try {Thread.sleep(500);} catch (InterruptedException e) {}
                return flag;
            }
            @Override
            protected void onPostExecute(Integer integer) {
                super.onPostExecute(integer);
                // Runs on the main thread, so the list and flags below are changed on the same
                // thread as addToDownloadQueue.
                downloadQueue.isFinish=true;
                switch (integer){
                    case -1:

                        break;
                    case 0:
                        break;
                    default:
                        break;
                }
                downloadQueues.remove(downloadQueue);
                isBusy=false;
                if ( !canceled ) {
                    // The new DownloadQueue re-enters addToDownloadQueue and starts the next
                    // queue; Complete tells listeners this book is done.
                    post(new DownloadQueue());
                    post( new Complete(bookId) );
                } else {
                    // After a cancel, every waiting queue is discarded, so nothing starts until a
                    // new queue is posted.
                    downloadQueues.clear();
                }
                canceled = false;
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }
    /**
     * Set by cancel(), read by the running loop before each chapter, and reset both when a queue
     * starts and when a task ends.
     */
    public static boolean canceled;
    public static void cancel(){
        DownLoadService.canceled=true;
    }
    /**
     * Sleeps two seconds on the calling thread, then posts progress for the chapter at index.
     */
    public void done( final int index,  String bookId,  List<Integer>  chapter_list  ){
        try {Thread.sleep(2000);} catch (InterruptedException e) {}
         post(new DownloadProgress( bookId, chapter_list.get(index)) );
    }


    /**
     * Returns the cache_list of the first queue with an equal bookId, or null when no queue
     * matches or the list is empty.
     */
    public static List<Chatper> getList(String bookid){
        if (downloadQueues.size()>0){
            for (int i=0;i<downloadQueues.size();i++){
                if (downloadQueues.get(i).bookId.equals(bookid)){
                    return downloadQueues.get(i).cache_list;
                }
            }
        }
        return null;
    }









    // 返回1 表示下载成功 0 表示下载失败  -1返回之前不能结束该方法
    public int downLoadBook( final String url,  final String book_id, final int index, final List<Integer> chatperList  ){
        // A one-element array lets the anonymous callback write the result; -1 means the request
        // has not answered yet.
        final int[] status={-1};
        OkHttpUtils.get().addParams("token", UserService.getInstance(AppUtils.getAppContext()).getToken()).url(url).build().execute(new ChapterCallBack() {
            @Override
            public void onResponse(ResultBean<Chatper> response, int id) {
                if (response.getCode()==200){
                   Chatper content = response.getData().getData();
                    // Saved under the chapter number plus 1, matching the name dodownloadBook
                    // checks for.
                    CacheManager.getInstance().saveChapterFile( book_id, chatperList.get(index) + 1, content.getContent() );
                    post(new DownloadProgress(book_id,chatperList.get(index)));
                    status[0]=1;return;
                }
                // Any code other than 200, including a parsed error body, counts as failure.
                status[0]=0;

            }
            @Override
            public void onError(Call call, Exception e, int id) {
                status[0]=0;
            }
        });
        // Polls every 350 ms, so it must run on a background thread such as doInBackground; it
        // returns only once onResponse or onError has set the status.
        while (status[0]==-1) {
            try {
                Thread.sleep(350);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        return status[0];
    }
}
