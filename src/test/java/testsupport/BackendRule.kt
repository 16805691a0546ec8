package testsupport

import backend.Backend
import org.junit.rules.ExternalResource

/**
 * Gives a test the backend stand-in: one server per class loader (started on first use, on a free
 * loopback port), its state reset before each test, and the app pointed at it through the
 * "backend.url" property that ApiManager reads.
 */
class BackendRule : ExternalResource() {
    val backend: Backend get() = shared

    override fun before() {
        shared.reset()
        System.setProperty("backend.url", shared.url)
    }

    private companion object {
        val shared: Backend by lazy { Backend().start() }
    }
}
