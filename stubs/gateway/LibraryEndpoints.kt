/*
 * Stands in for the web gateway's image library endpoints (part "library", v1/mylibrary…) that
 * app.files.model.LibraryApi / LibraryFileApi call: usage info, folders, files (list, one, upload,
 * delete) and upload status. Files and folders are kept in the store's "library_files" and
 * "library_folders" tables, so an uploaded image is in the next list and a deleted one is not; an
 * upload's bytes are kept in "library_file_data" and served back at the file's url (files/{id}/{name}).
 */
package stubs.gateway

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.atomic.AtomicLong
import okhttp3.mockwebserver.MockResponse
import okio.Buffer

object LibraryEndpoints : GatewayArea {
    private const val FILES = "library_files"
    private const val FOLDERS = "library_folders"
    private const val DATA = "library_file_data"
    private const val SPACE_LIMIT = 2L * 1024 * 1024 * 1024
    private val nextId = AtomicLong(1000)

    private fun now(): String = SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US)
        .apply { timeZone = TimeZone.getTimeZone("UTC") }.format(Date())

    override fun register(server: GatewayServer) {
        server.route("GET", "v1/mylibrary") { call ->
            val used = call.store.table(FILES).values.sumOf { (it["size"] as Number).toLong() }
            GatewayServer.json(200, mapOf("currency" to "USD", "max_free_file_num" to 0, "max_premium_space_limit" to SPACE_LIMIT,
                "usage_summary" to mapOf("counts" to mapOf("images" to call.store.table(FILES).size), "total_bytes_used" to used,
                    "image_bytes_used" to used, "document_bytes_used" to 0, "total_bytes_remaining" to SPACE_LIMIT - used,
                    "free_files_remaining" to 0),
                "max_upload_size_limit" to 10L * 1024 * 1024, "pro_stock_image_price" to null, "can_upgrade" to false,
                "is_toolkit" to true))
        }
        server.route("GET", "v1/mylibrary/folders") { call ->
            val files = call.store.table(FILES).values
            val folders = call.store.table(FOLDERS).values.map { folder ->
                val count = files.count { it["folder_id"].toString() == folder["id"].toString() }
                folder + mapOf("item_count" to count, "image_count" to count)
            }
            // past the last folder the gateway answers 404, which ends the app's folder paging (FolderSync)
            val page = sorted(folders, call.query("sort_by")).page(call)
            if (page.isEmpty()) GatewayServer.json(404, mapOf("error" to "no more folders")) else GatewayServer.json(200, page)
        }
        server.route("GET", "v1/mylibrary/files") { call ->
            val files = call.store.table(FILES).values.filter { f ->
                call.query("status").let { it == null || it == f["status"] } &&
                    call.query("source").let { it == null || it == f["source"] }
            }
            GatewayServer.json(200, sorted(files, call.query("sort_by")).page(call))
        }
        server.route("GET", "v1/mylibrary/files/uploadstatus") { call ->
            val ids = call.request.requestUrl?.queryParameterValues("fileId").orEmpty().filterNotNull()
            GatewayServer.json(200, ids.mapNotNull { id ->
                call.store.table(FILES)[id]?.let { mapOf("file_id" to id.toLong(), "status" to it["status"]) }
            })
        }
        server.route("GET", "v1/mylibrary/files/{id}") { call ->
            call.store.table(FILES)[call.params["id"]]?.let { GatewayServer.json(200, it) }
                ?: GatewayServer.json(404, mapOf("error_key" to "file.not.found"))
        }
        server.route("DELETE", "v1/mylibrary/files/{id}") { call ->
            if (call.store.table(FILES).remove(call.params["id"]) == null) {
                GatewayServer.json(404, mapOf("error_key" to "file.not.found"))
            } else GatewayServer.json(204, null)
        }
        server.route("POST", "v1/mylibrary/files") { call ->
            val parts = multipart(call)
            val data = parts["data"] ?: return@route GatewayServer.json(400, mapOf("error_key" to "file.data.missing"))
            val name = parts["filename"]?.second ?: data.first ?: "upload"
            val id = nextId.incrementAndGet()
            val bytes = multipart(call, String(call.bytes, Charsets.ISO_8859_1))["data"]!!.second.toByteArray(Charsets.ISO_8859_1)
            call.store.put(DATA, mutableMapOf("id" to id, "bytes" to bytes))
            val address = call.request.requestUrl!!.newBuilder().query(null)
                .encodedPath("${GatewayServer.BASE_PATH}files/$id").addPathSegment(name).build().toString()
            val folderId = parts["folderId"]?.second?.toLongOrNull() ?: 0L
            val folderName = call.store.table(FOLDERS)[folderId.toString()]?.get("name") ?: "Library"
            val type = name.substringAfterLast('.', "jpg").uppercase().let { if (it in listOf("JPG", "JPEG", "PNG", "GIF")) it else "JPG" }
            val date = now()
            call.store.put(FILES, mutableMapOf("id" to id, "name" to name, "height" to 0, "width" to 0,
                "size" to bytes.size.toLong(), "url" to address,
                "description" to parts["description"]?.second, "folder" to folderName, "source" to (parts["source"]?.second ?: "Mobile"),
                "type" to type, "status" to "Active", "thumbnail" to mapOf("width" to 0, "height" to 0, "url" to address),
                "external_url" to address, "is_image" to true, "modified_date" to date, "added_date" to date,
                "folder_id" to folderId))
            GatewayServer.json(201, mapOf("file_id" to id.toString()))
        }
        server.route("GET", "files/{id}/{name}", public = true) { call ->
            (call.store.table(DATA)[call.params["id"]]?.get("bytes") as? ByteArray)?.let { MockResponse().setBody(Buffer().write(it)) }
                ?: GatewayServer.json(404, mapOf("error_key" to "file.not.found"))
        }
    }

    /** Orders records as the `sort_by` query names (constant or JSON form); newest change first by default. */
    private fun sorted(records: Collection<Map<String, Any?>>, sortBy: String?): List<Map<String, Any?>> {
        val key = (sortBy ?: "modified_date_desc").replace(Regex("([a-z])([A-Z])"), "$1_$2").lowercase()
        val desc = key.endsWith("_desc")
        val comparator: Comparator<Map<String, Any?>> = when (key.removeSuffix("_desc")) {
            "name" -> compareBy { it["name"].toString().lowercase() }
            "size" -> compareBy { (it["size"] as? Number)?.toLong() ?: 0L }
            "dimension" -> compareBy { ((it["width"] as? Number)?.toLong() ?: 0L) * ((it["height"] as? Number)?.toLong() ?: 0L) }
            "added_date" -> compareBy<Map<String, Any?>> { it["added_date"].toString() }.thenBy { (it["id"] as? Number)?.toLong() }
            else -> compareBy<Map<String, Any?>> { it["modified_date"].toString() }.thenBy { (it["id"] as? Number)?.toLong() }
        }
        return records.sortedWith(if (desc) comparator.reversed() else comparator)
    }

    private fun List<Map<String, Any?>>.page(call: GatewayCall): List<Map<String, Any?>> {
        val offset = call.query("offset")?.toIntOrNull() ?: 0
        val limit = call.query("limit")?.toIntOrNull() ?: Int.MAX_VALUE
        return drop(offset).take(limit)
    }

    /** The parts of a multipart/form-data body by name: (file name, content). */
    private fun multipart(call: GatewayCall, body: String = call.body): Map<String, Pair<String?, String>> {
        val boundary = call.request.getHeader("Content-Type")?.substringAfter("boundary=", "")?.trim('"')
            ?.takeIf { it.isNotEmpty() } ?: return emptyMap()
        return body.split("--$boundary").mapNotNull { part ->
            val split = part.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
            val headers = part.substring(0, split)
            val name = Regex("name=\"([^\"]*)\"").find(headers)?.groupValues?.get(1) ?: return@mapNotNull null
            val fileName = Regex("filename=\"([^\"]*)\"").find(headers)?.groupValues?.get(1)
            name to (fileName to part.substring(split + 4).removeSuffix("\r\n"))
        }.toMap()
    }
}
