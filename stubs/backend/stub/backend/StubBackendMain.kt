// Stand-in of the app's REST server (written for local runs and tests; not the real server).
// Runs it alone: port from args[0] (default 8080), prints the base URL, serves until the process is killed.
package stub.backend

fun main(args: Array<String>) {
    val backend = StubBackend().start(args.firstOrNull()?.toIntOrNull() ?: 8080)
    println(backend.baseUrl)
    println("consultant: consultant@example.com / secret123; clients: client / client123, empty / empty123")
    Runtime.getRuntime().addShutdownHook(Thread { backend.stop() })
    Thread.currentThread().join()
}
