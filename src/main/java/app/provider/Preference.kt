/*
 * Binds one key of a SharedPreferences store to a typed value through a getter and setter pair.
 * get reads the store on each call and passes a freshly evaluated default; set writes, applies and
 * then emits the key on this instance's subject.
 */
package app.provider

import android.content.SharedPreferences
import io.reactivex.rxjava3.subjects.PublishSubject

abstract class Preference<T>(
    private val sharedPrefs: SharedPreferences,
    private val key: String,
    private val default: () -> T,
    private val getter: (SharedPreferences, String, T) -> T,
    private val setter: (SharedPreferences.Editor, String, T) -> Unit
) {

    private val changes: PublishSubject<String> = PublishSubject.create()

    constructor(
        sharedPrefs: SharedPreferences,
        key: String,
        default: T,
        getter: (SharedPreferences, String, T) -> T,
        setter: (SharedPreferences.Editor, String, T) -> Unit
    ) : this(sharedPrefs, key, { default }, getter, setter)

    fun get(): T {
        return getter(sharedPrefs, key, default())
    }

    // Emits the key each time a new value is stored.
    fun observeChanges() = changes.hide()

    fun set(value: T) {
        sharedPrefs.edit().also {
            setter(it, key, value)
            it.apply()
        }
        // Emitted after apply, so a subscriber calling get sees the new value.
        changes.onNext(key)
    }
}
