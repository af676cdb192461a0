package dynamiccontent

/** Dynamic content endpoints of the gateway; nothing calls one yet. */
interface DynamicContentApi
