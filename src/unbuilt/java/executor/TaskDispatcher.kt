/*
 * Base for dispatchers that run tasks now or after a delay in seconds, where execute is
 * dispatchWithDelay with zero delay. The companion builds dispatchers from an ExecutorFactory
 * found in the ServiceLocator and throws ValidationException when none is registered.
 */
package executor

import app.core2.ExecutorFactory
import app.core2.ServiceLocator
import app.core2.ValidationException

/**
 * Represents something that can dispatch tasks.
 */
abstract class TaskDispatcher(private val name: String) : Dispatcher {
    override fun execute(task: () -> Unit) {
      dispatchWithDelay(0.0, task)
    }

  abstract fun dispatchWithDelay(delay: Double, task: () -> Unit)

    companion object {
        // Resolved once, when the companion is first loaded, so the factory must be registered
        // before any use.
        val defaultDispatcher: TaskDispatcher = resolveExecutorFactory().createDefaultDispatcher()

        fun createDispatcher(name: String, size: Int? = null): TaskDispatcher =
            resolveExecutorFactory().createDispatcher(name, size)

        fun createSerialDispatcher(name: String): TaskDispatcher =
            resolveExecutorFactory().createSerialDispatcher(name)

        private fun resolveExecutorFactory(): ExecutorFactory {
            val provider = ServiceLocator.providers()[ExecutorFactory::class.java]
                ?: throw ValidationException("Provider is not registered: ${ExecutorFactory::class.java}")
            return provider.get() as ExecutorFactory
        }
    }
}
