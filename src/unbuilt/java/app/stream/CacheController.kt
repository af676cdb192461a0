/*
 * Flushes a batch of items and wraps a cache snapshot. FlushJob.run first calls f_2.c with its
 * items, then optionally submits a StateTracker update through the controller's key. It then
 * either commits through a handle acquired from the controller's current store, or, when timed and
 * at level zero, schedules a flush after flushDelay(). SnapshotHolder exposes a Snapshot as its
 * source and reads its name, timestamp and the controller's config when constructed. Its lookup
 * returns null for every key.
 */
package app.stream

import cache.CacheConfig
import cache.FilterVCardContactsUseCase
import cache.Snapshot
import s30.f_2
import state.StateKey
import trace.TraceGate

public class CacheController {
    public class FlushJob(private val items: List<Any>, private val notify: Boolean, private val controller: CacheController, private val open: Boolean, private val timed: Boolean, private val level: Int) {
        public suspend fun run() {
            // Trace markers are only emitted while the "CXCP" tag is enabled.
            if(TraceGate.isEnabled("CXCP"))Alignment.log()
            f_2.c(items)
            if(TraceGate.isEnabled("CXCP"))Alignment.log()

            if(notify){
                if(TraceGate.isEnabled("CXCP"))Alignment.log()
                controller.keyOf().submit(StateTracker.Update.create())
                if(TraceGate.isEnabled("CXCP"))Alignment.log()
            }

            if(open){
                if(TraceGate.isEnabled("CXCP"))Alignment.log()
                val t=controller.storeOf().current()
                // The acquired handle is closed even when the commit fails.
                t.acquire().use{
                    // Passes true only when level is 0, so deeper levels commit with false.
                    it.commit(level==0)
                }
            }else if(timed&&level==0){
                if(TraceGate.isEnabled("CXCP"))Alignment.log()
                val m=flushDelay()
                controller.flushAfter(m)
                if(TraceGate.isEnabled("CXCP"))Alignment.log()
            }

        }}

    public class SnapshotHolder(private val origin: Snapshot, controller: CacheController) : FilterVCardContactsUseCase {
        override public val source: Snapshot = origin
        private val name: String = origin.name()
        private val label: Long = origin.timestamp()

        private val config: CacheConfig = controller.configOf()
        override public fun lookup(type: StateKey): Any? {
            return null
        }}
}
