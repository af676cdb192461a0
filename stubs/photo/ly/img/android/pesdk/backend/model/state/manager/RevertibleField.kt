/*
 * Stands in for the img.ly SDK's mark of a settings field that the undo history saves and restores
 * with the given strategy (not in the first commit). Nothing reads it here.
 */
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.pesdk.backend.model.constant.RevertStrategy

@Retention(AnnotationRetention.RUNTIME)
@Target(AnnotationTarget.FIELD)
annotation class RevertibleField(val strategy: RevertStrategy)
