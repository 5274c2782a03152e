package com.telrinor.until;

import android.content.Context;
import android.text.TextUtils;

import java.io.ByteArrayInputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.HashMap;
import java.util.Map;

import fi.iki.elonen.NanoHTTPD;

/**
 * The WiFi upload server. GET serves a page with a form; the form POSTs the chosen .txt/.epub
 * file as multipart field "file", which is handed to the HttpDStatusListener on the server's
 * worker thread.
 */
public class NanoHTTPDServer extends NanoHTTPD {

    private static final String MIME_HTML_UTF8 = "text/html; charset=utf-8";

    public interface HttpDStatusListener {
        void onFileuploadSuccess(InputStream is, String fileName);

        void onUploadSuccess();

        void onUploadFail();
    }

    private HttpDStatusListener statusListener;

    public NanoHTTPDServer(int port, Context context) {
        super(port);
    }

    public void setStatusListener(HttpDStatusListener statusListener) {
        this.statusListener = statusListener;
    }

    /**
     * Open client connections. A browser keeps its connection alive for a while after a
     * request, so this stays above 0 until it lets go.
     */
    public int getConnectionCount() {
        return ((DefaultAsyncRunner) asyncRunner).getRunning().size();
    }

    @Override
    public Response serve(IHTTPSession session) {
        if (Method.POST.equals(session.getMethod())) {
            return receiveFile(session);
        }
        return newFixedLengthResponse(Response.Status.OK, MIME_HTML_UTF8, page(""));
    }

    /**
     * NanoHTTPD deletes its temp file once the response is sent, while the listener decodes the
     * book later on another thread, so the file is handed over as bytes in memory.
     */
    private Response receiveFile(IHTTPSession session) {
        Map<String, String> files = new HashMap<>();
        try {
            session.parseBody(files);
            String tmpPath = files.get("file");
            if (tmpPath == null) {
                throw new IOException("no file");
            }
            // NanoHTTPD reads part headers as ASCII, which garbles a Chinese file name, so the
            // page also sends the name percent-encoded in field "name".
            String fileName = session.getParms().get("name");
            if (fileName != null && fileName.length() > 0) {
                fileName = URLDecoder.decode(fileName.replace("+", "%2B"), "UTF-8");
            } else {
                fileName = session.getParms().get("file");
            }
            byte[] data = FileUtils.readAll(new FileInputStream(tmpPath));
            if (statusListener != null) {
                statusListener.onFileuploadSuccess(new ByteArrayInputStream(data), fileName);
                statusListener.onUploadSuccess();
            }
            return newFixedLengthResponse(Response.Status.OK, MIME_HTML_UTF8, page("上传成功：" + TextUtils.htmlEncode(fileName)));
        } catch (IOException | ResponseException e) {
            e.printStackTrace();
            if (statusListener != null) {
                statusListener.onUploadFail();
            }
            return newFixedLengthResponse(Response.Status.INTERNAL_ERROR, MIME_HTML_UTF8, page("上传失败"));
        }
    }

    private static String page(String message) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                + "<meta name=\"viewport\" content=\"width=device-width, initial-scale=1\">"
                + "<title>WiFi 传书</title></head><body>"
                + "<h3>WiFi 传书</h3><p>选择 TXT 或 EPUB 文件上传到手机书架</p>"
                + "<form method=\"post\" action=\"/\" enctype=\"multipart/form-data\""
                + " onsubmit=\"document.getElementById('name').value=encodeURIComponent(document.getElementById('file').files[0].name)\">"
                + "<input type=\"hidden\" name=\"name\" id=\"name\">"
                + "<input type=\"file\" name=\"file\" id=\"file\" accept=\".txt,.epub\" required> "
                + "<input type=\"submit\" value=\"上传\"></form>"
                + "<p>" + message + "</p></body></html>";
    }
}
