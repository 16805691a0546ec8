/*
 * Holds one shared set of call, session, settings and feature-check services, reached through the
 * companion's single instance. Each property starts unset, and its getter stores and returns a
 * stub or no-op object the first time it is read while still null. Callers can assign real
 * implementations at any time, and later reads return the assigned one. Assigning null makes the
 * next read create a fresh default.
 */
package app.provider

import app.call.CallStateController
import app.call.Checkable
import app.call.ChatCallActions
import app.call.SettingsActions
import app.call.Stoppable
import app.stub.NoOpSessionHandler
import app.stub.StubCallHandler
import app.stub.StubCallStateController
import app.stub.StubCallUiHelper
import app.stub.StubFeatureGate

class ServiceRegistry private constructor() {

    var videoCallProvider: CallStateController? = null
        get() {
            if (field == null) {
                field = StubCallStateController()
            }
            return field
        }

    /**
     * homeProvider and chatProvider each create their own separate StubCallHandler, so their
     * defaults are two distinct objects.
     */
    var homeProvider: ChatCallActions? = null
        get() {
            if (field == null) {
                field = StubCallHandler()
            }
            return field
        }

    var chatProvider: ChatCallActions? = null
        get() {
            if (field == null) {
                field = StubCallHandler()
            }
            return field
        }

    var sessionProvider: Stoppable? = null
        get() {
            if (field == null) {
                field = NoOpSessionHandler()
            }
            return field
        }

    var storageProvider: SettingsActions? = null
        get() {
            if (field == null) {
                field = StubCallUiHelper()
            }
            return field
        }

    var webScreenProvider: Checkable? = null
        get() {
            if (field == null) {
                field = StubFeatureGate()
            }
            return field
        }


    companion object {
        @JvmField val instance = ServiceRegistry()

        fun getInstance() = instance
    }
}
