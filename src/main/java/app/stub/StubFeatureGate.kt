/*
 * Checkable whose isAvailable always returns false, so gated features stay off.
 */
package app.stub

import app.call.Checkable

/**
 * 无操作功能门控
 * 功能不可用
 */
class StubFeatureGate : Checkable {
    override fun isAvailable(): Boolean = false
}
