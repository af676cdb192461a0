package dynamiccontent

/** Dynamic content service of the gateway; nothing calls one yet. */
interface DynamicService
