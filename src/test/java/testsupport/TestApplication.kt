package testsupport

import app.core2.BaseApplication

/** An application without the app's start chain, for tests of single parts (@Config(application)). */
class TestApplication : BaseApplication()
