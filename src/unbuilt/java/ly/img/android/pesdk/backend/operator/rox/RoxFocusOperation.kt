/*
 * Applies a radial, linear, mirrored or gaussian focus blur to the source image on the GPU, or
 * passes the source through unchanged when focus is off. doOperation copies the crop rect and
 * calls renderMipMapChain, which renders the source into sourceVirtualMipMapTexture as up to 8
 * padded levels, each half the size of the one before. It then builds a focus point from the
 * transform and focus settings and hands it to one render method chosen by mode. Each render
 * method runs a first pass from the source chain into preStepVirtualMipMapTexture, with the same
 * level layout, and a second pass from that chain into frameBufferTexture, which is returned. The
 * render methods read the width, height, mode, steps and levelCount stored by renderMipMapChain,
 * so it must run first on every call.
 */
package ly.img.android.pesdk.backend.operator.rox

import android.opengl.GLES20
import kotlin.math.ceil
import kotlin.math.log2
import ly.img.android.opengl.textures.GlFrameBufferTexture
import ly.img.android.opengl.textures.GlTexture
import ly.img.android.opengl.textures.GlVirtualMipMapTexture
import ly.img.android.opengl.textures.GlVirtualMipMapTexture.RegionParams
import ly.img.android.pesdk.backend.model.state.EditorShowState
import ly.img.android.pesdk.backend.model.state.FocusSettings
import ly.img.android.pesdk.backend.model.state.FocusSettings.FocusMode
import ly.img.android.pesdk.backend.model.state.TransformSettings
import ly.img.android.pesdk.backend.opengl.programs.GlProgramGaussianBlur
import ly.img.android.pesdk.backend.opengl.programs.GlProgramLinearBlur
import ly.img.android.pesdk.backend.opengl.programs.GlProgramMirroredBlur
import ly.img.android.pesdk.backend.opengl.programs.GlProgramRadialBlur
import ly.img.android.pesdk.utils.PooledPoint
import objectpool.CropRect
import objectpool.TransformMatrix
import render.RenderRequest
import render.SourceRequest

/**
 * Keeps GL programs, textures and scratch buffers as fields that persist across calls, so every
 * doOperation overwrites the content of the previous one, including the returned
 * frameBufferTexture.
 */
open class RoxFocusOperation : RoxGlOperation() {

  /**
   * Pooled rect obtained once and reused; doOperation overwrites it with the current crop rect
   * before renderMipMapChain and the blur programs read it.
   */
  private val sourceRect: CropRect = CropRect.obtain()
  /**
   * Scratch array for two x,y points, shared by the linear and mirrored renderers and overwritten
   * by each call before it is read.
   */
  private val mappedPoints = floatArrayOf(0f, 0f, 0f, 0f)


  /**
   * The four blur programs are created through SetupBlock, and only the one matching the focus
   * mode is bound on a given call.
   */
  private val radialBlurProgram by SetupBlock { GlProgramRadialBlur() }
  private val linearBlurProgram by SetupBlock { GlProgramLinearBlur() }
  private val mirroredBlurProgram by SetupBlock { GlProgramMirroredBlur() }
  private val gaussianBlurProgram by SetupBlock { GlProgramGaussianBlur() }

  /**
   * Holds the padded level chain of the source image, written by renderMipMapChain and read as
   * input by the first pass of every blur.
   */
  private val sourceVirtualMipMapTexture by SetupBlock { GlVirtualMipMapTexture() }

  /**
   * Second level chain with the same layout as the source chain; the first blur pass writes into
   * it and the second pass reads from it.
   */
  private val preStepVirtualMipMapTexture by SetupBlock { GlVirtualMipMapTexture() }

  /**
   * Final output target, sized in renderMipMapChain to the base width and height and returned by
   * doOperation for every mode except NO_FOCUS.
   */
  private val frameBufferTexture by SetupBlock { GlFrameBufferTexture().apply { this.setFilter(GLES20.GL_LINEAR) } }

  /**
   * State objects are fetched from stateHandler on first access and then cached for the life of
   * this operation.
   */
  private val showState: EditorShowState by lazy { stateHandler.getState<EditorShowState>() }
  private val focusSettings: FocusSettings by lazy { stateHandler.getState<FocusSettings>() }
  private val transformSettings: TransformSettings by lazy { stateHandler.getState<TransformSettings>() }

  override val estimatedMemoryConsumptionFactor: Float = 2F

  /**
   * Render all mip map levels of the source image into the source mip map texture.
   * For each level the indices array holds 4 values: level width, level height, padding and doubled padding.
   * Levels that are not rendered, up to 8, repeat the values of the last rendered level.
   *
   * @param request The exact request
   */
  private fun renderMipMapChain(request: RenderRequest): GlVirtualMipMapTexture {
    // Pooled request, recycled after the level loop; each level derives its own region and scale
    // from it.
    val sourceRequest = SourceRequest.obtain(request)
    val cropRect = sourceRect

    // For a 3000 by 2000 crop at request scale 1 this gives 2000 / 1 / 20 = 100.
    val size = Math.min(cropRect.width, cropRect.height) / request.scale / 20

    var paddingLeft: Int = 5

    // Number of steps needed to grow paddingLeft up to size: for size 100, 100 / 5 = 20, log2 20 ≈
    // 4.32, ceil gives 5. A size below paddingLeft gives a negative log, so steps drop to 0 or
    // below.
    var normalizedSteps = ceil(log2(size / paddingLeft)).toInt()
    val heightPics = request.height
    val widthPick = request.width
    val region = request.region

    sourceVirtualMipMapTexture.scaleX = 1f
    sourceVirtualMipMapTexture.scaleY = 1f

    // Preview renders use a single step and no padding, which makes every level's padding 0.
    if (request.isPreview) {
      normalizedSteps = 1
      paddingLeft = 0
    }

    sourceVirtualMipMapTexture.mode = paddingLeft
    sourceVirtualMipMapTexture.steps = normalizedSteps
    // Adds the padding at full growth, (1 shl steps) * mode, to the longer side and counts the
    // halvings needed to fit within half of GlTexture.maxSize, plus one, capped at 8. Example:
    // 4000 + 32 * 5 = 4160; with a maxSize of 4096 that is 4160 / 2048 ≈ 2.03, log2 ≈ 1.02, ceil
    // 2, plus 1 gives 3 levels. The coerceAtLeast(1.0) keeps the log at 0 or more, so there is
    // always at least one level.
    val levelCount = 8.coerceAtMost(ceil(log2(((Math.max(widthPick, heightPics) + (1 shl normalizedSteps) * sourceVirtualMipMapTexture.mode) / (GlTexture.maxSize / 2.0)).coerceAtLeast(1.0))).toInt() + 1)
    sourceVirtualMipMapTexture.levelCount = levelCount
    sourceVirtualMipMapTexture.width = widthPick
    sourceVirtualMipMapTexture.height = heightPics

    // True when the level chain is too short to take every padding step; in that case only the
    // last level receives the padding of all the remaining steps.
    val isSafeOverscan = normalizedSteps > sourceVirtualMipMapTexture.levelCount

    // Ratio of the requested region to the output size, applied to the source edges of each
    // level's region below.
    sourceVirtualMipMapTexture.scaleX = region.width() / widthPick
    sourceVirtualMipMapTexture.scaleY = region.height() / heightPics

    // Level n is downscaled by 2^n; level 0 is full size.
    for (level in 0 until sourceVirtualMipMapTexture.levelCount) {
      val unsafeExtendedLevel = level == sourceVirtualMipMapTexture.levelCount - 1 && isSafeOverscan

      val virtualScaleX = 1 shl level
      val virtualScaleY = 1 shl level

      // Padding is mode pixels per level, except on the last level when the chain is short.
      // Example: mode 5, steps 5, levelCount 3, last level 2 gives 5 * (1 shl 3) = 40.
      val paddingLeft = sourceVirtualMipMapTexture.mode * if (unsafeExtendedLevel) 1 shl (normalizedSteps - level) else 1
      val paddingTop = sourceVirtualMipMapTexture.mode * if (unsafeExtendedLevel) 1 shl (normalizedSteps - level) else 1

      // Level size is the downscaled output plus padding on both sides, and never less than 1.
      // Example: width 4000 at level 2 with padding 5 gives 1000 + 10 = 1010.
      val widthLevel = (widthPick / virtualScaleX + paddingLeft * 2).coerceAtLeast(1)
      val heightLevel = (heightPics / virtualScaleY + paddingTop * 2).coerceAtLeast(1)

      // Set meta data
      val indexBufferOffset = level * 4
      // Four ints per level, at offset level * 4, are what the shaders read to locate each level;
      // the filler loop below relies on this layout.
      sourceVirtualMipMapTexture.indices[indexBufferOffset] = widthLevel
      sourceVirtualMipMapTexture.indices[indexBufferOffset + 1] = heightLevel
      sourceVirtualMipMapTexture.indices[indexBufferOffset + 2] = paddingLeft
      sourceVirtualMipMapTexture.indices[indexBufferOffset + 3] = paddingTop * 2

      // == Init texture ==

      val texLevel = sourceVirtualMipMapTexture.textures[level] as GlFrameBufferTexture

      // The filter depends on the chain layout: LINEAR_MIPMAP_LINEAR for a single-level chain,
      // LINEAR_MIPMAP_NEAREST for a last level that carries the extra padding, plain LINEAR
      // otherwise.
      if (sourceVirtualMipMapTexture.levelCount == 1) {
        // Always use mip map for single level textures
        texLevel.setFilter(GLES20.GL_LINEAR_MIPMAP_LINEAR)
      } else if (unsafeExtendedLevel) {
        texLevel.setFilter(GLES20.GL_LINEAR_MIPMAP_NEAREST)
      } else {
        texLevel.setFilter(GLES20.GL_LINEAR)
      }

      val texLevelfb = sourceVirtualMipMapTexture.textures[level] as GlFrameBufferTexture
      // Resizes the level's framebuffer on every call, so a change in request size or padding
      // takes effect here.
      texLevelfb.setSize(widthLevel, heightLevel)
      try {
        // The level stays bound as render target while the source is drawn; finally unbinds it
        // even if the draw throws.
        texLevelfb.bind(true, 0)
        val region = RegionParams.obtain().also {
          it.width = widthLevel
          it.height = heightLevel

          // Padding is given in level-0 pixels by multiplying by the level scale. Example: padding
          // 5 at level 2 gives 20 on each side.
          it.left = paddingLeft.toFloat() * virtualScaleX
          it.top = paddingTop.toFloat() * virtualScaleY
          it.right = paddingLeft.toFloat() * virtualScaleX
          it.bottom = paddingTop.toFloat() * virtualScaleY
          it.scale = virtualScaleX

          // Padding as a fraction of the level size, for example 5 / 1010 ≈ 0.005. Inner and outer
          // texel values are kept equal.
          it.texelY = paddingTop.toFloat() / heightLevel.toFloat()
          it.texelX = paddingLeft.toFloat() / widthLevel.toFloat()

          it.texelXInner = it.texelX
          it.texelYInner = it.texelY
        }

        // Starts from the requested region, then replaces its edges with the region's source edges
        // scaled by the region to output ratio.
        region.rect.set(request.region)

        region.rect.setEdges(
            region.sourceLeft * sourceVirtualMipMapTexture.scaleX,
            region.sourceTop * sourceVirtualMipMapTexture.scaleY,
            region.sourceRight * sourceVirtualMipMapTexture.scaleX,
            region.sourceBottom * sourceVirtualMipMapTexture.scaleY)

        // Requests the source at this level's scale, so a level at scale 4 asks the source for a
        // quarter-resolution image of the padded region.
        val sourceTexture = requestSourceAsTexture(sourceRequest.withRegion(region.rect).withScale(region.scale))


        // Draws the source texture through the chain's own canvas and program into the currently
        // bound level framebuffer.
        val aspectCanvas = sourceVirtualMipMapTexture.canvas

        val program = sourceVirtualMipMapTexture.program


        aspectCanvas.bindProgram(program)
        program.texture = sourceTexture
        aspectCanvas.draw()
        aspectCanvas.unbind()

        // Recycled only on success; if a step above throws, the error is printed, that level keeps
        // whatever it held, and the loop goes on with the next level.
        region.recycle()
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        texLevelfb.unbind()
      }

    }

    // Unused mip map levels will be filled with the last generated level
    for (level in sourceVirtualMipMapTexture.levelCount until 8) {

      val indexBufferOffset = level * 4
      // Every unused slot up to 8 copies the four values of the last rendered level. Example: with
      // 3 levels, slots 3 to 7 repeat slot 2's values, so any level index the shader picks stays
      // valid.
      val indexBufferOffsetLastLevel = (sourceVirtualMipMapTexture.levelCount - 1) * 4

      sourceVirtualMipMapTexture.indices[indexBufferOffset] = sourceVirtualMipMapTexture.indices[indexBufferOffsetLastLevel]
      sourceVirtualMipMapTexture.indices[indexBufferOffset + 1] = sourceVirtualMipMapTexture.indices[indexBufferOffsetLastLevel + 1]
      sourceVirtualMipMapTexture.indices[indexBufferOffset + 2] = sourceVirtualMipMapTexture.indices[indexBufferOffsetLastLevel + 2]
      sourceVirtualMipMapTexture.indices[indexBufferOffset + 3] = sourceVirtualMipMapTexture.indices[indexBufferOffsetLastLevel + 3]
    }

    sourceRequest.recycle()

    // The output is sized to the base level without padding; the blur renderers draw their second
    // pass into it.
    frameBufferTexture.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)

    return sourceVirtualMipMapTexture
  }

  /**
   * Returns either the raw source texture for NO_FOCUS or frameBufferTexture after running one
   * blur. The order below matters: crop rect, then level chain, then focus point, then blur.
   */
  override fun doOperation(requested: RenderRequest): GlTexture {

    val focusMode = focusSettings.focusMode2
    // With focus off no GL work is done; the source is fetched with a pooled request, which is
    // recycled once the texture has been taken.
    if (focusMode == FocusMode.NO_FOCUS) {
      val sourceRequest = SourceRequest.obtain(requested)

      val requestSourceAsTexture = requestSourceAsTexture(sourceRequest)
      sourceRequest.recycle()
      return requestSourceAsTexture
    }

    // Must come before renderMipMapChain, which sizes its padding from this rect, and before the
    // blur programs, which receive it as their source rect.
    sourceRect.set(showState.cropRect)

    // Fills the source chain and stores the width, height, mode, steps and levelCount that every
    // render method reads.
    renderMipMapChain(requested)

    // Pooled point carrying the focus center, radii and angle mapped by the current transform; it
    // is recycled after the blur.
    val transformedFocus = PooledPoint.obtain()

    val transformMatrix = transformSettings.transformMatrix
    // The transform matrix is recycled right after this call, so setMatrix must be done with it
    // before the recycle.
    transformedFocus.setMatrix(transformMatrix, sourceRect.width(), sourceRect.height())
    transformMatrix.recycle()

    // The focus values are set after the matrix, so they pass through the transform that was just
    // set.
    transformedFocus.setFocus(
        focusSettings.focusX2,
        focusSettings.focusY2,
        focusSettings.scaledInnerRadius,
        focusSettings.scaledOuterRadius,
        focusSettings.focusAngle2
    )

    // A twentieth of the shorter crop side, not a half: 2000 for a 3000 by 2000 crop gives 100.
    val halfShortSide = Math.min(sourceRect.width(), sourceRect.height()) / 20
    // Blur radius starts at 1 even at zero intensity. Example: 100 * 0.5 + 1 = 51.
    val radius = 1 + halfShortSide * focusSettings.intensity2

    // Gaussian is the only mode that ignores the focus point; the other three take its center,
    // radii and, except radial, its angle.
    when (focusMode) {
      FocusMode.RADIAL -> renderRadialBlur(radius, requested.region, transformedFocus)
      FocusMode.LINEAR -> renderLinearBlur(radius, requested.region, transformedFocus)
      FocusMode.MIRRORED -> renderMirroredBlur(radius, requested.region, transformedFocus)
      FocusMode.GAUSSIAN -> renderGaussianBlur(radius, requested.region)
      // NO_FOCUS has already returned above, so this branch is reached only if focusMode2 returns
      // another value on its second read.
      FocusMode.NO_FOCUS -> throw IllegalStateException()
    }

    transformedFocus.recycle()

    // The same texture object is returned on every call, so its content belongs to the latest call
    // only.
    return frameBufferTexture
  }

  /**
   * Blurs the whole image evenly in two passes: source chain into preStepVirtualMipMapTexture
   * level by level, then that chain into frameBufferTexture. It needs renderMipMapChain to have
   * run first.
   */
  protected fun renderGaussianBlur(
    blurRadius: Float,
    regionRect: CropRect
  ) {
    // Bound with the source chain's level count; the pre-step chain below computes the same count
    // from the same inputs, so both chains match.
    gaussianBlurProgram.bind(variant = GlVirtualMipMapTexture.ShaderVariant.TEXTURE_CHOICE, levelCount = sourceVirtualMipMapTexture.levelCount)
    val blurProgram = gaussianBlurProgram
    blurProgram.reset()
    blurProgram.setRegion(regionRect, sourceRect, sourceVirtualMipMapTexture.width * 1f, sourceVirtualMipMapTexture.height * 1f)
    blurProgram.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
    blurProgram.setRadius(blurRadius)


    // Copies the source chain's size, mode and steps so the pre-step chain gets an identical level
    // layout and index table.
    val mipMapTexture = preStepVirtualMipMapTexture
    val width = sourceVirtualMipMapTexture.width
    val height = sourceVirtualMipMapTexture.height
    val mode = sourceVirtualMipMapTexture.mode
    val steps = sourceVirtualMipMapTexture.steps

    mipMapTexture.mode = mode
    mipMapTexture.steps = steps
    // Same formula and inputs as in renderMipMapChain, so this levelCount always equals the source
    // chain's levelCount.
    val levelCount = 8.coerceAtMost(ceil(log2(((Math.max(width, height) + (1 shl steps) * mode) / (GlTexture.maxSize / 2.0)).coerceAtLeast(1.0))).toInt() + 1)
    mipMapTexture.levelCount = levelCount
    mipMapTexture.width = width
    mipMapTexture.height = height

    // Same rule as the source chain: with fewer levels than steps, the last level takes all
    // remaining padding.
    val isSafeOverScan = steps > mipMapTexture.levelCount

    for (level in 0 until mipMapTexture.levelCount) {
      val unsafeExtendedLevel = level == mipMapTexture.levelCount - 1 && isSafeOverScan

      val virtualScaleX = 1 shl level
      val virtualScaleY = 1 shl level

      // With mode 0, as in preview, padding is 0 on every level whatever the steps.
      val paddingLeft = mode * if (unsafeExtendedLevel) 1 shl (steps - level) else 1
      val paddingTop = mode * if (unsafeExtendedLevel) 1 shl (steps - level) else 1

      // Example: a 1000 by 800 output at level 1 with padding 5 gives 510 by 410.
      val widthLevel = (width / virtualScaleX + paddingLeft * 2).coerceAtLeast(1)
      val heightLevel = (height / virtualScaleY + paddingTop * 2).coerceAtLeast(1)

      // Set meta data
      val indexBufferOffset = level * 4
      mipMapTexture.indices[indexBufferOffset] = widthLevel
      mipMapTexture.indices[indexBufferOffset + 1] = heightLevel
      mipMapTexture.indices[indexBufferOffset + 2] = paddingLeft
      mipMapTexture.indices[indexBufferOffset + 3] = paddingTop * 2

      // == Init texture ==

      val texLevel = mipMapTexture.textures[level] as GlFrameBufferTexture

      // Filter choice mirrors the source chain so both chains are sampled the same way.
      if (mipMapTexture.levelCount == 1) {
        // Always use mip map for single level textures
        texLevel.setFilter(GLES20.GL_LINEAR_MIPMAP_LINEAR)
      } else if (unsafeExtendedLevel) {
        texLevel.setFilter(GLES20.GL_LINEAR_MIPMAP_NEAREST)
      } else {
        texLevel.setFilter(GLES20.GL_LINEAR)
      }

      val texLevelfb = mipMapTexture.textures[level] as GlFrameBufferTexture
      texLevelfb.setSize(widthLevel, heightLevel)
      try {
        // Each level of the pre-step chain is rendered while bound; unbinding in finally keeps a
        // throwing draw from leaving it bound.
        texLevelfb.bind(true, 0)
        val regionParams = RegionParams.obtain().also {
          it.width = widthLevel
          it.height = heightLevel

          it.left = paddingLeft.toFloat() * virtualScaleX
          it.top = paddingTop.toFloat() * virtualScaleY
          it.right = paddingLeft.toFloat() * virtualScaleX
          it.bottom = paddingTop.toFloat() * virtualScaleY
          it.scale = virtualScaleX

          it.texelY = paddingTop.toFloat() / heightLevel.toFloat()
          it.texelX = paddingLeft.toFloat() / widthLevel.toFloat()

          it.texelXInner = it.texelX
          it.texelYInner = it.texelY
        }

        // The first pass renders into the padded area of each level, using the padding in level-0
        // pixels from the region params.
        blurProgram.setDestinationRect(regionParams.left, regionParams.top, regionParams.right, regionParams.bottom)

        // The first pass uses origin (0.5, 0.5); the second pass below switches to (-0.5, 0.5),
        // the only origin change between the two.
        blurProgram.setOrigin(0.5f, 0.5f)
        blurProgram.setInputTexture(sourceVirtualMipMapTexture)

        blurProgram.draw()

        regionParams.recycle()
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        texLevelfb.unbind()
      }

    }

    // fill missing levels
    for (level in mipMapTexture.levelCount until 8) {

      // Unused slots up to 8 copy the last rendered level's four values, just as for the source
      // chain.
      val indexBufferOffset = level * 4
      val indexBufferOffsetLastLevel = (mipMapTexture.levelCount - 1) * 4

      mipMapTexture.indices[indexBufferOffset] = mipMapTexture.indices[indexBufferOffsetLastLevel]
      mipMapTexture.indices[indexBufferOffset + 1] = mipMapTexture.indices[indexBufferOffsetLastLevel + 1]
      mipMapTexture.indices[indexBufferOffset + 2] = mipMapTexture.indices[indexBufferOffsetLastLevel + 2]
      mipMapTexture.indices[indexBufferOffset + 3] = mipMapTexture.indices[indexBufferOffsetLastLevel + 3]
    }

    // Second pass: the whole output is drawn with no destination padding, reading the pre-step
    // chain, so frameBufferTexture holds the final result.
    val fb = frameBufferTexture
    try {
      fb.bind(true, 0)


      // All-zero destination edges, since the output texture has no padding.
      blurProgram.setDestinationRect(0f, 0f, 0f, 0f)
      blurProgram.setInputTexture(preStepVirtualMipMapTexture)
      blurProgram.setOrigin(-0.5f, 0.5f)
      blurProgram.draw()

    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      fb.unbind()
    }
  }


  /**
   * Blurs away from a line through the focus point, using start and end points derived from the
   * focus center, angle and band width. It follows the same two-pass scheme as the gaussian blur.
   */
  protected fun renderLinearBlur(
    blurRadius: Float,
    regionRect: CropRect,
    scaleContext: PooledPoint
  ) {
    // Center, angle and radii come from the transformed focus point, so they are already in
    // transformed coordinates.
    val centerX = scaleContext.x
    val centerY = scaleContext.y
    val angle = scaleContext.angle
    // Only the width of the band between the inner and outer radius is used here; the inner radius
    // itself is not passed on.
    val outerRadius = scaleContext.outerRadius - scaleContext.innerRadius

    // The start is the center and the end lies the band width straight above it. Example: center
    // (100, 100) with band 50 gives the end (100, 50) before rotation.
    mappedPoints[0] = centerX
    mappedPoints[1] = centerY
    mappedPoints[2] = centerX
    mappedPoints[3] = centerY - outerRadius

    // Rotates both points by the focus angle around the center, so the start stays put and only
    // the end moves; the pooled matrix is recycled at once.
    val transformMatrix = TransformMatrix.obtain()
    transformMatrix.setRotate(angle, centerX, centerY)
    transformMatrix.mapPoints(mappedPoints)
    transformMatrix.recycle()

    // Bound with the source chain's level count, which matches the pre-step chain computed below.
    linearBlurProgram.bind(variant = GlVirtualMipMapTexture.ShaderVariant.TEXTURE_CHOICE, levelCount = sourceVirtualMipMapTexture.levelCount)
    val blurProgram = linearBlurProgram
    blurProgram.reset()
    blurProgram.setRegion(regionRect, sourceRect, sourceVirtualMipMapTexture.width * 1f, sourceVirtualMipMapTexture.height * 1f)
    blurProgram.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
    blurProgram.setRadius(blurRadius)
    // Passed after mapPoints, so the program receives the rotated coordinates.
    blurProgram.setStart(mappedPoints[0], mappedPoints[1])
    blurProgram.setEnd(mappedPoints[2], mappedPoints[3])



    // The pre-step chain takes the source chain's layout, so both hold identical index tables.
    val mipMapTexture = preStepVirtualMipMapTexture
    val width = sourceVirtualMipMapTexture.width
    val height = sourceVirtualMipMapTexture.height
    val mode = sourceVirtualMipMapTexture.mode
    val steps = sourceVirtualMipMapTexture.steps

    mipMapTexture.mode = mode
    mipMapTexture.steps = steps
    // Same formula and inputs as the source chain, so the level count is the same.
    val levelCount = 8.coerceAtMost(ceil(log2(((Math.max(width, height) + (1 shl steps) * mode) / (GlTexture.maxSize / 2.0)).coerceAtLeast(1.0))).toInt() + 1)
    mipMapTexture.levelCount = levelCount
    mipMapTexture.width = width
    mipMapTexture.height = height

    val isSafeOverScan = steps > mipMapTexture.levelCount

    for (level in 0 until mipMapTexture.levelCount) {
      val unsafeExtendedLevel = level == mipMapTexture.levelCount - 1 && isSafeOverScan

      val virtualScaleX = 1 shl level
      val virtualScaleY = 1 shl level

      // Padding grows by 1 shl (steps - level) only on the extended last level. Example: steps 4
      // on level 1 gives mode * 8.
      val paddingLeft = mode * if (unsafeExtendedLevel) 1 shl (steps - level) else 1
      val paddingTop = mode * if (unsafeExtendedLevel) 1 shl (steps - level) else 1

      val widthLevel = (width / virtualScaleX + paddingLeft * 2).coerceAtLeast(1)
      val heightLevel = (height / virtualScaleY + paddingTop * 2).coerceAtLeast(1)

      // Set meta data
      val indexBufferOffset = level * 4
      mipMapTexture.indices[indexBufferOffset] = widthLevel
      mipMapTexture.indices[indexBufferOffset + 1] = heightLevel
      mipMapTexture.indices[indexBufferOffset + 2] = paddingLeft
      mipMapTexture.indices[indexBufferOffset + 3] = paddingTop * 2

      // == Init texture ==

      val texLevel = mipMapTexture.textures[level] as GlFrameBufferTexture

      if (mipMapTexture.levelCount == 1) {
        // Always use mip map for single level textures
        texLevel.setFilter(GLES20.GL_LINEAR_MIPMAP_LINEAR)
      } else if (unsafeExtendedLevel) {
        texLevel.setFilter(GLES20.GL_LINEAR_MIPMAP_NEAREST)
      } else {
        texLevel.setFilter(GLES20.GL_LINEAR)
      }

      val texLevelfb = mipMapTexture.textures[level] as GlFrameBufferTexture
      texLevelfb.setSize(widthLevel, heightLevel)
      try {
        texLevelfb.bind(true, 0)
        val regionParams = RegionParams.obtain().also {
          it.width = widthLevel
          it.height = heightLevel

          it.left = paddingLeft.toFloat() * virtualScaleX
          it.top = paddingTop.toFloat() * virtualScaleY
          it.right = paddingLeft.toFloat() * virtualScaleX
          it.bottom = paddingTop.toFloat() * virtualScaleY
          it.scale = virtualScaleX

          it.texelY = paddingTop.toFloat() / heightLevel.toFloat()
          it.texelX = paddingLeft.toFloat() / widthLevel.toFloat()

          it.texelXInner = it.texelX
          it.texelYInner = it.texelY
        }

        // First pass per level: source chain in, padded pre-step level out.
        blurProgram.setDestinationRect(regionParams.left, regionParams.top, regionParams.right, regionParams.bottom)

        blurProgram.setOrigin(0.5f, 0.5f)
        blurProgram.setInput(sourceVirtualMipMapTexture)

        blurProgram.draw()


        regionParams.recycle()
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        texLevelfb.unbind()
      }

    }

    // fill missing levels
    for (level in mipMapTexture.levelCount until 8) {

      val indexBufferOffset = level * 4
      val indexBufferOffsetLastLevel = (mipMapTexture.levelCount - 1) * 4

      mipMapTexture.indices[indexBufferOffset] = mipMapTexture.indices[indexBufferOffsetLastLevel]
      mipMapTexture.indices[indexBufferOffset + 1] = mipMapTexture.indices[indexBufferOffsetLastLevel + 1]
      mipMapTexture.indices[indexBufferOffset + 2] = mipMapTexture.indices[indexBufferOffsetLastLevel + 2]
      mipMapTexture.indices[indexBufferOffset + 3] = mipMapTexture.indices[indexBufferOffsetLastLevel + 3]

    }


    // Second pass draws the pre-step chain into the unpadded output with origin (-0.5, 0.5).
    val fb = frameBufferTexture
    try {
      fb.bind(true, 0)

      // Uses setInput here, where the gaussian path uses setInputTexture.
      blurProgram.setDestinationRect(0f, 0f, 0f, 0f)
      blurProgram.setOrigin(-0.5f, 0.5f)
      blurProgram.setInput(preStepVirtualMipMapTexture)
      blurProgram.draw()

    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      fb.unbind()
    }
  }

  override fun flagAsDirty() {
    super.flagAsDirty()
  }

  /**
   * Blurs outward from a line through the focus point, with an unblurred inner band and a blend
   * band. It follows the same two-pass scheme as the other renderers.
   */
  protected fun renderMirroredBlur(
    blurRadius: Float,
    regionRect: CropRect,
    scaleContext: PooledPoint
  ) {
    val centerX = scaleContext.x
    val centerY = scaleContext.y
    val angle = scaleContext.angle
    // Unlike the linear renderer, this passes both the inner radius and the band width to the
    // program.
    val innerRadius = scaleContext.innerRadius
    val outerRadius = scaleContext.outerRadius - scaleContext.innerRadius

    // Two points 1000 units left and right of the center. Example: center (100, 100) gives (-900,
    // 100) and (1100, 100) before rotation.
    mappedPoints[0] = centerX - 1000
    mappedPoints[1] = centerY
    mappedPoints[2] = centerX + 1000
    mappedPoints[3] = centerY

    // Both points rotate around the center by the focus angle, so the line keeps passing through
    // the center; the matrix is recycled straight away.
    val transformMatrix = TransformMatrix.obtain()
    transformMatrix.setRotate(angle, centerX, centerY)
    transformMatrix.mapPoints(mappedPoints)
    transformMatrix.recycle()

    mirroredBlurProgram.bind(variant = GlVirtualMipMapTexture.ShaderVariant.TEXTURE_CHOICE, levelCount = sourceVirtualMipMapTexture.levelCount)
    val blurProgram = mirroredBlurProgram
    blurProgram.reset()
    blurProgram.setRegion(regionRect, sourceRect, sourceVirtualMipMapTexture.width * 1f, sourceVirtualMipMapTexture.height * 1f)
    blurProgram.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
    blurProgram.setRadius(blurRadius)
    // The outer value is the band width beyond the inner radius. Example: inner 40 and outer 90
    // give 50.
    blurProgram.setInnerRadius(innerRadius)
    blurProgram.setOuterRadius(outerRadius)
    blurProgram.setStart(mappedPoints[0], mappedPoints[1])
    blurProgram.setEnd(mappedPoints[2], mappedPoints[3])

    // The pre-step chain takes the source chain's size, mode and steps, giving it the same layout.
    val mipMapTexture = preStepVirtualMipMapTexture
    val width = sourceVirtualMipMapTexture.width
    val height = sourceVirtualMipMapTexture.height
    val mode = sourceVirtualMipMapTexture.mode
    val steps = sourceVirtualMipMapTexture.steps

    mipMapTexture.mode = mode
    mipMapTexture.steps = steps
    val levelCount = 8.coerceAtMost(ceil(log2(((Math.max(width, height) + (1 shl steps) * mode) / (GlTexture.maxSize / 2.0)).coerceAtLeast(1.0))).toInt() + 1)
    mipMapTexture.levelCount = levelCount
    mipMapTexture.width = width
    mipMapTexture.height = height

    val isSafeOverScan = steps > mipMapTexture.levelCount

    // Level loop identical to the other renderers; each level is sized, padded, indexed and
    // filtered the same way.
    for (level in 0 until mipMapTexture.levelCount) {
      val unsafeExtendedLevel = level == mipMapTexture.levelCount - 1 && isSafeOverScan

      val virtualScaleX = 1 shl level
      val virtualScaleY = 1 shl level

      val paddingLeft = mode * if (unsafeExtendedLevel) 1 shl (steps - level) else 1
      val paddingTop = mode * if (unsafeExtendedLevel) 1 shl (steps - level) else 1

      val widthLevel = (width / virtualScaleX + paddingLeft * 2).coerceAtLeast(1)
      val heightLevel = (height / virtualScaleY + paddingTop * 2).coerceAtLeast(1)

      // Set meta data
      val indexBufferOffset = level * 4
      mipMapTexture.indices[indexBufferOffset] = widthLevel
      mipMapTexture.indices[indexBufferOffset + 1] = heightLevel
      mipMapTexture.indices[indexBufferOffset + 2] = paddingLeft
      mipMapTexture.indices[indexBufferOffset + 3] = paddingTop * 2

      // == Init texture ==

      val texLevel = mipMapTexture.textures[level] as GlFrameBufferTexture

      if (mipMapTexture.levelCount == 1) {
        // Always use mip map for single level textures
        texLevel.setFilter(GLES20.GL_LINEAR_MIPMAP_LINEAR)
      } else if (unsafeExtendedLevel) {
        texLevel.setFilter(GLES20.GL_LINEAR_MIPMAP_NEAREST)
      } else {
        texLevel.setFilter(GLES20.GL_LINEAR)
      }

      val texLevelfb = mipMapTexture.textures[level] as GlFrameBufferTexture
      texLevelfb.setSize(widthLevel, heightLevel)
      try {
        texLevelfb.bind(true, 0)
        val regionParams = RegionParams.obtain().also {
          it.width = widthLevel
          it.height = heightLevel

          it.left = paddingLeft.toFloat() * virtualScaleX
          it.top = paddingTop.toFloat() * virtualScaleY
          it.right = paddingLeft.toFloat() * virtualScaleX
          it.bottom = paddingTop.toFloat() * virtualScaleY
          it.scale = virtualScaleX

          it.texelY = paddingTop.toFloat() / heightLevel.toFloat()
          it.texelX = paddingLeft.toFloat() / widthLevel.toFloat()

          it.texelXInner = it.texelX
          it.texelYInner = it.texelY
        }

        blurProgram.setDestinationRect(regionParams.left, regionParams.top, regionParams.right, regionParams.bottom)

        blurProgram.setOrigin(0.5f, 0.5f)
        blurProgram.setInput(sourceVirtualMipMapTexture)

        blurProgram.draw()


        regionParams.recycle()
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        texLevelfb.unbind()
      }

    }

    // fill missing levels
    for (level in mipMapTexture.levelCount until 8) {

      val indexBufferOffset = level * 4
      val indexBufferOffsetLastLevel = (mipMapTexture.levelCount - 1) * 4

      mipMapTexture.indices[indexBufferOffset] = mipMapTexture.indices[indexBufferOffsetLastLevel]
      mipMapTexture.indices[indexBufferOffset + 1] = mipMapTexture.indices[indexBufferOffsetLastLevel + 1]
      mipMapTexture.indices[indexBufferOffset + 2] = mipMapTexture.indices[indexBufferOffsetLastLevel + 2]
      mipMapTexture.indices[indexBufferOffset + 3] = mipMapTexture.indices[indexBufferOffsetLastLevel + 3]
    }


    // Second pass into the unpadded output reads the pre-step chain; failures are printed and the
    // output is still unbound.
    val fb = frameBufferTexture
    try {
      fb.bind(true, 0)

      blurProgram.setDestinationRect(0f, 0f, 0f, 0f)
      blurProgram.setOrigin(-0.5f, 0.5f)
      blurProgram.setInput(preStepVirtualMipMapTexture)
      blurProgram.draw()

    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      fb.unbind()
    }
  }

  /**
   * Blurs around the focus center by distance, with the inner radius and the band width beyond it;
   * no angle is used. It follows the same two-pass scheme as the other renderers.
   */
  protected fun renderRadialBlur(
    blurRadius: Float,
    regionRect: CropRect,
    scaleContext: PooledPoint
  ) {
    val centerX = scaleContext.x
    val centerY = scaleContext.y
    // Example: inner 40 and outer 90 give an inner radius of 40 and a band of 50 for the program.
    val innerRadius = scaleContext.innerRadius
    val outerRadius = scaleContext.outerRadius - scaleContext.innerRadius


    // Bound with the source chain's level count, which the pre-step chain below matches.
    radialBlurProgram.bind(variant = GlVirtualMipMapTexture.ShaderVariant.TEXTURE_CHOICE, levelCount = sourceVirtualMipMapTexture.levelCount)
    val blurProgram = radialBlurProgram
    blurProgram.reset()
    blurProgram.setRegion(regionRect, sourceRect, sourceVirtualMipMapTexture.width * 1f, sourceVirtualMipMapTexture.height * 1f)
    blurProgram.setSize(sourceVirtualMipMapTexture.width, sourceVirtualMipMapTexture.height)
    blurProgram.setRadius(blurRadius)
    blurProgram.setInnerRadius(innerRadius)
    blurProgram.setOuterRadius(outerRadius)
    // The center is passed as it comes from the transformed focus point; no rotation is applied
    // here.
    blurProgram.setCenter(centerX, centerY)

    // The pre-step chain again copies the source chain's layout before its levels are rendered.
    val mipMapTexture = preStepVirtualMipMapTexture
    val width = sourceVirtualMipMapTexture.width
    val height = sourceVirtualMipMapTexture.height
    val mode = sourceVirtualMipMapTexture.mode
    val steps = sourceVirtualMipMapTexture.steps

    mipMapTexture.mode = mode
    mipMapTexture.steps = steps
    val levelCount = 8.coerceAtMost(ceil(log2(((Math.max(width, height) + (1 shl steps) * mode) / (GlTexture.maxSize / 2.0)).coerceAtLeast(1.0))).toInt() + 1)
    mipMapTexture.levelCount = levelCount
    mipMapTexture.width = width
    mipMapTexture.height = height

    val isSafeOverScan = steps > mipMapTexture.levelCount

    for (level in 0 until mipMapTexture.levelCount) {
      val unsafeExtendedLevel = level == mipMapTexture.levelCount - 1 && isSafeOverScan

      val virtualScaleX = 1 shl level
      val virtualScaleY = 1 shl level

      val paddingLeft = mode * if (unsafeExtendedLevel) 1 shl (steps - level) else 1
      val paddingTop = mode * if (unsafeExtendedLevel) 1 shl (steps - level) else 1

      val widthLevel = (width / virtualScaleX + paddingLeft * 2).coerceAtLeast(1)
      val heightLevel = (height / virtualScaleY + paddingTop * 2).coerceAtLeast(1)

      // Set meta data
      val indexBufferOffset = level * 4
      mipMapTexture.indices[indexBufferOffset] = widthLevel
      mipMapTexture.indices[indexBufferOffset + 1] = heightLevel
      mipMapTexture.indices[indexBufferOffset + 2] = paddingLeft
      mipMapTexture.indices[indexBufferOffset + 3] = paddingTop * 2

      // == Init texture ==

      val texLevel = mipMapTexture.textures[level] as GlFrameBufferTexture

      if (mipMapTexture.levelCount == 1) {
        // Always use mip map for single level textures
        texLevel.setFilter(GLES20.GL_LINEAR_MIPMAP_LINEAR)
      } else if (unsafeExtendedLevel) {
        texLevel.setFilter(GLES20.GL_LINEAR_MIPMAP_NEAREST)
      } else {
        texLevel.setFilter(GLES20.GL_LINEAR)
      }

      val texLevelfb = mipMapTexture.textures[level] as GlFrameBufferTexture
      texLevelfb.setSize(widthLevel, heightLevel)
      try {
        texLevelfb.bind(true, 0)
        val regionParams = RegionParams.obtain().also {
          it.width = widthLevel
          it.height = heightLevel

          it.left = paddingLeft.toFloat() * virtualScaleX
          it.top = paddingTop.toFloat() * virtualScaleY
          it.right = paddingLeft.toFloat() * virtualScaleX
          it.bottom = paddingTop.toFloat() * virtualScaleY
          it.scale = virtualScaleX

          it.texelY = paddingTop.toFloat() / heightLevel.toFloat()
          it.texelX = paddingLeft.toFloat() / widthLevel.toFloat()

          it.texelXInner = it.texelX
          it.texelYInner = it.texelY
        }

        // Here the input is set before the origin, while the other renderers set the origin first;
        // both are set before draw.
        blurProgram.setDestinationRect(regionParams.left, regionParams.top, regionParams.right, regionParams.bottom)

        blurProgram.setInput(sourceVirtualMipMapTexture)
        blurProgram.setOrigin(0.5f, 0.5f)

        blurProgram.draw()


        regionParams.recycle()
      } catch (e: Exception) {
        e.printStackTrace()
      } finally {
        texLevelfb.unbind()
      }

    }

    // fill missing levels
    for (level in mipMapTexture.levelCount until 8) {

      val indexBufferOffset = level * 4
      val indexBufferOffsetLastLevel = (mipMapTexture.levelCount - 1) * 4

      mipMapTexture.indices[indexBufferOffset] = mipMapTexture.indices[indexBufferOffsetLastLevel]
      mipMapTexture.indices[indexBufferOffset + 1] = mipMapTexture.indices[indexBufferOffsetLastLevel + 1]
      mipMapTexture.indices[indexBufferOffset + 2] = mipMapTexture.indices[indexBufferOffsetLastLevel + 2]
      mipMapTexture.indices[indexBufferOffset + 3] = mipMapTexture.indices[indexBufferOffsetLastLevel + 3]
    }


    // Final pass for the radial blur, into the output texture that doOperation returns.
    val fb = frameBufferTexture
    try {
      fb.bind(true, 0)

      // Zero destination edges because the output has no padding, unlike the pre-step levels.
      blurProgram.setDestinationRect(0f, 0f, 0f, 0f)
      blurProgram.setInput(preStepVirtualMipMapTexture)
      blurProgram.setOrigin(-0.5f, 0.5f)
      blurProgram.draw()

    } catch (e: Exception) {
      e.printStackTrace()
    } finally {
      fb.unbind()
    }

  }

  companion object

}
