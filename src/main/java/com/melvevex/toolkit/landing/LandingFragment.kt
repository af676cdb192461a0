/*
 * Builds the landing tour page in code as a vertical column of a title, a text and two buttons,
 * and forwards each button tap to the host. The host is picked up in onAttach as the Listener and
 * dropped in onDetach, so taps reach it only while the fragment is attached.
 */
package com.melvevex.toolkit.landing

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import com.melvevex.toolkit.R

/**
 * The tour page of the landing screen: the app's pitch with "Get started" (to sign-up) and "Skip" (to log-in),
 * both handed to the hosting activity's [Listener].
 */
class LandingFragment : Fragment() {

    interface Listener {
        fun onGetStarted()
        fun onSkip()
    }

    private var listener: Listener? = null

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A host that does not implement Listener leaves this null, and the buttons then do
        // nothing when tapped.
        listener = context as? Listener
    }

    override fun onDetach() {
        // Cleared so the fragment keeps no reference to its old host after detaching.
        listener = null
        super.onDetach()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val context = inflater.context
        return LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            addView(TextView(context).apply { setText(R.string.tutorial_title1) })
            addView(TextView(context).apply { setText(R.string.tutorial_text1) })
            addView(Button(context).apply {
                id = R.id.landing_get_started
                setText(R.string.landing_get_started)
                setOnClickListener { listener?.onGetStarted() }
            })
            addView(Button(context).apply {
                id = R.id.landing_skip
                setText(R.string.landing_skip)
                setOnClickListener { listener?.onSkip() }
            })
        }
    }
}
