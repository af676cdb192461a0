// The rest of ToolkitApplication (src/main/java/com/melvevex/toolkit/ToolkitApplication.kt): the sub-components whose
// screens don't compile yet. Each joins ToolkitApplication (its interface on the class line, its override, its imports)
// as soon as its interface compiles.
package com.melvevex.toolkit

import app.campaigns.picker.EditorHost
import app.campaigns.picker.EditorInjector

class ToolkitApplication : Application(), CameraXConfig.Provider, LifecycleObserver, ChooseAccountComponentOwner, SocialComponentProvider, EditorHost, ComponentHolder, Toggle {

    override fun getEditor(): EditorInjector? {
        return getAppGraph()?.editorInjectorProvider()?.get()
    }
}
