// Stub server: stands in for the app's back end and for Qiniu's upload host, which can't be had
// here. It serves every endpoint of XhnRmtKotlinApiInterface and TsApiInterface, and the Qiniu form
// upload, from the seed data in stubs/data/ (seed.json and the files beside it) and what it is
// sent while it runs (questions, follows, uploaded files). Run it with
// `java ... cn.com.elrotor.stubserver.StubServerKt [port]`.
package cn.com.elrotor.stubserver

import com.google.gson.Gson
import com.google.gson.JsonObject
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.security.MessageDigest
import java.text.SimpleDateFormat
import java.util.Base64
import java.util.Date
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Reporter(val id: String, val areaId: String, val name: String, val title: String, val description: String, val stateText: String)

class Comment(
    val isReporterAnswer: Boolean,
    val userName: String?,
    val content: String,
    val time: String,
    val reply: Comment?
)

class Question(
    val id: String,
    val ioaId: String,
    val content: String,
    val reporterId: String?,
    val channelId: String,
    val images: List<String>,
    val video: String?,
    val time: String,
    val comments: List<Comment>?
)

private class Seed(
    val areas: List<Map<String, String>>,
    val reporters: List<Reporter>,
    val questionTypes: List<Map<String, String>>,
    val newsReporters: Map<String, List<String>>,
    val portfolio: Map<String, List<Map<String, String>>>,
    val questions: List<Question>
)

private class Reply(val status: Int, val body: ByteArray, val type: String = "application/json; charset=utf-8")

class StubServer(private val port: Int, seedFile: File = File("stubs/data/seed.json")) {
    private val gson = Gson()
    private val seed = gson.fromJson(seedFile.readText(), Seed::class.java)
    private val base = "http://localhost:$port"
    /** Questions, newest last. */
    val questions = CopyOnWriteArrayList(seed.questions)
    /** The reporter ids that each user (by oauth token) follows. */
    val follows = ConcurrentHashMap<String, MutableSet<String>>()
    /** Uploaded files by key; the seed's pictures and video beside seed.json are held from the start as seed/NAME. */
    val files = ConcurrentHashMap<String, ByteArray>().apply {
        seedFile.parentFile?.listFiles { file -> file != seedFile }?.forEach { put("seed/${it.name}", it.readBytes()) }
    }
    private var server: HttpServer? = null
    private val secret = UUID.randomUUID().toString().toByteArray()

    fun start(): StubServer {
        server = HttpServer.create(InetSocketAddress("localhost", port), 0).apply {
            createContext("/") { exchange -> exchange.use { respond(it) } }
            start()
        }
        return this
    }

    fun stop() {
        server?.stop(0)
    }

    private fun respond(exchange: HttpExchange) {
        val body = exchange.requestBody.readBytes()
        val contentType = exchange.requestHeaders.getFirst("Content-Type") ?: ""
        val params = decodeForm(exchange.requestURI.rawQuery) + when {
            contentType.startsWith("multipart/") -> multipart(body, contentType).mapValues { String(it.value) }
            contentType.startsWith("application/x-www-form-urlencoded") -> decodeForm(String(body))
            else -> emptyMap()
        }
        val path = exchange.requestURI.path.trimEnd('/')
        val reply = try {
            route(exchange.requestMethod, path, params, body, contentType)
        } catch (e: IllegalArgumentException) {
            json(400, mapOf("code" to 400, "message" to e.message))
        }
        exchange.responseHeaders.add("Content-Type", reply.type)
        exchange.responseHeaders.add("X-Reqid", System.nanoTime().toString())
        exchange.sendResponseHeaders(reply.status, reply.body.size.toLong())
        exchange.responseBody.write(reply.body)
    }

    private fun route(method: String, path: String, p: Map<String, String>, body: ByteArray, contentType: String): Reply {
        val token = p["token"] ?: ""
        return when ("$method $path") {
            "GET /reporter/focus/list" -> listOf(follows[need(token, "token")].orEmpty().map { reporter(it) }.map { row(it, token) })
            "POST /reporter/focus" -> {
                val id = reporter(need(p["reporter_id"], "reporter_id")).id
                val followed = follows.getOrPut(need(token, "token")) { ConcurrentHashMap.newKeySet() }
                if (p["status"] == "1") followed.add(id) else followed.remove(id)
                ok(null)
            }
            "GET /reporter/areas" -> ok(mapOf("list" to seed.areas))
            "GET /reporter/list" -> listOf(seed.reporters.filter { it.areaId == p["area_id"] }.map { row(it, token) })
            "GET /reporter/news" -> listOf(seed.newsReporters[p["news_id"]].orEmpty().map { row(reporter(it), token) })
            "GET /reporter/detail" -> ok(row(reporter(need(p["reporter_id"], "reporter_id")), token))
            "GET /reporter/portfolio" -> ok(mapOf("list" to page(seed.portfolio[p["reporter_id"]].orEmpty(), p)))
            "GET /reporter/questions" -> questionList(questions.filter { it.reporterId == p["reporter_id"] }, p)
            "GET /question/types" -> ok(mapOf("list" to seed.questionTypes))
            "GET /question/mine" -> questionList(questions.filter { it.ioaId == need(p["ioa_id"], "ioa_id") }.filter {
                when (p["type"]) {
                    "1" -> !it.comments.isNullOrEmpty()
                    "2" -> it.comments.isNullOrEmpty()
                    else -> true
                }
            }, p)
            "GET /question/detail" -> ok(detail(questions.firstOrNull { it.id == p["id"] } ?: throw IllegalArgumentException("no question ${p["id"]}")))
            "POST /question/submit" -> submit(p)
            "GET /upload/config" -> ok(mapOf(
                "file" to mapOf("upUrl" to "localhost:$port", "token" to upToken("file")),
                "video" to mapOf("upUrl" to "localhost:$port", "token" to upToken("video"), "vid" to "v${System.nanoTime()}"),
                "shortVideo" to mapOf("upUrl" to "localhost:$port", "token" to upToken("shortVideo"), "vid" to "s${System.nanoTime()}")
            ))
            "POST " -> store(multipart(body, contentType))
            "POST /upload/callback" -> {
                val key = gson.fromJson(need(p["response"], "response"), JsonObject::class.java)["key"].asString
                if (!files.containsKey(key)) throw IllegalArgumentException("no upload $key")
                ok(mapOf("result" to "$base/files/$key"))
            }
            else -> if (method == "GET" && path.startsWith("/files/")) {
                files[path.removePrefix("/files/")]?.let { Reply(200, it, "application/octet-stream") } ?: json(404, mapOf("code" to 404))
            } else json(404, mapOf("code" to 404, "message" to "no $method $path"))
        }
    }

    private fun need(value: String?, name: String): String =
        if (value.isNullOrEmpty()) throw IllegalArgumentException("$name is missing") else value

    private fun reporter(id: String) = seed.reporters.firstOrNull { it.id == id } ?: throw IllegalArgumentException("no reporter $id")

    private fun row(r: Reporter, token: String) = mapOf(
        "id" to r.id, "name" to r.name, "avatar" to "", "title" to r.title, "description" to r.description,
        "stateText" to r.stateText, "focusStatus" to if (follows[token]?.contains(r.id) == true) "1" else "0"
    )

    /** Pages of ten, counted from 1. */
    private fun <T> page(list: List<T>, p: Map<String, String>): List<T> {
        val page = p["page"]?.toIntOrNull() ?: 1
        return list.drop((page - 1) * 10).take(10)
    }

    private fun questionList(list: List<Question>, p: Map<String, String>) = ok(mapOf("list" to page(list.reversed(), p).map {
        mapOf(
            "id" to it.id, "title" to it.content, "reporterName" to it.reporterId?.let { id -> reporter(id).name }, "time" to it.time,
            "replyStatus" to if (it.comments.isNullOrEmpty()) 0 else 1
        )
    }))

    private fun detail(q: Question): Map<String, Any?> {
        val reporterName = q.reporterId?.let { reporter(it).name }
        fun comment(c: Comment): Map<String, Any?> = mapOf(
            "isReporterAnswer" to c.isReporterAnswer, "reporterName" to reporterName, "reporterAvatar" to "",
            "userName" to c.userName, "userAvatar" to "", "content" to c.content, "time" to c.time, "reply" to c.reply?.let { comment(it) }
        )
        return mapOf(
            "id" to q.id, "title" to q.content, "imgs" to q.images.map { absolute(it) }, "video" to q.video?.let { absolute(it) },
            "reporterName" to reporterName, "comments" to q.comments.orEmpty().map { comment(it) }
        )
    }

    private fun absolute(url: String) = if (url.startsWith("/")) base + url else url

    private fun submit(p: Map<String, String>): Reply {
        val reporterId = p["reporter_id"].takeUnless { it.isNullOrEmpty() } ?: p["reporter_ids"]?.split(",")?.firstOrNull { it.isNotEmpty() }
        val imageList = p["image_list"].orEmpty()
        val question = Question(
            "q${questions.size + 1}", need(p["ioa_id"], "ioa_id"), need(p["content"], "content"),
            reporterId?.let { reporter(it).id }, need(p["channel_id"], "channel_id"),
            if (imageList.isEmpty()) emptyList() else gson.fromJson(imageList, Array<String>::class.java).toList(),
            p["video_list"].takeUnless { it.isNullOrEmpty() }, SimpleDateFormat("yyyy-MM-dd HH:mm").format(Date()), null
        )
        questions.add(question)
        return ok(mapOf("id" to question.id, "newsId" to p["news_id"]))
    }

    /** Qiniu's form upload: the file part stored under the key part; answers key, hash and custom x: fields. */
    private fun store(parts: Map<String, ByteArray>): Reply {
        // Only the token's signature and deadline are checked; the policy's scope, which Qiniu
        // matches against the bucket and key, is ignored here.
        if (!validUpToken(parts["token"]?.let { String(it) })) return json(401, mapOf("error" to "bad token"))
        val bytes = parts["file"] ?: return json(400, mapOf("error" to "file is missing"))
        // A missing key gives 400 here, whereas Qiniu names the file after its hash when no key or
        // saveKey is given.
        val key = parts["key"]?.let { String(it) } ?: return json(400, mapOf("error" to "key is missing"))
        files[key] = bytes
        // The hash is lowercase hex SHA-1 of the bytes, unlike Qiniu's etag, which is URL-safe
        // Base64 of a prefix byte and a SHA-1.
        val hash = MessageDigest.getInstance("SHA-1").digest(bytes).joinToString("") { "%02x".format(it) }
        return json(200, mapOf("key" to key, "hash" to hash) + parts.filterKeys { it.startsWith("x:") }.mapValues { String(it.value) })
    }

    /** An upload token as Qiniu makes them: "access key:signature:put policy", the policy valid for an hour. */
    private fun upToken(scope: String): String {
        val policy = base64(gson.toJson(mapOf("scope" to scope, "deadline" to System.currentTimeMillis() / 1000 + 3600)).toByteArray())
        return "stub:${base64(sign(policy))}:$policy"
    }

    private fun validUpToken(token: String?): Boolean {
        val parts = token?.split(":") ?: return false
        if (parts.size != 3 || parts[1] != base64(sign(parts[2]))) return false
        val policy = gson.fromJson(String(Base64.getUrlDecoder().decode(parts[2])), JsonObject::class.java)
        return policy["deadline"].asLong > System.currentTimeMillis() / 1000
    }

    private fun sign(text: String): ByteArray = Mac.getInstance("HmacSHA1").run {
        init(SecretKeySpec(secret, "HmacSHA1"))
        doFinal(text.toByteArray())
    }

    private fun base64(bytes: ByteArray) = Base64.getUrlEncoder().encodeToString(bytes)

    private fun ok(data: Any?) = json(200, mapOf("code" to 0, "message" to "ok", "data" to data))

    private fun listOf(list: List<Any>) = ok(mapOf("list" to list))

    private fun json(status: Int, value: Any) = Reply(status, gson.toJson(value).toByteArray())
}

private fun decodeForm(text: String?): Map<String, String> = text.orEmpty().split("&").filter { it.contains("=") }.associate {
    val (name, value) = it.split("=", limit = 2)
    URLDecoder.decode(name, "UTF-8") to URLDecoder.decode(value, "UTF-8")
}

/** The parts of a multipart/form-data body, by name. */
private fun multipart(body: ByteArray, contentType: String): Map<String, ByteArray> {
    val boundary = ("--" + contentType.substringAfter("boundary=").trim('"')).toByteArray()
    val parts = HashMap<String, ByteArray>()
    var start = indexOf(body, boundary, 0)
    while (start >= 0) {
        val headersStart = start + boundary.size + 2
        val end = indexOf(body, boundary, headersStart)
        if (end < 0) break
        val headersEnd = indexOf(body, "\r\n\r\n".toByteArray(), headersStart)
        val headers = String(body, headersStart, headersEnd - headersStart)
        Regex("name=\"([^\"]*)\"").find(headers)?.let { parts[it.groupValues[1]] = body.copyOfRange(headersEnd + 4, end - 2) }
        start = end
    }
    return parts
}

private fun indexOf(data: ByteArray, pattern: ByteArray, from: Int): Int {
    for (i in from..data.size - pattern.size) {
        if ((pattern.indices).all { data[i + it] == pattern[it] }) return i
    }
    return -1
}

fun main(args: Array<String>) {
    val port = args.firstOrNull()?.toInt() ?: 18931
    StubServer(port).start()
    println("stub server on http://localhost:$port/")
}
