/*
 * Main-thread task that passes the context's current EditorShowState to the captured
 * TextRenderer's onShowStateChanged; the state is fetched when run executes, not when the task is
 * created.
 */
package app.layer;

import ly.img.android.pesdk.backend.model.state.EditorShowState;
import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class TransformTask extends ThreadUtils.f_2 {
  final TextRenderer textRenderer1;
  final CallContext ctx;

  TransformTask(TextRenderer textRenderer, CallContext context) {
    this.textRenderer1 = textRenderer;
    this.ctx = context;

  }


  public void run() {
    this.textRenderer1.onShowStateChanged((EditorShowState) this.ctx.getState(EditorShowState.class));
  }
}
