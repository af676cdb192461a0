package app.event;

/**
 * The context an Event may carry (Event.getEventContext); the first commit lacks it. Its callers
 * use no member.
 */
public final class EventContext {
}
