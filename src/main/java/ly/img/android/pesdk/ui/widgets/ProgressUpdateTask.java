/*
 * Main-thread task that passes the current ProgressState to a progress view's onProgressUpdate;
 * ProgressViewCalls posts it for export progress events.
 */
package ly.img.android.pesdk.ui.widgets;

import ly.img.android.pesdk.backend.model.state.ProgressState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class ProgressUpdateTask extends ThreadUtils.MainThreadTask {
  final ProgressView view;
  final CallContext context;

  ProgressUpdateTask(ProgressView view, CallContext context) {
    this.view = view;
    this.context = context;
  }

  @Override
  public void run() {
    // The state model is fetched when the task runs, not when it is posted, so the view receives
    // the progress as it stands at run time.
    view.onProgressUpdate((ProgressState) context.getStateModel(ProgressState.class));
  }
}
