package ly.img.android.pesdk.backend.operator.rox

import ly.img.android.opengl.canvas.GlCanvasThread
import ly.img.android.opengl.egl.GlThread
import ly.img.android.pesdk.backend.model.state.manager.StateHandler
import ly.img.android.pesdk.utils.ThreadUtils

/**
 * The [OperationManager] manages the preview and the export chains of [RoxOperation]s.
 */
internal class OperationManager(private val stateHandler: StateHandler, private val headlessRendered: Boolean) : GlCanvasThread(), RoxOperation.OperationCallback {
    /**
     * Holds one instance per class, in creation order. A class used in both the preview and export
     * chains shares one instance, and with it the cache and setup state.
     */
    private val operations = LinkedHashMap<Class<*>, RoxOperation>()


    /**
     * Returns a instance of a [RoxOperation].<br></br>
     * If the Operation is known the the manager the instance is reused otherwise it will be created and attached.
     *
     * @param operationClass A Class that implements [RoxOperation]
     * @return An instance of [RoxOperation] that is attached to the [StateHandler]
     */
    private fun obtainOperation(operationClass: Class<*>): RoxOperation {
        var operation = operations[operationClass]

        if (operation == null) {
            // Needs a public no-argument constructor in the subclass, since the constructor of
            // RoxOperation itself is protected.
            operation = operationClass.newInstance() as RoxOperation
            // The state handler, callback and headless flag are set before attach, so the
            // operation is complete when the StateHandler sees it.
            operation.bindStateHandler(stateHandler)
            operation.setCallback(this)
            operation.isHeadlessRendered = headlessRendered
            stateHandler.attach(operation)
            operations[operationClass] = operation
        }

        return operation
    }


    private var previewHead: RoxOperation? = null
    private var exportHead: RoxOperation? = null

    private fun linkOperation(operation: RoxOperation, isExportOperation: Boolean) {
        if (isExportOperation) {
            if (exportHead != null) {
                // Appends after the current end. The setter also sets the back link that source
                // requests follow.
                exportHead!!.lastAtExport().nextExportOperation = operation
            } else {
                exportHead = operation
            }
        } else {
            if (previewHead != null) {
                previewHead!!.last().nextOperation = operation
            } else {
                previewHead = operation
            }
        }
    }

    internal interface DirtyListener {
        fun onChanged()
    }

    private var listener: DirtyListener? = null

    fun setDirtyListener(listener: DirtyListener?) {
        this.listener = listener
    }


    private fun releaseGlContextOfAll() {
        for (operation in operations.values) {
            try {
                operation.releaseGlContext()
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Set a export render operation stack.
     *
     * @param operations All [Operation]s that should executed in that order
     */
    public fun setExportOperations(vararg operations: Class<*>) {
        setOperationChain(operations, true)
    }

    /**
     * Set a preview render operation stack.
     *
     * @param operations All [Operation]s that should executed in that order
     */
    public fun setPreviewOperations(vararg operations: Class<*>) {
        setOperationChain(operations, false)

    }

    /**
     * Set the preview or the export operation stack.
     *
     * @param operationsClasses All [Operation]s that should executed in that order
     * @param isExport          If thi is an export operations stack.
     */
    private fun setOperationChain(operationsClasses: Array<out Class<*>>, isExport: Boolean) {
        // The head and the next links of this chain are reset. Operations stay in the map and are reused by the new chain.
        if (isExport) {
            exportHead = null
        } else {
            previewHead = null
        }
        for (operation in operations.values) {
            if (isExport) {
                operation.nextExportOperation = null
            } else {
                operation.nextOperation = null
            }
        }
        for (oClass in operationsClasses) {
            linkOperation(obtainOperation(oClass), isExport)
        }
    }


    /**
     * Called when the canvas was rebound, attaches all existing operations to the [StateHandler] again.
     */
    public override fun onRebound() {
        super.onRebound()
        for (operation in operations.values) {
            stateHandler.attach(operation)
        }
    }

    public override fun onRelease() {
        // GL resources have to be freed on the GL thread. From another thread the release is
        // posted, so it runs after the detach below. With no GL thread, nothing is released.
        if (Thread.currentThread() is GlThread) {
            releaseGlContextOfAll()
        } else {
            val glThread = ThreadUtils.getGlThread()
            glThread?.post { releaseGlContextOfAll() }
        }
        for (operation in operations.values) {
            // A failing operation is logged, and the remaining ones are still released and
            // detached.
            try {
                operation.onOperatorReleased()
            } catch (e: Exception) {
                e.printStackTrace()
            }

            // Remove all cross references
            stateHandler.detach(operation)
        }
    }

    /**
     * Renders the preview or the export chain.
     *
     * @param isPreviewRender If this is _true_ the preview chain is rendered else the export chain
     */
    fun render(isPreviewRender: Boolean) {
        val head = if (isPreviewRender) previewHead else exportHead
        // render() can only be called after the matching chain has been set.
        head ?: throw RuntimeException("Operator can't render, because it has no Operations")
        head.render(isPreviewRender)
    }

    /**
     * A change in any single operation is reported through one listener call.
     */
    override fun onOperationDirty(operation: RoxOperation) {
        listener?.onChanged()
    }

}
