// Stand-in of the app's REST server (written for local runs and tests; not the real server).
// HTTP plumbing: request context, routing table, errors, dates, multipart parsing, generated files.
package stub.backend

import com.google.gson.GsonBuilder
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.sun.net.httpserver.Headers
import java.awt.image.BufferedImage
import java.io.ByteArrayOutputStream
import java.net.URLDecoder
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.imageio.ImageIO

const val JSON_TYPE = "application/json; charset=utf-8"
val gson = GsonBuilder().serializeNulls().disableHtmlEscaping().create()!!

class HttpErr(val status: Int, message: String, val errors: Map<String, List<String>>? = null) : RuntimeException(message)
fun fail(status: Int, message: String, errors: Map<String, List<String>>? = null): Nothing = throw HttpErr(status, message, errors)
fun invalid(field: String, message: String): Nothing = fail(422, message, mapOf(field to listOf(message)))
fun notFound(message: String): Nothing = fail(404, message)

class Reply(val status: Int, val body: ByteArray, val type: String = JSON_TYPE, val headers: Map<String, String> = emptyMap())
fun jsonReply(status: Int, body: Any?) = Reply(status, gson.toJson(body).toByteArray(Charsets.UTF_8))

/** Path segments in braces are parameters: {name} matches any segment, any other name digits only. */
class Route(val method: String, pattern: String, val public: Boolean, val handler: Call.() -> Any?) {
    private val parts = pattern.split('/')
    fun match(segs: List<String>): Map<String, String>? {
        if (segs.size != parts.size) return null
        val params = HashMap<String, String>()
        for ((p, s) in parts.zip(segs)) when {
            p.startsWith("{") && (p == "{name}" || s.all(Char::isDigit)) && s.isNotEmpty() -> params[p.trim('{', '}')] = s
            p != s -> return null
        }
        return params
    }
}

class Router {
    val routes = mutableListOf<Route>()
    fun get(p: String, public: Boolean = false, h: Call.() -> Any?) { routes += Route("GET", p, public, h) }
    fun post(p: String, public: Boolean = false, h: Call.() -> Any?) { routes += Route("POST", p, public, h) }
    fun put(p: String, h: Call.() -> Any?) { routes += Route("PUT", p, false, h) }
    fun delete(p: String, h: Call.() -> Any?) { routes += Route("DELETE", p, false, h) }
}

class Call(
    val store: Store, val base: String, val params: Map<String, String>, rawQuery: String?,
    val headers: Headers, val body: ByteArray,
) {
    lateinit var user: User
    lateinit var token: String
    val isClient get() = user.role == "client"
    val query: Map<String, String> = rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }.associate {
        URLDecoder.decode(it.substringBefore('='), Charsets.UTF_8) to URLDecoder.decode(it.substringAfter('=', ""), Charsets.UTF_8)
    }
    val json: JsonObject by lazy {
        val text = String(body, Charsets.UTF_8).trim()
        if (text.isEmpty()) JsonObject()
        else runCatching { JsonParser.parseString(text) }.getOrNull()?.takeIf { it.isJsonObject }?.asJsonObject
            ?: fail(422, "Некорректный JSON", mapOf("body" to listOf("Ожидался JSON-объект")))
    }
    fun id(name: String = "id") = params.getValue(name).toIntOrNull() ?: notFound("Не найдено")
    fun q(k: String) = query[k]?.takeIf { it.isNotBlank() }
    fun qInt(k: String) = query[k]?.trim()?.toIntOrNull()
    fun str(k: String) = json.str(k)
    fun int(k: String): Int? = json.get(k)?.takeIf { it.isJsonPrimitive }?.asJsonPrimitive
        ?.let { p -> if (p.isNumber) p.asInt else p.asString.trim().toIntOrNull() }
    fun strList(k: String) = json.strList(k)

    /** One page of [items] with meta {current_page,last_page,per_page,total}. */
    fun <T> page(items: List<T>, defPer: Int = 20, map: (T) -> Any?): Map<String, Any?> {
        val per = (qInt("per_page") ?: defPer).coerceIn(1, 200)
        val page = (qInt("page") ?: 1).coerceAtLeast(1)
        val last = maxOf(1, (items.size + per - 1) / per)
        return mapOf("success" to true, "data" to items.drop((page - 1) * per).take(per).map(map),
            "meta" to mapOf("current_page" to page, "last_page" to last, "per_page" to per, "total" to items.size))
    }
}

fun JsonObject.str(k: String): String? = get(k)?.takeIf { it.isJsonPrimitive }?.asString
/** A JSON array of strings (or a single string) as trimmed non-blank strings. */
fun JsonObject.strList(k: String): List<String> = when (val e: JsonElement? = get(k)) {
    null -> emptyList()
    else -> (if (e.isJsonArray) e.asJsonArray.toList() else listOf(e)).filter { it.isJsonPrimitive }
        .map { it.asString.trim() }.filter { it.isNotEmpty() }
}

fun ok(message: String? = null, vararg extra: Pair<String, Any?>) = mapOf("success" to true, "message" to message) + extra

// ─── dates ───
val DT_OUT: DateTimeFormatter = DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm")
fun LocalDateTime.out(): String = format(DT_OUT)
private val DT_IN = Regex("""^(\d{4}-\d{2}-\d{2})[ T](\d{2}:\d{2})(:\d{2}(\.\d+)?)?(Z|[+-]\d{2}:?\d{2})?$""")
fun parseDateTime(s: String?): LocalDateTime? = s?.trim()?.let { DT_IN.find(it) }
    ?.let { m -> runCatching { LocalDateTime.parse(m.groupValues[1] + "T" + m.groupValues[2]) }.getOrNull() }
fun parseDate(s: String?): LocalDate? = s?.trim()?.let { t ->
    runCatching { LocalDate.parse(t) }.getOrNull()
        ?: runCatching { LocalDate.parse(t, DateTimeFormatter.ofPattern("dd.MM.yyyy")) }.getOrNull()
}

// ─── multipart/form-data ───
class Part(val name: String, val filename: String?, val contentType: String?, val bytes: ByteArray)

fun parseMultipart(contentType: String?, body: ByteArray): List<Part> {
    val boundary = contentType?.split(';')?.map { it.trim() }?.firstOrNull { it.startsWith("boundary=", true) }
        ?.substringAfter('=')?.trim('"') ?: return emptyList()
    val text = String(body, Charsets.ISO_8859_1) // byte-preserving
    return text.split("--$boundary").drop(1).filter { !it.startsWith("--") }.mapNotNull { raw ->
        val p = raw.removePrefix("\r\n")
        val cut = p.indexOf("\r\n\r\n").takeIf { it >= 0 } ?: return@mapNotNull null
        val head = p.substring(0, cut).lines()
        fun header(n: String) = head.firstOrNull { it.startsWith("$n:", true) }?.substringAfter(':')?.trim()
        val disp = header("Content-Disposition").orEmpty()
        fun attr(n: String) = Regex("""(?:^|;)\s*$n="([^"]*)"""").find(disp)?.groupValues?.get(1)
        Part(attr("name").orEmpty(), attr("filename"), header("Content-Type"),
            p.substring(cut + 4).removeSuffix("\r\n").toByteArray(Charsets.ISO_8859_1))
    }
}

// ─── generated files ───
fun samplePng(w: Int, h: Int): ByteArray {
    val img = BufferedImage(w, h, BufferedImage.TYPE_INT_RGB)
    for (x in 0 until w) for (y in 0 until h) img.setRGB(x, y, (x * 255 / w shl 16) or (y * 255 / h shl 8) or 0x80)
    return ByteArrayOutputStream().also { ImageIO.write(img, "png", it) }.toByteArray()
}

fun samplePdf(): ByteArray = """%PDF-1.4
1 0 obj <</Type /Catalog /Pages 2 0 R>> endobj
2 0 obj <</Type /Pages /Kids [3 0 R] /Count 1>> endobj
3 0 obj <</Type /Page /Parent 2 0 R /MediaBox [0 0 300 100] /Contents 4 0 R /Resources <</Font <</F1 5 0 R>>>>>> endobj
4 0 obj <</Length 40>> stream
BT /F1 18 Tf 20 50 Td (Price list) Tj ET
endstream endobj
5 0 obj <</Type /Font /Subtype /Type1 /BaseFont /Helvetica>> endobj
trailer <</Root 1 0 R>>
%%EOF
""".toByteArray(Charsets.US_ASCII)

/** Extension and Content-Type of an uploaded image (by its first bytes, else its part's type), or null. */
fun imageKind(contentType: String?, bytes: ByteArray): Pair<String, String>? {
    val head = String(bytes.copyOf(4), Charsets.ISO_8859_1)
    return when {
        head.startsWith("\u0089PNG") -> "png" to "image/png"
        head.startsWith("\u00ff\u00d8") -> "jpg" to "image/jpeg"
        head.startsWith("GIF") -> "gif" to "image/gif"
        contentType?.startsWith("image/") == true -> contentType.substringAfter('/').substringBefore(';') to contentType
        else -> null
    }
}
