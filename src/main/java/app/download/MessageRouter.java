/*
 * Delivers download snapshots to a receiver, direct ones on the calling thread and the rest
 * through the pool's lanes, so that snapshots with the same id stay on one executor and keep their
 * order while different ids spread across lanes.
 */
package app.download;

import com.liulishuo.filedownloader.message.IFlowDirectly;
import com.liulishuo.filedownloader.message.MessageSnapshot;
import com.liulishuo.filedownloader.message.MessageSnapshotFlow.MessageReceiver;

public final class MessageRouter {

    /**
     * The nested holder class creates the one shared router the first time it is used.
     */
    public static final class Holder {
        public static final MessageRouter INSTANCE = new MessageRouter();
    }

    public volatile MessageReceiver listener;
    public volatile FlowPool flowPool;

    /**
     * An IFlowDirectly snapshot reaches the listener on the calling thread. Any other snapshot is discarded
     * when flowPool is null, and a direct one is discarded when listener is null.
     */
    public final void route(MessageSnapshot snapshot) {

        if (!(snapshot instanceof IFlowDirectly)) {

            if (this.flowPool != null) {
                // The rest of the routing works on this local copy, not the volatile field.
                FlowPool pool = this.flowPool;
                FlowPool.FlowLane lane = null;
                try {
                    synchronized (pool.lanes) {
                        int id = snapshot.getId();
                        // 同一 id 的消息沿用同一通道，保证顺序
                        for (FlowPool.FlowLane candidate : pool.lanes) {
                            if (candidate.pending.contains(id)) {
                                lane = candidate;
                                break;
                            }
                        }
                        // 否则选空闲或待处理最少的通道
                        if (lane == null) {
                            int minSize = 0;
                            for (FlowPool.FlowLane candidate : pool.lanes) {
                                if (candidate.pending.size() <= 0) {
                                    lane = candidate;
                                    break;
                                }
                                // minSize 0 means no lane has been seen yet, and every lane
                                // reaching here has at least one pending id; with sizes 3, 1, 2,
                                // 4, 5 the second lane wins, and ties keep the earlier lane.
                                if (minSize == 0 || candidate.pending.size() < minSize) {
                                    minSize = candidate.pending.size();
                                    lane = candidate;
                                }
                            }
                        }
                        // Recording the id lets later snapshots with this id find the same lane
                        // until the dispatch task removes it after delivery.
                        lane.pending.add(id);
                    }
                } finally {
                    lane.executor.execute(new SnapshotDispatchTask(lane, snapshot));
                }
            }
            return;
        } else if (this.listener != null) {
            this.listener.receive(snapshot);
        }
    }
}
