/*
 * Runs form-encoded HTTP requests and hands the results to callbacks. A get or post block fills a
 * Request: url, data, then and catch, and synch. Http.send then runs Request.run on a shared
 * thread pool. run joins baseURL and url and sends data as the query for GET or the body for POST.
 * It gives the body to then as a Response, or any exception to catch. Response reads the API's
 * code and data fields from the body as JSON.
 */
package configs

import android.content.Context
import android.content.SharedPreferences
import com.google.gson.Gson
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import com.zm.common.Kue
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder
import java.util.concurrent.Executors

/** The app's SharedPreferences. */
fun getSp(kue: Kue): SharedPreferences =
    kue.context.getSharedPreferences("kue", Context.MODE_PRIVATE)

/**
 * Every Kue gives the same Http object; the receiver is not read.
 */
val Kue.http: Http
    get() = Http

/**
 * Requests run on a worker thread, never on the caller's. A relative url goes to the
 * charging-station API, whose base URL is the setting (system property) "api.baseURL".
 */
object Http {
    /**
     * Threads are made on demand and reused when idle, so requests never wait in a queue for a
     * free worker.
     */
    private val executor = Executors.newCachedThreadPool()

    fun get(block: Request.() -> Unit) = send("GET", block)

    fun post(block: Request.() -> Unit) = send("POST", block)

    private fun send(method: String, block: Request.() -> Unit) {
        val request = Request().apply(block)
        // Callbacks therefore run on a pool thread, not the main thread, and must post there
        // before touching views.
        val task = executor.submit { request.run(method) }
        // synch makes the caller wait for the response and its callbacks.
        if (request.synch) task.get()
    }
}

class Request {
    var url = ""
    /**
     * Read when the Request is built, so the property has to be set first. Left unset, it makes
     * url need to be a full URL.
     */
    var baseURL: String = System.getProperty("api.baseURL", "")
    var data: Map<String, Any> = emptyMap()
    var synch = false
    /**
     * The defaults do nothing, so a result or an error with no block registered is dropped.
     * Calling then or catch again replaces the earlier block.
     */
    private var onThen: (Response) -> Unit = {}
    private var onCatch: (Exception) -> Unit = {}

    fun then(block: (Response) -> Unit) {
        onThen = block
    }

    fun catch(block: (Exception) -> Unit) {
        onCatch = block
    }

    internal fun run(method: String) {
        try {
            // For data mapOf("page" to 2, "page_size" to 10) this gives "page=2&page_size=10".
            // Values go through toString, and an empty map gives "".
            val query = data.entries.joinToString("&") {
                URLEncoder.encode(it.key, "UTF-8") + "=" + URLEncoder.encode(it.value.toString(), "UTF-8")
            }
            // GET carries the query after "?", which is added only when the query is not empty.
            // POST sends the query as the form body instead.
            val target = baseURL + url + if (method == "GET" && query.isNotEmpty()) "?$query" else ""
            val connection = URL(target).openConnection() as HttpURLConnection
            connection.requestMethod = method
            if (method == "POST") {
                // Output has to be enabled before outputStream is taken, or the connection refuses
                // to give one.
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded")
                connection.outputStream.use { it.write(query.toByteArray()) }
            }
            // A status of 400 or more throws here and reaches catch.
            val body = connection.inputStream.use { String(it.readBytes(), Charsets.UTF_8) }
            // An exception thrown inside the then block is also caught below and goes to the catch
            // block.
            onThen(Response(body))
        } catch (e: Exception) {
            onCatch(e)
        }
    }
}

/**
 * The body is parsed on first use, so a body that is not a JSON object throws from errorCode or
 * getArray. errorCode gives -1 when "code" is absent. getArray builds a List of the given class
 * through a parameterized TypeToken.
 */
class Response(val data: String?) {
    /** The body as a JSON object, parsed once for errorCode and getArray. */
    internal val json by lazy { JsonParser.parseString(data).asJsonObject }
}

/** The API's own result code: 0 for success. */
val Response.errorCode: Int
    get() = json.get("code")?.asInt ?: -1

/** The API's "data" array as a list of [type]. */
fun <T> Response.getArray(type: Class<T>): List<T> =
    Gson().fromJson(json.get("data"), TypeToken.getParameterized(List::class.java, type).type)
