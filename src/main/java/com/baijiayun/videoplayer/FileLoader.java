package com.baijiayun.videoplayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import com.baijiayun.videoplayer.log.BJLog;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import okhttp3.Call;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Brings message segments to their local files, downloading those not yet on disk.
 */
public class FileLoader {
    private final List<Call> calls = new CopyOnWriteArrayList<>();

    /**
     * Emits the segment once its localFile holds the file. A download is written to a temporary
     * file first, so a broken one never passes for the segment. A failed download is logged and
     * emits nothing, so the other segments still load.
     */
    public ObservableSource<SignalFileSegment> load(SignalFileSegment segment) {
        return Observable.fromCallable(() -> {
            if (!segment.localFile.exists()) {
                download(segment.url, segment.localFile);
            }
            return segment;
        }).onErrorResumeNext((Throwable e) -> {
            BJLog.e("FileLoader", "segment not loaded: " + e.getMessage());
            return Observable.empty();
        });
    }

    private void download(String url, File target) throws IOException {
        Call call = NetworkClients.getHttpClient().newCall(new Request.Builder().url(url).build());
        calls.add(call);
        try (Response response = call.execute()) {
            if (!response.isSuccessful()) {
                throw new IOException("download failed: " + response.code() + " " + url);
            }
            File parent = target.getAbsoluteFile().getParentFile();
            if (parent != null) {
                parent.mkdirs();
            }
            File temp = new File(target.getPath() + ".tmp");
            try (InputStream in = response.body().byteStream();
                 OutputStream out = new FileOutputStream(temp)) {
                byte[] buffer = new byte[8192];
                int read;
                while ((read = in.read(buffer)) != -1) {
                    out.write(buffer, 0, read);
                }
            }
            if (!temp.renameTo(target)) {
                temp.delete();
                throw new IOException("cannot move download to " + target);
            }
        } finally {
            calls.remove(call);
        }
    }

    /**
     * Stops the downloads under way.
     */
    public void cancel() {
        for (Call call : calls) {
            call.cancel();
        }
    }
}
