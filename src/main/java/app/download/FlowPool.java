/*
 * Sets up five lanes, each pairing an executor built with a pool size of one and a list of queued
 * snapshot ids, all feeding one shared receiver.
 */
package app.download;

import java.util.ArrayList;
import java.util.concurrent.ThreadPoolExecutor;

import com.liulishuo.filedownloader.message.MessageSnapshotFlow.MessageReceiver;
import com.liulishuo.filedownloader.util.FileDownloadExecutors;

public final class FlowPool {
    public final ArrayList<FlowLane> lanes;
    public final MessageReceiver listener;

    public FlowPool(MessageReceiver listener) {
        this.listener = listener;
        this.lanes = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            this.lanes.add(new FlowLane(i));
        }
    }

    public final class FlowLane {
        public final ThreadPoolExecutor executor;
        /**
         * Ids may repeat, one entry per undelivered snapshot; it is read and changed only while
         * holding the lanes list lock.
         */
        public final ArrayList<Integer> pending;
        public final FlowPool pool = FlowPool.this;

        public FlowLane(int i) {
            this.pending = new ArrayList<>();
            this.executor = FileDownloadExecutors.newDefaultThreadPool(1, "Flow-" + i);
        }
    }
}
