package app.download;

import com.liulishuo.filedownloader.message.MessageSnapshot;

public final class SnapshotDispatchTask implements Runnable {
    public final FlowPool.FlowLane lane;
    public final MessageSnapshot snapshot;

    public SnapshotDispatchTask(FlowPool.FlowLane lane, MessageSnapshot snapshot) {
        this.lane = lane;
        this.snapshot = snapshot;
    }

    @Override
    public final void run() {
        lane.pool.listener.receive(snapshot);
        // Integer.valueOf makes this remove(Object), which drops one occurrence of the id rather
        // than the element at that index. It runs only after receive returns, under the lock
        // that route holds while it reads and adds.
        synchronized (lane.pool.lanes) {
            lane.pending.remove(Integer.valueOf(this.snapshot.getId()));
        }
    }
}
