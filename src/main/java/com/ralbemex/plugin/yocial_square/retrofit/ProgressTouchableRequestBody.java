/*
 * Supplies an OkHttp request body that streams a file in pieces of at most 4 MiB. After each piece
 * it flushes the sink and, if a listener was given, reports the bytes written so far together with
 * the file size. The declared length is taken from File.length() when the object is built, and
 * writeTo copies at most that many bytes. writeTo resets the counter each time, so a body written
 * twice reports progress from zero both times.
 */
package com.ralbemex.plugin.yocial_square.retrofit;

import common.utils.IOUtils;

import java.io.File;
import java.io.IOException;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import okio.BufferedSink;
import okio.Okio;
import okio.Source;

public class ProgressTouchableRequestBody extends RequestBody {
    private File partFile;
    private long contentLength, currentLength;
    /**
     * 4 * 1024 * 1024 = 4,194,304 bytes is the most requested per read. For a 10 MiB file that
     * gives reads of 4, 4 and 2 MiB, or more reads if the source returns short counts.
     */
    private static final int SEGMENT_SIZE = 4 * 1024 * 1024;
    private String contentType;
    private OnProgressListener progressListener;

    public interface OnProgressListener {
        void onProgress(long currentLength, long totalLength);
    }

    public ProgressTouchableRequestBody(File partFile, String contentType) {
        this.partFile = partFile;
        this.contentType = contentType;
        // Captured once. File.length() is 0 for a missing file, so writeTo then copies nothing and
        // the declared length is 0.
        this.contentLength = partFile.length();
    }

    public ProgressTouchableRequestBody(File partFile, String contentType, OnProgressListener progressListener) {
        this.partFile = partFile;
        this.contentType = contentType;
        this.contentLength = partFile.length();
        this.progressListener = progressListener;
    }


    public long contentLength() throws IOException {

        return contentLength;
    }

    public MediaType contentType() {
        return MediaType.parse(contentType);
    }


    public void writeTo(BufferedSink sink) throws IOException {
        Source source = null;
        if (partFile != null) {
            source = Okio.source(partFile);
        }
        long total = 0;
        long read;
        // Reset here so repeated writes of the same body each report progress from zero.
        currentLength = 0;
        try {
            // write the file in segments so progress can be reported
            while (total < contentLength) {
                // Takes the smaller of the bytes left and the segment size. With 5 MiB left the
                // read asks for 4 MiB; with 1 MiB left it asks for 1 MiB.
                long toRead = Math.min(contentLength - total, SEGMENT_SIZE);
                read = source.read(sink.buffer(), toRead);
                // The file ended before the declared length, so copying stops with fewer bytes
                // written than contentLength() reported.
                if (read == -1) {
                    break;
                }
                currentLength += read;
                total += read;
                // Flushing after each piece moves it out of the buffer before progress is
                // reported, so the reported count tracks what has been passed on to the
                // connection.
                sink.flush();
                if (progressListener != null) {
                    // The total is re-read from the file at each callback and is not the cached
                    // contentLength.
                    progressListener.onProgress(currentLength, partFile.length());
                }
            }
        } finally {
            // Runs on success, on an early end of file and on exceptions, so the file handle is
            // released in every case.
            IOUtils.closeQuietly(source);
        }
    }
}
