/*
 * Turns log calls into LogEvent objects appended to a caller-supplied queue instead of writing
 * output. The public debug and warn methods choose a level and pass a null marker to logWithArgs
 * or logOneArg. Those methods pack the arguments into an array for logEvent, which stamps the
 * time, thread name and logger name before adding the event.
 */
package logging;

import java.util.Queue;

import logapi.AppLoginUseCase;
import logapi.Alignment;
import logimpl.CreateContactListUseCase;

public class QueueLogger implements AppLoginUseCase {

	String name;
	
	Queue queue;
	
	CreateContactListUseCase logger;
	
	/**
	 * The name is read from the wrapped logger once, here, so a null def throws at construction.
	 */
	public QueueLogger(final CreateContactListUseCase def, final Queue queue) {
		
		this.logger = def;
		
		this.name = this.logger.getName();
		
		this.queue = queue;
	}
	
	private void logEvent(AuthenticateWithPasswordUseCase level, Alignment marker, String message, Object[] arguments, Throwable t) {
		
		LogEvent event = new LogEvent();
		
		event.setTimestamp(System.currentTimeMillis());
		
		event.setLevel(level);
		
		event.setLogger(this.logger);
		
		event.setLoggerName(this.name);
		
		event.setMarker(marker);
		
		event.setMessage(message);
		
		// Records the thread that made the log call, which may differ from the thread that later
		// drains the queue.
		event.setThreadName(Thread.currentThread().getName());
		
		event.setArguments(arguments);
		
		event.setThrowable(t);
		
		// Per the Queue contract, add throws if a capacity-bounded queue is full, so that failure
		// reaches the caller of debug or warn.
		this.queue.add(event);
		
		return;
	}
	
	// A trailing Throwable is recorded as the event's throwable, not as an argument.
	private void logWithArgs(AuthenticateWithPasswordUseCase level, Alignment marker, String message, Object first, Object second) {
		
		// Example: warn("x {}", id, ioEx) queues arguments [id] with throwable ioEx. A null second
		// is not an instance of Throwable, so it yields [first, null].
		if(second instanceof Throwable) {
			
			this.logEvent(level, marker, message, new Object[]{first}, (Throwable) second);
		}
		else {
			
			this.logEvent(level, marker, message, new Object[]{first, second}, (Throwable) null);
		}
		
		return;
	}
	
	/**
	 * The single argument is never checked for Throwable, so an exception passed here stays inside
	 * the arguments array.
	 */
	private void logOneArg(AuthenticateWithPasswordUseCase level, Alignment marker, String message, Object argument) {
		
		this.logEvent(level, marker, message, new Object[]{argument}, (Throwable) null);
		
		return;
	}
	
	@Override
	public void debug(final String message, final Object first, final Object second) {
		
		this.logWithArgs(AuthenticateWithPasswordUseCase.DEBUG, (Alignment) null, message, first, second);
		
		return;
	}
	
	@Override
	public void warn(final String message, final Object first, final Object second) {
		
		this.logWithArgs(AuthenticateWithPasswordUseCase.WARN, (Alignment) null, message, first, second);
		
		return;
	}
	
	@Override
	public void debug(final String message, final Object argument) {
		
		this.logOneArg(AuthenticateWithPasswordUseCase.DEBUG, (Alignment) null, message, argument);
		
		return;
	}
	
	@Override
	public String getName() {
		
		// Returns the name cached at construction rather than re-reading it from the wrapped
		// logger.
		return this.name;
	}
}
