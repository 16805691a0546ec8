package svga.model

/**
 * A frame's clip path, kept as the path data string it was given.
 */
class ClipPathModel(val pathData: String)
