/*
 * Exercises the photo editor library's settings and helpers under Robolectric. A settings list is
 * carried through a parcelled result intent. Filter settings are dumped and restored, and they are
 * stepped through history undo and redo by a state handler. An invert option is parcelled, events
 * pass through the delayed dispatcher on the main looper, and two EXIF write modes copy a small
 * byte file. Each test builds its own objects, and the two URIs are the only shared state.
 */
package ly.img.android.pesdk

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.os.Parcel
import com.melvevex.toolkit.R
import config.ConfigType
import editor.callbacks.EditorResult
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.UncheckedIOException
import ly.img.android.pesdk.backend.decoder.ImageSource
import ly.img.android.pesdk.backend.exif.modes.ExifModeBlackListCopy
import ly.img.android.pesdk.backend.exif.modes.ExifModeCopyAll
import ly.img.android.pesdk.backend.filter.FilterAsset
import ly.img.android.pesdk.backend.model.state.FilterSettings
import ly.img.android.pesdk.backend.model.state.HistoryState
import ly.img.android.pesdk.backend.model.state.LoadSettings
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.ui.panels.item.ObviLixInvertOption
import ly.img.android.pesdk.utils.DelayedDispatcher
import ly.img.engine.internal.android.ApplicationContextHolder
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import unnamed.ExifTagKey

/** The settings the library hands to the photo editor, its result and its undo. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PhotoEditorSettingsTest {
    /**
     * These are used only as URIs carried through the settings and the result, and no file is read
     * at either path.
     */
    private val photo = Uri.parse("file:///cache/photo.jpg")
    private val edited = Uri.parse("file:///cache/photo_edited.jpg")

    @Test
    fun editedPhotoAndItsSettingsComeBackThroughTheResultIntent() {
        val settings = PhotoEditorSettingsList(true)
        settings.getSettingsModel(LoadSettings::class.java).setSource(photo)
        settings.getSettingsModel(FilterSettings::class.java).apply {
            setFilter(FilterAsset("imgly_lut_clam"))
            setFilterIntensity(0.5f)
        }
        // The builder gathers the status, product, both URIs and the settings list into one
        // intent, which the test reads back only after a full parcel round trip.
        val builder = EditorResult.EditorResultBuilder(EditorResult.ResultStatus.EXPORT_DONE)
        builder.setProduct(ConfigType.PESDK)
        builder.setSourceUri(photo)
        builder.setResultUri(edited)
        builder.setSettingsList(settings)

        val parcel = Parcel.obtain()
        // Writing the intent and recreating it from the parcel requires the settings list to
        // survive its own parcelling, not just to be held in memory.
        builder.intent.writeToParcel(parcel, 0)
        // Without rewinding to 0, createFromParcel would start reading at the end of the written
        // data.
        parcel.setDataPosition(0)
        val result = EditorResult(Intent.CREATOR.createFromParcel(parcel))
        parcel.recycle()

        assertEquals(EditorResult.ResultStatus.EXPORT_DONE, result.status)
        assertEquals(edited, result.resultUri)
        assertTrue(result.hasChanged)
        assertEquals(photo, result.settingsList.getSettingsModel(LoadSettings::class.java).source)
        val filter = result.settingsList.getSettingsModel(FilterSettings::class.java)
        assertEquals("imgly_lut_clam", filter.filter.id)
        assertEquals(0.5f, filter.filterIntensity)
        settings.release()
    }

    /**
     * An intent carrying a RESULT_URI extra but not built by the builder must make the
     * EditorResult constructor throw.
     */
    @Test(expected = EditorResult.NotEditorResultException::class)
    fun anIntentNotMarkedAsEditorResultIsRefused() {
        EditorResult(Intent().putExtra("RESULT_URI", edited))
    }

    @Test
    fun undoDumpRestoresTheEarlierFilterAndChangesMarkTheSettingsEnabled() {
        // A fresh list starts with its filter settings disabled, and they become enabled only once
        // a value is changed.
        val filter = PhotoEditorSettingsList(false).getSettingsModel(FilterSettings::class.java)
        assertFalse(filter.isEnabled)

        // An intensity of 1.5 is clamped, and it reads back as 1 on the assertion below.
        filter.setFilterIntensity(1.5f)
        filter.setFilter(FilterAsset("imgly_lut_sin"))
        assertEquals(1f, filter.filterIntensity)
        assertTrue(filter.isEnabled)
        // The dump captures the sin filter; restoreDump returns true and brings it back after the
        // fall filter has replaced it.
        val saved = filter.dump()

        filter.setFilter(FilterAsset("imgly_lut_fall"))
        assertTrue(filter.restoreDump(saved))
        assertEquals("imgly_lut_sin", filter.filter.id)
    }

    @Test
    fun undoStepsBackToTheEarlierCommitAndRedoForwardAgain() {
        // The handler owns the settings list, so history commits and undo act on the same
        // FilterSettings instance that is read below.
        val state = StateHandler(RuntimeEnvironment.getApplication(), ConfigType.PESDK, PhotoEditorSettingsList(false))
        val history = state[HistoryState::class]
        val filter = state.getSettingsModel(FilterSettings::class.java)
        filter.setFilter(FilterAsset("imgly_lut_sin"))
        // Each commit on level 0 records FilterSettings, so two commits leave one undo step from
        // fall back to sin and one redo step forward again.
        history.commitLevel(0, FilterSettings::class.java)
        filter.setFilter(FilterAsset("imgly_lut_fall"))
        history.commitLevel(0, FilterSettings::class.java)

        history.undo(0)
        assertEquals("imgly_lut_sin", filter.filter.id)
        history.redo(0)
        assertEquals("imgly_lut_fall", filter.filter.id)
    }

    @Test
    fun anInvertOptionFromAParcelKeepsItsImagesAndDrawsItsThumbnail() {
        // The holder gets the application before any image source is created or any thumbnail is
        // drawn.
        ApplicationContextHolder.init(RuntimeEnvironment.getApplication())
        val option = ObviLixInvertOption(0).apply {
            invertedImage = ImageSource.create(R.drawable.imgly_icon_option_text_design_inverted_enabled)
            defaultImage = ImageSource.create(R.drawable.imgly_icon_option_text_design_inverted_disabled)
            inverted = true
        }
        val parcel = Parcel.obtain()
        // The parcel round trip must keep the inverted flag and both drawable resource ids.
        option.writeToParcel(parcel, 0)
        parcel.setDataPosition(0)
        val copy = ObviLixInvertOption.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        assertTrue(copy.inverted)
        assertEquals(R.drawable.imgly_icon_option_text_design_inverted_enabled, copy.invertedImage.resourceId)
        assertEquals(R.drawable.imgly_icon_option_text_design_inverted_disabled, copy.defaultImage.resourceId)
        // 64 is the requested thumbnail size, and the test only requires that some result comes
        // back.
        assertNotNull(copy.createThumbnail(64))
    }

    @Test
    fun aDelayedEventIsDeliveredOnceAndNotAgainWithTheNextOne() {
        val delivered = ArrayList<Any>()
        // The callback appends every event it receives, so a repeated delivery would show up as an
        // extra entry.
        val dispatcher = DelayedDispatcher().setCallback { delivered.add(it) }
        var tries = 0
        dispatcher.scheduleAfter(1, "first")
        // With a 1 ms delay the event waits on the main looper; each try sleeps 5 ms and idles the
        // looper, for up to 400 tries or about 2 s.
        while (delivered.isEmpty() && tries++ < 400) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        dispatcher.scheduleAfter(1, "second")
        // tries keeps counting from the first loop, so this wait gets only the tries left up to
        // 800.
        while (delivered.size < 2 && tries++ < 800) {
            Thread.sleep(5)
            shadowOf(Looper.getMainLooper()).idle()
        }
        assertEquals(listOf("first", "second"), delivered)
    }

    @Test
    fun theDefaultCopyAllExifModeWritesThePhoto() {
        // Three bytes, not a real JPEG: the copy-all mode must pass them through unchanged.
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val out = ByteArrayOutputStream()
        // Two separate streams over the same file fill writeExif's first two stream arguments.
        photo.inputStream().use { source -> photo.inputStream().use { ExifModeCopyAll().writeExif(source, it, out, true) } }
        photo.delete()
        assertArrayEquals(byteArrayOf(1, 2, 3), out.toByteArray())
    }

    @Test(expected = UncheckedIOException::class)
    fun aPhotoThatCannotBeReadIsNotWrittenAsIfItWere() {
        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        // This stream is closed before use, so reading it fails, and the test expects that failure
        // as UncheckedIOException instead of written output.
        val closed = photo.inputStream().apply { close() }
        try {
            photo.inputStream().use { ExifModeCopyAll().writeExif(it, closed, ByteArrayOutputStream(), true) }
        } finally {
            photo.delete()
        }
    }

    @Test
    fun aBlackListExifModeFromAParcelWritesThePhoto() {
        val parcel = Parcel.obtain()
        // The parcel is written in the order the CREATOR is expected to read it: an empty
        // tag-to-value map first, then the set of blacklisted tag keys.
        parcel.writeSerializable(HashMap<ExifTagKey, Any>())
        parcel.writeSerializable(hashSetOf(ExifTagKey(0, 0x0110), ExifTagKey(7, 1)))
        parcel.setDataPosition(0)
        val mode = ExifModeBlackListCopy.CREATOR.createFromParcel(parcel)
        parcel.recycle()

        val photo = File.createTempFile("photo", ".jpg").apply { writeBytes(byteArrayOf(1, 2, 3)) }
        val out = ByteArrayOutputStream()
        photo.inputStream().use { source -> photo.inputStream().use { mode.writeExif(source, it, out, true) } }
        photo.delete()
        // The three bytes carry no EXIF block, so the blacklist has nothing to drop and the output
        // matches the input.
        assertArrayEquals(byteArrayOf(1, 2, 3), out.toByteArray())
    }
}
