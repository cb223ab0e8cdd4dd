/*
 * A holder pairing a batched log request with a URL and an upload tag; all fields are final and it
 * has no behaviour.
 */
package unnamed;

import com.google.android.datatransport.cct.internal.BatchedLogRequest;

import java.net.URL;

public final class UploadRequest {
    public final BatchedLogRequest request;
    public final URL url;
    public final String uploadTag;

    public UploadRequest(URL url, BatchedLogRequest batchedLogRequest, String uploadTag) {
        this.url = url;
        this.request = batchedLogRequest;
        this.uploadTag = uploadTag;
    }
}
