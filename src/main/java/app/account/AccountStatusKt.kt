/*
 * Reports whether an account is in a trial or its trial has ended.
 */
package app.account

val AccountStatus.isTrialState: Boolean
    get() = this is AccountStatus.Trial || this == AccountStatus.TrialEnded
