package video.events;

/**
 * Receives first-frame, video size and surface size notifications during playback.
 */
public interface VideoFrameListener {

  /**
   * Called when the first frame has been rendered.
   */
  void onRenderedFirstFrame();

  /**
   * Called when the video dimensions change.
   */
  void onVideoSizeChanged(
      int width, int height, int unappliedRotationDegrees, float pixelWidthHeightRatio);

  /**
   * 设置surface大小
   */
  void onSurfaceSizeChanged(int width, int height);
}
