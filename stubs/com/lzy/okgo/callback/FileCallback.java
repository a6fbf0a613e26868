package com.lzy.okgo.callback;

import android.os.Handler;
import android.os.Looper;

import com.lzy.okgo.model.Progress;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stand-in for OkGo's FileCallback: writes the body to destFileDir/destFileName and reports
 * downloadProgress on the main thread as it goes.
 */
public abstract class FileCallback extends AbsCallback<File> {
    private final String destFileDir;
    private final String destFileName;

    public FileCallback(String destFileDir, String destFileName) {
        this.destFileDir = destFileDir;
        this.destFileName = destFileName;
    }

    @Override
    public File convertResponse(okhttp3.Response response) throws Throwable {
        // A null directory or name throws here, unlike OkGo, which falls back to its download
        // folder and a name taken from the response.
        File dir = new File(destFileDir);
        dir.mkdirs();
        File file = new File(dir, destFileName);
        Handler handler = new Handler(Looper.getMainLooper());
        long total = response.body().contentLength();
        long current = 0;
        byte[] buffer = new byte[8192];
        try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
            for (int read; (read = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, read);
                current += read;
                final Progress progress = new Progress();
                progress.totalSize = total;
                progress.currentSize = current;
                progress.fraction = total > 0 ? (float) current / total : 0;
                // Posts after every buffer read, unlike OkGo, which throttles its progress
                // updates.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        downloadProgress(progress);
                    }
                });
            }
        } catch (Throwable e) {
            file.delete();
            throw e;
        }
        return file;
    }
}
