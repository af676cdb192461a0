package settings

/** Settings endpoints of the gateway; nothing calls one yet. */
interface SettingsApi
