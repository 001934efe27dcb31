/* Stand-in for the mtop SDK: the listener kinds a request can take. */
package mtopsdk.mtop.common;

public interface MtopCallback {
    interface MtopFinishListener extends MtopListener {
        void onFinished(MtopFinishEvent event, Object context);
    }

    interface MtopProgressListener extends MtopListener {
        void onDataReceived(MtopProgressEvent event, Object context);
    }

    interface MtopHeaderListener extends MtopListener {
        void onHeader(MtopHeaderEvent event, Object context);
    }

    interface MtopCacheListener extends MtopListener {
        void onCached(MtopCacheEvent event, Object context);
    }
}
