/*
 * Gets the worker injector from the application context, throwing IllegalArgumentException unless
 * that context implements ComponentHolder.
 */
package app.contacts

import android.content.Context

fun Context.contactsComponent(): WorkerInjector? {
    val application = applicationContext
    require(application is ComponentHolder) { "Application must implement HasContactsComponent" }
    return application.workerInjector
}
