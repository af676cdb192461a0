package com.squareup.moshi

/**
 * Qualifier for a map whose null values are written too (see app.api2.SerializeNullsMapAdapter).
 */
@Retention(AnnotationRetention.RUNTIME)
@JsonQualifier
annotation class SerializeNulls
