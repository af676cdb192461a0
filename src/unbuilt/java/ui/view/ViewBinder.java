/*
 * Turns an action bit set into one integer code and passes it, with the wrapped view, to
 * SocialProfilesContract.setViewAction.
 */
package ui.view;

import android.view.View;

import contract.SocialProfilesContract;

public final class ViewBinder implements ViewAction {
	private final View view;

	public ViewBinder(View view) {
		this.view = view;
	}

	@Override
	public void setAction(int action) {
		// Flags are tested in a fixed order and the first match wins. An action carrying both
		// Confirm and Reject therefore gives 16, and an action with none of the listed flags gives
		// -1.
		final ActionFlags.Flags flags = ActionFlags.INSTANCE;

		// Maps the feedback type to the matching HapticFeedbackConstants value, -1 if none matches.
		final int to = ActionFlags.contains(action, flags.getConfirm()) ? 16
				: ActionFlags.contains(action, flags.getContextClick()) ? 6
				: ActionFlags.contains(action, flags.getGestureEnd()) ? 13
				: ActionFlags.contains(action, flags.getGestureThresholdActivate()) ? 23
				: ActionFlags.contains(action, flags.getKeyboardTap()) ? 3
				: ActionFlags.contains(action, flags.getLongPress()) ? 0
				: ActionFlags.contains(action, flags.getReject()) ? 17
				: ActionFlags.contains(action, flags.getSegmentFrequentTick()) ? 27
				: ActionFlags.contains(action, flags.getSegmentTick()) ? 26
				: ActionFlags.contains(action, flags.getTextHandleMove()) ? 9
				: ActionFlags.contains(action, flags.getToggleOff()) ? 22
				: ActionFlags.contains(action, flags.getToggleOn()) ? 21
				: ActionFlags.contains(action, flags.getVirtualKey()) ? 1
				: -1;

		// The -1 for no match is passed on unchanged, since this method does no filtering of its
		// own.
		SocialProfilesContract.setViewAction(view, to);
	}
}
