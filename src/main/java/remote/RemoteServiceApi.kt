package remote

/** A gateway service handed out by app.api2.ServiceLocator; nothing calls one yet. */
interface RemoteServiceApi
