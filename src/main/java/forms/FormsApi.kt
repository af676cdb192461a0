package forms

/** Forms endpoints of the gateway; nothing calls one yet. */
interface FormsApi
