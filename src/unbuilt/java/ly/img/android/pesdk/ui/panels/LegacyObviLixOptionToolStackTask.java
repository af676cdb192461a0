/*
 * Main-thread task that the registry's init call posts for UiStateMenu.TOOL_STACK_CHANGED. Its run
 * passes the registry's toolStackAction, this panel and 30 to callContext.invoke.
 */
package ly.img.android.pesdk.ui.panels;

import ly.img.android.pesdk.utils.ThreadUtils;

import editor.callbacks.CallContext;

class LegacyObviLixOptionToolStackTask extends ThreadUtils.f_2 {
  final CallContext callContext;
  final LegacyObviLixOptionToolPanel panel;

  LegacyObviLixOptionToolStackTask(CallContext callContext, LegacyObviLixOptionToolPanel toolPanel) {
    this.callContext = callContext;
    this.panel = toolPanel;
  }

  @Override
  public void run() {
    this.callContext.invoke(30, this.panel, LegacyObviLixOptionToolPanelCallRegistry.toolStackAction);
  }
}
