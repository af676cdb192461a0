/*
 * Shows a configurable alert dialog and reports every user choice back to whichever parent
 * fragment or hosting activity implements OnDialogFragmentActionListener. Builder fills one
 * arguments Bundle, then creates the fragment and shows it under a tag. onAttach resolves the
 * listener first, so it is set before onCreateDialog reads the arguments. onCreateDialog turns
 * title, message, buttons and an optional text field or single-choice list into an AlertDialog.
 * Button, cancel, selection and dismiss callbacks all forward the tag and the caller's Parcelable,
 * and the listener is dropped again in onDetach.
 */
package com.melvevex.ui

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.os.Parcelable
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.widget.FrameLayout
import android.widget.LinearLayout
import androidx.annotation.StringRes
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import kotlinx.parcelize.Parcelize

class CTCTAlertDialogFragment : DialogFragment() {

    /**
     * Passed to onDialogFragmentAction so one listener method can tell which button, cancel or
     * list selection triggered it.
     */
    enum class Action {
        POSITIVE, NEGATIVE, NEUTRAL, CANCEL, ITEM_SELECTED
    }

    /**
     * Collects the arguments used to build the dialog
     */
    class Builder {
        /**
         * Accumulates every setting. newInstance later adds the tag and action to this same Bundle
         * and assigns it as the fragment's arguments.
         */
        private val args = Bundle()

        fun setCancelable(cancelable: Boolean) = apply {
            args.putBoolean(CANCELABLE_KEY, cancelable)
        }

        fun setEditTextValue(value: String) = apply {
            args.putString(EDIT_TEXT_VALUE_KEY, value)
        }

        fun setError(error: String?) = apply {
            args.putString(ERROR_TEXT_KEY, error)
        }

        fun setMessageId(@StringRes id: Int) = apply {
            args.putInt(MESSAGE_ID_KEY, id)
        }

        fun setMessage(message: CharSequence) = apply {
            args.putCharSequence(MESSAGE_KEY, message)
        }

        fun setNegativeTextId(@StringRes id: Int) = apply {
            args.putInt(NEGATIVE_TEXT_ID_KEY, id)
        }

        fun setNeutralTextId(@StringRes id: Int) = apply {
            args.putInt(NEUTRAL_TEXT_ID_KEY, id)
        }

        fun setPositiveTextId(@StringRes id: Int) = apply {
            args.putInt(POSITIVE_TEXT_ID_KEY, id)
        }

        fun setPositiveText(text: String) = apply {
            args.putString(POSITIVE_TEXT_KEY, text)
        }

        fun setTitleId(@StringRes id: Int) = apply {
            args.putInt(TITLE_ID_KEY, id)
        }

        fun setTitle(title: String) = apply {
            args.putString(TITLE_KEY, title)
        }

        /**
         *  @param tag best practice is to follow a companion object pattern -> "const val TAG = CTCTAlertDialogFragment::class.java.simpleName + "_tag"
         *         and use TAG as parameter and EXTRA_ACTION as action keys
         *  @param action optional and used when onDialogFragmentAction occurs in activity or parent fragment
         */
        fun newInstance(tag: String, action: Parcelable?) = CTCTAlertDialogFragment().apply {
            // onCreateDialog reads this with a non-null assertion, so a fragment built without
            // newInstance would throw there.
            args.putString(TAG_KEY, tag)
            args.putParcelable(ACTION_KEY, action)
            arguments = args
        }

        /**
         *  @param fragment parent fragment which should implement CTCTAlertDialogFragment.OnDialogFragmentActionListener
         *  @param tag the fragment's tag
         *  @param action optional and used when onDialogFragmentAction occurs in parent fragment
         */
        fun showInFragment(fragment: Fragment, tag: String, action: Parcelable? = null) =
            newInstance(tag, action).apply {
                show(fragment.childFragmentManager, tag)
            }

        /**
         *  @param activity parent activity which should implement CTCTAlertDialogFragment.OnDialogFragmentActionListener
         *  @param tag the fragment's tag
         *  @param action optional and used when onDialogFragmentAction occurs in activity
         */
        fun showInActivity(activity: FragmentActivity, tag: String, action: Parcelable? = null) =
            newInstance(tag, action).apply {
                show(activity.supportFragmentManager, tag)
            }
    }

    /**
     * Holds the ID of which option was selected in the Alert Dialog to be used in [OnDialogFragmentActionListener.onDialogFragmentAction].
     * For SINGLE_CHOICE dialogs the dialog is only dismissed on selection when [SINGLE_CHOICE_DISMISS_DIALOG_KEY]
     * is set to true in the dialog arguments.
     * Passed as the action when [Action.ITEM_SELECTED] is triggered to know which option was selected
     */
    @Parcelize
    data class ItemSelected(val which: Int) : Parcelable

    /**
     * Implement in parent fragment or in activity if no parent fragment exists
     */
    interface OnDialogFragmentActionListener {
        /**

         * @param tag dialogFragment tag can be passed in by Builder.newInstance or built in showInFragment/Activity
         * @param action CTCTAlertDialogFragment.Action(one of POSITIVE, NEGATIVE, NEUTRAL, CANCEL, ITEM_SELECTED)
         * @param editTextValue only applicable when "EDIT_TEXT_VALUE_KEY" is present in arguments used to launch the dialog via Builder
         * @param actionParcelable optional and passed into CTCTAlertDialogFragment.Builder methods like showInFragment/Activity
         */
        fun onDialogFragmentAction(
            tag: String,
            action: Action,
            editTextValue: String? = null,
            actionParcelable: Parcelable? = null
        )

        fun onDialogDismissed() {
        }
    }

    /**
     * Read from TAG_KEY in onCreateDialog, so any callback that runs before the dialog is created
     * would find it uninitialized.
     */
    private lateinit var dialogTag: String
    /**
     * The caller's optional Parcelable, echoed back unchanged with POSITIVE, NEGATIVE, NEUTRAL and
     * CANCEL. ITEM_SELECTED sends an ItemSelected instead.
     */
    private var action: Parcelable? = null
    private var listener: OnDialogFragmentActionListener? = null
    private var hint: String = ""
    private var error: String? = null
    /**
     * A threshold length paired with the error message shown once the typed text grows longer than
     * that length.
     */
    private var maxLengthInfo: Pair<Int, String>? = null
    /**
     * Starts from EDIT_TEXT_VALUE_KEY and is overwritten on every edit, so the positive button
     * sends whatever the field holds at that moment.
     */
    private var text: String = ""
    private var disableEmoticon: Boolean = false

    companion object {
        /**
         * Private keys are written only by Builder. The public keys below are read from the
         * arguments in onCreateDialog but have no Builder setter.
         */
        private const val ACTION_KEY = "action"
        private const val CANCELABLE_KEY = "cancelable"
        private const val EDIT_TEXT_VALUE_KEY = "edit_text_value"
        private const val ERROR_TEXT_KEY = "error"
        private const val EDIT_TEXT_MAX_LENGTH_INFO_KEY = "edit_text_max_length_info"
        private const val MESSAGE_ID_KEY = "message_id"
        private const val MESSAGE_KEY = "message"
        private const val NEGATIVE_TEXT_ID_KEY = "negative_text_id"
        private const val NEGATIVE_TEXT_KEY = "negative_text"
        private const val NEUTRAL_TEXT_ID_KEY = "neutral_text_id"
        private const val POSITIVE_TEXT_ID_KEY = "positive_text_id"
        private const val POSITIVE_TEXT_KEY = "positive_text"
        private const val TITLE_ID_KEY = "title_id"
        private const val TITLE_KEY = "title"
        private const val TAG_KEY = "tag"

        const val SINGLE_CHOICE_ITEMS_ARRAY_KEY = "single_choice_items_array_key"
        const val SINGLE_CHOICE_DISMISS_DIALOG_KEY = "single_choice_dismiss_dialog_key"
        const val SELECTED_ITEM_INDEX_KEY = "selected_item_index_key"
        const val HINT_KEY = "edit_text_hint"
        const val DISABLE_EMOTICON_KEY = "disable_emoticon"
        const val END_ICON_DRAWABLE_KEY = "end_icon_drawable_key"
    }

    /**
     * A parent fragment takes precedence over the activity. If neither implements the interface,
     * attaching fails immediately instead of silently losing callbacks.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = when {
            parentFragment is OnDialogFragmentActionListener -> parentFragment as? OnDialogFragmentActionListener
            context is OnDialogFragmentActionListener -> context
            else -> throw Exception("activity or parent fragment must implement CTCTAlertDialogFragment.OnDialogFragmentActionListener")
        }
    }

    /**
     * Touching outside or pressing back reports CANCEL only while the dialog is cancelable. The
     * dismiss that follows a cancel still reaches onDismiss.
     */
    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        if (isCancelable) {
            listener?.onDialogFragmentAction(dialogTag, Action.CANCEL, actionParcelable = action)
        }
    }

    /**
     * Each resource-id key is checked before its plain-text twin. For the title, the id key wins
     * and the string key is ignored. For the positive and negative buttons, both blocks run if
     * both keys are set, and the later text-key call replaces the id-key button.
     */
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog = AlertDialog.Builder(
        requireContext()
    ).apply {
        arguments?.run {
            // Every field is reloaded from the arguments each time the dialog is built, so text
            // restarts from EDIT_TEXT_VALUE_KEY rather than from earlier typing.
            dialogTag = getString(TAG_KEY)!!
            action = getParcelable(ACTION_KEY)
            hint = getString(HINT_KEY) ?: ""
            error = getString(ERROR_TEXT_KEY)
            // The cast is safe-cast, so a value of another type leaves maxLengthInfo null and
            // disables the length check.
            @Suppress("UNCHECKED_CAST")
            maxLengthInfo = getSerializable(EDIT_TEXT_MAX_LENGTH_INFO_KEY) as? Pair<Int, String>
            if (containsKey(TITLE_ID_KEY)) {
                setTitle(getInt(TITLE_ID_KEY))
            } else if (containsKey(TITLE_KEY)) {
                setTitle(getString(TITLE_KEY))
            }

            if (containsKey(MESSAGE_ID_KEY)) {
                setMessage(getInt(MESSAGE_ID_KEY))
            } else if (containsKey(MESSAGE_KEY)) {
                setMessage(getCharSequence(MESSAGE_KEY))
            }

            if (containsKey(POSITIVE_TEXT_ID_KEY)) {
                // Only the positive button passes the current text. NEGATIVE and NEUTRAL report no
                // editTextValue.
                setPositiveButton(getInt(POSITIVE_TEXT_ID_KEY)) { _, _ ->
                    listener?.onDialogFragmentAction(dialogTag, Action.POSITIVE, text, action)
                }
            }

            if (containsKey(POSITIVE_TEXT_KEY)) {
                setPositiveButton(getString(POSITIVE_TEXT_KEY)) { _, _ ->
                    listener?.onDialogFragmentAction(dialogTag, Action.POSITIVE, text, action)
                }
            }
            if (containsKey(NEGATIVE_TEXT_ID_KEY)) {
                setNegativeButton(getInt(NEGATIVE_TEXT_ID_KEY)) { _, _ ->
                    listener?.onDialogFragmentAction(dialogTag, Action.NEGATIVE, actionParcelable = action)
                }
            }

            if (containsKey(NEGATIVE_TEXT_KEY)) {
                setNegativeButton(getString(NEGATIVE_TEXT_KEY)) { _, _ ->
                    listener?.onDialogFragmentAction(dialogTag, Action.NEGATIVE, actionParcelable = action)
                }
            }

            if (containsKey(NEUTRAL_TEXT_ID_KEY)) {
                setNeutralButton(getInt(NEUTRAL_TEXT_ID_KEY)) { _, _ ->
                    listener?.onDialogFragmentAction(dialogTag, Action.NEUTRAL, actionParcelable = action)
                }
            }

            // Assigning isCancelable here also controls whether onCancel reports anything. When
            // the key is absent, the DialogFragment default applies.
            if (containsKey(CANCELABLE_KEY)) {
                isCancelable = getBoolean(CANCELABLE_KEY)
            }

            // The text field takes precedence: when EDIT_TEXT_VALUE_KEY is present, the
            // single-choice branch is skipped even if items were supplied.
            if (containsKey(EDIT_TEXT_VALUE_KEY)) {
                text = getString(EDIT_TEXT_VALUE_KEY) ?: ""
                // getBoolean returns false when DISABLE_EMOTICON_KEY is absent, so the input type
                // is left untouched by default.
                disableEmoticon = getBoolean(DISABLE_EMOTICON_KEY)
                val inputLayout = TextInputLayout(requireContext()).apply {
                    layoutParams = FrameLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    ).apply {
                        // These margins are set on FrameLayout params because the input layout is
                        // placed inside the FrameLayout built below.
                        marginStart = resources.getDimensionPixelSize(R.dimen.margin_start)
                        marginEnd = resources.getDimensionPixelSize(R.dimen.margin_end)
                    }
                    // Clear-text mode puts a button at the end of the field that empties it. Its
                    // icon is the caller's drawable id, or the default when none is given.
                    endIconMode = TextInputLayout.END_ICON_CLEAR_TEXT
                    hint = this@CTCTAlertDialogFragment.hint
                    setEndIconDrawable(
                        if (containsKey(END_ICON_DRAWABLE_KEY)) getInt(
                            END_ICON_DRAWABLE_KEY
                        )
                        else R.drawable.default_end_icon
                    )

                    // A null, empty or whitespace-only error leaves the layout without an initial
                    // error message.
                    if (!this@CTCTAlertDialogFragment.error.isNullOrBlank()) {
                        this.error = this@CTCTAlertDialogFragment.error
                    }
                }

                val editText = TextInputEditText(requireContext()).apply {
                    // A fixed id lets the framework save and restore the view's state under that
                    // id.
                    id = R.id.edit_text
                    layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                    setLines(1)
                    setText(this@CTCTAlertDialogFragment.text)
                    requestFocus()
                    // Posted so the cursor is placed after the text has been laid out, e.g. a
                    // 5-character value puts the caret at index 5.
                    post { setSelection(this@CTCTAlertDialogFragment.text.length) }
                    if (disableEmoticon) {
                        // When emoticons are disabled, the input type is replaced with the
                        // visible-password variation of the text class.
                        inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
                    }
                    addTextChangedListener(object : TextWatcher {
                        override fun afterTextChanged(editable: Editable?) {
                            // Keeps text in sync with the field, because the positive-button
                            // lambda reads this property rather than the view.
                            this@CTCTAlertDialogFragment.text = editable.toString()
                            // The error is recomputed on each change. For example, with (10, "Too
                            // long"), 11 characters show "Too long", while 10 or fewer set an
                            // empty string.
                            inputLayout.error =
                                maxLengthInfo?.takeIf { this@CTCTAlertDialogFragment.text.length > it.first }?.second ?: ""
                        }

                        // Not needed: afterTextChanged alone reflects the final content.
                        override fun beforeTextChanged(
                            cc: CharSequence?,
                            start: Int,
                            count: Int,
                            after: Int
                        ) {
                        }

                        override fun onTextChanged(
                            cc: CharSequence?,
                            start: Int,
                            before: Int,
                            count: Int
                        ) {
                        }
                    })
                }
                inputLayout.addView(editText)

                // Wrapping the input layout in a FrameLayout lets the margins set above take
                // effect inside the dialog's custom view slot.
                val frameLayout = FrameLayout(requireContext()).apply {
                    addView(inputLayout)
                }
                setView(frameLayout)
            } else if (containsKey(SINGLE_CHOICE_ITEMS_ARRAY_KEY)) {
                // SELECTED_ITEM_INDEX_KEY defaults to 0 when absent, so the first item appears
                // checked unless the caller sets another index.
                setSingleChoiceItems(
                    getCharSequenceArray(SINGLE_CHOICE_ITEMS_ARRAY_KEY),
                    getInt(SELECTED_ITEM_INDEX_KEY),
                ) { dialog, which ->
                    listener?.onDialogFragmentAction(
                        dialogTag,
                        Action.ITEM_SELECTED,
                        actionParcelable = ItemSelected(which)
                    )
                    // Without this flag the dialog stays open after a tap, so the user can change
                    // the selection repeatedly. Each tap still reports ITEM_SELECTED with its
                    // index.
                    if (getBoolean(SINGLE_CHOICE_DISMISS_DIALOG_KEY)) {
                        dialog.dismiss()
                    }
                }
            }
        }
    }.create()

    override fun onDetach() {
        super.onDetach()
        // Clearing the reference avoids calling into a host that is no longer attached. Later
        // callbacks become no-ops through the safe calls.
        listener = null
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        // Runs for every dismissal: button taps, cancels, and single-choice dismissals alike.
        listener?.onDialogDismissed()
    }
}
