// Stand-in for WindVane's default upload service (android.taobao.windvane.extra.jsbridge.TBUploadService).
package android.taobao.windvane.extra.jsbridge;

public class TBUploadService {
}
