/*
 * Holds an introduction text, empty by default; the introduction screen reads it after a save.
 */
package com.dalvotix.`fun`.modulefuyamine.data.model

class FuYaUserIntroduction {
    var intro = ""
}
