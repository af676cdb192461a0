package com.melvevex.imagepicker

import android.content.Context
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.viewpager.widget.PagerAdapter
import app.social.LibraryFile2
import coil.Coil
import coil.request.ImageRequest
import com.melvevex.toolkit.R

/**
 * The pages of the library image slider, one image each. A tap switches full screen on and off; a
 * downward fling dismisses the slider.
 */
abstract class LibraryImagePagerAdapter(private val context: Context) : PagerAdapter() {
    private var images: List<LibraryFile2> = emptyList()
    private var fullScreen = false

    abstract fun onDismiss()

    abstract fun onFullScreenChanged(fullScreen: Boolean)

    /** Null (a failed load) shows no pages. */
    fun setImages(images: List<LibraryFile2>?) {
        this.images = images ?: emptyList()
        notifyDataSetChanged()
    }

    /** The page to show once the image at [position] is removed: the next one, or the one before the last. */
    fun getItemPosition(container: ViewGroup, position: Int): Int = if (position == count - 1) position - 1 else position

    override fun getCount(): Int = images.size

    override fun getItemPosition(item: Any): Int = POSITION_NONE

    override fun isViewFromObject(view: View, item: Any): Boolean = view === item

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val imageView = ImageView(context)
        imageView.scaleType = ImageView.ScaleType.FIT_CENTER
        Coil.imageLoader(context).enqueue(
            ImageRequest.Builder(context).data(images[position].url).target(imageView)
                .placeholder(R.drawable.galleryplaceholder).error(R.drawable.galleryplaceholder).build()
        )
        val gestures = GestureDetector(context, object : GestureDetector.SimpleOnGestureListener() {
            override fun onDown(e: MotionEvent) = true

            override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
                fullScreen = !fullScreen
                onFullScreenChanged(fullScreen)
                return true
            }

            override fun onFling(e1: MotionEvent?, e2: MotionEvent, velocityX: Float, velocityY: Float): Boolean {
                if (velocityY > Math.abs(velocityX)) onDismiss()
                return true
            }
        })
        imageView.setOnTouchListener { _, event -> gestures.onTouchEvent(event) }
        container.addView(imageView)
        return imageView
    }

    override fun destroyItem(container: ViewGroup, position: Int, item: Any) {
        container.removeView(item as View)
    }
}
