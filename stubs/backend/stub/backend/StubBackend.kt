// Stand-in of the app's REST server (written for local runs and tests; not the real server).
// Embeds a JDK HttpServer on 127.0.0.1 and answers the app's /api/v1/ routes from the in-memory Store.
package stub.backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.net.InetAddress
import java.net.InetSocketAddress
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class StubBackend {
    /** In-memory state; every request runs under synchronized(store). */
    val store = Store()
    var port: Int = 0
        private set
    val baseUrl: String get() = "http://127.0.0.1:$port/api/v1/"
    private var server: HttpServer? = null
    private var executor: ExecutorService? = null
    private val routes = Router().apply { authRoutes(); crmRoutes(); contentRoutes() }.routes

    /** Binds 127.0.0.1 only; port 0 picks a free port. */
    fun start(port: Int = 0): StubBackend {
        check(server == null) { "already started" }
        val srv = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        val pool = Executors.newFixedThreadPool(8) { r -> Thread(r, "stub-backend").apply { isDaemon = true } }
        srv.executor = pool
        srv.createContext("/") { ex -> ex.use { handle(it) } }
        srv.start()
        server = srv; executor = pool; this.port = srv.address.port
        return this
    }

    fun stop() {
        server?.stop(0); executor?.shutdownNow()
        server = null; executor = null
    }

    /** Re-seeds fresh data without restarting; issued tokens stay valid. */
    fun reset() = store.seed()

    private fun handle(ex: HttpExchange) {
        val body = ex.requestBody.readBytes()
        val reply = try {
            synchronized(store) { dispatch(ex, body) }
        } catch (e: HttpErr) {
            jsonReply(e.status, mapOf("success" to false, "message" to e.message) + (e.errors?.let { mapOf("errors" to it) } ?: emptyMap()))
        } catch (e: Exception) {
            jsonReply(500, mapOf("success" to false, "message" to "Ошибка сервера: $e"))
        }
        ex.responseHeaders.set("Content-Type", reply.type)
        reply.headers.forEach { (k, v) -> ex.responseHeaders.set(k, v) }
        val noBody = ex.requestMethod == "HEAD" || reply.body.isEmpty()
        ex.sendResponseHeaders(reply.status, if (noBody) -1 else reply.body.size.toLong())
        if (!noBody) ex.responseBody.write(reply.body)
    }

    private fun dispatch(ex: HttpExchange, body: ByteArray): Reply {
        val path = ex.requestURI.path
        if (!path.startsWith("/api/v1/")) notFound("Маршрут не найден")
        val segs = path.removePrefix("/api/v1/").trimEnd('/').split('/')
        val found = routes.mapNotNull { r -> r.match(segs)?.let { r to it } }
        if (found.isEmpty()) notFound("Маршрут не найден")
        val method = if (ex.requestMethod == "HEAD") "GET" else ex.requestMethod
        val (route, params) = found.firstOrNull { it.first.method == method } ?: fail(405, "Метод не поддерживается")
        val call = Call(store, baseUrl, params, ex.requestURI.rawQuery, ex.requestHeaders, body)
        if (!route.public) {
            val bearer = ex.requestHeaders.getFirst("Authorization")?.trim()
                ?.takeIf { it.startsWith("Bearer ", ignoreCase = true) }?.substring(7)?.trim()
            val token = store.tokens.find { it.token == bearer }
            call.user = store.user(token?.userId) ?: fail(401, "Unauthenticated.")
            call.token = token!!.token
        }
        return when (val r = route.handler(call)) {
            is Reply -> r
            else -> jsonReply(200, r)
        }
    }
}
