package app.download;

import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow.MessageReceiver;

public final class SnapshotDispatchTask implements Runnable {
    public final FlowPool.FlowLane lane;
    public final MessageSnapshot snapshot;

    public SnapshotDispatchTask(FlowPool.FlowLane lane, MessageSnapshot snapshot) {
        this.lane = lane;
        this.snapshot = snapshot;
    }

    @Override
    public final void run() {
        MessageRouter.SnapshotListener listener = lane.pool.listener;
        MessageSnapshot snapshot = this.snapshot;
        ((MessageReceiver) listener).receive(snapshot);
        // Integer.valueOf makes this remove(Object), which drops one occurrence of the id rather
        // than the element at that index. It runs only after onSnapshot returns, under the lock
        // that route holds while it reads and adds.
        synchronized (lane.pool.lanes) {
            lane.pending.remove(Integer.valueOf(this.snapshot.getId()));
        }
    }
}
