/*
 * Delivers one named event to three observer lists. dispatch first calls the synchrony observers
 * on the calling thread. It then starts a worker dispatch task and posts a main dispatch task
 * through ThreadUtils.m, choosing each task by whether the call came from a worker thread. Four
 * AtomicBoolean flags, one per task, merge repeated dispatches until that task runs and clears its
 * flag.
 */
package app.state2

import java.util.concurrent.atomic.AtomicBoolean
import ly.img.android.pesdk.utils.ThreadUtils
import ly.img.android.pesdk.utils.i1_2

/**
 * Dispatches one event to its synchrony, main thread and worker thread observers.
 */
class EventDispatchQueue(private val event: String) {

  private val synchronyObservers = i1_2<EventStateBridge>()
  private val mainThreadObservers = i1_2<EventStateBridge>()
  private val workerThreadObservers = i1_2<EventStateBridge>()

  /**
   * Each flag is set by compareAndSet in dispatch and reset at the start of the matching dispatch
   * method, so two dispatch(false) calls made before the main task runs post mainDispatchTask
   * once.
   */
  private val mainPending = AtomicBoolean(false)
  private val mainPendingFromWorker = AtomicBoolean(false)
  private val workerPending = AtomicBoolean(false)
  private val workerPendingFromMain = AtomicBoolean(false)
  private val mainDispatchTask = object : ThreadUtils.f_2() {
    override fun run() = dispatchMainThread(false)
  }

  private val mainDispatchTaskFromWorker = object : ThreadUtils.f_2() {
    override fun run() = dispatchMainThread(true)
  }

  private val workerDispatchTask = object : ThreadUtils.h_2("callWorkerEventsFromMainThread") {
    override fun run() = dispatchWorkerThread(false)
  }

  private val workerDispatchTaskFromMain = object : ThreadUtils.h_2("callWorkerEventsFromMainThread") {
    override fun run() = dispatchWorkerThread(true)
  }

  fun addMainThreadObserver(obj: EventStateBridge) {
    mainThreadObservers.d(obj)
  }

  fun addSynchronyObserver(obj: EventStateBridge) {
    synchronyObservers.d(obj)
  }

  fun addWorkerThreadObserver(obj: EventStateBridge) {
    workerThreadObservers.d(obj)
  }

  fun dispatch(fromWorkerThread: Boolean) {
    if (synchronyObservers.h())
      try {
        var index = 0
        while (true) {
          // Indices rise from 0, and the loop ends at the first null entry because the call itself
          // returns a non-null Boolean.
          synchronyObservers.g(index++)?.callSynchronyEvent(event, fromWorkerThread) ?: break
        }
      } finally {
        // Runs even when an observer throws.
        synchronyObservers.i()
      }

    if (fromWorkerThread) {
      if (workerPendingFromMain.compareAndSet(false, true)) {
        // Depending on ThreadUtils.q(), the task is either handed to c() or run inline on this
        // thread.
        if (ThreadUtils.q()) workerDispatchTaskFromMain.c()
        else workerDispatchTaskFromMain.run()
      }
    } else {
      if (workerPending.compareAndSet(false, true)) {
        if (ThreadUtils.q()) workerDispatchTask.c()
        else workerDispatchTask.run()
      }
    }

    if (fromWorkerThread) {
      if (mainPendingFromWorker.compareAndSet(false, true))
        ThreadUtils.m(mainDispatchTaskFromWorker)
    } else {
      if (mainPending.compareAndSet(false, true))
        ThreadUtils.m(mainDispatchTask)
    }
  }

  fun dispatchMainThread(fromWorkerThread: Boolean) {
    // The flag is reset before the observers run, so a dispatch arriving meanwhile schedules
    // another pass instead of being dropped.
    if (fromWorkerThread) mainPendingFromWorker.set(false) else mainPending.set(false)
    if (mainThreadObservers.h()) {
      try {
        var index = 0
        while (true) {
          mainThreadObservers.g(index++)?.run {
            callMainThreadEvent(event, fromWorkerThread)
          } ?: break
        }
      } finally {
        mainThreadObservers.i()
      }
    }
  }

  fun dispatchWorkerThread(fromWorkerThread: Boolean) {
    if (fromWorkerThread) workerPendingFromMain.set(false) else workerPending.set(false)
    if (workerThreadObservers.h()) {
      try {
        var index = 0
        while (true) {
          workerThreadObservers.g(index++)?.run {
            callWorkerThreadEvent(event, fromWorkerThread)
          } ?: break
        }
      } finally {
        workerThreadObservers.i()
      }
    }
  }
}
