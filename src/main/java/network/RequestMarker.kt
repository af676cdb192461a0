package network

/** Marks a gateway call on a Retrofit service interface; read at run time from the method. */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RequestMarker
