/*
 * Takes a source image URI from the launching intent and, when it is present, hands it to a
 * LaunchedTask started through Coroutines.launch with LifecycleScopes.from(this); otherwise the
 * activity finishes at once. An export-completed flag is restored in onCreate and saved in
 * onSaveInstanceState under the same key.
 */
package com.melvevex.photoeditor

import android.net.Uri
import android.os.Bundle
import unnamed.ActivityWindow
import unnamed.AppComponent
import unnamed.BaseActivity
import unnamed.ComponentHolder
import unnamed.Coroutines
import unnamed.LaunchedTask
import unnamed.LifecycleScopes
import unnamed.NullChecks

public class PhotoEditorActivity : BaseActivity(), ComponentHolder {
    public lateinit var appComponent: AppComponent
        private set
    private var exportCompleted: Boolean = false

    protected override fun onCreate(savedInstanceState: Bundle?) {
        // The component is assigned before super.onCreate, so the lateinit appComponent is already
        // set for anything that reads it during the superclass call.
        val graphComponent = this.component().graph.appComponent()
        NullChecks.checkNotNull(graphComponent)
        appComponent = graphComponent
        super.onCreate(savedInstanceState)
        setTheme(android.R.style.Theme_Material_Light_NoActionBar)
        ActivityWindow.setUp(this)
        // Defaults to false on a first launch, when there is no saved Bundle.
        exportCompleted = savedInstanceState?.getBoolean("cesdk_export_completed") ?: false
        val sourceUri = intent.getStringExtra("com.melvevex.photoeditor.SOURCE_URI").let { str ->
            if (str != null) Uri.parse(str) else null
        }
        if (sourceUri == null) {
            Coroutines.log("PhotoEditorActivity launched without source URI")
            // The result code 0 equals Activity.RESULT_CANCELED.
            setResult(0)
            finish()
            return
        } else {
            Coroutines.launch(LifecycleScopes.from(this), null, null, LaunchedTask(this, sourceUri, null, 20), 3)
            return
        }
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean("cesdk_export_completed", exportCompleted)
    }
}
