/*
 * Immutable value holding one campaign activity's preview: sender details, subject, and HTML and
 * text bodies.
 */
package campaign.content

data class ObriLixPreview(
    val campaignActivityId: String,
    val subject: String,
    val fromName: String,
    val fromEmail: String,
    val replyToEmail: String,
    val previewHtmlContent: String,
    val previewTextContent: String)
