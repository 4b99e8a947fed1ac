// Stand-in for the app server (not part of the app): a small HTTP server on 127.0.0.1 with only the
// endpoints that the app calls, keeping its state in memory from stubs/seed.json.
package appserver

import com.google.gson.Gson
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import okhttp3.MultipartReader
import okio.Buffer
import java.io.File
import java.net.InetAddress
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.Executors

class AppServer(seedFile: File = File("stubs/seed.json")) {
    private val seed: JsonObject = Gson().fromJson(seedFile.readText(), JsonObject::class.java)
    private val users = seed["users"].asJsonArray.map { it.asJsonObject }
    private val tokens = ConcurrentHashMap<String, JsonObject>()
    private val uploads = ConcurrentHashMap<String, ByteArray>()
    private val danmu = seed["danmu"].asJsonArray.map { it.asJsonObject }.toMutableList()
    private val orders = mutableListOf<JsonObject>()

    /** The feedback texts received, in order. */
    val feedback = mutableListOf<String>()
    private lateinit var server: HttpServer
    lateinit var baseUrl: String
        private set

    /** Starts on [port] (0: a free one) and answers the base URL to point ApiConfig.MOGAI_BASE_URL at. */
    fun start(port: Int = 0): String {
        server = HttpServer.create(InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0)
        server.executor = Executors.newCachedThreadPool()
        server.createContext("/") { exchange ->
            try {
                handle(exchange)
            } catch (e: Exception) {
                send(exchange, 500, "text/plain", e.toString().toByteArray())
            }
        }
        server.start()
        baseUrl = "http://127.0.0.1:${server.address.port}"
        return baseUrl
    }

    fun stop() = server.stop(0)

    /** The seed user's record (the tests' own view of the server's state). */
    fun user(userName: String): JsonObject = users.first { it["user_name"].asString == userName }

    /** Sets an order paid: only a test's own call does, as the user's payment would. */
    fun setPaid(orderId: String) = synchronized(orders) {
        orders.first { it["order_id"].asString == orderId }.addProperty("paid", true)
    }

    private fun handle(exchange: HttpExchange) {
        val path = exchange.requestURI.path
        val body = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val params = form(exchange.requestURI.rawQuery) +
            if (contentType.startsWith("application/x-www-form-urlencoded")) form(String(body)) else emptyMap()
        val token = exchange.requestHeaders.getFirst("token")
        val user = token?.let { tokens[it] }
        if (path.startsWith("/upload/")) {
            val file = uploads[path.removePrefix("/")]
            if (file == null) send(exchange, 404, "text/plain", ByteArray(0)) else send(exchange, 200, "image/*", file)
            return
        }
        if (path.startsWith("/play/")) {
            val playlist = seed["playlists"].asJsonObject[path.removePrefix("/play/")]
            if (playlist == null) send(exchange, 404, "text/plain", ByteArray(0))
            else send(exchange, 200, "application/vnd.apple.mpegurl", playlist.asString.replace("{base}", baseUrl).toByteArray())
            return
        }
        if (user == null && path in LOGGED_IN) return fail(exchange, 401, "请先登录")
        when (path) {
            "/api/start" -> ok(exchange, seed["start"])
            "/api/agreement" -> seed["agreements"].asJsonObject[params["type"]]?.let { ok(exchange, it) }
                ?: fail(exchange, 404, "没有该协议")
            "/api/login" -> {
                val found = users.firstOrNull { it["user_name"].asString == params["user_name"] && it["user_pwd"].asString == params["user_pwd"] }
                    ?: return fail(exchange, 1, "账号或密码错误")
                val newToken = UUID.randomUUID().toString()
                tokens[newToken] = found
                ok(exchange, public(found).apply { addProperty("token", newToken) })
            }
            "/api/logout" -> {
                tokens.remove(token)
                ok(exchange, Gson().toJsonTree("ok"))
            }
            "/api/password/reset" -> {
                val found = users.firstOrNull { it["user_name"].asString == params["user_name"] && it["user_phone"].asString == params["user_phone"] }
                    ?: return fail(exchange, 1, "账号与手机号不符")
                found.addProperty("user_pwd", params["user_pwd"])
                ok(exchange, Gson().toJsonTree("ok"))
            }
            "/api/avatar" -> {
                val boundary = contentType.substringAfter("boundary=", "")
                MultipartReader(Buffer().write(body), boundary).use { reader ->
                    val part = reader.nextPart() ?: return fail(exchange, 1, "没有图片")
                    val name = "upload/${user!!["user_id"].asInt}_${System.nanoTime()}.png"
                    uploads[name] = part.body.readByteArray()
                    user.addProperty("user_portrait", name)
                }
                ok(exchange, public(user!!))
            }
            "/api/nickname" -> {
                val nickname = params["user_nick_name"]
                if (nickname.isNullOrBlank()) return fail(exchange, 1, "昵称不能为空")
                user!!.addProperty("user_nick_name", nickname)
                ok(exchange, public(user))
            }
            "/api/vod" -> seed["vods"].asJsonArray.firstOrNull { it.asJsonObject["vod_id"].asString == params["vod_id"] }
                ?.let { ok(exchange, Gson().fromJson(it.toString().replace("{base}", baseUrl), JsonObject::class.java)) } ?: fail(exchange, 404, "影片不存在")
            "/api/danmu" -> {
                val from = params["time"]?.toLongOrNull() ?: 0
                val end = from + DANMU_WINDOW
                val list = synchronized(danmu) {
                    danmu.filter { it["vod_id"].asString == params["vod_id"] && it["time"].asLong in from until end }.sortedBy { it["time"].asLong }
                }
                ok(exchange, JsonObject().apply {
                    add("list", Gson().toJsonTree(list))
                    addProperty("end", end)
                })
            }
            "/api/danmu/send" -> {
                synchronized(danmu) {
                    danmu.add(JsonObject().apply {
                        addProperty("vod_id", params["vod_id"]?.toInt())
                        addProperty("time", params["time"]?.toLong())
                        addProperty("content", params["content"])
                        addProperty("color", params["color"])
                    })
                }
                ok(exchange, Gson().toJsonTree("ok"))
            }
            "/api/feedback" -> {
                synchronized(feedback) { feedback.add(params["content"].orEmpty()) }
                ok(exchange, Gson().toJsonTree("ok"))
            }
            "/api/order" -> {
                // The billing stand-in: an order stays unpaid until a test's own setPaid call.
                val order = synchronized(orders) {
                    orders.firstOrNull { it["user_id"] == user!!["user_id"] && it["type"].asString == params["type"] && it["vod_id"].asString == params["vod_id"] }
                        ?: JsonObject().apply {
                            addProperty("order_id", "NO${orders.size + 1}")
                            add("user_id", user!!["user_id"])
                            addProperty("type", params["type"])
                            addProperty("vod_id", params["vod_id"]?.toInt())
                            addProperty("paid", false)
                            orders.add(this)
                        }
                }
                ok(exchange, order)
            }
            else -> fail(exchange, 404, "没有该接口")
        }
    }

    private fun public(user: JsonObject) = user.deepCopy().apply {
        remove("user_pwd")
        remove("user_phone")
    }

    private fun form(text: String?): Map<String, String> =
        text.orEmpty().split("&").filter { it.contains("=") }.associate {
            URLDecoder.decode(it.substringBefore("="), "UTF-8") to URLDecoder.decode(it.substringAfter("="), "UTF-8")
        }

    private fun ok(exchange: HttpExchange, data: JsonElement) =
        reply(exchange, JsonObject().apply {
            addProperty("errorCode", 0)
            addProperty("errorMsg", "")
            add("data", data)
        })

    private fun fail(exchange: HttpExchange, code: Int, message: String) =
        reply(exchange, JsonObject().apply {
            addProperty("errorCode", code)
            addProperty("errorMsg", message)
        })

    private fun reply(exchange: HttpExchange, json: JsonObject) =
        send(exchange, 200, "application/json; charset=utf-8", json.toString().toByteArray())

    private fun send(exchange: HttpExchange, status: Int, contentType: String, bytes: ByteArray) {
        exchange.responseHeaders.set("Content-Type", contentType)
        exchange.sendResponseHeaders(status, if (bytes.isEmpty()) -1 else bytes.size.toLong())
        exchange.responseBody.use { it.write(bytes) }
    }

    companion object {
        private val LOGGED_IN = setOf("/api/logout", "/api/avatar", "/api/nickname", "/api/danmu/send", "/api/order")
        private const val DANMU_WINDOW = 30000L
    }
}
