/*
 * Holds start, current and total counters for one gift animation.
 */
package com.dalvotix.`fun`.libraryfuyagift.data.model

class AnimInfo {
    var startCount = 0
    var currentCount = 0
    var totalCount = 0
}
